/*
 * Binds ZhangHuRecordBean.list account records to text rows: description, created time, surplus
 * and money. No image is loaded, and the Context field is stored but never read in convert.
 */
package com.zentenex.gowoli.My.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.My.Bean.ZhangHuRecordBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class zhanghurecordAdapter extends BaseQuickAdapter<ZhangHuRecordBean.list, BaseViewHolder> {
    private Context context;

    public zhanghurecordAdapter(Context context, List<ZhangHuRecordBean.list> dataList) {
        super(R.layout.zhanghurecordadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhangHuRecordBean.list listDTO) {
        TextView txt_desc = helper.getView(R.id.txt_mytxname);
        TextView txt_time = helper.getView(R.id.txt_zhanghutxtime);
        TextView txt_price = helper.getView(R.id.txt_price);
        TextView txt_money = helper.getView(R.id.txt_tiprice);

        txt_desc.setText(listDTO.getDesc());
        txt_time.setText(listDTO.getCreatedTime());
        // Surplus goes to txt_price and money goes to txt_tiprice. The view ids do not match the
        // field names, so check the layout before changing either.
        txt_price.setText(listDTO.getSurplus());
        txt_money.setText(listDTO.getMoney());
    }
}
