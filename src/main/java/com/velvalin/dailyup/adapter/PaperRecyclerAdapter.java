/*
 * RecyclerView adapter for papers built on BaseRecyclerAdapter. onCreateItemHolder inflates an
 * item_papers row for every view type, and onBindItem casts each list element to PaperEntity and
 * writes a single title line. The title shows the subject name in green, then a space and the
 * short paper name.
 */
package com.velvalin.dailyup.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.PaperEntity;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

public class PaperRecyclerAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // The cast requires every element of the list passed to the constructor to be a
        // PaperEntity.
        bindPaperView((RecyclerViewHolder) holder, (PaperEntity) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return rcreatePaperHolder(parent, viewType);
    }

    public PaperRecyclerAdapter(List list) {
        super(list);
    }

    public void bindPaperView(RecyclerViewHolder holder, PaperEntity paperEntity, int position) {
        String subject = paperEntity.getSubjectName();
        String paperName = paperEntity.getPaperShortName();
        TextView date = (TextView) holder.findView(R.id.shiti_title);
        // Html.fromHtml turns the font tag into a colored span; subject and name are inserted
        // unescaped, so any markup characters in them are parsed as well.
        date.setText(Html.fromHtml("<font color=#01a75d>" + subject + "</font> " + paperName));
    }


    public RecyclerViewHolder rcreatePaperHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_papers, parent,
                false);
        return new RecyclerViewHolder(v);
    }
}
