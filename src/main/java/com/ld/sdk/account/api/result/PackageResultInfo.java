package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * Holds a gift-package reply: a status code and message, a data object with received and
 * unreceived lists, and a top-level list of the same item type.
 */
public class PackageResultInfo {
    public int code;
    public String message;
    public DataBean data;
    public List<DataBean.ReceivedlistBean> list;

    /**
     * True only for code 200 with a non-null data, so a code-200 reply that fills only the
     * top-level list still counts as failure.
     */
    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {
        public List<ReceivedlistBean> receivedlist;
        public List<ReceivedlistBean> unreceivedlist;

        public static class ReceivedlistBean {
            public int id;
            public int gameid;
            public int unusedAmount;
            public String gameName;
            public String packageName;
            public String packageCode;
            public String packageDesc;
            public String packageContent;
            public String packageFunction;
            public String packageSltUrl;
            public String selectedPhone;
            public String content;
        }
    }
}
