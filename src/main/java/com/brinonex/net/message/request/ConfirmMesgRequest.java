/*
 * Outbound authentication message whose id is fixed to ConfirmMesg and whose Body EncodeHandler
 * serializes to JSON.
 */
package com.brinonex.net.message.request;

import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;

/**
 * First message on a new connection: authenticates it with the gateway token.
 */
public class ConfirmMesgRequest extends GatewayMessage {

    public ConfirmMesgRequest() {
        getHeader().setMessageId(GatewayMessageCode.ConfirmMesg.getMessageId());
        // Starts with an empty Body so callers only set the token; if the token is left null,
        // Gson's default omits it and the body is sent as {}.
        setBodyObj(new Body());
    }

    @Override
    public Body getBodyObj() {
        return (Body) super.getBodyObj();
    }

    public static class Body {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
