/*
 * Holds the SDK's startup settings: a context, ad app id and key, and whether to request
 * permissions at init. Instances come only from Builder.build, because the constructor is private,
 * and no setters exist once an instance is built.
 */
package com.cyvilin.game.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

public class InitConfig {
    private Context context;
    private String adAppId;
    private String adAppKey;
    private boolean requestInitPermission;

    private InitConfig(Builder builder) {
        context = builder.context;
        adAppId = builder.adAppId;
        adAppKey = builder.adAppKey;
        requestInitPermission = builder.requestInitPermission;
    }

    public Context getContext() {
        return context;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public boolean isRequestInitPermission() {
        return requestInitPermission;
    }

    public static class Builder {
        private Context context;
        private String adAppId;
        private String adAppKey;
        /**
         * Permission requests at init stay on unless the caller turns them off.
         */
        private boolean requestInitPermission = true;

        /**
         * Private, so every builder outside this class starts from a context.
         */
        private Builder() {
        }

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setAdAppId(String adAppId) {
            this.adAppId = adAppId;
            return this;
        }

        @NonNull
        public Builder setAdAppKey(String adAppKey) {
            this.adAppKey = adAppKey;
            return this;
        }

        @NonNull
        public Builder setRequestInitPermission(boolean requestInitPermission) {
            this.requestInitPermission = requestInitPermission;
            return this;
        }

        @NonNull
        public InitConfig build() {
            // Copies the builder's current values, so later setter calls change only configs built
            // after them.
            return new InitConfig(this);
        }
    }
}
