// Stand-in for the TCP gateway the com.brinonex client talks to: a netty server on loopback with the client's framing and codec.
package com.brinonex.standin;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.request.ConfirmMesgRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

/**
 * Accepts a connection once its first message, the confirm request, carries a token the checker
 * accepts (answer errorCode 0; otherwise errorCode 1 and the connection is closed). Heartbeats of
 * confirmed connections are answered with the same seqId. Online events and push messages go to
 * every confirmed connection.
 */
public class GatewayServer {

    private final Predicate<String> tokenChecker;

    private final ChannelGroup confirmed = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    private final Gson gson = new Gson();

    private EventLoopGroup group;

    private Channel serverChannel;

    public GatewayServer(Predicate<String> tokenChecker) {
        this.tokenChecker = tokenChecker;
    }

    /**
     * Listens on 127.0.0.1:port (0 = any free port) and returns the port.
     */
    public int start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(1);
        serverChannel = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline()
                                .addLast(new EncodeHandler(new GameClientConfig()))
                                .addLast(new LengthFieldBasedFrameDecoder(1024 * 1024 * 4, 0, 4, -4, 0))
                                .addLast(new DecodeHandler())
                                .addLast(new ConnectionHandler());
                    }
                })
                .bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        return getPort();
    }

    public int getPort() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public int getConfirmedCount() {
        return confirmed.size();
    }

    /**
     * onlinestatus 1 = online, anything else = taken offline.
     */
    public void sendOnlineEvent(int onlinestatus) {
        JsonObject body = new JsonObject();
        body.addProperty("onlinestatus", onlinestatus);
        send(GatewayMessageCode.Online, body);
    }

    public void sendPushMsg(String title, String content, String imgurl) {
        JsonObject msgbody = new JsonObject();
        msgbody.addProperty("title", title);
        msgbody.addProperty("content", content);
        msgbody.addProperty("imgurl", imgurl);
        JsonObject body = new JsonObject();
        body.add("msgbody", msgbody);
        send(GatewayMessageCode.PushMsg, body);
    }

    public void stop() {
        confirmed.close();
        if (serverChannel != null) {
            serverChannel.close();
        }
        if (group != null) {
            group.shutdownGracefully(0, 2, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    private void send(GatewayMessageCode code, JsonObject body) {
        GatewayMessage message = new GatewayMessage();
        message.getHeader().setMessageId(code.getMessageId());
        message.setBodyObj(body);
        confirmed.writeAndFlush(message);
    }

    private class ConnectionHandler extends ChannelInboundHandlerAdapter {

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            GatewayMessage request = (GatewayMessage) msg;
            int messageId = request.getHeader().getMessageId();
            boolean isConfirmed = confirmed.contains(ctx.channel());
            GatewayMessage answer = new GatewayMessage();
            answer.getHeader().setMessageId(messageId);
            answer.getHeader().setSeqId(request.getHeader().getSeqId());
            if (messageId == GatewayMessageCode.ConfirmMesg.getMessageId() && !isConfirmed) {
                ConfirmMesgRequest.Body body = gson.fromJson(new String(request.getBody(), StandardCharsets.UTF_8), ConfirmMesgRequest.Body.class);
                String token = body == null ? null : body.getToken();
                if (token != null && tokenChecker.test(token)) {
                    ctx.writeAndFlush(answer);
                    confirmed.add(ctx.channel());
                } else {
                    answer.getHeader().setErrorCode(1);
                    ctx.writeAndFlush(answer).addListener(ChannelFutureListener.CLOSE);
                }
            } else if (messageId == GatewayMessageCode.Heartbeat.getMessageId() && isConfirmed) {
                ctx.writeAndFlush(answer);
            } else if (!isConfirmed) {
                ctx.close();
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
