package com.gallefen.asset;

public final class R {
    public static final class string {
        private string() {}
        public static final int app_name = 2131558427;
    }

    public static final class drawable {
        private drawable() {}
        public static final int app_icon = 2131165271;
    }

    public static final class color {
        private color() {}
        public static final int colorAccent = 2131034166;
        public static final int colorPrimary = 2131034167;
        public static final int colorPrimaryDark = 2131034168;
    }

    private R() {}
}
