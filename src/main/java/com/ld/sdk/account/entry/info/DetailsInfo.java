/*
 * One detail row: description, amount and creation time as strings, charge type int.
 */
package com.ld.sdk.account.entry.info;

public class DetailsInfo {
    public String desc;
    public String amount;
    public int chargetype;
    public String createtime;
}
