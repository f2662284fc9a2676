/*
 * Holds two DetailsInfo lists: joined activities and ldBit entries.
 */
package com.ld.sdk.account.entry.info;

import java.util.List;

public class ActiveyDetailsInfo {
    public List<DetailsInfo> joinactivitylist;
    public List<DetailsInfo> ldBitList;
}
