/*
 * Turns each bean into a row that holds only an image. convert loads the bean's title image
 * through Glide, center-cropped with 10-pixel rounded corners and a cross-fade, and shows no text.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.QuFengBangBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class qufengbangAdpater extends BaseQuickAdapter<QuFengBangBean, BaseViewHolder> {
    private Context context;
    public qufengbangAdpater(Context context, List<QuFengBangBean> data) {
        super(R.layout.qufengbangadpater,data);

        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, QuFengBangBean quFengBangBean) {
        ImageView img_qufeng=holder.getView(R.id.img_qufeng);
        // Built fresh on each bind with the same transform for every row, so all cards share one
        // shape.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // Glide binds the request to the view, so when a recycled row is rebound to a new item,
        // the old item's load is replaced.
        Glide.with(context)
                .load(quFengBangBean.getTitleImg())
                .centerCrop()
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_qufeng);

    }
}
