package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

class TeacherCourseClickListener
  implements View.OnClickListener
{
  final PaperExamAnalysisActivity activity;

  TeacherCourseClickListener(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity.context, TeacherCourseShowActivity.class);
    // videoTeacherId holds the teacherId int from the video info response, sent under the key
    // teacherID.
    intent.putExtra("teacherID", this.activity.videoTeacherId);
    this.activity.startActivityDirect(intent);
  }
}
