/*
 * Activity lifecycle hooks, each given the Activity concerned, from create to destroy, plus back
 * presses, configuration changes, saved state, results and intents.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener{
    void onCreate(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onNewIntent(Activity activity, Intent intent);
    void onDestroy(Activity activity);
    void onBackPressed(Activity activity);
    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void handleIntent(Activity activity);
    void onSaveInstanceState(Activity activity, Bundle outState);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onRestart(Activity activity);
}
