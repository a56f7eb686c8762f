/*
 * Lists GiftListBean entries as text-only rows of the giftlistadapter layout, each pairing a
 * virtual currency number with a money value. No image is loaded, so the stored context is never
 * read.
 */
package com.zentenex.gowoli.ZhiZuoRen.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Bean.GiftListBean;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter<GiftListBean, BaseViewHolder> {

    private Context context;

    public GiftListAdapter(Context context, List<GiftListBean> list) {
        super(R.layout.giftlistadapter, list);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, GiftListBean item) {
        TextView giftlistname = holder.getView(R.id.giftlist_name);
        TextView giftlistprice = holder.getView(R.id.giftlist_price);
        // The name field holds the virtual currency number, and the price field holds the money
        // value.
        giftlistname.setText(item.getVirtualCurrencyNumber());
        giftlistprice.setText(item.getMoney());
    }

}
