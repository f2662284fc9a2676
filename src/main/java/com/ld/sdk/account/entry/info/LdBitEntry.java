/*
 * Immutable holder of a ldBit balance kept as a string, set once in the constructor.
 */
package com.ld.sdk.account.entry.info;

public class LdBitEntry {
    private String ldBitNumber;

    public LdBitEntry(String ldBitNumber) {
        this.ldBitNumber = ldBitNumber;
    }

    public String getLdBitNumber() {
        return ldBitNumber;
    }
}
