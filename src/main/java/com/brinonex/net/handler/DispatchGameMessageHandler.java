/*
 * Last inbound handler of the gateway pipeline: heartbeat messages pass on down the pipeline, and
 * every other message goes to the shared dispatch service wrapped in a GameClientChannelContext.
 * Channel loss and exceptions become ServiceListener callbacks, found through the boot stored in
 * GameClientConfig.
 */
package com.brinonex.net.handler;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.impl.GameClientChannelContext;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

public class DispatchGameMessageHandler extends ChannelInboundHandlerAdapter {

    private DispatchGameMessageService dispatchGameMessageService;

    private GameClientConfig gameClientConfig;

    public DispatchGameMessageHandler(DispatchGameMessageService dispatchGameMessageService, GameClientConfig gameClientConfig) {
        this.dispatchGameMessageService = dispatchGameMessageService;
        this.gameClientConfig = gameClientConfig;
    }

    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The channel is already inactive here; onConnectClose then makes TcpManager stop the
        // client and clear its gateway info.
        ctx.channel().close();
        if(gameClientConfig != null){
            GameNetClientBoot boot = gameClientConfig.getBoot();
            if(boot != null && boot.getServiceListener() != null){
                boot.getServiceListener().onConnectClose();
            }
        }
        System.out.println("连接断开");
    }

    /**
     * 读取网关发给游戏客户端的数据，心跳消息继续向后传递，其余交给分发服务处理
     * @param ctx
     * @param msg
     * @throws Exception
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Relies on earlier handlers producing a GatewayMessage; any other type throws here and is
        // passed to exceptionCaught.
        GatewayMessage gatewayMessage = (GatewayMessage) msg;
        if(gatewayMessage.getHeader().getMessageId() == GatewayMessageCode.Heartbeat.getMessageId()) {
            ctx.fireChannelRead(msg);
        }else {
            GameClientChannelContext gcc = new GameClientChannelContext(ctx.channel(), gatewayMessage, this.gameClientConfig);
            dispatchGameMessageService.callMethod(gatewayMessage, gcc, this.gameClientConfig);
        }
    }

    /**
     * 异常时 3 秒后检查连接，若已断开则通知监听器
     */
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        System.out.println("服务异常: " + cause + "  ctx " + ctx.handler().toString());
        // Waits 3 s on the channel's event loop; if the channel is still active then, the
        // exception is only logged and no callback fires.
        ctx.executor().schedule(new Runnable() {
            @Override
            public void run() {
                if (!ctx.channel().isActive()) {
                    if(gameClientConfig != null){
                        GameNetClientBoot boot = gameClientConfig.getBoot();
                        if(boot != null && boot.getServiceListener() != null){
                            boot.getServiceListener().onConnectException();
                        }
                    }
                }
            }
        }, 3, TimeUnit.SECONDS);
    }
}
