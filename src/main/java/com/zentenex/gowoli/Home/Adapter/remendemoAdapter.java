/*
 * Builds demo cards. Each item's title image is loaded as is, and the member's head image is
 * cropped to a circle. The card also shows the retail price, the member name, and a label line
 * that joins all labels with separators.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.RemenDemoBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class remendemoAdapter extends BaseQuickAdapter<RemenDemoBean.ListDTO, BaseViewHolder> {
    private Context context;

    public remendemoAdapter(Context context, List<RemenDemoBean.ListDTO> data) {
        super(R.layout.sellgedanadapter,data);
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, RemenDemoBean.ListDTO listDTO) {
        ImageView img_xinge=holder.getView(R.id.img_xinge);
        // Loaded without the crop or rounding options that the avatar below uses.
        Glide.with(context)
                .load(listDTO.getTitleImg())
                .into(img_xinge);

        ImageView img_tx=holder.getView(R.id.img_tx);
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());

        Glide.with(context)
                .load(listDTO.getMemberHeadImg())
                .centerCrop()
                .apply(options)
                .into(img_tx);

        TextView txt_price=holder.getView(R.id.txt_price);
        TextView txt_label=holder.getView(R.id.txt_label);
        TextView txt_geshou=holder.getView(R.id.txt_geshou);

        txt_price.setText(listDTO.getRetailPrice());
        // Example: labels ["pop","rock"] build up "pop |rock |", and the last two characters are
        // cut below, giving "pop |rock".
        String alllabel="";
        for(int i=0;i< listDTO.getLabelInfo().size();i++){
            alllabel=alllabel+listDTO.getLabelInfo().get(i)+" |";
        }
        // A single label "pop" gives "pop |" and then "pop". With no labels the string stays empty
        // and the text view is not written.
        if(alllabel.length()>1)
            txt_label.setText(alllabel.substring(0,(alllabel.length())-2));

        txt_geshou.setText(listDTO.getMemberName());

    }
}
