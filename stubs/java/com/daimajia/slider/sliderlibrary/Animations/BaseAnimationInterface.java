// Stand-in for the slider fork's BaseAnimationInterface: animates a slide's parts when it comes on screen.
package com.daimajia.slider.sliderlibrary.Animations;

import android.view.View;

public interface BaseAnimationInterface {

    void onNextItemAppeared(View view);
}
