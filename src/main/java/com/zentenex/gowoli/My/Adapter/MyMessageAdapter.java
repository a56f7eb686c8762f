/*
 * Binds MyMessageBean.ListBean entries to message rows: a rounded cover image, title, created time
 * and the body text from getCont. The only state kept is the Context given at construction, used
 * for each Glide load. BaseQuickAdapter supplies the view holder and the list, and calls convert
 * for each position as it is shown.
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
import com.zentenex.gowoli.My.Bean.MyMessageBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean.ListBean, BaseViewHolder> {
    private Context context;

    public MyMessageAdapter(Context context, List<MyMessageBean.ListBean> dataList) {
        super(R.layout.mymessageadapter , dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean.ListBean listDTO) {
        // View ids here are the mymsg variants from R.layout.mymessageadapter, not the ids shared
        // by the other adapters.
        ImageView img_radio = helper.getView(R.id.img_mymsgphoto);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        // centerCrop runs first, then the 10 px corner transform from options.
        Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(options).into(img_radio);
        TextView txt_name = helper.getView(R.id.txt_mymsgname);
        TextView txt_time = helper.getView(R.id.txt_mymsgtime);
        TextView txt_content = helper.getView(R.id.txt_mymsgcontent);

        txt_name.setText(listDTO.getTitle());
        txt_time.setText(listDTO.getCreatedTime());
        txt_content.setText(listDTO.getCont());
    }
}
