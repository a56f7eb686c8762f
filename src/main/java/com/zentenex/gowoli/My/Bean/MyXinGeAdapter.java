/*
 * Binds each XinGeTuiJianBean.ListDTO row to the myxingeadapter layout. Each row gets a cover
 * image loaded through Glide with rounded corners, plus text for the title, play number and member
 * name. BaseQuickAdapter calls convert once for each row it binds, handing over the row's holder
 * and its item.
 */
package com.zentenex.gowoli.My.Bean;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MyXinGeAdapter extends BaseQuickAdapter<XinGeTuiJianBean.ListDTO, BaseViewHolder> {
   private Context context;
    /**
     * The context is kept only for Glide. The list goes straight to BaseQuickAdapter with the row
     * layout.
     */
    public MyXinGeAdapter(Context context,@Nullable List<XinGeTuiJianBean.ListDTO> data) {
        super(R.layout.myxingeadapter,data);
        this.context=context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, XinGeTuiJianBean.ListDTO listDTO) {
        ImageView img_photo=holder.getView(R.id.img_photo);
        // RoundedCorners takes a corner radius in pixels, here 10. The same options object is
        // built again on every bind.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // Glide.with(context) ties the image request to that context, so it is the stored context
        // and not the holder's view that drives the load.
        Glide.with(context).load(listDTO.getTitleImg()).centerCrop().apply(requestOptions).into(img_photo);
        TextView txt_name=holder.getView(R.id.txt_name);
        TextView txt_ting=holder.getView(R.id.txt_ting);
        TextView txt_geshou=holder.getView(R.id.txt_geshou);
        txt_name.setText(listDTO.getTitle());
        txt_ting.setText(listDTO.getPlayNumber());
        txt_geshou.setText(listDTO.getMemberName());

    }
}
