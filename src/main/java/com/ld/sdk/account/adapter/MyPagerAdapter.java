/*
 * Puts each login page's ready-made content view into the pager and takes it out again when the
 * pager drops it.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ld.sdk.account.ui.stackview.BaseView;

import java.util.List;

/**
 * Pages of the login screen; each page's content view is the pager item.
 */
public class MyPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so the page count follows the caller's list; the pager must be notified
     * after changes.
     */
    private List<BaseView> pages;

    public MyPagerAdapter(List<BaseView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).contentView;
        // The content view must have no parent yet; Android throws if a view with a parent is
        // added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
