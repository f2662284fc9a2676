/*
 * Per-message bundle of the channel, the message and the client config that
 * DispatchGameMessageService uses to reach the channel and the current ServiceListener.
 */
package com.brinonex.net.service.impl;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.ServiceListener;
import com.brinonex.net.message.GatewayMessage;

import io.netty.channel.Channel;

public class GameClientChannelContext {

    private Channel channel;

    private GatewayMessage gatewayMessage;

    private GameClientConfig gameClientConfig;

    public GameClientChannelContext(Channel channel, GatewayMessage gatewayMessage, GameClientConfig gameClientConfig) {
        this.channel = channel;
        this.gatewayMessage = gatewayMessage;
        this.gameClientConfig = gameClientConfig;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * Walks config, then boot, then listener on every call, so a listener set on the boot later is
     * picked up; null at any step yields null.
     */
    public ServiceListener getServiceListener() {
        if (gameClientConfig != null) {
            GameNetClientBoot boot = gameClientConfig.getBoot();
            if (boot != null) {
                return boot.getServiceListener();
            }
        }
        return null;
    }
}
