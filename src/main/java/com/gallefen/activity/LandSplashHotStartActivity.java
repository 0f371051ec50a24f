package com.gallefen.activity;

/**
 * The hot-start splash for a landscape display; the manifest fixes it to landscape.
 */
public class LandSplashHotStartActivity extends SplashHotStartActivity {
}
