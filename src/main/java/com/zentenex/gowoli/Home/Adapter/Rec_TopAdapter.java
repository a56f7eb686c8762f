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

/**
 * Every row shows the same six slots. They are filled from the shared CommonBean, not from the
 * row's own Bean item.
 */
public class Rec_TopAdapter extends BaseQuickAdapter<Bean, BaseViewHolder> {
    private Context context;
    private CommonBean commonBean;

    public Rec_TopAdapter(Context context, List<Bean> data, CommonBean commonBean) {
        super(R.layout.rec_topadapter, data);
        this.context = context;
        this.commonBean = commonBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bean item) {
        CommonBean commonBean = this.commonBean;
        ImageView imgaic = helper.getView(R.id.img1);
        TextView txtaic = helper.getView(R.id.txt1);
        ImageView imgmetal = helper.getView(R.id.img2);
        TextView txtmetal = helper.getView(R.id.txt2);
        ImageView imgoils = helper.getView(R.id.img3);
        TextView txtoils = helper.getView(R.id.txt3);
        ImageView imggame = helper.getView(R.id.img4);
        TextView txtgame = helper.getView(R.id.txt4);
        ImageView imgwifi = helper.getView(R.id.img5);
        TextView txtwifi = helper.getView(R.id.txt5);
        ImageView imghard = helper.getView(R.id.img6);
        TextView txthard = helper.getView(R.id.txt6);
        // One 10 px corner radius is shared by all six images.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // Each entry's px value "1" to "6" picks the slot it fills, and entries with any other px
        // are ignored. A later entry with the same px overwrites an earlier one. A slot with no
        // matching entry keeps what the layout or a previous binding left in it.
        for (int i = 0; i < commonBean.getData().size(); i++) {
            if (commonBean.getData().get(i).getPx().equals("1")) {
                txtaic.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(imgaic);
            } else if (commonBean.getData().get(i).getPx().equals("2")) {
                txtmetal.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(imgmetal);
            } else if (commonBean.getData().get(i).getPx().equals("3")) {
                txtoils.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(imgoils);
            } else if (commonBean.getData().get(i).getPx().equals("4")) {
                txtgame.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(imggame);
            } else if (commonBean.getData().get(i).getPx().equals("5")) {
                txtwifi.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(imgwifi);
            } else if (commonBean.getData().get(i).getPx().equals("6")) {
                txthard.setText(commonBean.getData().get(i).getImgTitle());
                Glide.with(context).load(commonBean.getData().get(i).getImgUrl()).centerCrop().apply(requestOptions).into(imghard);
            }
        }
    }
}
