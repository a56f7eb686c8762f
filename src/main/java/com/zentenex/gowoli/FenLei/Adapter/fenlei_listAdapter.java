/*
 * Binds each Fenlei_ListBean to one row of the fenlei_listadapter layout; BaseQuickAdapter calls
 * convert for every item it shows. convert loads the bean's image into img_xinge with Glide,
 * centre-cropped with rounded corners, and copies the name, price and getGeshou value into three
 * text views. Glide loads are tied to the Context passed at construction.
 */
package com.zentenex.gowoli.FenLei.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.FenLei.Bean.Fenlei_ListBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class fenlei_listAdapter extends BaseQuickAdapter<Fenlei_ListBean, BaseViewHolder> {
    private Context context;
    public fenlei_listAdapter(Context context, List<Fenlei_ListBean> data) {

        super(R.layout.fenlei_listadapter,data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Fenlei_ListBean item) {
        ImageView view=helper.getView(R.id.img_xinge);
        // The RoundedCorners radius is given in pixels, so 10 is not scaled for screen density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context).load(item.getSrc()).centerCrop().apply(options).into(view);
        TextView txt_xingename=helper.getView(R.id.txt_xingename);
        TextView txt_xinggeprice=helper.getView(R.id.txt_xinggeprice);
        TextView txt_xinggeshou=helper.getView(R.id.txt_xinggeshou);
        txt_xingename.setText(item.getName());
        txt_xinggeprice.setText(item.getPrice());
        txt_xinggeshou.setText(item.getGeshou());
    }
}
