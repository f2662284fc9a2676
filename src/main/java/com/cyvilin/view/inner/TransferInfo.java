/*
 * Carries an integer id plus a string-keyed map of values between views; entries are added, read
 * and removed by key, and clone gives a copy with its own map.
 */
package com.cyvilin.view.inner;

import java.util.HashMap;

public class TransferInfo implements Cloneable {
    protected int mInfoId;
    protected HashMap<String, Object> mHashMap;

    public TransferInfo(int orderType) {
        mInfoId = orderType;
        mHashMap = new HashMap<String, Object>();
    }

    public int getInfoId() {
        return mInfoId;
    }

    /**
     * The key is removed before put, so put never finds an old value and this always returns null.
     */
    public Object addElement(String key, Object value) {
        mHashMap.remove(key);
        return mHashMap.put(key, value);
    }

    public Object getValueByKey(String key) {
        return mHashMap.get(key);
    }

    public Object removeValueByKey(String key) {
        return mHashMap.remove(key);
    }

    /**
     * The map becomes null, so any later add, get, remove, toString or clone on this object throws
     * NullPointerException.
     */
    public void clearMap() {
        mHashMap.clear();
        mHashMap = null;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("mOrderType:").append(mInfoId);
        sb.append("|cardId:").append(getValueByKey(FrameViewID.KEY_CARD_ID));
        sb.append("|cardPass:").append(getValueByKey(FrameViewID.KEY_CARD_PASSWORD));
        sb.append("|coinCount:").append(getValueByKey(FrameViewID.KEY_COIN_COUNT));
        return sb.toString();
    }

    @Override
    public TransferInfo clone() throws CloneNotSupportedException {
        TransferInfo clone = (TransferInfo) super.clone();
        clone.mInfoId = mInfoId;
        // HashMap.clone is shallow: the copy has its own entries, but the value objects are shared
        // with the original.
        clone.mHashMap = (HashMap<String, Object>) mHashMap.clone();
        return clone;
    }
}
