/*
 * Watches the appraisal text box and, on every change, redraws the remaining-character hint and
 * enables the submit button only when there is text and a star rating has been chosen.
 */
package com.velvalin.dailyup;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.velvalin.dailyup.utils.UrlUtils;

class AppraiseTextWatcher implements TextWatcher {
		
		final AppraiseActivity activity;
		
		AppraiseTextWatcher(AppraiseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
				
			// The remaining count is 100 minus the current length, so 37 typed characters shows
			// 63. More than 100 characters gives a negative number, since the value is not clamped
			// here.
			activity.appraiseHint = UrlUtils.buildHintHtml("还可以输入", 
					"<font color=#6897c6>", (100 - s.length()) + "", "</a>个字");
			
			activity.sessionTextView.setText(Html.fromHtml(activity.appraiseHint));
			
			// Both conditions are needed, so text with starCount 0 keeps the button disabled and
			// greyed out.
			if (s.length() > 0 && activity.starCount != 0) {
				activity.submitButton.setEnabled(true);
				activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				activity.submitButton.setEnabled(false);
				activity.submitButton.setTextColor(activity.getResources().getColor(R.color.color_no_focuse_text));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
