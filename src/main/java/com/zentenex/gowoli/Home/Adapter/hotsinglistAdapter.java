/*
 * Binds each song list entry to one row of its item layout. BaseQuickAdapter calls convert for
 * every row it shows, and convert loads the cover art through Glide into a rounded, cross-faded
 * image, then fills three text views with the song title, member name and play count. The context
 * given to the constructor is kept to start the Glide loads.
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

public class hotsinglistAdapter extends BaseQuickAdapter<XinGeTuiJianBean.ListDTO, BaseViewHolder> {
    private Context context;
    public hotsinglistAdapter(Context context, List<XinGeTuiJianBean.ListDTO> data) {
        super(R.layout.hotsinglistadapter,data);

        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, XinGeTuiJianBean.ListDTO listDTO) {
        ImageView img=holder.getView(R.id.img);
        // The RoundedCorners radius is in pixels, so the same value looks smaller on denser
        // screens.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        // Glide ties the request to the image view, so a newer load for a recycled row replaces
        // the load that was started for its earlier item.
        Glide.with(context)
                .load(listDTO.getTitleImg())
                .centerCrop()
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
        TextView txt_xingename=holder.getView(R.id.txt_xingename);
        TextView txt_playernumber=holder.getView(R.id.txt_playernumber);
        TextView txt_xinggeshou=holder.getView(R.id.txt_xinggeshou);
        txt_xinggeshou.setText(listDTO.getMemberName());
        txt_xingename.setText(listDTO.getTitle());
        txt_playernumber.setText(listDTO.getPlayNumber());


    }
}
