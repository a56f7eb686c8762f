/*
 * Binds one cell per entry in a two-column arrangement: even and odd positions get mirrored
 * gravity and margins, and the picture is sized to half the screen width. The cover is a GIF when
 * one is given, otherwise the still title image. Title, play count and member name fill the text
 * views. Layout params are rebuilt on every bind, so a recycled cell takes the side that matches
 * its new position.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class yinyuexianchangAdapter extends BaseQuickAdapter<YinYuexianchangBean.ListDTO, BaseViewHolder> {

    private Context context;


    public yinyuexianchangAdapter(Context context, List<YinYuexianchangBean.ListDTO> data) {
        super(R.layout.yinyuexianchangadapter, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, YinYuexianchangBean.ListDTO item) {

        final LinearLayout linearLayout = holder.getView(R.id.phbg);

        // Position parity picks the side. Positions 0, 2 and 4 go left with a 13-pixel right
        // margin, positions 1, 3 and 5 go right with a 13-pixel left margin, and all get 40 pixels
        // below. These are raw pixels, not density-independent units.
        if (holder.getLayoutPosition() % 2 == 0) {
            linearLayout.setGravity(Gravity.LEFT);
            // New params replace the old ones each time, so margins set for the other parity on a
            // recycled cell do not carry over.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.rightMargin = 13;
            layoutParams.bottomMargin = 40;
            linearLayout.setLayoutParams(layoutParams);
        } else {
            linearLayout.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = 13;
            layoutParams.bottomMargin = 40;
            linearLayout.setLayoutParams(layoutParams);
        }

        ImageView imageViewphoto = holder.getView(R.id.img_photo);

        // The image width comes from the full display width; for example, a 1080-pixel screen
        // gives a 540-pixel image, with the margins not subtracted.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int new_width = dm.widthPixels;



        // The cast requires the image's parent to be a RelativeLayout; any other parent type
        // throws a ClassCastException here.
        RelativeLayout.LayoutParams imgrl = (RelativeLayout.LayoutParams) imageViewphoto.getLayoutParams();
        imgrl.width = new_width / 2;
        imageViewphoto.setLayoutParams(imgrl);


        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // An empty GIF string falls back to the still title image. Both branches share the crop,
        // the 10-pixel rounding and the cross-fade, so only the source differs.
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
        textViewgeshou.setText(item.getMemberName());

    }
}
