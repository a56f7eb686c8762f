/*
 * Fills the rows of a now-playing list with rounded cover art, a title and a member name. The row
 * whose layout position equals the index passed to the constructor is drawn in blue, and all other
 * rows are drawn in black. Nothing in this class changes that index after construction.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.music_play_NowBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class music_play_NowBeanAdapater extends BaseQuickAdapter<music_play_NowBean, BaseViewHolder> {
    private Context context;
    /**
     * Index of the row to highlight, compared with the holder's layout position. A value outside
     * the list's range highlights no row.
     */
    private int position;
    public music_play_NowBeanAdapater(Context context, List<music_play_NowBean> data,int currentplaynumber) {
        super(R.layout.music_play_nowbeanadapater,data);

        this.context=context;
        this.position=currentplaynumber;
    }
    @Override
    protected void convert(BaseViewHolder holder, music_play_NowBean music_play_nowBean) {
        ImageView img_titleimg=holder.getView(R.id.img_titleimg);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        Glide.with(context)
                .load(music_play_nowBean.getTitleImg())
                .centerCrop()
                .apply(options)
                .into(img_titleimg);
        TextView txt_xingename=holder.getView(R.id.txt_xingename);
                         TextView txt_xinggeshou=holder.getView(R.id.txt_xinggeshou);
        // Example: if the adapter is built with currentplaynumber 2, the third row (layout
        // position 2) gets blue text and every other row gets black text.
        if(holder.getLayoutPosition()==position){
            txt_xingename.setTextColor(Color.parseColor("#3f5bd0"));
            txt_xinggeshou.setTextColor(Color.parseColor("#3f5bd0"));
        }else{
            // A recycled row may come from the highlighted one.
            txt_xingename.setTextColor(Color.parseColor("#000000"));
            txt_xinggeshou.setTextColor(Color.parseColor("#000000"));
        }

        txt_xingename.setText(music_play_nowBean.getTitle());
             txt_xinggeshou.setText(music_play_nowBean.getMemberName());

    }
}
