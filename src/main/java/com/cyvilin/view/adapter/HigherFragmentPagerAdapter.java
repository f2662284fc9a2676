/*
 * Backs a ViewPager with framework fragments. Each page is tagged from the container id and its
 * item id. instantiateItem and destroyItem only queue attach, add and detach steps on one
 * transaction shared across a pager update. finishUpdate commits that transaction and runs it at
 * once. setPrimaryItem tracks the visible page and is the only place that turns a fragment's menu
 * and user-visible hint on.
 */
package com.cyvilin.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager of framework fragments: each page is added once under a tag made of the pager id and the
 * position, then only detached and attached again as the pager moves.
 */
public abstract class HigherFragmentPagerAdapter extends PagerAdapter {

    /**
     * mCurTransaction is opened lazily by the first instantiateItem or destroyItem of an update,
     * and finishUpdate sets it back to null. mCurrentPrimaryItem is the page last marked visible.
     */
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public HigherFragmentPagerAdapter(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    /**
     * Called only when no fragment with the page's tag exists yet, so it must return a fresh
     * fragment.
     */
    public abstract Fragment getItem(int position);

    /**
     * The item id becomes part of the tag. Changing what it returns means fragments added under
     * earlier ids are no longer found and new ones get added.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Both the tag and the add call use the container id, so a pager without an id is rejected
        // before any page is built.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // For a container id of 5 and position 2, the tag is "android:switcher:5:2".
        String tag = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // A fragment detached earlier is found by its tag and attached again, keeping the same
        // instance instead of calling getItem.
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        // Every page except the current primary one starts hidden from the menu and the user hint.
        // setPrimaryItem switches it on later.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach destroys the page's view but leaves the fragment in the manager under its tag, so
        // instantiateItem can attach it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes. It hides the old page and shows the new one,
        // and a null object simply clears the old page.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss avoids an exception when the pager updates after state was
            // saved. executePendingTransactions then builds the views at once, so isViewFromObject
            // can match them in the same pass.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page object is matched to a pager child through its fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved. After a restore, pages are found again only through the tags
        // of fragments the FragmentManager itself brought back.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, long id) {
        // Concatenates the container id and item id, so two pagers with different ids never share
        // tags.
        return "android:switcher:" + viewId + ":" + id;
    }
}
