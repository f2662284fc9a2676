/*
 * Shows the image for following the WeChat public account, loaded with Picasso from a URL in the
 * init result. DeviceInfo.isLdPlayer() chooses between two image URLs and hides the open button on
 * that device type. Without an init result, a toast is shown and the page stays bare.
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
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class WeChatPublicAccountView extends BaseAccountView {

    @Override
    public String getTitle() {
        return "关注微信公众号";
    }

    @Override
    public void resetView() {

    }

    public WeChatPublicAccountView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_image_page_layout"), this);
        View imgLayout = ResourceUtil.findViewByName(context, "img_layout", view);
        imgLayout.setBackgroundColor(Color.parseColor("#2E8AE5"));
        // Decides both which image URL is loaded and whether the open button is shown.
        boolean isMnq = DeviceInfo.isLdPlayer();
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // Returning here leaves the image empty and the button with its layout visibility and no
        // listener.
        if (initResult == null) {
            LdToastUitl.ToastMessage(context, "数据加载错误");
            return;
        }

        ImageView bgImg = (ImageView) ResourceUtil.findViewByName(context, "bg_img", view);
        bgImg.setScaleType(ImageView.ScaleType.FIT_XY);
       
        // The memory policies skip Picasso's memory cache on read and write, so each build of this
        // view fetches the image again.
        if (isMnq) {
            Picasso.with(context)
                    .load(initResult.wechatMnqUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(bgImg);
        } else {
            Picasso.with(context)
                    .load(initResult.wechatPhoneUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(bgImg);
        }

        View buttonLayout = ResourceUtil.findViewByName(context, "button_view", view);
        // Hidden when isLdPlayer() is true; the listener is still attached but cannot be tapped
        // while the button is GONE.
        buttonLayout.setVisibility(isMnq ? GONE : VISIBLE);
        buttonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The account name is read at click time, not when the view is built.
               String publicNumber  = AccountApiImpl.getInstance().getWechatPublicAccount();
               DeviceInfo.openWXPublicAccount(context,publicNumber);
            }
        });

    }


}
