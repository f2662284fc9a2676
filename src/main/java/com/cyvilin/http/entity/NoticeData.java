package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeData implements Serializable {
    /**
     * 公告id	notice_id int	公告标识（根据后台，有改变的会收到强制弹窗）
     * 公告内容	content	string	content文本
     * 公告标题	title	string	标题
     * 公告类型	_type	int	类型（默认1，1：APP弹窗 2：首登界面（动态时间），（用默认值即可））
     * 跳转页面	link	string	跳转的页面链接（某个活动或内部页面），通过公告图标跳转。
     * 停留时间	space_time	int	悬浮提示停留时间
     */
    @SerializedName(value = "notice_id")
    public int id;
    /**
     * The Java name keeps the leading underscore so it matches the JSON key _type.
     */
    @SerializedName(value ="_type")
    public int _type;
    public String content;
    public String title;
    @SerializedName(value ="notice_link")
    public String link;
    /**
     * The JSON key in this annotation is space_time, and Gson matches keys exactly.
     */
    @SerializedName(value ="space_time")
    public int spaceTime;

}
