/*
 * Binds MyYunPanBean.ListDTO records to timeline-style rows: a rounded cover, a step marker icon
 * with a connecting line, then title, created time, description and state name. The marker depends
 * on the adapter position, not on item data. The row at position 0 gets the my_c1 icon and a red
 * line; every other row gets my_c2 and a light grey line.
 */
package com.zentenex.gowoli.My.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.My.Bean.MyYunPanBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class MyYunPanAdapter  extends BaseQuickAdapter<MyYunPanBean.ListDTO , BaseViewHolder> {
    private Context context;

    public MyYunPanAdapter(Context context, List<MyYunPanBean.ListDTO> dataList) {
        super(R.layout.myyunpanadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyYunPanBean.ListDTO listDTO) {
        ImageView img = helper.getView(R.id.img_photo);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(requestOptions).into(img);
        ImageView img_head = helper.getView(R.id.my_step);
        LinearLayout line = helper.getView(R.id.line);
        // The first item is highlighted
        if (helper.getBindingAdapterPosition() == 0){
            Glide.with(context).load(R.mipmap.my_c1).into(img_head);
            // Color.parseColor turns the #RRGGBB string into an int colour; a malformed string
            // would throw IllegalArgumentException.
            line.setBackgroundColor(Color.parseColor("#C8102E"));
        }else{
            Glide.with(context).load(R.mipmap.my_c2).into(img_head);
            line.setBackgroundColor(Color.parseColor("#ececec"));
        }

        TextView txt_zt = helper.getView(R.id.txt_stateName);
        TextView txt_yunpan_name = helper.getView(R.id.txt_yunpan_name);
        TextView txt_yunpan_time = helper.getView(R.id.txt_yunpan_time);
        TextView txt_yunpan_content = helper.getView(R.id.txt_yunpan_content);

        txt_yunpan_name.setText(listDTO.getTitle());
        txt_yunpan_time.setText(listDTO.getCreatedTime());
        txt_yunpan_content.setText(listDTO.getDesc());
        // The state name fills txt_stateName, the status label for the step.
        txt_zt.setText(listDTO.getStateName());
    }
}
