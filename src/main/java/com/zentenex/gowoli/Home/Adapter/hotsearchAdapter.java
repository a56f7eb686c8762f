/*
 * Renders a list of HotSearchBean entries, one activity_hotsearch_adapter row each, writing only
 * the name into txt_name. BaseQuickAdapter holds the list and calls convert whenever a row is
 * bound or recycled.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.HotSearchBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class hotsearchAdapter extends BaseQuickAdapter<HotSearchBean, BaseViewHolder> {
    private Context context;

    public hotsearchAdapter(Context context, List<HotSearchBean> data) {
        super(R.layout.activity_hotsearch_adapter, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchBean item) {
        TextView textView = helper.getView(R.id.txt_name);
        textView.setText(item.getName());
    }
}
