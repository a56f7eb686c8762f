/*
 * Binds each fenleilayoutBean to one cell of the fenleilayoutadapter layout: for every item
 * BaseQuickAdapter shows, convert loads getLabelImg into img_icon with Glide and puts
 * getLabelTitle into fenlei_name.
 */
package com.zentenex.gowoli.FenLei.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.FenLei.Bean.fenleilayoutBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class fenleilayoutAdapter extends BaseQuickAdapter<fenleilayoutBean, BaseViewHolder> {
    private Context context;
    public fenleilayoutAdapter(Context context, List<fenleilayoutBean> data) {

        super(R.layout.fenleilayoutadapter,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, fenleilayoutBean item) {
        ImageView img_icon=helper.getView(R.id.img_icon);
        // No placeholder or transform is set, so Glide fits the image by the ImageView's own scale
        // type.
        Glide.with(context).load(item.getLabelImg()).into(img_icon);
        TextView fenlei_name=helper.getView(R.id.fenlei_name);
        fenlei_name.setText(item.getLabelTitle());
    }
}
