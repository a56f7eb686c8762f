/*
 * Binds RemenDemoBean.ListDTO items from the Home beans to rows of R.layout.tuijiandemoadapter,
 * showing a rounded cover, title, play count and member name. It uses the same view ids as
 * MyTingGuoAdapter but always loads the static title image, with no GIF choice.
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
import com.zentenex.gowoli.Home.Bean.RemenDemoBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class MytuijianDemoAdapter extends BaseQuickAdapter<RemenDemoBean.ListDTO, BaseViewHolder> {

    private Context context;

    public MytuijianDemoAdapter(Context context, List<RemenDemoBean.ListDTO> dataList) {
        super(R.layout.tuijiandemoadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RemenDemoBean.ListDTO listDTO) {
        ImageView img_radio = helper.getView(R.id.img_photo);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        // Each bind starts a Glide request with centerCrop and then 10 px rounded corners. The
        // request is tied to the Context stored by the constructor.
        Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(options).into(img_radio);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_ting = helper.getView(R.id.txt_ting);
        TextView txt_geshou = helper.getView(R.id.txt_geshou);

        txt_name.setText(listDTO.getTitle());
        txt_ting.setText(listDTO.getPlayNumber());
        // The member name goes into txt_geshou and the play count into txt_ting, matching the
        // MyTingGuoAdapter row.
        txt_geshou.setText(listDTO.getMemberName());
    }
}
