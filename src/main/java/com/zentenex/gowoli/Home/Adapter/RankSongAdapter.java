/*
 * Renders each RankSongBean as a row of the ranksongadapter layout with a cover image, the title
 * and the play number. BaseQuickAdapter owns the list and calls convert for every row as it is
 * bound or recycled, so convert sets every view on each call.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.RankSongBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class RankSongAdapter extends BaseQuickAdapter<RankSongBean, BaseViewHolder> {
    /**
     * Used only to start Glide requests tied to this context's lifecycle.
     */
    private Context context;

    public RankSongAdapter(Context context, List<RankSongBean> data) {
        super(R.layout.ranksongadapter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankSongBean item) {
        ImageView imageView = helper.getView(R.id.img_photo);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // The cross-fade animates the swap to the loaded image instead of replacing the view's
        // drawable abruptly.
        Glide.with(context).load(item.getTitleImg()).centerCrop().apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_ting = helper.getView(R.id.txt_ting);
        txt_name.setText(item.getTitle());
        txt_ting.setText(item.getPlayNumber());
    }
}
