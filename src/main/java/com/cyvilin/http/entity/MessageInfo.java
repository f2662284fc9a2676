/*
 * One message entry: string id, title, content, top, state, author and creation time, plus an int
 * read flag.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

public class MessageInfo {
    public String id;
    public String title;
    public String content;
    @SerializedName(value = "top")
    public String top;
    public String state;
    public String author;
    @SerializedName(value = "create_time")
    public String createTime;
    public int read; //是否已读，1已读 0未读

}
