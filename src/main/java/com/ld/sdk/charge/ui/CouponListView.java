/*
 * Builds the coupon picker page by inflating its layout into itself and sizing it by screen
 * orientation. It splits the order's coupons into usable and unusable lists, each with its own
 * CouponAdapter sharing one listener. The unusable list is shown only when non-empty and is tagged
 * so that taps only show a toast. An empty-state image appears when the order carries no coupons,
 * and the main adapter is kept in a field so that clearSelection can refresh it.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ld.sdk.charge.api.ChargeOrder;
import com.ld.sdk.charge.api.Coupon;
import com.ld.sdk.charge.api.CouponListener;
import com.ld.sdk.common.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponListView extends BaseChargeView {

    private ListView listView;
    /**
     * Created up front so the main adapter always gets a list; unavailableCoupons is created only
     * when an unusable coupon appears, so null means there are none.
     */
    private List availableCoupons = new ArrayList();
    private List unavailableCoupons;
    private boolean portrait;
    CouponAdapter adapter;

    public CouponListView(Context context, ChargeOrder chargeInfo, CouponListener listener, int width, int height) {
        super(context);
        init(context, chargeInfo, listener, width, height);
    }

    /**
     * Parses a decimal millisecond string and formats it as yyyy-MM-dd in the default time zone; a
     * non-numeric string throws NumberFormatException, which getView's catch absorbs.
     */
    final String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long value = new Long(date);
        String dateString = sdf.format(new Date(value));
        return dateString;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public void init(Context context, ChargeOrder chgInfo,
                     CouponListener ylws2Listener, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = getResources().getIdentifier("ld_account_coupons", "layout", context.getPackageName());
        // With this view as root, inflate attaches the layout's children and returns this view, so
        // layout and its params belong to the CouponListView itself.
        View layout = inflater.inflate(layoutId, this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        int orientation = context.getResources().getConfiguration().orientation;
        portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait uses full width and wrap-content height, ignoring the height passed in;
        // landscape uses both given sizes.
        if (portrait)  {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = width;
        }
        params.height = height;
        layout.setLayoutParams(params);

        listView = (ListView) ResourceUtil.findView(context, "listView", layout);

        // Needs chgInfo.chargeResult to be non-null; only a null or empty coupon list is
        // tolerated.
        if (chgInfo.chargeResult.coupons != null && chgInfo.chargeResult.coupons.size() > 0) {
            // usable coupons go to the main list, the rest to the "not available" list
            for (Coupon coupon : (List<Coupon>) chgInfo.chargeResult.coupons) {
                if (coupon.usable) {
                    availableCoupons.add(coupon);
                } else {
                    if (unavailableCoupons == null) {
                        unavailableCoupons = new ArrayList();
                    }
                    unavailableCoupons.add(coupon);
                }
            }
            
            if (unavailableCoupons != null && unavailableCoupons.size() > 0) {
                View notAvailableTitle = ResourceUtil.findView(context, "notavailable_title_layout", layout);
                ListView notAvailableCouponList = (ListView) ResourceUtil.findView(context, "notavailable_listView", layout);

                notAvailableTitle.setVisibility(VISIBLE);
                notAvailableCouponList.setVisibility(VISIBLE);
                // CouponClickListener reads this tag to block selection in the unusable list.
                notAvailableCouponList.setTag("Not_Available");
                // This adapter is not stored; its clearSelection still refreshes the main adapter
                // through couponsView.adapter.
                notAvailableCouponList.setAdapter(new CouponAdapter(this, context, unavailableCoupons, ylws2Listener, notAvailableCouponList));
            }
        }
        
        adapter = new CouponAdapter(this, context, availableCoupons, ylws2Listener, listView);

        listView.setAdapter(adapter);

        // The empty image appears only when the order has no coupons at all; a single unusable
        // coupon keeps it hidden.
        if (chgInfo.chargeResult.coupons == null || (chgInfo.chargeResult.coupons.size() == 0 && (unavailableCoupons == null || unavailableCoupons.size() == 0))) {
            ImageView bkEmptyView = (ImageView) layout.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
            bkEmptyView.setVisibility(VISIBLE);
        }
       
    }
    
    /**
     * Does nothing before init has created the main adapter.
     */
    public void clearSelection() {
        if (adapter != null)
            adapter.clearSelection();
    }
}
