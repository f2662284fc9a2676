/*
 * Registry that ResponseHandler consults to choose the Gson target class for a message body; only
 * Online and PushMsg are registered, in the private constructor, and the map is never changed
 * afterwards.
 */
package com.brinonex.net.service;

import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Body type of each message id the gateway sends.
 */
public class GameMessageService {
    private static GameMessageService instance;

    public static synchronized GameMessageService getInstance() {
        if (instance == null) {
            instance = new GameMessageService();
        }
        return instance;
    }

    private Map<Integer, Class<?>> bodyClasses = new HashMap<>();

    private GameMessageService() {
        bodyClasses.put(GatewayMessageCode.Online.getMessageId(), OnlineEvent.class);
        bodyClasses.put(GatewayMessageCode.PushMsg.getMessageId(), PushMsgEvent.class);
    }

    /**
     * Returns null for any other id, which ResponseHandler takes to mean the body stays unparsed.
     */
    public Class<?> getBodyClass(int messageId) {
        return bodyClasses.get(messageId);
    }
}
