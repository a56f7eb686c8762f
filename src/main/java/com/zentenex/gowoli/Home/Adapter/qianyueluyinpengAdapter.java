/*
 * Lays out signed-studio entries as alternating cards. Rows at even layout positions align left
 * with a right margin, odd rows align right with a left margin, and both get a bottom gap. Each
 * card's image is sized to half the screen width before Glide loads the rounded title image, and
 * the title text is then written into the card.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.QianYueluyinpengBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class qianyueluyinpengAdapter extends BaseQuickAdapter<QianYueluyinpengBean.ListDTO, BaseViewHolder> {
    private Context context;

    public qianyueluyinpengAdapter(Context context, List<QianYueluyinpengBean.ListDTO> data ) {
        super(R.layout.qianyueluyinpengadapter,data);

        this.context=context;

    }
    @Override
    protected void convert(BaseViewHolder holder, QianYueluyinpengBean.ListDTO listDTO) {

        LinearLayout phbg=holder.getView(R.id.phbg);

            // Example: positions 0 and 2 get left gravity and a 13 px right margin, while position
            // 1 gets right gravity and a 13 px left margin, so neighboring cards leave a gap
            // between them.
            if(holder.getLayoutPosition() % 2 == 0) {
                phbg.setGravity(Gravity.LEFT);
                // A new params object on each bind replaces any margins a recycled card had, so an
                // even card never keeps an odd card's left margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                    layoutParams.rightMargin=13;
                    layoutParams.bottomMargin=40;

                phbg.setLayoutParams(layoutParams);

            }
            else {
                phbg.setGravity(Gravity.RIGHT);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                layoutParams.leftMargin=13;
                layoutParams.bottomMargin=40;
                phbg.setLayoutParams(layoutParams);

            }




        ImageView img_photo=holder.getView(R.id.img_photo);
        // This is the width of the whole display in pixels, not the width of the list.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The cast requires img_photo's parent to be a RelativeLayout; any other parent throws a
        // ClassCastException.
        RelativeLayout.LayoutParams imgParams =(RelativeLayout.LayoutParams) img_photo.getLayoutParams(); //取控件当前的布局参数

        // Example: on a 1080-pixel-wide screen the image becomes 540 pixels wide. On odd widths,
        // integer division drops the half pixel.
        imgParams.width = screenWidth/2;// 控件的宽设为屏幕宽度的一半

        img_photo.setLayoutParams(imgParams); //使设置好的布局参数应用到控件
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context)
                .load(listDTO.getTitleImg())
                .centerCrop()
                .apply(options)
                .into(img_photo);

        TextView txt_name=holder.getView(R.id.txt_name);
        txt_name.setText(listDTO.getTitle());


    }
}
