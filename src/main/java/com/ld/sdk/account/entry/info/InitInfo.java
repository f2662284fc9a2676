/*
 * Holds SDK start-up settings: app flags, app secret, game and channel ids, file paths, and the
 * host, welfare and sync base URLs.
 */
package com.ld.sdk.account.entry.info;

public class InitInfo {
    public boolean isLdApp;
    public boolean isAdServing;
    public boolean isAutoInit;
    public String appSecret;
    public String gameId;
    public String channel;
    public String sunChannel;
    public String rootDir;
    public String channelFile;
    public String newAccountFile;
    public String hostUrl;
    public String welfareUrl;
    public String syncUrl;
}
