/*
 * Binds MemberInfo.singInfo entries to rows of the gedanfaadapter layout, each showing a cover
 * image with rounded corners, a title, a creation time and a play count. BaseQuickAdapter calls
 * convert once per row with that row's item, and the stored context is read only to start Glide
 * loads.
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
 * 个人歌单发放
 */
public class GeDanFaAdapter extends BaseQuickAdapter<MemberInfo.singInfo, BaseViewHolder> {

    private Context context;

    public GeDanFaAdapter(Context context, List<MemberInfo.singInfo> list) {
        super(R.layout.gedanfaadapter, list);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, MemberInfo.singInfo item) {
        ImageView gedansellphoto = holder.getView(R.id.img_gedansellphoto);
        // Corners get a radius of 10 pixels; the options are built again on every bind.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context)
                .load(item.getTitleImg())  //传入图片的地址
                .centerCrop()  //裁剪中间充满视图
                .apply(options)
                .into(gedansellphoto);
        TextView gedansellname = holder.getView(R.id.txt_gedansellname);
        TextView gedanselltime = holder.getView(R.id.txt_gedanselltime);
        TextView playernumber = holder.getView(R.id.txt_playernumber);
        gedansellname.setText(item.getTitle());
        // The created time and play number are shown exactly as the bean returns them, with no
        // formatting.
        gedanselltime.setText(item.getCreatedTime());
        playernumber.setText(item.getPlayNumber());
    }

}
