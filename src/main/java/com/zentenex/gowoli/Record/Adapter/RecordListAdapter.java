/*
 * Binds each sing-info entry of a record into one row of the recordlistadapter layout.
 * BaseQuickAdapter inflates that layout for each row and calls convert with the row's holder and
 * its item. convert loads the entry's title image into a circle-cropped ImageView and copies the
 * title, creation time and play count into three TextViews.
 */
package com.zentenex.gowoli.Record.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.Record.Bean.RecordDetailBean;

import java.util.List;

public class RecordListAdapter extends BaseQuickAdapter<RecordDetailBean.SingInfoDTO, BaseViewHolder> {
    /**
     * Kept so Glide can tie each image load to this context's lifecycle.
     */
    private Context context;
    public RecordListAdapter(Context context, List<RecordDetailBean.SingInfoDTO> data) {
        super(R.layout.recordlistadapter, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDetailBean.SingInfoDTO item) {
        ImageView img_recordgequ=helper.getView(R.id.img_recordgequ);
        // CircleCrop rounds the loaded cover bitmap into a circle.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context).load(item.getTitleImg()).centerCrop().apply(requestOptions).into(img_recordgequ);
        TextView txt_recordgequname=helper.getView(R.id.txt_recordgequname);
        TextView txt_recordtime=helper.getView(R.id.txt_recordtime);
        TextView txt_ting=helper.getView(R.id.txt_ting);
        txt_recordgequname.setText(item.getTitle());
        txt_recordtime.setText(item.getCreatedTime());
        txt_ting.setText(item.getPlayNumber());

    }
}
