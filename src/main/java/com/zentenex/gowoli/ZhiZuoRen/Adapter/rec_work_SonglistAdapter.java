/*
 * Fills each cell of the nested work grid with a work_SonglistBean's cover image and title, using
 * the same rec_work_listadapter layout as the sing-list adapter. ZhiZuoRenAdapter builds it when a
 * member's sing list is empty.
 */
package com.zentenex.gowoli.ZhiZuoRen.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Bean.work_SonglistBean;

import java.util.List;

public class rec_work_SonglistAdapter extends BaseQuickAdapter<work_SonglistBean, BaseViewHolder> {

    private Context context;
    private Integer type;
    public rec_work_SonglistAdapter( Context context,List<work_SonglistBean> list) {
        super(R.layout.rec_work_listadapter, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, work_SonglistBean item) {
        ImageView titleImg = holder.getView(R.id.titleImg);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        TextView title=holder.getView(R.id.title);
        // The cover is loaded without the rounded-corner options, so cells show Glide's default
        // rendering; the title is set as returned.
        Glide.with(context).load(item.getTitleImg()).into(titleImg);
        title.setText(item.getTitle());
    }
}
