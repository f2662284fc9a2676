/*
 * Acts on decoded, already-parsed gateway messages: an accepted ConfirmMesg reply starts a
 * self-rescheduling heartbeat on the channel's event loop, a refused one closes the channel, and
 * Online and PushMsg bodies are cast to their event types and handed to the boot's
 * ServiceListener. The casts rely on GameMessageService mapping the same ids to the same classes
 * and on ResponseHandler having filled bodyObj. Any other id, including a Heartbeat echo, is
 * ignored.
 */
package com.brinonex.net.service;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.ServiceListener;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.impl.GameClientChannelContext;

import io.netty.channel.Channel;

import java.util.concurrent.TimeUnit;

/**
 * Routes gateway messages by id: the confirm answer starts the heartbeat (or closes the channel when
 * the token was refused), online and push events go to the boot's service listener.
 */
public class DispatchGameMessageService {
    private static DispatchGameMessageService instance;

    /**
     * Lazily created once; synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized DispatchGameMessageService getInstance() {
        if (instance == null) {
            instance = new DispatchGameMessageService();
        }
        return instance;
    }

    //心跳间隔（秒）
    private static final int HEARTBEAT_SECONDS = 20;

    public void callMethod(GatewayMessage gatewayMessage, GameClientChannelContext gcc, GameClientConfig gameClientConfig) {
        int messageId = gatewayMessage.getHeader().getMessageId();
        ServiceListener listener = gcc.getServiceListener();
        if (messageId == GatewayMessageCode.ConfirmMesg.getMessageId()) {
            // Error code 0 means the token was accepted; any non-zero code closes the channel
            // without scheduling heartbeats.
            if (gatewayMessage.getHeader().getErrorCode() == 0) {
                startHeartbeat(gcc);
            } else {
                gcc.getChannel().close();
            }
        } else if (messageId == GatewayMessageCode.Online.getMessageId()) {
            // A missing listener or an unparsed body drops the event silently; a body of another
            // type would throw ClassCastException here.
            if (listener != null && gatewayMessage.getBodyObj() != null) {
                listener.onOnlineEvent((OnlineEvent) gatewayMessage.getBodyObj());
            }
        } else if (messageId == GatewayMessageCode.PushMsg.getMessageId()) {
            if (listener != null && gatewayMessage.getBodyObj() != null) {
                listener.onPushMsg((PushMsgEvent) gatewayMessage.getBodyObj());
            }
        }
    }

    /**
     * Each call starts its own independent chain, so the first heartbeat goes out 20 s after the
     * confirm reply and then every 20 s.
     */
    private void startHeartbeat(final GameClientChannelContext gcc) {
        final Channel channel = gcc.getChannel();
        channel.eventLoop().schedule(new Runnable() {
            @Override
            public void run() {
                // The chain ends here: once the channel is inactive the task returns without
                // rescheduling itself.
                if (!channel.isActive()) {
                    return;
                }
                GatewayMessage heartbeat = new GatewayMessage();
                heartbeat.getHeader().setMessageId(GatewayMessageCode.Heartbeat.getMessageId());
                ServiceListener listener = gcc.getServiceListener();
                if (listener != null) {
                    // Without a listener the seqId stays at its default 0.
                    heartbeat.getHeader().setSeqId(listener.onHeartBeat());
                }
                channel.writeAndFlush(heartbeat);
                // Rescheduling the same Runnable after each send keeps one pending task per chain
                // and spaces heartbeats 20 s apart, measured from each run.
                channel.eventLoop().schedule(this, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
            }
        }, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }
}
