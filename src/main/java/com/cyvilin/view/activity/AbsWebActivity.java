/*
 * Declares the base for web-view activities. Subclasses supply the container the web view goes in,
 * and the page's values default to the launching intent's extras.
 */
package com.cyvilin.view.activity;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Base of the activities that host the game's web view.
 */
public abstract class AbsWebActivity extends ActionActivity {

    /**
     * The view group the web view is placed in.
     */
    public abstract ViewGroup getFrame();

    /**
     * Values handed to the web page; a copy of the intent extras, or null when there are none.
     */
    public Bundle getWebExtras() {
        return getIntent().getExtras();
    }
}
