/*
 * Binds one comment row per entry, showing the commenter's round avatar and name, both read from
 * the entry's nested member info, plus the comment body and its creation-time text. The base
 * adapter inflates the given row layout and calls convert for each visible position.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.video_commentlistBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class video_commentAdapter extends BaseQuickAdapter<video_commentlistBean.ListDTO, BaseViewHolder> {
    private Context context;


    public video_commentAdapter(Context context, List<video_commentlistBean.ListDTO> data) {
        super(R.layout.video_commentadapter, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, video_commentlistBean.ListDTO item) {
        ImageView imageViewtx = holder.getView(R.id.video_photo);


        // The avatar is center-cropped to fill the view, masked to a circle and then cross-faded
        // in.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide
                .with(context)
                .load(item.getMemberInfo().getHeadImg())
                .centerCrop()
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageViewtx);

        TextView textViewname = holder.getView(R.id.txt_video_name);
        TextView textViewtime = holder.getView(R.id.txt_video_time);
        TextView textViewcontent = holder.getView(R.id.txt_video_content);

        textViewcontent.setText(item.getContent());
        // The name and the head image both come from getMemberInfo(), so each entry must carry
        // member info for its row to bind.
        textViewname.setText(item.getMemberInfo().getMemberName());

        textViewtime.setText(item.getCreatedTime());
    }
}
