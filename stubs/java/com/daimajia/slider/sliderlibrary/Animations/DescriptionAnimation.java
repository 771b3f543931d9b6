// Stand-in for the slider fork's DescriptionAnimation: the description bar slides up when its slide appears.
package com.daimajia.slider.sliderlibrary.Animations;

import android.view.View;

import com.daimajia.slider.sliderlibrary.SliderTypes.TextSliderView;

public class DescriptionAnimation implements BaseAnimationInterface {

    @Override
    public void onNextItemAppeared(View view) {
        View description = view.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description != null) {
            description.setTranslationY(description.getHeight());
            description.animate().translationY(0).setDuration(400).start();
        }
    }
}
