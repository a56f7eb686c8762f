/*
 * Binds MemberInfo.songInfo entries to rows of the gedanselladapter layout, each showing a rounded
 * cover image, a title, a play count and a retail price. BaseQuickAdapter calls convert for each
 * row, and the context passed in is used only by Glide.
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
import com.zentenex.gowoli.ZhiZuoRen.Bean.MemberInfo;

import java.util.List;

/**
 * 歌单出售
 */
public class GeDanSellAdapter extends BaseQuickAdapter<MemberInfo.songInfo, BaseViewHolder> {

    private Context context;

    public GeDanSellAdapter(Context context, List<MemberInfo.songInfo> list) {
        super(R.layout.gedanselladapter, list);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, MemberInfo.songInfo item) {
        ImageView gedansellphoto = holder.getView(R.id.img_gedansellphoto);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // Glide loads the cover URL asynchronously into the row's ImageView, center-cropping it
        // and rounding its corners with a radius of 10.
        Glide.with(context)
                .load(item.getTitleImg())  //传入图片的地址
                .centerCrop()  //裁剪中间充满视图
                .apply(options)
                .into(gedansellphoto);
        TextView gedansellname = holder.getView(R.id.txt_gedansellname);
        TextView playernumber = holder.getView(R.id.txt_playernumber);
        TextView gedansellprice = holder.getView(R.id.txt_gedansellprice);
        gedansellname.setText(item.getTitle());
        playernumber.setText(item.getPlayNumber());
        // String concatenation puts the yuan sign in front, so a retail price of 12.5 reads ¥12.5.
        gedansellprice.setText("¥" + item.getRetailPrice());
    }

}
