/*
 * Binds one row per entry, showing a rounded-corner cover picture, the title, the play count and
 * the description text. When the entry has a GIF address it is loaded in place of the still title
 * image. The base adapter inflates the given row layout and calls convert for each visible
 * position.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class videoAdapter extends BaseQuickAdapter<YinYuexianchangBean.ListDTO, BaseViewHolder> {


    private Context context;


    public videoAdapter(Context context, List<YinYuexianchangBean.ListDTO> data) {
        super(R.layout.videoadapter, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, YinYuexianchangBean.ListDTO item) {
        ImageView imageViewphoto = holder.getView(R.id.img_photo);
        // The corner radius is 10 pixels, applied after centerCrop so the rounding follows the
        // view's bounds rather than the source image's.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // An empty GIF string selects the still title image. Both branches use the same crop,
        // rounding and cross-fade, so only the image source differs.
        if (!item.getTitleGif().equals("")) {
            Glide
                    .with(context)
                    .load(item.getTitleGif())
                    .centerCrop()
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageViewphoto);
        } else {
            Glide
                    .with(context)
                    .load(item.getTitleImg())
                    .centerCrop()
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageViewphoto);
        }


        TextView textViewname = holder.getView(R.id.txt_name);
        TextView textViewting = holder.getView(R.id.txt_ting);
        TextView textViewgeshou = holder.getView(R.id.txt_geshou);

        textViewname.setText(item.getTitle());
        textViewting.setText(item.getPlayNumber());
        textViewgeshou.setText(item.getDesc());

    }
}
