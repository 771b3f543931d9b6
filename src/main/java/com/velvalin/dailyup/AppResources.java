package com.velvalin.dailyup;

/**
 * Stand-in for the R of a library module: the styleables the widgets name through it.
 */
public final class AppResources {

    public static final class StyleableIds {
        public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;
    }
}
