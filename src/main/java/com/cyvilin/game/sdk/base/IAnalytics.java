/*
 * Analytics plugin contract, plugin type 5, that records login and logout by openid, item
 * purchases, use and bonuses, level and task start, finish and failure, level-ups, payments, pay
 * order creation and completion, and player data uploads.
 */
package com.cyvilin.game.sdk.base;

import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.FSPayInfo;
import com.cyvilin.http.entity.UserInfoData;

public interface IAnalytics extends IPlugin {
    int PLUGIN_TYPE = 5;

    /**
     * 根据openid记录登录信息
     */
    void login(String openid, UserInfoData user);

    void logout();

    void exit();

    void buy(String itemId, int number, double amount);

    void use(String itemId, int number, double amount);

    void bonus(String itemId, int number, double amount, int type);

    void failLevel(String levelId);

    void failTask(String taskId);

    void finishLevel(String levelId);

    void finishTask(String taskId);

    void register(String openid, int type);

    void startLevel(String levelId);

    void startTask(String taskId, String type);

    void levelup(int level);

    void pay(double cash, String source, int coin);

    void createPayOrder(FSPayInfo payInfo);

    void completePayOrder(FSPayInfo payInfo);

    void uploadData(FSGamePlayerInfo sgPlayerInfo);

}
