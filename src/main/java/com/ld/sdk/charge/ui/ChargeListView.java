/*
 * Builds the checkout panel: it shows the product, bill number and amount, lets the user pick a
 * pay type through ChargeAdapter, and offers three reductions that exclude one another: a coupon,
 * the ldbit switch and the discount switch. The constructor inflates the views and runs the set-up
 * steps in a fixed order. The last of these, autoSelect, turns on whichever reduction leaves the
 * lowest amount to pay. Listeners in this package read and write shared fields such as
 * selectedCoupon, ldbitChecked, discountChecked, ldbitEnough, zeroCashCoupon and skipAutoSelect,
 * and PayClickListener turns them into a single onPayClick call.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.api.ChargeOrder;
import com.ld.sdk.charge.api.Coupon;
import com.ld.sdk.charge.api.CouponListener;
import com.ld.sdk.charge.util.AmountUtils;
import com.ld.sdk.charge.util.PaySPUtils;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.util.List;

public class ChargeListView extends BaseChargeView {
    Context context;
    ChargeAdapter adapter;
    ChargeOrder order;
    CouponListener payCallback;
    /**
     * The undiscounted amount in yuan with two decimals, put back on screen whenever no reduction
     * is active.
     */
    private String amountText;
    private TextView amountView;
    private TextView couponView;
    private View couponClickView;
    public Coupon selectedCoupon;
    private GridView listView;
    private Button payButton;
    private ImageView ldbitDescImg;
    private TextView ldbitDescView;
    private TextView ldbitDeductionView;
    SwitchButton ldbitSwitch;
    boolean ldbitChecked;
    boolean discountChecked;
    private View ldbitLayoutView;
    /**
     * The number of usable coupons, filled by updateCouponView and shown as the coupon label.
     */
    int couponCount = 0;
    /**
     * The saved or default pay type; ChargeAdapter reads it to choose its first selection.
     */
    int selectedPayType;
    private String channel;
    String chargeType = "";
    private String amountCents;
    private TextView noLdbitPayView;
    float payAmount;
    PayDialog payDialog;
    private View discountLayoutView;
    private TextView discountDescView;
    TextView discountDeductionView;
    SwitchButton discountSwitch;
    String productName;
    /**
     * True while the shown coupon is type 4 with payAmount "0"; PayClickListener then pays with
     * type 6.
     */
    boolean zeroCashCoupon = false;
    /**
     * When true, updateCouponView clears the coupon instead of showing the one that was picked.
     */
    private boolean skipAutoSelect;
    /**
     * Set by checkLdbit when the balance covers the whole amount and ldbit is not hidden.
     */
    boolean ldbitEnough;
    private boolean hideCoupons = false;
    private boolean hideLdbit = false;

    public ChargeListView(Activity context, ChargeOrder order, CouponListener callback) {
        super(context);
        // With a null order or callback the constructor returns before inflating anything, leaving
        // an empty view whose fields stay null.
        if (order == null) return;
        if (callback == null) return;
        payCallback = callback;
        this.context = context;
        this.chargeType = order.chargeType;
        this.productName = order.productName;
        this.channel = order.productName;
        this.order = order;
        this.amountCents = order.amount;
        this.hideCoupons = order.hideCoupon;
        // chargeType "10086" hides ldbit in the same way as the order's own flag.
        this.hideLdbit = order.hideLdbit || chargeType.equals("10086");
        // Hidden coupons are cleared from the caller's order itself, so every later count and
        // automatic pick finds none.
        if (hideCoupons) {
            if (this.order.chargeResult != null) {
                if (this.order.chargeResult.coupons != null) {
                    this.order.chargeResult.coupons.clear();
                }
            }
        }
        initViews(context);
    }

    /**
     * Returns the usable coupon with the lowest payAmount and marks it selected. Ties keep the
     * earliest coupon, and entries whose payAmount does not parse as an int are skipped. Example:
     * usable payAmounts "900", "850", "850" pick index 1. Returns null for a null list or when no
     * coupon is usable.
     */
    private static Coupon selectCheapestCoupon(List couponList) {
        if (couponList != null) {
            int index = -1, val = Integer.MAX_VALUE;
            for (int i = 0; i < couponList.size(); i++) {
                try {
                    Coupon o = (Coupon) couponList.get(i);
                    if (o != null && o.usable) {
                        int limit = Integer.valueOf(o.payAmount);
                        if (val > limit) {
                            val = limit;
                            index = i;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (index != -1) {
                if (index < couponList.size()) {
                    Coupon o = (Coupon) couponList.get(index);
                    if (o != null) {
                        o.selected = true;
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns cents into a yuan string with two decimals, prefixed with "-" when t is set; 1234 with
     * t true gives "-¥ 12.34".
     */
    String formatAmount(int amt, boolean t) {
        return (t ? "-" : "") + "¥ " + String.format("%.2f", Float.parseFloat((amt / 100f) + ""));
    }

    private void initViews(Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getResId(context, "layout", "ld_charge_list"), this);
        listView = (GridView) view.findViewById(getResources().getIdentifier("listView", "id", context.getPackageName()));
        ldbitLayoutView = ResourceUtil.findView(context, "ldbitLayoutView", view);
        ldbitDescView = (TextView) ResourceUtil.findView(context, "ldbit_desc_tv", view);
        ldbitDeductionView = (TextView) ResourceUtil.findView(context, "ldbit_deduction_tv", view);
        // order.chargeResult is read here without a check, so the order must carry one.
        ldbitDescView.setText("余额: " + order.chargeResult.ldbitBalance + "，满100可用");
        ldbitDescImg = (ImageView) ResourceUtil.findView(context, "ldbit_desc_img", view);
        ldbitSwitch = (SwitchButton) ResourceUtil.findView(context, "ldbit_switch", view);
        noLdbitPayView = (TextView) ResourceUtil.findView(context, "no_ldbit_pay_tv", view);
        couponView = (TextView) view.findViewById(ResourceUtil.getResId(context, "id", "couponsView"));
        payButton = (Button) view.findViewById(ResourceUtil.getResId(context, "id", "cashcoupon_pay"));
        amountView = (TextView) ResourceUtil.findView(context, "ldbit_and_charge_amount", view);
        couponClickView = view.findViewById(ResourceUtil.getResId(context, "id", "couponsClickView"));

        discountLayoutView = view.findViewById(ResourceUtil.getResId(context, "id", "discountLayoutView"));
        discountDescView = (TextView) view.findViewById(ResourceUtil.getResId(context, "id", "discount_desc_tv"));
        discountDeductionView = (TextView) view.findViewById(ResourceUtil.getResId(context, "id", "discount_deduction_tv"));
        discountSwitch = (SwitchButton) view.findViewById(ResourceUtil.getResId(context, "id", "discount_switch"));

        // Listeners are bound before checkLdbit and autoSelect because those steps toggle the
        // switches through setCheckedAndCallback. checkLdbit must run before initAdapter because
        // it removes pay type 5 from the list the adapter wraps. autoSelect runs last, once the
        // adapter exists.
        bindListeners();
        bindOrderViews(view);
        checkLdbit();
        initCouponClick();
        initDiscount();
        initAdapter();
        autoSelect();
    }

    private void bindOrderViews(View view) {
        TextView orderView = (TextView) view.findViewById(ResourceUtil.getResId(context, "id", "orderView"));
        TextView productNameView = (TextView) ResourceUtil.findView(context, "commodity_name", view);
        TextView assemblyAmountView = (TextView) ResourceUtil.findView(context, "assemble_amount", view);
        // order.amount is read as cents here: "1999" gives 19.99 and amountText "19.99".
        payAmount = Float.parseFloat(order.amount) * 0.01f;
        amountText = String.format("%.2f", payAmount);
        assemblyAmountView.setText("¥ " + amountText);
        productNameView.setText(order.productName);
        if (orderView != null && order.chargeResult != null) {
            orderView.setText(order.chargeResult.billNo); // 订单编号
        }
    }

    /**
     * Shows a chosen coupon or, given null, clears the choice. Either way selectedCoupon is
     * overwritten, and the grid is refreshed when an adapter exists.
     */
    void showCoupon(Coupon coupon) {
        selectedCoupon = coupon;

        couponView.setVisibility(VISIBLE);
        noLdbitPayView.setVisibility(GONE);
        if (coupon != null) {
            couponView.setText(coupon.name);
            couponView.setTextColor(Color.parseColor("#FD4E4E"));

            if (coupon.type == 1) {
                couponView.setText(coupon.value + " 折优惠券");
            } else if (coupon.type == 4) {
                couponView.setText("现金抵扣券");
            } else {
                couponView.setText("满 " + coupon.rightPrefix + " 元可用");
            }
            String typeCoupon = coupon.payAmount;
            if (!coupon.payAmount.equals("0")) {
                typeCoupon = AmountUtils.centsToYuan(coupon.payAmount);
            }
            // The label shows the saving. With amount "1000" and payAmount "800", af is 200 and
            // the label reads "-¥ 2.00"; when the amount does not exceed payAmount, af is
            // payAmount itself. The total shown is payAmount converted to yuan, or "¥ 0" for a
            // payAmount of "0".
            float couponLimit = Float.parseFloat(coupon.payAmount);
            float chargeAmount = Float.parseFloat(amountCents);
            float af = couponLimit;
            if (chargeAmount > couponLimit) {
                af = chargeAmount - couponLimit;
            }
            couponView.setText("-¥ " + String.format("%.2f", af / 100f));
            showAmount(typeCoupon);

            if (coupon.type == 4 && coupon.payAmount != null && coupon.payAmount.equals("0")) {
                zeroCashCoupon = true;
            } else {
                zeroCashCoupon = false;
            }
            // A coupon excludes both switches, so both are turned off.
            ldbitSwitch.setChecked(false);
            discountSwitch.setChecked(false);
        } else {
            zeroCashCoupon = false;
            // The full amount comes back only if neither switch is supplying its own total.
            if (!ldbitSwitch.isChecked() && !discountSwitch.isChecked()) {
                showAmount(amountText);
            }

            if (couponCount > 0) {
                couponView.setText(couponCount + "张可用");
                couponView.setTextColor(Color.parseColor("#F96C40"));
            } else {
                couponView.setTextColor(Color.parseColor("#8a8a8a"));
                couponView.setText("无可用优惠券");
            }
            // Every coupon's selected flag is cleared, including the one that selectCheapestCoupon
            // marked.
            if (order.chargeResult.coupons != null) {
                for (int i = 0; i < order.chargeResult.coupons.size(); i++) {
                    ((Coupon) order.chargeResult.coupons.get(i)).selected = false; //取消选择
                }
            }
        }
        // The adapter is still null during the set-up steps that run before initAdapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void showAmount(String coupon) {
        amountView.setText(formatYuan(coupon));
    }

    private String formatYuan(String amount) {
        if (amount == null || amount.equals("")) {
            return "";
        }
        return "¥ " + amount;
    }

    /**
     * Turning ldbit on shows the deduction as charge minus ldbitPayAmount and the total as
     * ldbitPayAmount, both in yuan as plain floats: charge 1000 and ldbitPayAmount 300 give
     * "-￥7.0" and "¥ 3.0". It then clears the coupon and turns the discount switch off. Turning
     * ldbit off restores the balance text, and restores the full amount only when no coupon or
     * discount is active.
     */
    void setLdbitChecked(boolean check) {
        ldbitChecked = check;
        if (check) {
            int charge = Integer.valueOf(AmountUtils.toCents(order.amount));
            int balance = order.chargeResult.ldbitPayAmount;
            int coupon = charge - balance;

            ldbitDescView.setVisibility(GONE);
            ldbitDeductionView.setText("-￥" + (coupon / 100f));
            showAmount((balance / 100f) + "");
            showCoupon(null);
            discountSwitch.setChecked(false);
        } else {
            ldbitDescView.setVisibility(VISIBLE);
            ldbitDescView.setText("余额: " + order.chargeResult.ldbitBalance + "，满100可用");
            ldbitDeductionView.setText("");
            if (selectedCoupon == null && !discountSwitch.isChecked()) {
                showAmount(amountText);
            }
        }
    }

    private void initAdapter() {
        // -1 means no pay type was saved, so the first code in chargeList is used; the list must
        // then be non-empty.
        selectedPayType = PaySPUtils.getData(context);
        if (selectedPayType == -1) {
            selectedPayType = (Integer) order.chargeList.get(0);
        }
        adapter = new ChargeAdapter(this, context, order.chargeList);
        // Only landscape sets the column count: three, or four when more than three pay types
        // remain. Portrait keeps the layout's value.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int numColumns = 3;
            GridView gridView;
            if (order.chargeList != null && order.chargeList.size() > 3) {
                numColumns = 4;
                gridView = listView;
            } else {
                gridView = listView;
            }
            gridView.setNumColumns(numColumns);
        }
        listView.setAdapter(adapter);
    }

    private void initCouponClick() {
        // The coupon row is removed when coupons are hidden or chargeType is "10086".
        if (hideCoupons || chargeType.equals("10086")) {
            couponClickView.setVisibility(GONE);
        } else {
            couponClickView.setEnabled(true);
        }
    }

    /**
     * Sets ldbitEnough, removes pay type 5 from the list, and turns the balance switch on when the
     * balance covers the whole amount. An unparsable balance or amount counts as not enough.
     */
    private void checkLdbit() {
        Integer ldbitBalance = 0;
        Integer ldbitChargeAmount = 0;
        boolean parsed = false;
        try {
            // Empty strings leave the zero defaults, so an empty balance with an empty amount
            // still counts as enough. parsed stays false only when a parse throws.
            if (order.chargeResult.ldbitBalance != null && !order.chargeResult.ldbitBalance.equals("")) {
                ldbitBalance = Integer.valueOf(order.chargeResult.ldbitBalance);// 余额
            }
            if (order.amount != null && !order.amount.equals("")) {
                ldbitChargeAmount = Integer.valueOf(AmountUtils.toCents(order.amount));
            }
            parsed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ldbitEnough = parsed && ldbitBalance >= ldbitChargeAmount && !hideLdbit;

        // Only the first code 5 is removed; the (int) cast unboxes the raw list element.
        for (int i = 0; i < order.chargeList.size(); i++) {
            if ((int) order.chargeList.get(i) == 5) {
                order.chargeList.remove(i);
                break;
            }
        }
        ldbitLayoutView.setVisibility(VISIBLE);
        // ldbitOpen 0 hides the row but does not stop the switch below from being turned on.
        if (order.chargeResult.ldbitOpen == 0) {
            ldbitLayoutView.setVisibility(GONE);
        }
        if (hideLdbit) {
            ldbitLayoutView.setVisibility(GONE);
            return;
        }
        if (ldbitEnough) {
            ldbitSwitch.setCheckedAndCallback();
        }
    }

    private void initDiscount() {
        // When discounts are off, the row keeps the visibility set in the layout.
        if (order.chargeResult.discountEnabled) {
            discountLayoutView.setVisibility(VISIBLE);
            discountDescView.setText("（" + order.chargeResult.discountDesc + "）");
        }
    }

    private void bindListeners() {
        payButton.setOnClickListener(new PayClickListener(this));
        couponClickView.setOnClickListener(new CouponClickListener(this));

        // CouponTouchListener consumes every touch on the ldbit switch, so a touch changes the
        // switch only through that listener's setChecked calls.
        ldbitSwitch.setOnTouchListener(new CouponTouchListener(this));
        ldbitSwitch.setOnCheckedChangeListener(new LdbitSwitchListener(this));
        discountSwitch.setOnTouchListener(new DiscountTouchListener(this));
        discountSwitch.setOnCheckedChangeListener(new DiscountSwitchListener(this));

        ldbitDescImg.setOnClickListener(new LdbitDescClickListener(this));
    }

    /**
     * Called when the discount switch turns off; the full amount is restored only if no coupon or
     * ldbit is active.
     */
    final void resetDiscount() {
        discountDeductionView.setText("");
        discountChecked = false;
        if (this.selectedCoupon == null && !ldbitSwitch.isChecked()) {
            showAmount(amountText);
        }
    }

    /**
     * When ldbit already covers the whole amount, checkLdbit has turned it on and nothing else is
     * chosen.
     */
    private void autoSelect() {
        if (ldbitEnough && !hideLdbit) { //当雷币充足・开启雷币功能 时，都需要选择雷币支付
            return;
        }
        pickBestCoupon();
        // Each option is compared by the amount left to pay, in cents, with Integer.MAX_VALUE
        // meaning unavailable. An ldbitPayAmount or discountPayAmount of 0 counts as unavailable.
        int coupon = Integer.MAX_VALUE;
        if (selectedCoupon != null) {
            coupon = Integer.parseInt(selectedCoupon.payAmount);
        }
        int ldbit = Integer.MAX_VALUE;
        if (!hideLdbit && order.chargeResult.ldbitPayAmount != 0) {
            ldbit = order.chargeResult.ldbitPayAmount;
        }

        int discount = Integer.MAX_VALUE;
        if (order.chargeResult.discountEnabled) {
            if (order.chargeResult.discountPayAmount != 0) {
                discount = order.chargeResult.discountPayAmount;
            }
        }
        skipAutoSelect = true;
        // The coupon wins only when it is strictly below both other options; otherwise the
        // strictly lowest switch is turned on, so coupon 900 and ldbit 800 turn ldbit on. On a
        // tie, such as coupon 800 and ldbit 800, no switch is turned on, yet skipAutoSelect stays
        // true and the coupon is cleared. With no coupon, ldbit or discount at all, the same path
        // clears the coupon.
        if (coupon >= ldbit || coupon >= discount) {
            if (ldbit < coupon && ldbit < discount) {
                ldbitSwitch.setCheckedAndCallback();
            } else if (discount < coupon && discount < ldbit) {
                discountSwitch.setCheckedAndCallback();
            }
        } else {
            skipAutoSelect = false;
        }
        updateCouponView();
    }

    private void updateCouponView() {
        // For these orders the coupon row is skipped, and the full amount is shown only if nothing
        // has set it yet.
        if (chargeType.equals("10086") || hideCoupons) {
            if (amountView.getText().toString().isEmpty()) {
                showAmount(AmountUtils.centsToYuan(order.amount));
            }
            return;
        }
        couponClickView.setClickable(true);
        boolean pressIde = false;
        try {
            // couponState "1" makes the coupon row unclickable and leaves the count at zero; an
            // unparsable state counts as not 1.
            pressIde = Integer.parseInt(order.couponState) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!pressIde) {
            if (order.chargeResult != null && order.chargeResult.coupons != null && !order.chargeResult.coupons.isEmpty()) {
                for (int i = 0; i < order.chargeResult.coupons.size(); i++) {
                    Coupon coupon = (Coupon) order.chargeResult.coupons.get(i);
                    if (coupon.usable) {
                        // couponCount is added to rather than reset, so a second call would count
                        // the usable coupons again.
                        couponCount++;
                    }
                }
            }
        } else {
            couponClickView.setClickable(false);
        }
        if (couponCount > 0) {
            couponView.setText(couponCount + "张可用");
            couponView.setTextColor(Color.parseColor("#F96C40"));
        } else {
            couponView.setTextColor(Color.parseColor("#757575"));
            couponView.setText("无可用优惠券");
            couponClickView.setClickable(false);
        }
        // A skipAutoSelect set by autoSelect clears the picked coupon, leaving the chosen switch,
        // if any, as the only reduction.
        if (skipAutoSelect) {
            showCoupon(null);
            return;
        }
        if (selectedCoupon != null) {
            showCoupon(selectedCoupon);
        }
    }

    private void pickBestCoupon() {
        if (chargeType.equals("10086")) return;
        if (order.chargeResult != null && order.chargeResult.coupons != null && !order.chargeResult.coupons.isEmpty()) {
            Coupon coupon = selectCheapestCoupon(order.chargeResult.coupons);
            if (coupon != null) {
                selectedCoupon = coupon;
                // couponKey is written as couponId_recordId, the same form that
                // getSelectedCouponKey returns.
                order.couponKey = selectedCoupon.couponId + "_" + selectedCoupon.recordId;
            }
        }
    }

    final void refreshSwitchState() {
        // Without any coupons, the row simply reads as having none available, and the switch
        // notice is left unchanged.
        boolean b = order.chargeResult.coupons != null && !order.chargeResult.coupons.isEmpty();
        if (!b) {
            couponView.setTextColor(Color.parseColor("#8a8a8a"));
            couponView.setText("无可用优惠券");
            couponView.setVisibility(VISIBLE);
            return;
        }
        // While either switch is on, the coupon label is replaced by a notice, with one text for
        // the ldbit switch and another for the discount switch.
        if (ldbitSwitch.isChecked() || discountSwitch.isChecked()) {
            noLdbitPayView.setText(ldbitSwitch.isChecked() ? "不可与雷币同时使用" : "不可用");
        }
        noLdbitPayView.setVisibility(ldbitSwitch.isChecked() || discountSwitch.isChecked() ? VISIBLE : GONE);
        couponView.setVisibility((ldbitSwitch.isChecked() || discountSwitch.isChecked()) ? GONE : VISIBLE);
    }

    final void checkWeixin() {
        // Pay type 1 needs ScreenFitUtils.isWeixinAvilible to report true; otherwise a toast
        // appears and the pay button stays disabled until another type is picked.
        if (adapter.getSelectedType() == 1) {
            if (!ScreenFitUtils.isWeixinAvilible(context)) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                payButton.setEnabled(false);
                return;
            }
        }
        payButton.setEnabled(true);
    }

    @Override
    public String getTitle() {
        // Product-name checks come first, then chargeType "10086". channel holds the product name,
        // so the last check compares the whole name.
        if(productName.contains("福豆")) {
            return "福豆充值";
        } else if(productName.contains("雷币")) {
            return "雷币充值";
        }
        if (chargeType.equals("10086")) {
            return "雷币充值";
        }
        if (channel.equals("云手机")) {
            return productName;
        }
        return "游戏支付";
    }

    /**
     * b is stored as skipAutoSelect, and the given coupon, or null, is shown at once.
     */
    public void setCouponSelection(boolean b, Coupon coupon) {
        skipAutoSelect = b;
        showCoupon(coupon);
    }

    public void dismissDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Gives "0_0" when no coupon is chosen or the ldbit switch is on.
     */
    public String getSelectedCouponKey() {
        if (selectedCoupon != null && !ldbitSwitch.isChecked()) {
            return selectedCoupon.couponId + "_" + selectedCoupon.recordId;
        }
        return "0_0";
    }
}
