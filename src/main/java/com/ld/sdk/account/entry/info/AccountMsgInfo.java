/*
 * Holds one account message: type, title, content, image, link with its type, and creation time.
 */
package com.ld.sdk.account.entry.info;

public class AccountMsgInfo {
    public int msgType;
    public String msgTitle;
    public String msgContent;
    public String msgImgUrl;
    public String msgLink;
    public long createTime;
    public int linkType;
}
