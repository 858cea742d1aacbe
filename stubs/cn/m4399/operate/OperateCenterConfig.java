/*
 * Stand-in (not part of the product) for the 4399 operate SDK's game configuration,
 * cn.m4399.operate.OperateCenterConfig: only the members the channel adapter calls.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

    public enum PopLogoStyle {
        POPLOGOSTYLE_ONE
    }

    public enum PopWinPosition {
        POS_LEFT
    }

    String gameKey;
    boolean debugEnabled;
    Integer orientation;
    PopLogoStyle popLogoStyle;
    PopWinPosition popWinPosition;

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            config.debugEnabled = debugEnabled;
            return this;
        }

        /** 0 landscape, 1 portrait; null leaves the device's orientation. */
        public Builder setOrientation(Integer orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            config.popLogoStyle = style;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            config.popWinPosition = position;
            return this;
        }

        public OperateCenterConfig build() {
            return config;
        }
    }
}
