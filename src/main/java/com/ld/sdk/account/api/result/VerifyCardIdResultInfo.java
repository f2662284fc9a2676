package com.ld.sdk.account.api.result;

/**
 * Holds an ID-card check reply; isSuccess needs code 200 and a non-null data carrying the adult
 * and auth-status ints.
 */
public class VerifyCardIdResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {
        public int isadult;
        public int authstatus;
    }
}
