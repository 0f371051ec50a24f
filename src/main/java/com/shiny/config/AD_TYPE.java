package com.shiny.config;

/**
 * Native ad kinds; the ordinal indexes AppConfig.nativeAdIds.
 */
public enum AD_TYPE {
    /**
     * Reordering these constants changes which nativeAdIds entry each kind uses.
     */
    NATIVE_BANNER,
    NATIVE_BIG
}
