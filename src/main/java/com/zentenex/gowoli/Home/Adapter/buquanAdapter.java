/*
 * Shows a plain text list. Each BuQuanBean puts its name into the txt_name view of one
 * buquanadapter row, and BaseQuickAdapter calls convert for every bound row.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.BuQuanBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class buquanAdapter extends BaseQuickAdapter<BuQuanBean, BaseViewHolder> {
    private Context context;

    public buquanAdapter(Context context, List<BuQuanBean> data) {
        super(R.layout.buquanadapter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BuQuanBean item) {
        TextView textView = helper.getView(R.id.txt_name);
        textView.setText(item.getName());
    }
}
