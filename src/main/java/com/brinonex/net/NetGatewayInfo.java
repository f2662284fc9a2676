/*
 * Public-field record of one gateway endpoint and its credentials, with no behavior of its own.
 */
package com.brinonex.net;

/**
 * Gateway address and credentials returned by selectGameNetGateway.
 */
public class NetGatewayInfo {
    public String ip;
    public int port;
    public String token;
    public String rsaPrivateKey;
}
