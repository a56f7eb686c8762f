/*
 * Binds MyTingGuoBean.list items to rows with a rounded image, title, play count and member name.
 * The image source is chosen per item: a non-empty GIF URL wins, otherwise the static title image
 * is used.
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
import com.zentenex.gowoli.My.Bean.MyTingGuoBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class MyTingGuoAdapter  extends BaseQuickAdapter<MyTingGuoBean.list , BaseViewHolder> {
    private Context context;

    public MyTingGuoAdapter(Context context, List<MyTingGuoBean.list> dataList) {
        super(R.layout.mytingguoadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTingGuoBean.list listDTO) {
        ImageView img = helper.getView(R.id.img_photo);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        // Both a null and an empty GIF fall back to getTitleImg. The null check must come first,
        // because calling equals on a null string would throw. For example, titleGif "" loads
        // titleImg, while a non-empty titleGif loads the GIF itself.
        if (listDTO.getTitleGif() != null) {
            if (listDTO.getTitleGif().equals("")) {
                Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(requestOptions).into(img);
            } else {
                Glide.with(context).load(listDTO.getTitleGif()).centerCrop().apply(requestOptions).into(img);
            }
        } else {
            Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(requestOptions).into(img);
        }

        // The same ids (img_photo, txt_name, txt_ting, txt_geshou) appear in MytuijianDemoAdapter,
        // so the two layouts must keep them.
        TextView name = helper.getView(R.id.txt_name);
        TextView playNumber = helper.getView(R.id.txt_ting);
        TextView member = helper.getView(R.id.txt_geshou);

        name.setText(listDTO.getTitle());
        playNumber.setText(listDTO.getPlayNumber());
        // The member name goes into the view with id txt_geshou.
        member.setText(listDTO.getMemberName());
    }
}
