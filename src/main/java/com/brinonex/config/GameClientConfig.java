/*
 * Mutable holder for the gateway host, port and token, plus the GameNetClientBoot whose service
 * listener GameClientChannelContext looks up through getBoot whenever gateway events are
 * dispatched.
 */
package com.brinonex.config;

import com.brinonex.net.GameNetClientBoot;

public class GameClientConfig {

    private String defaultGameGatewayHost;

    private int defaultGameGatewayPort;

    private String gatewayToken;

    private String rsaPrivateKey;

    /**
     * May stay null; GameClientChannelContext.getServiceListener then returns null, so the
     * dispatcher drops online and push events and sends heartbeats with seqId 0.
     */
    private GameNetClientBoot boot;

    public String getDefaultGameGatewayHost() {
        return defaultGameGatewayHost;
    }

    public void setDefaultGameGatewayHost(String defaultGameGatewayHost) {
        this.defaultGameGatewayHost = defaultGameGatewayHost;
    }

    public int getDefaultGameGatewayPort() {
        return defaultGameGatewayPort;
    }

    public void setDefaultGameGatewayPort(int defaultGameGatewayPort) {
        this.defaultGameGatewayPort = defaultGameGatewayPort;
    }

    public String getGatewayToken() {
        return gatewayToken;
    }

    public void setGatewayToken(String gatewayToken) {
        this.gatewayToken = gatewayToken;
    }

    public void setRsaPrivateKey(String rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public GameNetClientBoot getBoot() {
        return boot;
    }

    public void setBoot(GameNetClientBoot boot) {
        this.boot = boot;
    }
}
