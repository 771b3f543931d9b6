/*
 * Fixed integer resource identifiers, grouped into nested classes by kind of resource, in the
 * layout of an Android generated R class. They are compile-time constants, so code that refers to
 * them has the numbers inlined.
 */
package com.velvalin.stats;

public final class AppResources {
    public static final class DimenRes {
        public static final int activity_horizontal_margin = 0x7f070019;
        public static final int activity_vertical_margin = 0x7f07004a;
    }

    public static final class DrawableRes {
        public static final int ic_launcher = 0x7f03003a;
    }

    public static final class IdRes {
    }

    public static final class LayoutRes {
        public static final int activity_main = 0x7f04002d;
    }

    public static final class StringRes {
        public static final int action_settings = 0x7f08001b;
        public static final int app_name = 0x7f08001c;
        public static final int hello_world = 0x7f08003a;
    }
}
