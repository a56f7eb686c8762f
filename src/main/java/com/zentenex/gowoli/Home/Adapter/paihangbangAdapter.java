/*
 * Renders chart cards. Each bean becomes a rounded card whose background and title colors come
 * from strings in the data, with rounded cover art and up to three top songs with their praise
 * counts. Colors go through Color.parseColor, so they must be in a form it accepts, such as
 * "#RRGGBB". The card background is built fresh on each bind, and the three song rows are reset to
 * visible before the chart's size decides which of them stay shown.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.PaiHangBangBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class paihangbangAdapter extends BaseQuickAdapter<PaiHangBangBean, BaseViewHolder> {
    private Context context;
    public paihangbangAdapter(Context context, List<PaiHangBangBean> data) {
        super(R.layout.paihangbangadapter,data);

        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, PaiHangBangBean paiHangBangBean) {
        RelativeLayout phb_item=holder.getView(R.id.phb_item);

        // A new GradientDrawable on each bind gives every card its own drawable, so one card's
        // color never carries over to another.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // Color.parseColor throws IllegalArgumentException for a malformed string, so
        // getBackgroundColor() must return a valid color such as "#ff8800".
        gd.setColor(Color.parseColor(paiHangBangBean.getBackgroundColor()));
        // The corner radius is in pixels; 15 here is larger than the 10 used for the cover image.
        gd.setCornerRadius(15);

        phb_item.setBackgroundDrawable(gd);
        ImageView img_fenmian=holder.getView(R.id.img_fenmian);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        Glide.with(context)
                .load(paiHangBangBean.getTitleImg())
                .centerCrop()
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_fenmian);
        TextView phb_name=holder.getView(R.id.phb_name);
        // If the title color fails to parse, the exception is ignored and the text keeps whatever
        // color the view already had.
        try{
            phb_name.setTextColor(Color.parseColor(paiHangBangBean.getTitleColor()));
        }catch(Exception e){

        }

        phb_name.setText(paiHangBangBean.getTitle());

          TextView txt_phb_gequ1=holder.getView(R.id.txt_phb_gequ1);
       TextView txt_phb_gequ2=holder.getView(R.id.txt_phb_gequ2);

   TextView txt_phb_gequ3=holder.getView(R.id.txt_phb_gequ3);
         TextView txt_phb_praiseNumber1=holder.getView(R.id.txt_phb_praiseNumber1);
           TextView txt_phb_praiseNumber2=holder.getView(R.id.txt_phb_praiseNumber2);
           TextView txt_phb_praiseNumber3=holder.getView(R.id.txt_phb_praiseNumber3);

        // getRankInfo() must be non-null. The code fills as many of the three song rows as the
        // chart has entries and hides the rest: with 2 entries the third row goes, with 1 the
        // second and third go, and with 0 all three go.
        // A recycled card may have hidden rows, so all three start visible.
        holder.getView(R.id.pgb_gequ_liner1).setVisibility(View.VISIBLE);
        holder.getView(R.id.pgb_gequ_liner2).setVisibility(View.VISIBLE);
        holder.getView(R.id.pgb_gequ_liner3).setVisibility(View.VISIBLE);
        // The checks run from the largest count to the smallest, so exactly one branch fills the
        // rows. A chart with more than three entries shows only its first three.
        if(paiHangBangBean.getRankInfo().size()>=3){
            txt_phb_gequ1.setText(paiHangBangBean.getRankInfo().get(0).getTitle());
            txt_phb_gequ2.setText(paiHangBangBean.getRankInfo().get(1).getTitle());
            txt_phb_gequ3.setText(paiHangBangBean.getRankInfo().get(2).getTitle());
            // Each praise count uses the same index as its title, so each title stays paired with
            // its own count.
            txt_phb_praiseNumber1.setText(paiHangBangBean.getRankInfo().get(0).getPraiseNumber());
            txt_phb_praiseNumber2.setText(paiHangBangBean.getRankInfo().get(1).getPraiseNumber());
            txt_phb_praiseNumber3.setText(paiHangBangBean.getRankInfo().get(2).getPraiseNumber());

        }else if(paiHangBangBean.getRankInfo().size()>=2){
            // Only indices 0 and 1 are read in this branch, so a two-entry list never reaches
            // get(2).
            LinearLayout liner3=holder.getView(R.id.pgb_gequ_liner3);
            liner3.setVisibility(View.GONE);

            txt_phb_gequ1.setText(paiHangBangBean.getRankInfo().get(0).getTitle());
            txt_phb_gequ2.setText(paiHangBangBean.getRankInfo().get(1).getTitle());

            txt_phb_praiseNumber1.setText(paiHangBangBean.getRankInfo().get(0).getPraiseNumber());
            txt_phb_praiseNumber2.setText(paiHangBangBean.getRankInfo().get(1).getPraiseNumber());

        }else if(paiHangBangBean.getRankInfo().size()>=1){
            LinearLayout liner2=holder.getView(R.id.pgb_gequ_liner2);
            liner2.setVisibility(View.GONE);
            LinearLayout liner3=holder.getView(R.id.pgb_gequ_liner3);
            liner3.setVisibility(View.GONE);

            txt_phb_gequ1.setText(paiHangBangBean.getRankInfo().get(0).getTitle());
            txt_phb_praiseNumber1.setText(paiHangBangBean.getRankInfo().get(0).getPraiseNumber());

        }else{
            // No text is written in this branch, so the hidden rows may still hold an earlier
            // card's text. They stay invisible until a later bind shows them and overwrites that
            // text.
            LinearLayout liner2=holder.getView(R.id.pgb_gequ_liner2);
            liner2.setVisibility(View.GONE);
            LinearLayout liner3=holder.getView(R.id.pgb_gequ_liner3);
            liner3.setVisibility(View.GONE);
            LinearLayout liner1=holder.getView(R.id.pgb_gequ_liner1);
            liner1.setVisibility(View.GONE);
        }
    }
}
