/*
 * Binds each XinGeTuiJianBean.ListDTO to a hotsingadapter row. Glide loads the cover with rounded
 * corners and a cross-fade, the title is set as it is, and the play number is shown after a fixed
 * label. BaseQuickAdapter owns the data and calls convert for every bound row.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class hotsingAdapter extends BaseQuickAdapter<XinGeTuiJianBean.ListDTO, BaseViewHolder> {
    private Context context;

    public hotsingAdapter(Context context, List<XinGeTuiJianBean.ListDTO> data) {
        super(R.layout.hotsingadapter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, XinGeTuiJianBean.ListDTO item) {
        ImageView img = helper.getView(R.id.img);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context).load(item.getTitleImg()).centerCrop().apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(img);
        TextView title = helper.getView(R.id.title);
        TextView playNumber = helper.getView(R.id.playNumber);
        title.setText(item.getTitle());
        // String concatenation turns the play number into text whatever its type, so setText
        // always receives a CharSequence and never a resource id.
        playNumber.setText("播放量："+item.getPlayNumber());
    }
}
