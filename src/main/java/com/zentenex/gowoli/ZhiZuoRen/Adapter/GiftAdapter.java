/*
 * Shows GiftBean items as rows of the giftadapter layout: a cover image loaded through Glide with
 * rounded corners, the gift title and its price. Each row is filled by convert, which
 * BaseQuickAdapter calls with that row's item.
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
import com.zentenex.gowoli.ZhiZuoRen.Bean.GiftBean;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    private Context context;

    public GiftAdapter(Context context, List<GiftBean> list) {
        super(R.layout.giftadapter, list);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, GiftBean item) {
        ImageView giftphoto = holder.getView(R.id.gift_photo);
        // The corner radius of 10 pixels matches the other cover lists in this package.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        Glide.with(context)
                .load(item.getTitleImg())  //传入图片的地址
                .centerCrop()  //裁剪中间充满视图
                .apply(options)
                .into(giftphoto);
        TextView giftname = holder.getView(R.id.gift_name);
        TextView giftprice = holder.getView(R.id.gift_price);
        giftname.setText(item.getTitle());
        // The price is set as the bean returns it, without the currency sign that the sell list
        // adds.
        giftprice.setText(item.getPrice());
    }

}
