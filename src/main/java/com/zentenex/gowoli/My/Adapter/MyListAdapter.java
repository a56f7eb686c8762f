/*
 * Binds MyListBean.list items to rows of R.layout.mylistadpater: a cover loaded by Glide with
 * centerCrop and rounded corners, plus title and created time. BaseQuickAdapter calls convert for
 * each row as it is shown, so each bind starts a fresh Glide load into the recycled ImageView.
 */
package com.zentenex.gowoli.My.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.My.Bean.MyListBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class MyListAdapter extends BaseQuickAdapter<MyListBean.list, BaseViewHolder> {
    private Context context;

    public MyListAdapter(Context context, List<MyListBean.list> dataList) {
        super(R.layout.mylistadpater , dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyListBean.list listDTO) {
        ImageView img_radio = helper.getView(R.id.img_myphoto);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        // Glide.with(context) ties the request to the Context passed to the constructor. A new
        // load into a recycled view replaces its earlier request.
        Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(options).into(img_radio);
        TextView txt_name = helper.getView(R.id.txt_myname);
        TextView txt_time = helper.getView(R.id.txt_mytime);

        txt_name.setText(listDTO.getTitle());
        // The created time is shown exactly as the bean returns it, with no formatting.
        txt_time.setText(listDTO.getCreatedTime());
    }
}
