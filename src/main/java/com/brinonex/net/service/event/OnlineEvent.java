/*
 * Gson target for Online bodies; onlinestatus is filled by reflection from the JSON key of the
 * same name.
 */
package com.brinonex.net.service.event;

public class OnlineEvent {

    //1 上线，其它 下线
    private int onlinestatus;

    public int getOnlinestatus() {
        return onlinestatus;
    }
}
