/*
 * Sits after DecodeHandler and fills bodyObj for message ids that GameMessageService registers,
 * then forwards every message, parsed or not, to the next inbound handler.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.service.GameMessageService;
import com.google.gson.Gson;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.nio.charset.StandardCharsets;

/**
 * Parses the JSON body of a gateway message into the type registered for its message id.
 */
public class ResponseHandler extends ChannelInboundHandlerAdapter {

    private GameMessageService gameMessageService;

    private Gson gson = new Gson();

    public ResponseHandler(GameMessageService gameMessageService) {
        this.gameMessageService = gameMessageService;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Casts without a check, so only GatewayMessage objects may reach this handler.
        GatewayMessage gatewayMessage = (GatewayMessage) msg;
        Class<?> bodyClass = gameMessageService.getBodyClass(gatewayMessage.getHeader().getMessageId());
        byte[] body = gatewayMessage.getBody();
        // Unregistered ids such as ConfirmMesg and Heartbeat, and empty bodies, pass on with
        // bodyObj null; malformed JSON makes Gson throw out of channelRead and the message is not
        // forwarded.
        if (bodyClass != null && body != null && body.length > 0) {
            gatewayMessage.setBodyObj(gson.fromJson(new String(body, StandardCharsets.UTF_8), bodyClass));
        }
        ctx.fireChannelRead(gatewayMessage);
    }
}
