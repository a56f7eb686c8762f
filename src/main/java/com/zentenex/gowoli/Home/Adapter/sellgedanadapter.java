/*
 * Binds one list row per entry, showing a cover image, a circle-cropped member avatar, the retail
 * price, a joined label line and the member name. The base adapter inflates the row layout passed
 * to its constructor and calls convert with each visible position's entry.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.RangsonglistBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class sellgedanadapter extends BaseQuickAdapter<RangsonglistBean.ListDTO, BaseViewHolder> {

    /**
     * Glide ties each image request to this context's lifecycle, so rows only load while it is
     * alive.
     */
    private Context context;


    public sellgedanadapter(Context context, List<RangsonglistBean.ListDTO> data) {
        super(R.layout.sellgedanadapter, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, RangsonglistBean.ListDTO item) {

        ImageView imageViewbg = holder.getView(R.id.img_xinge);

        Glide.with(context).load(item.getTitleImg()).into(imageViewbg);

        ImageView imageViewtx = holder.getView(R.id.img_tx);


        // CircleCrop runs after centerCrop, so the avatar is first cropped to fill the view and
        // then masked to a circle.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide
                .with(context)
                .load(item.getMemberHeadImg())
                .centerCrop()
                .apply(requestOptions)
                .into(imageViewtx);

        TextView textViewprice = holder.getView(R.id.txt_price);
        TextView textViewlabel = holder.getView(R.id.txt_label);

        TextView textViewname = holder.getView(R.id.txt_geshou);


        textViewprice.setText(item.getRetailPrice());


        // The loop adds " |" after every label, the last one included, and the two trailing
        // characters are then cut off; for example, pop and rock give "pop |rock |", which is
        // shown as "pop |rock".
        String alllabel = "";

        for (int i = 0; i < item.getLabelInfo().size(); i++) {
            if (i == item.getLabelInfo().size() - 1) {
                alllabel = alllabel + item.getLabelInfo().get(i) + " |";
            } else {
                alllabel = alllabel + item.getLabelInfo().get(i) + " |";
            }
        }
        // When there are no labels the string stays empty and the label view is not set, so it
        // keeps whatever text it already held.
        if (alllabel.length() > 1) {
            textViewlabel.setText(alllabel.substring(0, alllabel.length() - 2));
        }

        textViewname.setText(item.getMemberName());

    }
}
