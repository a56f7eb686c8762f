/*
 * Binds one row per entry, showing a round, cross-faded head image, the entry's label titles
 * joined by commas and the entry's name. The base adapter inflates the row layout given to its
 * constructor and calls convert with each visible position's entry.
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
import com.zentenex.gowoli.Home.Bean.TuijianzhiZuorenBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class tuijianzhizuorenAdapter extends BaseQuickAdapter<TuijianzhiZuorenBean.ListDTO, BaseViewHolder> {


    private Context context;


    public tuijianzhizuorenAdapter(Context context, List<TuijianzhiZuorenBean.ListDTO> data) {
        super(R.layout.tuijianzhizuorenadapter, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, TuijianzhiZuorenBean.ListDTO item) {
        ImageView imageView = holder.getView(R.id.img_tuijianzhizuoren);

        // CircleCrop is applied after centerCrop, so the head image fills the view before it is
        // masked to a circle.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide
                .with(context)
                .load(item.getHeadImg())
                .centerCrop()
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

        TextView textViewname = holder.getView(R.id.txt_tuijianzhizuorenname);

        TextView textViewgeshou = holder.getView(R.id.txt_tuijianzhizuorengeshou);

        // Each label title gets a trailing comma, and the last comma is trimmed; titles A and B
        // give "A,B,", which is shown as "A,B".
        String allname = "";

        for (int i = 0; i < item.getLabelInfo().size(); i++) {
            allname = allname + item.getLabelInfo().get(i).getLabelTitle() + ",";
        }

        // With an empty label list nothing is set here, so the view keeps its earlier text.
        if (allname.length() > 0) {
            textViewname.setText(allname.substring(0, allname.length() - 1));
        }

        textViewgeshou.setText(item.getName());


    }
}
