/*
 * All fields are static and shared by the whole process. Before they are set, the strings and the
 * array are null and the ints are 0, so the ad and login code must run after them.
 */
package com.shiny.config;

/**
 * Settings read from assets/GalleFenConfig.properties at app start.
 */
public class AppConfig {
    public static String channelName;
    public static String appName;
    public static String appDesc;
    public static String adAppId;
    public static String appSecret;
    public static String videoAdId;
    public static String insertAdId;
    public static String bannerAdId;
    public static String splashAdId;
    /**
     * AdSdk indexes it by AD_TYPE ordinal, so it needs an id for each of the two types.
     */
    public static String[] nativeAdIds;
    public static int gallefenAppId;
    public static int gallefenPlatId;
    public static String gallefenSecret;
    public static String tdAppId;
}
