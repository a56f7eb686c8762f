/*
 * Binds comments to rows. For each comment, convert loads the commenter's head image through Glide
 * as a circle with a cross-fade, then writes the comment text, the commenter's name and the
 * creation time into three text views. Both the avatar and the name come from the comment's nested
 * member info.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.music_player_commentlistBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class music_player_commentlistAdpater extends BaseQuickAdapter<music_player_commentlistBean.ListDTO, BaseViewHolder> {
    private Context context;
    public music_player_commentlistAdpater(Context context, List<music_player_commentlistBean.ListDTO> data) {
        super(R.layout.music_player_commentlistadpater,data);

        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, music_player_commentlistBean.ListDTO listDTO) {
        ImageView img_photo=holder.getView(R.id.img_photo);
        // CircleCrop crops the avatar to a circle, unlike the rounded rectangles the other rows
        // use.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());

        Glide.with(context)
                .load(listDTO.getMemberInfo().getHeadImg())
                .centerCrop()
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_photo);
        TextView txt_content=holder.getView(R.id.txt_content);
                         TextView txt_xingename=holder.getView(R.id.txt_xingename);
           TextView txt_time=holder.getView(R.id.txt_time);

        txt_content.setText(listDTO.getContent());
             txt_xingename.setText(listDTO.getMemberInfo().getMemberName());
             // The creation time is shown exactly as the bean gives it; this method does no
             // formatting.
             txt_time.setText(listDTO.getCreatedTime());
    }
}
