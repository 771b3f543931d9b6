/*
 * Builds a fixed subject list from SUBJECT_CODES, turning each code into an entity that holds the
 * code and the name SubjectCodes gives for it, and shows the names in a plain ListView. Entities
 * and displayed names are filled in the same loop, so a row's position always matches its index in
 * subjects, and a tap hands that entity to KnowledgeTagActivity.
 */
package com.velvalin.dailyup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvalin.dailyup.KnowledgeTagActivity;
import com.velvalin.dailyup.model.ChannelSubjectTitleEntity;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel tab of MainTabActivity: the subjects (SubjectCodes); a subject opens its knowledge tags
 * (KnowledgeTagActivity with the "channelSubjectTitleEntity" it reads).
 */
public class ChannelFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The order of this array is the order of the rows on screen.
	 */
	private static final String[] SUBJECT_CODES = {"YW", "SX", "YY", "WL", "HX", "SW", "ZZ", "LS", "DL", "SP", "KX", "XJ"};

	private final List<ChannelSubjectTitleEntity> subjects = new ArrayList<ChannelSubjectTitleEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<String> names = new ArrayList<String>();
		// onCreateView runs again whenever the view is recreated; without this clear, each
		// recreation would append another copy of every subject.
		subjects.clear();
		for (String code : SUBJECT_CODES) {
			ChannelSubjectTitleEntity subject = new ChannelSubjectTitleEntity();
			subject.setSubjectEn(code);
			subject.setSubjectZh(SubjectCodes.getSubjectName(code));
			subjects.add(subject);
			names.add(subject.getSubjectZh());
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), KnowledgeTagActivity.class);
		// position indexes subjects directly, which works because the list has no header views.
		intent.putExtra("channelSubjectTitleEntity", subjects.get(position));
		UiUtils.startActivityWithSlideRight(getActivity(), intent);
	}
}
