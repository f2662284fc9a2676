/*
 * Serializes an outbound GatewayMessage into one frame mirroring DecodeHandler's layout: a length
 * that includes the header, then messageId, seqId and errorCode, then the body bytes.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GatewayMessage;
import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.StandardCharsets;

/**
 * Writes a GatewayMessage as one frame; a body object is sent as JSON, otherwise the raw body.
 */
public class EncodeHandler extends MessageToByteEncoder<GatewayMessage> {

    private GameClientConfig gameClientConfig;

    private Gson gson = new Gson();

    public EncodeHandler(GameClientConfig gameClientConfig) {
        this.gameClientConfig = gameClientConfig;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, GatewayMessage msg, ByteBuf out) throws Exception {
        byte[] body = msg.getBody();
        // A non-null bodyObj wins over any raw body and is written as UTF-8 JSON, which is how
        // ConfirmMesgRequest's token reaches the gateway.
        if (msg.getBodyObj() != null) {
            body = gson.toJson(msg.getBodyObj()).getBytes(StandardCharsets.UTF_8);
        }
        // Heartbeats carry neither body form, so they go out as a bare 16-byte frame.
        if (body == null) {
            body = new byte[0];
        }
        // Length counts the header including itself, e.g. a two-byte JSON body {} gives 16 + 2 =
        // 18, equal to the total bytes written.
        out.writeInt(GatewayMessage.HEADER_LENGTH + body.length);
        out.writeInt(msg.getHeader().getMessageId());
        out.writeInt(msg.getHeader().getSeqId());
        out.writeInt(msg.getHeader().getErrorCode());
        out.writeBytes(body);
    }
}
