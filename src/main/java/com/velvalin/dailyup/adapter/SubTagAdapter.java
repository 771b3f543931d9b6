/*
 * Shows each sub tag with its name and its video count in an item_tag_two row.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ChannelPopularKnowledgeEntity;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * Sub tags of the selected first-level tag, each with its number of videos.
 */
public class SubTagAdapter extends BaseRecyclerAdapter<ChannelPopularKnowledgeEntity> {

    private Context context;

    public SubTagAdapter(Context context, List<ChannelPopularKnowledgeEntity> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_two, parent, false));
    }

    /**
     * setText returns the holder, so both fields are set in one chain; a tag with 12 videos shows
     * "12个视频".
     */
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, ChannelPopularKnowledgeEntity item, int position) {
        ((RecyclerViewHolder) holder).setText(R.id.tv_tag_name, item.getTagName())
                .setText(R.id.tv_tag_video_size, item.getTagVideoSize() + "个视频");
    }
}
