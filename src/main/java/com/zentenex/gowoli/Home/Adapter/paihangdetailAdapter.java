/*
 * Binds song rows whose decorations depend on the typefrom string given at construction. Every row
 * gets rounded cover art, a play count, a title and a member name. "home_phb" and "phb" decorate
 * only the first six rows, "fenlei_demo" always shows the price, and "fenlei" or "my_bofang" make
 * the member-name view visible. Any other value leaves only the common fields.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class paihangdetailAdapter extends BaseQuickAdapter<PaiHangDetailBean.ListDTO, BaseViewHolder> {
    private Context context;
    /**
     * Must be non-null, because convert calls equals on it for every row.
     */
    private String typefrom;
    public paihangdetailAdapter(Context context, List<PaiHangDetailBean.ListDTO> data,String typefrom) {
        super(R.layout.paihangdetailadapter,data);

        this.context=context;
        this.typefrom=typefrom;
    }
    @Override
    protected void convert(BaseViewHolder holder, PaiHangDetailBean.ListDTO listDTO) {
        ImageView img_photo=holder.getView(R.id.img_xinge);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

                Glide.with(context)
                        .load(listDTO.getTitleImg())
                .centerCrop()
                .apply(options)
                .into(img_photo);
        TextView txt_xuhao=holder.getView(R.id.txt_xingexuhao);
                         TextView txt_xingename=holder.getView(R.id.txt_xingename);
           TextView txt_geshou=holder.getView(R.id.txt_xinggeshou);
        TextView txt_playNumber=holder.getView(R.id.txt_playernumber);

        txt_playNumber.setText(listDTO.getPlayNumber());
        // A recycled row may come from a decorated one, so the decorations start hidden.
        txt_xuhao.setVisibility(View.GONE);
        holder.getView(R.id.img_xingexuhao).setVisibility(View.GONE);
        holder.getView(R.id.price).setVisibility(View.GONE);
        // The branches are checked in order and the first match wins. A "home_phb" or "phb" row at
        // position 6 or later fails its own test and every later string test, so it shows no
        // badge, number or price.
        if(holder.getAdapterPosition() < 6&&typefrom.equals("home_phb")){
            if(listDTO.getSongId()!=null){
                // The price shows only when the item has a song id. Rows without one keep the
                // price block hidden by the reset above.
                LinearLayout pricelinear=holder.getView(R.id.price);
                pricelinear.setVisibility(View.VISIBLE);
                TextView txtprice=holder.getView(R.id.txt_price);
                txtprice.setText(listDTO.getRetailPrice());
            }
            ImageView imgxuhao=holder.getView(R.id.img_xingexuhao);
            imgxuhao.setVisibility(View.VISIBLE);
          // Badge images for ranks one to six, picked by layout position; for example, position 0
          // loads img_xuhao1.
          int []imgss=new int[]{R.mipmap.img_xuhao1,R.mipmap.img_xuhao2,R.mipmap.img_xuhao3,R.mipmap.img_xuhao4,R.mipmap.img_xuhao5,R.mipmap.img_xuhao6};
            Glide.with(context)
                    .load(imgss[holder.getLayoutPosition()])
                    .into(imgxuhao);

        }else if(holder.getAdapterPosition() < 6&&typefrom.equals("phb")){
            txt_xuhao.setVisibility(View.VISIBLE);
            // Puts a zero before the adapter position, so position 3 shows "03" and position 0
            // shows "00".
            txt_xuhao.setText("0"+holder.getAdapterPosition());
            if(listDTO.getSongId()!=null){
                LinearLayout pricelinear=holder.getView(R.id.price);
                pricelinear.setVisibility(View.VISIBLE);
                TextView txtprice=holder.getView(R.id.txt_price);
                txtprice.setText(listDTO.getRetailPrice());
            }

        }else if(typefrom.equals("fenlei_demo")){
             LinearLayout pricelinear=holder.getView(R.id.price);
            pricelinear.setVisibility(View.VISIBLE);
            TextView txtprice=holder.getView(R.id.txt_price);
            txtprice.setText(listDTO.getRetailPrice());

        }else if(typefrom.equals("fenlei")){
            // txt_xinggeshou is the same view as txt_geshou above. This branch only makes it
            // visible; the member name is set at the end of the method.
            TextView txt_isgeshou=holder.getView(R.id.txt_xinggeshou);
            txt_isgeshou.setVisibility(View.VISIBLE);

        }else if(typefrom.equals("my_bofang")){
            TextView txt_isgeshou=holder.getView(R.id.txt_xinggeshou);
            txt_isgeshou.setVisibility(View.VISIBLE);

        }


             txt_xingename.setText(listDTO.getTitle());
             txt_geshou.setText(listDTO.getMemberName());


    }
}
