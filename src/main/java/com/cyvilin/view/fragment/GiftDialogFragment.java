/*
 * Shows a gift dialog whose content area is sized by screen orientation. A progress bar is shown
 * while the gift list is requested with ACTION_REQUEST_GIFT_INFO during view creation. When
 * notifyDataChanged receives the answer, the progress bar is hidden and the list from
 * HttpResult.data goes to the ChildGiftFragment instance. That child fragment is then put into the
 * content area through the child fragment manager.
 */
package com.cyvilin.view.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.view.fragment.personalcenter.ChildGiftFragment;

import java.util.List;

/**
 * 用户礼包领取界面
 */

public class GiftDialogFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 礼包界面标签
	 */
	private static final String TAG = "GiftDialog";
	/** 关闭按钮 */
	private ImageView mCloseBtn;

	/** Fragment管理器 */
	private FragmentManager mFragManager;



	/** 礼包数据 */
	private List<GiftData> mGiftData;

	/** fragment的布局 */
	private RelativeLayout mFragment;

	/** 进度条 */
	private LinearLayout mPragressBar;

	@Override
	public void onStart() {
		super.onStart();
		resetWindowSize();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so notifyDataChanged can check whether it is destroyed, and passed on to the child
		// fragment.
		mFragManager = getChildFragmentManager();
	}

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(loadLayout(getSDKTheme().giftLayout()), container);
		setTitleText(v, loadString("fs_title_gift_text"));

		// 设置礼包页面宽高
		WindowManager wm = this.getDialog().getWindow().getWindowManager();
		// Read from the default display, so the values follow the current rotation.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams pram;
		// In landscape the area is as wide as the screen is tall, with 70% of that height, so
		// 1920x1080 gives 1080x756. In portrait it fills the width with 9/20 of the height, so
		// 1920 becomes 864.
		if (width > height) {// 横屏
			pram = new RelativeLayout.LayoutParams(height, height * 7 / 10); // 宽高
		} else {// 竖屏
			pram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height * 9 / 20); // 宽高
		}

		// This dialog defaults the close-button position to -2, not -1.
		mCloseBtn = (ImageView) getCloseButton(v, getArguments("IActionContainer.button", Integer.valueOf(-2)));

		mPragressBar = (LinearLayout) v.findViewById(loadId("ll_login_progress"));
		mFragment = (RelativeLayout) v.findViewById(loadId("rl_personcenter_fragment"));

		mFragment.setLayoutParams(pram);
		mPragressBar.setVisibility(View.VISIBLE);
		
        mCloseBtn.setOnClickListener(this);
		// The request goes out while the view is still being built, and its answer arrives in
		// notifyDataChanged.
		sendAction(ActionCode.ACTION_REQUEST_GIFT_INFO, null);
		Log.i(TAG, "onCreateView");
		applyDialogCompat();
		updateWindowGravity();
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			dismiss();
		}
	}

	/**
	 * 主界面通知回调函数
	 * 
	 * 进度显示
	 */
	@Override
	public void notifyDataChanged(int code, Object object) {

		// The progress bar is hidden for any code, not only the gift answer.
		mFragment.setVisibility(View.VISIBLE);
		mPragressBar.setVisibility(View.GONE);

		if (code == ActionCode.ACTION_REQUEST_GIFT_INFO) {
            HttpResult result = (HttpResult) object;
            // A null result keeps the earlier list, which is null on the first answer, and that
            // list is still handed to the child.
            if (result != null) {
                // Unchecked cast, so a data value that is not a List only fails later where it is
                // used.
                mGiftData = (List<GiftData>) result.data;
            }
            // The child gets its data, parent, manager and listener before it is put into the
            // container.
            ChildGiftFragment giftFragment = ChildGiftFragment.getInstance();
            giftFragment.addDataToFragment(mGiftData);
            giftFragment.setParentContainer(this);
            giftFragment.setManager(mFragManager);
            giftFragment.setActionListener(actionListener);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(loadId("rl_personcenter_fragment"), giftFragment);
            // The commit is skipped once the child manager is destroyed, because committing to a
            // destroyed FragmentManager throws.
            if (mFragManager.isDestroyed()) {
                Log.i("threadcontrol", "this activity has been destoryed but the thread is continue then don't commit");
            } else {
                transaction.commit();
            }
        }
		
	}
}
