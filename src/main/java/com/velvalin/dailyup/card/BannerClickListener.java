/*
 * Routes a tap on a home-page banner slide to the matching screen. It first logs an analytics
 * event named after the slide position. It then reads the slide's description as a type code and
 * builds an Intent from the banner at the slider's current position in card.banners. Types "2",
 * "1", "5" and "3" open the teacher or web-view screens with different extras, and any other value
 * opens the course details page. Every branch indexes card.banners by slider position, so that
 * list must line up with the slides one to one.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.os.Bundle;

import com.daimajia.slider.sliderlibrary.SliderTypes.BaseSliderView;
import com.velvalin.dailyup.ExcellentCourseDetailsWebViewActivity;
import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.WebViewActivity;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

/**
 * Keeps the owning BannerCard so each click can read its slider position, banner list and activity
 * at tap time rather than at construction.
 */
class BannerClickListener implements BaseSliderView.OnSliderClickListener {

    final BannerCard card;

    BannerClickListener(BannerCard card) {
        this.card = card;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // The slider position is zero-based, so the first slide logs "ad_banner1_click" and the
        // third logs "ad_banner3_click".
        String eventBanner = "ad_banner" + (card.slider.getCurrentPosition() + 1) + "_click";
        UrlUtils.onEvent(card.activity.getApplicationContext(), eventBanner);
        // The slider's type string decides which screen opens
        if (slider.getDescription().equals("2")) {
            // Type "2" passes only the banner's link, under the key "teacherID".
            Intent intent = new Intent();
            intent.setClass(card.activity, TeacherCourseShowActivity.class);
            intent.putExtra("teacherID", card.banners.get(card.slider.getCurrentPosition()).getLink());
            UiUtils.startActivityWithSlideRight(card.activity, intent);
        } else if (slider.getDescription().equals("1")) {
            // Type "1" passes only the banner's icon URL as the page to load.
            Intent intent = new Intent();
            intent.setClass(card.activity, WebViewActivity.class);
            intent.putExtra("url", card.banners.get(card.slider.getCurrentPosition()).getIconUrl());
            UiUtils.startActivityWithSlideRight(card.activity, intent);
        } else if (slider.getDescription().equals("5")) {
            // Type "5" passes the banner fields under keys that differ from the getters: subject
            // id as "title", type as "content" and subject as "photo".
            Intent intent = new Intent();
            intent.setClass(card.activity, WebViewActivity.class);
            intent.putExtra("teacherID", card.banners.get(card.slider.getCurrentPosition()).getLink());
            intent.putExtra("stage", card.banners.get(card.slider.getCurrentPosition()).getName());
            intent.putExtra("title", card.banners.get(card.slider.getCurrentPosition()).getSubjectId());
            intent.putExtra("content", card.banners.get(card.slider.getCurrentPosition()).getType());
            intent.putExtra("url", card.banners.get(card.slider.getCurrentPosition()).getIconUrl());
            intent.putExtra("photo", card.banners.get(card.slider.getCurrentPosition()).getSubject());
            UiUtils.startActivityWithSlideRight(card.activity, intent);
        } else if (slider.getDescription().equals("3")) {
            // Type "3" sends the same extras as type "5", plus the banner image as "shareUrl".
            Intent intent = new Intent();
            intent.setClass(card.activity, WebViewActivity.class);
            intent.putExtra("teacherID", card.banners.get(card.slider.getCurrentPosition()).getLink());
            intent.putExtra("stage", card.banners.get(card.slider.getCurrentPosition()).getName());
            intent.putExtra("title", card.banners.get(card.slider.getCurrentPosition()).getSubjectId());
            intent.putExtra("content", card.banners.get(card.slider.getCurrentPosition()).getType());
            intent.putExtra("url", card.banners.get(card.slider.getCurrentPosition()).getIconUrl());
            intent.putExtra("photo", card.banners.get(card.slider.getCurrentPosition()).getSubject());
            intent.putExtra("shareUrl", card.banners.get(card.slider.getCurrentPosition()).getImage());
            UiUtils.startActivityWithSlideRight(card.activity, intent);
        } else {
            // Any other type copies the same banner fields into an ExcellentCourse: the icon URL
            // becomes the course URL and the subject becomes its image path.
            ExcellentCourse course = new ExcellentCourse();
            course.setUrl(card.banners.get(card.slider.getCurrentPosition()).getIconUrl());
            course.setImagePath(card.banners.get(card.slider.getCurrentPosition()).getSubject());
            course.setTitle(card.banners.get(card.slider.getCurrentPosition()).getSubjectId());
            course.setInfo(card.banners.get(card.slider.getCurrentPosition()).getType());
            Intent intent = new Intent();
            intent.setClass(card.activity, ExcellentCourseDetailsWebViewActivity.class);
            // The course travels two levels deep, under "course" inside a Bundle that is stored as
            // the "bundle" extra, so the receiver must unwrap both.
            Bundle bundle = new Bundle();
            bundle.putSerializable("course", course);
            intent.putExtra("bundle", bundle);
            UiUtils.startActivityWithSlideRight(card.activity, intent);
        }
    }
}
