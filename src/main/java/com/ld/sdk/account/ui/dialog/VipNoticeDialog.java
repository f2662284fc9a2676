/*
 * Shows a VIP upgrade notice built from a VipInfo: the first upgrade entry supplies the title,
 * image and level, and the presence of sdkVipCsConfig picks between a customer-service variant
 * with a QR code and a copyable WeChat account, and a coupon variant with a grid of privilege
 * icons. This object is the click listener for the three buttons, and VipDismissListener reads its
 * success flag when the dialog closes, so the caller learns whether the user left for the VIP
 * page. The level decides which of eight icon slots use images 1 to 8 instead of 9 to 16.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.common.util.DialogLayoutUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VipNoticeDialog implements View.OnClickListener {

    /**
     * Stays true unless the privilege button jumps to the VIP page; VipDismissListener hands it to
     * the callback.
     */
    boolean success = true;

    Context context;

    private Dialog dialog;
    /**
     * Set only in the customer-service variant; a null or empty value makes the privilege button
     * jump to the VIP page instead of copying.
     */
    private String wechatAccount;


    /**
     * A null info shows nothing and leaves dialog null, so the callback is never called and
     * closeDialog does nothing.
     */
    public VipNoticeDialog(Context context, VipInfo info, final StatusCallback callback) {
        this.context = context;
        if (info != null) {
            View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_dialog_sdk_vipnotice_layout"), null);
            Button checkPriviligeBtn = (Button) ResourceUtil.findView(context, "see_privilege", convertView);
            checkPriviligeBtn.setOnClickListener(this);

            View dialogCloseImg = ResourceUtil.findView(context, "dialog_close", convertView);
            dialogCloseImg.setOnClickListener(this);

            View backBtn = ResourceUtil.findView(context, "back_game", convertView);
            backBtn.setOnClickListener(this);
            LinearLayout contentLayout = (LinearLayout) ResourceUtil.findView(context, "dialog_content_layout", convertView);
            DialogLayoutUtil.fitVipLayout(context, contentLayout);
            // vipup must hold at least one entry; only the first is used.
            VipInfo.VipupBean upInfo = info.vipup.get(0);
            TextView vipDesc = (TextView) ResourceUtil.findView(context, "vip_desc", convertView);
            vipDesc.setText("恭喜您升级为" + upInfo.vipTitle);
            TextView vipDesc2 = (TextView) ResourceUtil.findView(context, "vip_privilege_desc", convertView);
            TextView couponAmount = (TextView) ResourceUtil.findView(context, "coupon_amount", convertView);
            TextView couponTitle = (TextView) ResourceUtil.findView(context, "coupon_title", convertView);
            TextView couponDesc = (TextView) ResourceUtil.findView(context, "coupon_desc", convertView);
            TextView couponNumber = (TextView) ResourceUtil.findView(context, "coupon_number", convertView);
            TextView vipPrivilege = (TextView) ResourceUtil.findView(context, "vip_privilege", convertView);
            TextView wxNumber = (TextView) ResourceUtil.findView(context, "wx_number", convertView);
            ImageView qrCodeImage = (ImageView) ResourceUtil.findView(context, "qrcode_img", convertView);
            View qrcodeLayout = ResourceUtil.findView(context, "qrcode_layout", convertView);
            GridView privilegeGride = (GridView) ResourceUtil.findView(context, "privilege_grid", convertView);
            // Customer-service variant: the grid is hidden, the coupon shows the discount as an
            // amount in yuan, the QR image is loaded, and the button is relabelled to copy the
            // account.
            if (info.sdkVipCsConfig != null) {
                privilegeGride.setVisibility(View.GONE);
                vipDesc2.setText("请联系专属客服，领取晋级福利");
                couponAmount.setText("");
                couponTitle.setText("雷币");
                couponDesc.setText("（用于游戏内充值）");
                couponNumber.setText(info.discount + "元");

                vipPrivilege.setText("微信扫码添加您的专属客服微信号");
                Picasso.with(context).load(info.sdkVipCsConfig.vipCsWxUrl).into(qrCodeImage);
                wxNumber.setText("微信客服: " + info.sdkVipCsConfig.vipCsName);
                checkPriviligeBtn.setText("复制微信号");
                wechatAccount = info.sdkVipCsConfig.vipCsWxAccount;

            } else {
                // Coupon variant: the QR layout is hidden and wechatAccount stays null, so the
                // button opens the VIP page.
                qrcodeLayout.setVisibility(View.GONE);
                vipDesc2.setText(upInfo.vipTitle +"晋级礼包已发放到您的账号");
                couponAmount.setText(info.discount + "元");
                couponTitle.setText("现金券");
                couponDesc.setText("(有效期30天)");
                couponNumber.setText("x1");
                vipPrivilege.setText("享受以下特权（前往浮标-畅心会员查看）");
                checkPriviligeBtn.setText("查看特权");
            }

            ImageView topImage = (ImageView) ResourceUtil.findView(context, "top_img", convertView);

            Picasso.with(context).load(upInfo.vipImgUrl).into(topImage);

            List<Integer> vipIconList = getVipIconIds(upInfo.vipLevel);

            // The adapter is set in both variants; with four columns the eight icons fill two
            // rows.
            privilegeGride.setNumColumns(4);
            privilegeGride.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            privilegeGride.setAdapter(new PrivilegeAdapter(this,vipIconList));
            dialog = new Dialog(context, ResourceUtil.getResourceId(context, "style", "package_code_dialog_shadow"));
            dialog.setContentView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The dismiss listener covers every way the dialog closes, including the close and
            // back buttons.
            dialog.setOnDismissListener(new VipDismissListener(this,callback));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    /**
     * Starts with eight slots holding images 9 to 16 and swaps in images 1 to 8 as vipLevel
     * reaches the thresholds 1, 4, 7, 10 and 13. For level 5 the result is images 1, 2, 3, 12, 13,
     * 14, 15, 16; a level of 0 or below keeps all eight defaults.
     */
    private List<Integer> getVipIconIds(int vipLevel) {

        List<Integer> vipIconList = new ArrayList<>();
        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_9"));
        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_10"));

        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_11"));

        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_12"));
        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_13"));
        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_14"));

        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_15"));
        vipIconList.add(ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_16"));

        if (vipLevel >= 1) {
            vipIconList.set(0, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_1"));
            vipIconList.set(1, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_2"));
        }

        if (vipLevel >= 4) {
            vipIconList.set(2, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_3"));
        }
        if (vipLevel >= 7) {
            vipIconList.set(3, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_4"));
            vipIconList.set(4, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_5"));
            vipIconList.set(5, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_6"));
        }

        if (vipLevel >= 10) {
            vipIconList.set(6, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_7"));
        }
        if (vipLevel >= 13) {
            vipIconList.set(7, ResourceUtil.getResourceId(context, "drawable", "ld_vip_img_8"));
        }
        return vipIconList;
    }



    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click because the layout's ids come from runtime
        // resource lookups.
        if (v.getId() == ResourceUtil.getResourceId(context, "id", "dialog_close") || v.getId() == ResourceUtil.getResourceId(context, "id", "back_game")) {
            closeDialog();
        }else if (v.getId() == ResourceUtil.getResourceId(context, "id", "see_privilege")) {
            if (wechatAccount == null || wechatAccount.equals("")) {
                // success is cleared before closing so the dismiss listener reports false for this
                // path.
                success = false;
                AccountManager.getInstance().postPopupAction(UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE);
                closeDialog();
            } else {

                // Copying leaves the dialog open; if the clipboard service is missing the copy is
                // skipped but the toast still appears.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText(null, wechatAccount);
                    clipboardManager.setPrimaryClip(clipData);
                }
                LdToastUitl.ToastMessage(context, "微信号已复制");
            }
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

}
