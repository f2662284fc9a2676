/*
 * Plain data for one grid cell; type is the key that count callbacks pass to showDesc.
 */
package com.ld.sdk.account.adapter;

/**
 * One entry of the user-centre grid; icon is a drawable name or, for server tabs, a URL.
 */
public class FunctionItem {
    public String title;
    public String desc;
    public String icon;
    public FunctionType type;
}
