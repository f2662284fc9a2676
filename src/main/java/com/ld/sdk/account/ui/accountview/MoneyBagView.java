/*
 * Builds the wallet page of the account panel from a layout looked up by name. Each navigation row
 * gets a UserCenterPopupWindow operation constant as its tag, and all rows share the single click
 * listener the caller passes in. The info icon opens a local description dialog. The 雷币 balance
 * arrives asynchronously through an LdBitListener registered with AccountManager, while the coupon
 * count is pushed in from outside through setCouponsNumber.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.LdBitEntry;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.common.util.ResourceUtil;

public class MoneyBagView extends BaseAccountView {

    /**
     * Written only by ldBitListener, and only when a balance query reports status 0.
     */
    TextView ldBit_number;
    private TextView coupons_number_tv;

    public MoneyBagView(Activity context, View.OnClickListener onClickListener) {
        super(context);
        initView(context, onClickListener);
    }

    @Override
    public String getTitle() {
        return "钱包";
    }

    /**
     * Every layout and id is resolved by name with getIdentifier against the host package, so the
     * app's resources must contain these exact names.
     */
    public void initView(Activity context, View.OnClickListener onClickListener) {
        View moneybag_view = LayoutInflater.from(context)
                .inflate(getResources().getIdentifier("ld_money_bag_layout", "layout", context.getPackageName()), this);
        int ldbit_charge_layout = getResources().getIdentifier("ldbit_charge_layout", "id", context.getPackageName());

        View ldbitChargeLayout = moneybag_view.findViewById(ldbit_charge_layout);
        // The tag is what lets the shared listener tell the tapped row apart; the same listener
        // instance serves the charge, VIP, coupon, record and details rows.
        ldbitChargeLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_CHARGE);
        ldbitChargeLayout.setOnClickListener(onClickListener);
        View vip_layout = moneybag_view.findViewById(getResources().getIdentifier("vip_layout", "id", context.getPackageName()));
        vip_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE);
        vip_layout.setOnClickListener(onClickListener);

        ldBit_number = (TextView) ResourceUtil.findViewByName(context,"ldBit_number",moneybag_view);
        ImageView ld_ldbit_deskripsi_icon = (ImageView)ResourceUtil.findViewByName(context,"ld_ldbit_deskripsi_icon",moneybag_view);
        ld_ldbit_deskripsi_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Inflated fresh on every tap with no parent, so each dialog gets its own copy of
                // the note view.
                View ld_ldbit_deskripsi_view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_ldbit_deskripsi_note", "layout", context.getPackageName()), null);
                final Dialog dialog = new AlertDialog.Builder(context, getResources().getIdentifier("sdk_style_ld_dialog", "style", context.getPackageName()))
                        .setTitle("")
                        .setView(ld_ldbit_deskripsi_view)
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .create();
                dialog.show();
            }
        });

        int coupons_layout = getResources().getIdentifier("coupons_layout", "id", context.getPackageName());
        moneybag_view.findViewById(coupons_layout).setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS);
        moneybag_view.findViewById(coupons_layout).setOnClickListener(onClickListener);

        int charge_record_layout = getResources().getIdentifier("charge_record_layout", "id", context.getPackageName());
        moneybag_view.findViewById(charge_record_layout).setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER);
        moneybag_view.findViewById(charge_record_layout).setOnClickListener(onClickListener);


        int ldbit_details_layout = getResources().getIdentifier("ldbit_details_layout", "id", context.getPackageName());
        moneybag_view.findViewById(ldbit_details_layout).setTag(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_DETAILS);
        moneybag_view.findViewById(ldbit_details_layout).setOnClickListener(onClickListener);

        // Looked up before updateData runs, so both text views exist by the time a balance result
        // can arrive.
        coupons_number_tv = (TextView) ResourceUtil.findViewByName(context,"coupons_number_tv",moneybag_view);

        updateData();
    }

    /**
     * Requests the balance by registering ldBitListener. Field initializers run before the
     * constructor body, so the listener is already set when initView reaches this call. Each call
     * registers the same listener again.
     */
    public void updateData(){
        AccountManager.getInstance().addLdBitListener(ldBitListener);
    }

    /**
     * A count of zero leaves whatever text the view already shows; for example, 3 is shown as "3
     * 张".
     */
    public void setCouponsNumber(int couponsNumber){
         if (couponsNumber!=0) {
             coupons_number_tv.setText(couponsNumber + " 张");
         }
    }

    private LdBitListener ldBitListener = new LdBitListener() {
        @Override
        public void complete(int status, String msg, LdBitEntry data) {
            // Any non-zero status keeps the previous balance on screen, and data is read only on
            // success.
            if (status == 0){
                ldBit_number.setText(data.getLdBitNumber()+"");
            }
        }
    };
    @Override
    public void resetView() {

    }
}
