/*
 * Gson target for PushMsg bodies shaped as {"msgbody":{"title","content","imgurl"}}; fields are
 * set by reflection, so any key absent from the JSON reads back as null.
 */
package com.brinonex.net.service.event;

public class PushMsgEvent {

    private MsgBody msgbody;

    public MsgBody getMsgbody() {
        return msgbody;
    }

    public static class MsgBody {
        private String title;
        private String content;
        private String imgurl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
