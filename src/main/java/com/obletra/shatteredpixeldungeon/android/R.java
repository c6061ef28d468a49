package com.obletra.shatteredpixeldungeon.android;

public final class R {
    private R() {
    }

    public static final class color {
        public static int launch_background = 0x7f020004;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040008;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_background = 0x7f080001;
        public static int ic_launcher_foreground = 0x7f080002;
        public static int ic_launcher_monochrome = 0x7f080003;
        public static int ic_launcher_round = 0x7f080004;

        private mipmap() {
        }
    }

    public static final class style {
        public static int GameTheme = 0x7f0a0001;

        private style() {
        }
    }
}
