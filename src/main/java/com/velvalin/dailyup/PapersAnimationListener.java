/*
 * Records when the papers filter animation has finished by setting the activity's filterVisible
 * flag at animation end; the start and repeat callbacks take no action.
 */
package com.velvalin.dailyup;

import android.view.animation.Animation;

class PapersAnimationListener
  implements Animation.AnimationListener
{
  final PapersActivity activity;

  PapersAnimationListener(PapersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.activity.filterVisible = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
