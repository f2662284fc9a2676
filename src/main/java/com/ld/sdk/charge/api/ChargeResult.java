/*
 * Plain holder for one order reply; no logic changes its values.
 */
package com.ld.sdk.charge.api;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of submitOrder; amounts are integer cents.
 */
public class ChargeResult implements Serializable {

    public int state;
    public String billNo;
    public String ldbitBalance;
    public String realAmount;
    public int ldbitOpen;
    public boolean discountEnabled;
    public String discount;
    public String discountDesc;
    public int discountPayAmount;
    public int ldbitPayAmount;
    /**
     * A raw List, so its element type is not checked when it is read.
     */
    public List coupons;
}
