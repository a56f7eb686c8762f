/*
 * Binds each MyTingGuoBean.list entry to one row of the historyadapter layout. Each row gets a
 * rounded, center-cropped cover image loaded by Glide, plus title, member name and play-number
 * text. BaseQuickAdapter holds the list and calls convert once for every bound or recycled row.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.My.Bean.MyTingGuoBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<MyTingGuoBean.list, BaseViewHolder> {
    /**
     * Used only as the Glide request owner, so image loads follow this context's lifecycle.
     */
    private Context context;

    public HistoryAdapter(Context context, List<MyTingGuoBean.list> data) {
        super(R.layout.historyadapter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTingGuoBean.list item) {
        ImageView imageView = helper.getView(R.id.img_xinge);
        // RoundedCorners takes its radius in pixels, so the rounding does not scale with screen
        // density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context).load(item.getTitleImg()).centerCrop().apply(requestOptions).into(imageView);
        TextView txt_xingename = helper.getView(R.id.txt_xingename);
        TextView txt_xinggeshou = helper.getView(R.id.txt_xinggeshou);
        TextView txt_playernumber = helper.getView(R.id.txt_playernumber);
        txt_playernumber.setText(item.getPlayNumber());
        txt_xingename.setText(item.getTitle());
        txt_xinggeshou.setText(item.getMemberName());

    }
}
