package com.syvovo.liquid;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int AniBackColor = 2130903040;
        public static final int AniForeColor = 2130903041;
        public static final int CircleSmaller = 2130903042;
    }

    public static final class styleable {
        private styleable() {}

        public static final int LiquidRefreshLayout_AniBackColor = 0;
        public static final int LiquidRefreshLayout_AniForeColor = 1;
        public static final int LiquidRefreshLayout_CircleSmaller = 2;
        public static final int[] LiquidRefreshLayout = {
            2130903040,
            2130903041,
            2130903042
        };
    }
}
