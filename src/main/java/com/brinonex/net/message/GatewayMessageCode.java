/*
 * Maps each gateway message kind to the wire messageId that the codec, GameMessageService and the
 * dispatcher compare against.
 */
package com.brinonex.net.message;

public enum GatewayMessageCode {
    Heartbeat(1),
    ConfirmMesg(2),
    Online(3),
    PushMsg(4);

    private final int messageId;

    GatewayMessageCode(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
