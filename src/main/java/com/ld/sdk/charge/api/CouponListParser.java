/*
 * Collects coupons while ChargeClient.parseChargeResult streams the charge reply, receiving the
 * start and end tags the client does not handle itself. A couponlist start tag creates the list, a
 * coupon start tag begins a new Coupon, child tags fill that current coupon, and the coupon end
 * tag appends it. getCoupons then returns the list, or null if no couponlist tag appeared. The
 * coupon being built is kept between calls, so child tags land correctly only after their coupon
 * tag.
 */
package com.ld.sdk.charge.api;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class CouponListParser {

    final ChargeClient client;
    private List                coupons;
    private Coupon              currentCoupon;

    CouponListParser(ChargeClient client) {
        this.client = client;
        this.coupons = null;
        this.currentCoupon = null;
    }

    final void onStartTag(String tagName, XmlPullParser parser) {
        // Each call catches its own exceptions, so a bad value, or a child tag before any coupon
        // tag, is logged and the rest of the reply is still parsed.
        try {
            if (tagName != null && "couponlist".trim().equals(tagName)) {
                coupons = new ArrayList();
            } else if (tagName != null && "coupon".trim().equals(tagName)) {
                currentCoupon = new Coupon();
            } else if (tagName != null && "coupon_id".trim().equals(tagName)) {
                currentCoupon.couponId = parser.nextText();
            } else if (tagName != null && "coupon_desc".trim().equals(tagName)) {
                currentCoupon.description = parser.nextText();
            } else if (tagName != null && "coupon_type".trim().equals(tagName)) {
                currentCoupon.type = Integer.parseInt(parser.nextText());
            } else if (tagName != null && "coupon_right".trim().equals(tagName)) {
                // For type 1 the text is a fraction scaled by ten, so 0.85 becomes 8.5, and no
                // prefix is kept. Other types expect two comma-separated parts: 100,10 gives
                // prefix 100 and value 10, and any other count leaves both unset. The type checked
                // here is only the one read from an earlier coupon_type tag.
                String rightTxt = parser.nextText();
                currentCoupon.minAmountText = rightTxt;
                if (currentCoupon != null) {
                    if (currentCoupon.type == 1) {
                        double discount = Double.valueOf(rightTxt) * 10;
                        currentCoupon.value = String.format("", discount);
                        currentCoupon.rightPrefix = null;
                        return;
                    }
                }
                String[] rightArray = rightTxt.split(",");
                if (rightArray == null || rightArray.length != 2) {
                    return;
                }
                currentCoupon.rightPrefix = rightArray[0];
                currentCoupon.value = rightArray[1];
            } else if (tagName != null && "game_code".trim().equals(tagName)) {
                // ignored
            } else if (tagName != null && "game_name".trim().equals(tagName)) {
                // ignored
            } else if (tagName != null && "is_date".trim().equals(tagName)) {
                // is_date of 0 sets forever; any other number clears it, and text that is not a
                // number is logged and leaves forever unchanged.
                currentCoupon.forever = Integer.parseInt(parser.nextText()) == 0;
            } else if (tagName != null && "min_date".trim().equals(tagName)) {
                currentCoupon.minDate = parser.nextText();
            } else if (tagName != null && "real_amount".trim().equals(tagName)) {
                currentCoupon.payAmount = parser.nextText();
            } else if (tagName != null && "is_available".trim().equals(tagName)) {
                // Only the value 1 marks the coupon usable.
                currentCoupon.usable = Integer.parseInt(parser.nextText()) == 1;
            } else if (tagName != null && "remaining_amount".trim().equals(tagName)) {
                currentCoupon.amountValue = Integer.parseInt(parser.nextText());
            } else if (tagName != null && "coupon_log_id".trim().equals(tagName)) {
                currentCoupon.recordId = parser.nextText();
            } else if (tagName != null && "max_limit".trim().equals(tagName)) {
                currentCoupon.discountAmount = Integer.parseInt(parser.nextText());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final void onEndTag(String tag, XmlPullParser parser) {
        if (tag != null && "couponlist".trim().equals(tag)) {
            return;
        }
        if (tag != null && "coupon".trim().equals(tag)) {
            // A coupon that closes before any couponlist tag has been seen is dropped, because
            // there is no list to add it to.
            if (coupons != null) {
                coupons.add(currentCoupon);
            }
            return;
        }
    }

    public List getCoupons() {
        return this.coupons;
    }

}
