/*
 * Binds one row per entry, showing a rounded cover image, the title, the play count and the member
 * name. When the creating screen passes "home", each row also shows a rank badge chosen by its
 * position. All binding runs inside one try block, so a failure stops the rest of that row.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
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

public class xingetuijianAdapter extends BaseQuickAdapter<XinGeTuiJianBean.ListDTO, BaseViewHolder> {

    private Context context;
    /**
     * Names the screen that created the adapter; only "home" turns on the rank badge. It must not
     * be null, because equals is called on it.
     */
    String pagefrom;


    public xingetuijianAdapter(Context context, List<XinGeTuiJianBean.ListDTO> data, String pagefrom) {
        super(R.layout.xingetuijianadapter, data);
        this.context = context;
        this.pagefrom = pagefrom;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder holder, XinGeTuiJianBean.ListDTO item) {

        // Any exception during binding is printed and the rest of that row is skipped, so its
        // remaining views keep their earlier contents.
        try {
            ImageView imageView = holder.getView(R.id.img_xinge);


            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide
                    .with(context)
                    .load(item.getTitleImg())
                    .centerCrop()
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);

            ImageView imageViewxuhao = holder.getView(R.id.img_xingexuhao);

            // Outside "home" the badge's visibility is not changed here, so it keeps its setting
            // from the layout.
            if (pagefrom.equals("home")) {
                imageViewxuhao.setVisibility(View.VISIBLE);
                //设置排名序号
                int[] integers = {R.mipmap.img_xuhao1, R.mipmap.img_xuhao2, R.mipmap.img_xuhao3, R.mipmap.img_xuhao4, R.mipmap.img_xuhao5, R.mipmap.img_xuhao6};

                // Layout position picks the badge: position 0 gets the first image and position 5
                // the sixth. Position 6 or later indexes past the six-entry array, and the
                // exception goes to the catch below, so that row's text views are not set.
                Glide.with(context).load(integers[holder.getLayoutPosition()]).into(imageViewxuhao);

            }


            TextView textViewname = holder.getView(R.id.txt_xingename);
            TextView textViewplayer = holder.getView(R.id.txt_playernumber);
            TextView textViewlabel = holder.getView(R.id.txt_xinggeshou);

            textViewname.setText(item.getTitle());
            textViewplayer.setText(item.getPlayNumber());
            textViewlabel.setText(item.getMemberName());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
