/*
 * Opens a Netty client connection to the gateway described by a NetGatewayInfo. init stops any
 * earlier event loop group, fills a new GameClientConfig, takes the shared message services and
 * stores this object in the config so pipeline handlers can reach its ServiceListener. onRequest
 * then builds the bootstrap and pipeline and calls doConnect, which starts an asynchronous
 * connect. When the connect succeeds, the listener writes a token confirmation and then replays
 * the last recorded push message id. stop closes the channel and shuts down the group.
 */
package com.brinonex.net;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.DispatchGameMessageHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.handler.codec.ResponseHandler;
import com.brinonex.net.message.request.ConfirmMesgRequest;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.GameMessageService;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class GameNetClientBoot {

    private Bootstrap bootstrap;

    /**
     * Assigned as soon as a connect starts, before it completes, which is why isOpenChannel also
     * checks isActive.
     */
    private Channel channel;
    //bootstrap.group(...) -> this.eventGroup
    private EventLoopGroup eventGroup;

    private GameClientConfig gameClientConfig;

    private GameMessageService gameMessageService;

    private DispatchGameMessageService dispatchGameMessageService;

    private ServiceListener mOnServiceListener;

    public void setServiceListener(ServiceListener listener) {
        this.mOnServiceListener = listener;
    }

    public ServiceListener getServiceListener() {
        return mOnServiceListener;
    }

    public void init(NetGatewayInfo authResult) {
        // Calling init again tears down the previous connection before a new one is built.
        if (eventGroup != null) {
            this.stop();
        }
        //初始化游戏客户端配置
        this.gameClientConfig = new GameClientConfig();
        // With null info a blank config is created and no connection is attempted.
        if(authResult == null){
            return;
        }
        gameClientConfig.setDefaultGameGatewayHost(authResult.ip);
        gameClientConfig.setDefaultGameGatewayPort(authResult.port);
        gameClientConfig.setGatewayToken(authResult.token);
        gameClientConfig.setRsaPrivateKey(authResult.rsaPrivateKey);

        //因为 dispatchGameMessageService 与 gameMessageService 的实例是公用的
        //所以这两处赋值方式为什么都使用 this.getInstance() 的方式来实现
        this.gameMessageService = GameMessageService.getInstance();
        this.dispatchGameMessageService = DispatchGameMessageService.getInstance();
        // Handlers use this back-reference through the config to reach the ServiceListener.
        this.gameClientConfig.setBoot(this);
        this.onRequest();
    }

    //和网关建立连接,并绑定数据事件处理事件链
    private void onRequest() {
        // Each init gets a new event loop group, paired with the shutdown in stop.
        this.eventGroup = new NioEventLoopGroup();
        this.bootstrap = new Bootstrap();
        this.bootstrap.channel(NioSocketChannel.class).group(this.eventGroup);
        this.bootstrap.option(ChannelOption.TCP_NODELAY, true);
        this.bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        this.bootstrap.option(ChannelOption.SO_TIMEOUT, 20);

        this.bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
                ChannelPipeline pipeline = ch.pipeline();
                // Outbound writes pass EncodeHandler; inbound bytes are framed, decoded, then go
                // through ResponseHandler before dispatch. The frame decoder reads a 4-byte length
                // at offset 0, subtracts 4 because the length counts itself, and strips nothing: a
                // value of 20 yields a 20-byte frame with 16 bytes after the length. Frames over
                // 4194304 bytes are rejected.
                pipeline
                        .addLast("EncodeHandler", new EncodeHandler(gameClientConfig))
                        .addLast(new LengthFieldBasedFrameDecoder(1024 * 1024 * 4, 0, 4, -4, 0))
                        .addLast("DecodeHandler", new DecodeHandler())
                        .addLast("responseHandler", new ResponseHandler(gameMessageService))
                        .addLast(new DispatchGameMessageHandler(dispatchGameMessageService, gameClientConfig));
            }
        });

        this.doConnect();


    }

    /**
     * 连接网关服务器
     */
    public void doConnect() {
        try {
            ChannelFuture channelFuture = this.bootstrap.connect(new InetSocketAddress(gameClientConfig.getDefaultGameGatewayHost(), gameClientConfig.getDefaultGameGatewayPort()));
            this.channel = channelFuture.channel();
            channelFuture.addListener(this.channelFutureListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听连接状态
     */
    private ChannelFutureListener channelFutureListener = new ChannelFutureListener() {

        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            // A failed connect does nothing here.
            if (future.isSuccess()) {
                ConfirmMesgRequest request = new ConfirmMesgRequest();
                request.getBodyObj().setToken(gameClientConfig.getGatewayToken());
                // Writes on one channel leave in call order, so the token confirmation precedes
                // the push request.
                channel.writeAndFlush(request);
                // mMsgId is -1 until sendPushRequestMsg has been called once.
                sendPushRequestMsg(mMsgId);
            }
        }
    };

    public boolean isOpenChannel(){
        if(this.channel!=null && this.channel.isActive()) {
            return true;
        }
        return false;
    }

    public void sendMessage(Object o) {
        // Needs doConnect to have run first, since channel is used without a null check.
        this.channel.writeAndFlush(o);
    }

    private int mMsgId = -1;
    public void sendPushRequestMsg(int msgId) {
        // Recording the id lets the connect listener send it again after every later successful
        // connect.
        mMsgId = msgId;

        if(isOpenChannel()) {
            int currentMsgId = mMsgId;
        }
    }

    public void stop() {
        if (this.eventGroup != null && !this.eventGroup.isShutdown()) {
            TimeUnit tu = TimeUnit.SECONDS;
            if(this.channel != null){
                this.channel.close();
            }
            // Quiet period 5 s, timeout 30 s; the call returns at once while shutdown proceeds in
            // the background.
            this.eventGroup.shutdownGracefully(5, 30, tu);
        }
    }
}
