/*
 * Base for the user-center pages: a full-size vertical LinearLayout that may put a shared header,
 * with title, back button and optional subtitle, above the subclass content. Whether the header is
 * added depends on screen orientation and on getTitle. getTitle is called inside this constructor,
 * before subclass fields are set, so subclasses must return a value that needs none of their
 * state. Back-button clicks reach onClick, which forwards them to the listener given to
 * setBackListener. Without a header, the header fields stay null and the setters below do nothing.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

public abstract class BaseAccountView extends LinearLayout implements View.OnClickListener {

    public BaseAccountView(Context context) {
        super(context);
        init(context);
    }

    public BaseAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private OnClickListener mClickListener;

    /**
     * Forwards header clicks, such as the back image tagged OPERATE_JUMP_ACCOUNT_BACK, to the
     * stored listener; before setBackListener is called they are dropped.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    public void setBackListener(OnClickListener click) {
        mClickListener = click;
    }

    /**
     * Takes effect only after setBackListener(OnClickListener) has stored a listener; called
     * earlier, it leaves the view without one.
     */
    public void setBackListener(View view) {
        if (mClickListener != null) {
            view.setOnClickListener(mClickListener);
        }
    }

    /**
     * Ignored when there is no header or the title is null.
     */
    public void setTitle(String title){
        if (base_title_tv != null) {
            if (title != null){
                base_title_tv.setText(title);
            }
        }
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        Configuration mConfiguration = getResources().getConfiguration();
        String title = getTitle();

        // Orientation 1 is portrait and 2 is landscape. The header is added in portrait for every
        // title except the customer-service one, and in any orientation for the titles listed.
        if ((mConfiguration.orientation == 1 && !title.equals("客服"))
                || (title != null && !title.equals("") && (title.equals("换绑手机") || title.equals("绑定手机")|| title.equals("实名认证")
                || title.equals("修改密码") || title.equals("优惠券详情") || title.equals("存号箱") || title.contains("公众号")
                || title.equals("在线挂机") || title.equals("用户协议") || title.equals("隐私政策") || title.equals("礼包") || title.equals("账号安全")))) {
            View view = View.inflate(context, ResourceUtil.getResId(context, "layout", "ld_user_center_top_layout"), null);

            base_title_tv = ResourceUtil.findView(context, "title_tv", view);
            subtitle_tv = ResourceUtil.findView(context, "subtitle_tv", view);
            subtitle_hot_view = ResourceUtil.findView(context, "subtitle_hot_view", view);
            subtitle_layout = ResourceUtil.findView(context, "subtitle_layout", view);
            RelativeLayout content_layout = ResourceUtil.findView(context, "content_layout", view);

            // For these titles the content area's bottom margin is removed; the cast requires
            // content_layout's parent in the header layout to be a FrameLayout.
            if (title.equals("礼包") || title.equals("账号管理") || title.equals("畅心会员")
                    || title.equals("优惠券详情") || title.equals("存号箱") || title.equals("账号安全") || title.contains("公众号")
                    || title.equals("在线挂机") || title.equals("用户协议") || title.equals("隐私政策")) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content_layout.getLayoutParams();
                params.bottomMargin = 0;
                content_layout.setLayoutParams(params);

            }
            base_title_tv.setText(getTitle());

            back_img = ResourceUtil.findView(context, "back_img", view);
            back_img.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
            back_img.setOnClickListener(this);


            // In landscape the back image gets a 6dp left margin.
            if (mConfiguration.orientation == 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back_img.getLayoutParams();
                params.setMargins(CommonUtil.dip2px(context, 6), 0, 0, 0);
                back_img.setLayoutParams(params);
            }

            addView(view);
        }
    }

    private ImageView back_img;

    private TextView base_title_tv;

    private TextView subtitle_tv;
    private View subtitle_hot_view;
    public View subtitle_layout;

    /**
     * Switches the header to subtitle mode: the subtitle replaces the title, the back image shows
     * only in portrait, and the subtitle row carries the given tag and listener. back_img needs no
     * null check here because subtitle_tv is non-null only when the header, and with it back_img,
     * was set up.
     */
    public void setSubtitleText(String text, int tag, OnClickListener click) {
        if (subtitle_tv != null) {

            subtitle_tv.setVisibility(VISIBLE);
            subtitle_tv.setText(text);
            if (getResources().getConfiguration().orientation == 1) {
                back_img.setVisibility(VISIBLE);
            } else {
                back_img.setVisibility(GONE);
            }
            base_title_tv.setVisibility(GONE);

            if (subtitle_layout != null) {
                subtitle_layout.setTag(tag);
                subtitle_layout.setOnClickListener(click);
            }
        }
    }

    /**
     * This and hideSubtitleHot do nothing when no header was added.
     */
    public void showSubtitleHot() {
        if (subtitle_hot_view != null) {
            subtitle_hot_view.setVisibility(VISIBLE);
        }
    }

    public void hideSubtitleHot() {
        if (subtitle_hot_view != null) {
            subtitle_hot_view.setVisibility(GONE);
        }
    }

    public abstract String getTitle();

    /**
     * Owners call this to refresh a page from current state; AccountManagerView and
     * AccountSafeView re-read the session here.
     */
    public abstract void resetView();

}
