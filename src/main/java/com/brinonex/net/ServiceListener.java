/*
 * Callbacks the dispatcher invokes for online and push events, and on the channel's event loop
 * once per heartbeat to supply its seqId.
 */
package com.brinonex.net;

import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;

public interface ServiceListener {

    void onPushMsg(PushMsgEvent msgEvent);

    void onOnlineEvent(OnlineEvent onlineEvent);

    /**
     * Called for each heartbeat sent; returns the sequence number it carries.
     */
    int onHeartBeat();

    void onConnectClose();

    void onConnectException();
}
