/*
 * Fills a fixed grid of six image-and-caption slots from the CommonBean passed in at construction,
 * not from the row item. convert walks every entry of commonBean.getData() and routes it to a slot
 * by its px value, then sets the caption and loads the image with Glide. The list given to
 * BaseQuickAdapter only decides how many rows exist, and every row shows the same six slots.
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
import com.zentenex.gowoli.Home.Bean.CommonBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Bean;

import java.util.List;

public class Rec_TopAdapter extends BaseQuickAdapter<Bean, BaseViewHolder> {
    private Context context;
    /**
     * Source of every slot's content. It is shared by all rows and read again on each bind, so
     * changes to its data appear on the next rebind.
     */
    private CommonBean commonBean;

    public Rec_TopAdapter(Context context, List<Bean> data, CommonBean commonBean) {
        super(R.layout.rec_topadapter, data);
        this.context = context;
        this.commonBean = commonBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bean item) {
        ImageView img1 = helper.getView(R.id.img1);
        TextView txt1 = helper.getView(R.id.txt1);
        ImageView img2 = helper.getView(R.id.img2);
        TextView txt2 = helper.getView(R.id.txt2);
        ImageView img3 = helper.getView(R.id.img3);
        TextView txt3 = helper.getView(R.id.txt3);
        ImageView img4 = helper.getView(R.id.img4);
        TextView txt4 = helper.getView(R.id.txt4);
        ImageView img5 = helper.getView(R.id.img5);
        TextView txt5 = helper.getView(R.id.txt5);
        ImageView img6 = helper.getView(R.id.img6);
        TextView txt6 = helper.getView(R.id.txt6);
        // One options object is shared by all six loads, and the corner radius is in pixels.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // Each entry is matched by its px string against "1" to "6", and any other value fills
        // nothing. For data whose px values are "2" and "5", only slots 2 and 5 are written and
        // the other four are left untouched. If two entries share a px, the later one in the list
        // wins, because its text and its Glide load replace the earlier ones on the same views.
        for (int i = 0; i < commonBean.getData().size(); i++) {
            if (commonBean.getData().get(i).getPx().equals("1")) {
                txt1.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(img1);
            } else if (commonBean.getData().get(i).getPx().equals("2")) {
                txt2.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(img2);
            } else if (commonBean.getData().get(i).getPx().equals("3")) {
                txt3.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(img3);
            } else if (commonBean.getData().get(i).getPx().equals("4")) {
                txt4.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(img4);
            } else if (commonBean.getData().get(i).getPx().equals("5")) {
                txt5.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(img5);
            } else if (commonBean.getData().get(i).getPx().equals("6")) {
                txt6.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(img6);
            }
        }
    }
}
