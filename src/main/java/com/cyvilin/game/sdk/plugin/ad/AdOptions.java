/*
 * Holds the settings for one ad request as an immutable value that is filled through the nested
 * Builder. The settings are a placement id, a platform code, a size, an optional container
 * ViewGroup with layout params, and a group of splash-specific ids and flags. Callers chain
 * Builder setters and call build, which copies every field at once into a new AdOptions. The
 * object exposes only getters, so its fields never change after construction.
 */
package com.cyvilin.game.sdk.plugin.ad;

import android.view.ViewGroup;

public final class AdOptions {

    /**
     * 广告位id
     */
    private String placementId;

    /**
     * 广告平台
     */
    private int adPlatform;

    /**
     * 广告宽度
     */
    private int adWidth;

    /**
     * 广告高度
     */
    private int adHeight;

    /**
     * Container view for ads that render inside a layout; it is null when the caller never set
     * one.
     */
    private ViewGroup adViewGroup;

    private ViewGroup.LayoutParams layoutParams;

    private String splashAppId;

    private String splashAppKey;

    private String splashUnitId;

    private String splashSlotId;

    private String splashPlaceId;

    private boolean splashTemplate;

    private String splashAdSourceId;

    /**
     * Plain int taken as given from the Builder, with no range check; it defaults to 0.
     */
    private int splashOrientation;

    /**
     * Copies each Builder field one to one, so later setter calls on the same Builder do not alter
     * an AdOptions already built; the ViewGroup and LayoutParams are copied as references, so both
     * objects point at the same view instances.
     */
    private AdOptions(Builder builder) {
        this.placementId = builder.placementId;
        this.adPlatform = builder.adPlatform;
        this.adViewGroup = builder.adViewGroup;
        this.layoutParams = builder.layoutParams;
        this.adWidth = builder.adWidth;
        this.adHeight = builder.adHeight;
        this.splashAppId = builder.splashAppId;
        this.splashAppKey = builder.splashAppKey;
        this.splashUnitId = builder.splashUnitId;
        this.splashSlotId = builder.splashSlotId;
        this.splashOrientation = builder.splashOrientation;
        this.splashPlaceId = builder.splashPlaceId;
        this.splashTemplate = builder.splashTemplate;
        this.splashAdSourceId = builder.splashAdSourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdPlatform() {
        return adPlatform;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public String getSplashAppId() {
        return splashAppId;
    }

    public String getSplashAppKey() {
        return splashAppKey;
    }

    public String getSplashUnitId() {
        return splashUnitId;
    }

    public String getSplashSlotId() {
        return splashSlotId;
    }

    public String getSplashPlaceId() {
        return splashPlaceId;
    }

    public boolean getSplashTemplate() {
        return splashTemplate;
    }

    public String getSplashAdSourceId() {
        return splashAdSourceId;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    /**
     * Fluent builder: every setter stores its argument and returns this, so calls can be chained
     * in any order, and a setter called twice keeps the last value. Fields never set keep Java
     * defaults, so strings stay null, sizes and orientation stay 0, and splashTemplate stays
     * false.
     */
    public static final class Builder {

        /**
         * 广告位id
         */
        private String placementId;

        /**
         * 广告平台
         */
        private int adPlatform = 0;

        /**
         * 广告宽度
         */
        private int adWidth;

        /**
         * 广告高度
         */
        private int adHeight;

        /**
         * 有的广告需要在ViewGroup中显示
         */
        private ViewGroup adViewGroup;

        private ViewGroup.LayoutParams layoutParams;

        private String splashAppId;

        private String splashAppKey;

        private String splashUnitId;

        private String splashSlotId;

        private String splashPlaceId;

        private boolean splashTemplate;

        private String splashAdSourceId;

        private int splashOrientation;

        public Builder() {
        }

        /**
         * Shortcut for new Builder().setPlacementId(placementId); all other fields keep their
         * defaults.
         */
        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setAdPlatform(int adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            this.adHeight = adHeight;
            return this;
        }

        public Builder setAdViewGroup(ViewGroup adViewGroup) {
            this.adViewGroup = adViewGroup;
            return this;
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setSplashAppId(String splashAppId) {
            this.splashAppId = splashAppId;
            return this;
        }

        public Builder setSplashAppKey(String splashAppKey) {
            this.splashAppKey = splashAppKey;
            return this;
        }

        public Builder setSplashUnitId(String splashUnitId) {
            this.splashUnitId = splashUnitId;
            return this;
        }

        public Builder setSplashPlaceId(String splashPlaceId) {
            this.splashPlaceId = splashPlaceId;
            return this;
        }

        public Builder setSplashSlotId(String splashSlotId) {
            this.splashSlotId = splashSlotId;
            return this;
        }

        public Builder setSplashTemplate(boolean splashTemplate) {
            this.splashTemplate = splashTemplate;
            return this;
        }


        public Builder setSplashAdSourceId(String splashAdSourceId) {
            this.splashAdSourceId = splashAdSourceId;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Can be called more than once, and each call returns a new, separate AdOptions holding
         * the builder's current values. For example, build, then setAdWidth(300), then build gives
         * a first object with width 0 and a second with width 300.
         */
        public AdOptions build() {
            return new AdOptions(this);
        }
    }
}
