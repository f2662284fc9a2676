/*
 * Builds an account page that shows a full-size background image and an action button, both driven
 * by the SDK's init result. The constructor inflates and wires the layout at once. Which image URL
 * is loaded, and whether the button is visible, depends on whether DeviceInfo reports an LDPlayer
 * device.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.DeviceInfo;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.LdToastUitl;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import static com.ld.sdk.common.util.ResourceUtil.findView;
import static com.ld.sdk.common.util.ResourceUtil.getResId;

public class YunPhoneView extends BaseAccountView {

    public YunPhoneView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // Passing this as the root attaches the inflated layout directly to this view.
        View view = LayoutInflater.from(context).inflate(getResId(context, "layout", "ld_image_page_layout"), this);
        View img_layout = findView(context, "img_layout", view);
        img_layout.setBackgroundColor(Color.parseColor("#FFCD56"));

        boolean isLDPlayer = DeviceInfo.isLdPlayer();
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // Without the init result there is no image URL, so a data-load error toast is shown and
        // the image and button are left unconfigured.
        if (initResult == null) {
            LdToastUitl.ToastMessage(context, "数据加载错误");
            return;
        }
        ImageView bg_img = (ImageView) findView(context, "bg_img", view);
        bg_img.setScaleType(ImageView.ScaleType.FIT_XY);

        if (isLDPlayer) {
            // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of it, so
            // each page build loads the image again rather than reusing a bitmap held in memory.
            Picasso.with(context).load(initResult.ldyunMnqBgUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(bg_img);
        } else {
            Picasso.with(context).load(initResult.ldyunPhoneBgUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(bg_img);
        }

        View button_view = findView(context, "button_view", view);
        // On LDPlayer the button is hidden, though the click listener below is still attached.
        button_view.setVisibility(isLDPlayer ? GONE : VISIBLE);

        button_view.setOnClickListener(new YunPhoneClickListener(this, context, initResult));
    }

    @Override
    public String getTitle() {
        return "在线挂机";
    }

    @Override
    public void resetView() {

    }

}
