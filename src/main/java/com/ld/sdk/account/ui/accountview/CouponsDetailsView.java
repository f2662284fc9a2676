/*
 * Shows one coupon in full: the coupon list's adapter fed a one-item list, plus a text block built
 * from the coupon's fields. setData must run after the constructor's initView, because it writes
 * into the list and text views found there. The back image is tagged with the back-jump operation
 * and wired to the listener passed in, so the caller's listener decides what a tap does.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.NumberUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponsDetailsView extends BaseAccountView {
    private Context mContext;
    private OnClickListener mOnClickListener;

    private ListView mRecyclerView;
    private TextView mContentTv;

    public CouponsDetailsView(Context context, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
        initView(mContext);
    }

    public void initView(Context context) {
        //inflate the view from the layout resource
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResourceUtil.getResId(context, "layout", "ld_account_coupons_details_rv"), this);

        mRecyclerView = (ListView) ResourceUtil.findView(context, "recyclerView", view);
        ImageView views = (ImageView) ResourceUtil.findView(context, "back_img", view);
        views.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
        views.setOnClickListener(mOnClickListener);

        mContentTv = (TextView) ResourceUtil.findView(context, "content_tv", view);
    }

    public void setData(CouponItem item) {


        // The adapter takes a list, so the single coupon is wrapped in a new one-item list, built
        // with false where the list screen passes true.
        List<CouponItem> list = new ArrayList<>();
        list.add(item);
        CouponsAdapter couponsAdapter = new CouponsAdapter(mContext, list, false);
        mRecyclerView.setAdapter(couponsAdapter);
        // Types 1, 2 and 4 each get their own title; any other type makes no setTitle call here.
        switch (item.couponType) {
            case 1:
                setTitle("折扣券");
                break;
            case 2:
                setTitle("满减券");
                break;
            case 4:
                setTitle("现金券");
                break;
        }

        // When isDate is non-zero, minDate is made a thousand times larger by appending "000" to
        // its text before formatting, e.g. 12 becomes "12000". When isDate is zero, the coupon is
        // shown as never expiring.
        String endDate = item.isDate != 0 ? "有效期至：" + CommonUtil.formatDate(item.minDate + "000") : "有效期至：永久有效";
        // Only type 4 is called splittable, and only type 2 shows a minimum order amount. The
        // maximum-deduction clause is appended only when maxLimit is non-zero.
        String isBalance = item.couponType == 4 ? "本券可拆分使用" : "本券不可拆分使用";
        String isUseLimit = item.couponType == 2 ? "订单金额满 " + item.couponCondition + " 元可用" : "任意订单金额可用";
        String maxLimit = item.maxLimit != 0 ? "，最高抵扣" + NumberUtil.formatNumber(item.maxLimit) + "元" : "";
        String gameRang = getScopeOfApplication(item.applyType, item.gameList);
        // The lines are joined in a fixed order: end date, the no-stacking rule, splitting, order
        // condition with any cap, then game scope.
        mContentTv.setText(endDate + "\n" + "本券不可与其他券叠加使用" + "\n" + isBalance + "\n" + isUseLimit + maxLimit + "\n" + gameRang);
    }

    /**
     * 适用游戏范围
     */
    private String getScopeOfApplication(int applyType, List<String> list) {
        String content;
        // Type 0 covers all games; 1 lists the games that apply and 2 the games excluded, printed
        // with List.toString as "[a, b]". Type 3 and any unknown type name the current app.
        switch (applyType) {
            case 0:
                content = "适用范围：所有游戏";
                break;
            case 1:
                // Types 1 and 2 need a non-null gameList, since toString is called on it directly.
                content = "适用范围：" + list.toString();
                break;
            case 2:
                content = "不适用范围：" + list.toString();
                break;
            case 3:
            default:
                content = "适用范围：" + getAppName(mContext);
                break;
        }

        return content;
    }

    /**
     * 获取当前应用的名称
     */
    private String getAppName(Context context) {
        try {
            // Reads the label through its string resource id. If the label is plain text, labelRes
            // is 0 and getString throws; that, or any other failure, lands in the catch and null
            // is returned.
            PackageManager pk = context.getPackageManager();
            PackageInfo pi = pk.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return "优惠券详情";
    }

    @Override
    public void resetView() {
    }
}
