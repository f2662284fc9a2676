/*
 * Runnable whose only effect is clearing owner.launching, the flag that blocks a second
 * third-party login launch.
 */
package com.ld.sdk;

/**
 * 2 秒后允许再次启动第三方登录
 */
class LaunchResetRunnable implements Runnable {
    final LoginLauncher owner;

    LaunchResetRunnable(LoginLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launching = false;
    }
}
