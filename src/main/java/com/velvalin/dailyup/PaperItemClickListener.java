/*
 * Opens PaperDetailsActivity for a tapped paper in the papers list. The clicked item is cast to
 * PaperEntity, and its short name, id and subject are sent as extras. The activity starts with a
 * slide-right transition.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.model.PaperEntity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;

class PaperItemClickListener
  implements OnItemClickListener
{
  final PapersActivity activity;

  PaperItemClickListener(PapersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, Object item, int position)
  {
    Intent intent = new Intent(this.activity.context, PaperDetailsActivity.class);
    intent.putExtra("papername", ((PaperEntity)item).getPaperShortName());
    // Appending an empty string turns the paper id into a String extra, so the receiver must read
    // paperId as a String.
    intent.putExtra("paperId", ((PaperEntity)item).getPaperId() + "");
    intent.putExtra("subjectId", ((PaperEntity)item).getSubject());
    UiUtils.startActivityWithSlideRight((Activity)this.activity.context, intent);
  }
}
