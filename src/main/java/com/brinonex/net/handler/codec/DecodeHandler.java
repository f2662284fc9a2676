/*
 * Turns each inbound frame into a GatewayMessage by reading the four big-endian header ints in
 * order and copying whatever follows into the raw body, leaving JSON parsing to ResponseHandler
 * further up.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GatewayMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

/**
 * Turns one length-framed frame (length field still in it) into a GatewayMessage with raw body.
 */
public class DecodeHandler extends MessageToMessageDecoder<ByteBuf> {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) throws Exception {
        // Discards the length field; the frame is expected to hold exactly one message, so the
        // body is every byte left after the 16-byte header.
        frame.readInt();
        GatewayMessage message = new GatewayMessage();
        message.getHeader().setMessageId(frame.readInt());
        message.getHeader().setSeqId(frame.readInt());
        message.getHeader().setErrorCode(frame.readInt());
        // A header-only frame yields an empty array, not null.
        byte[] body = new byte[frame.readableBytes()];
        frame.readBytes(body);
        message.setBody(body);
        out.add(message);
    }
}
