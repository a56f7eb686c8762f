/*
 * Binds WithdrawList.ListDTO records to text-only rows holding state name, money and created time.
 * Unlike most adapters here it loads no image, so the stored Context is not read in convert.
 */
package com.zentenex.gowoli.My.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.My.Bean.WithdrawList;
import com.zentenex.gowoli.R;

import java.util.List;

public class TiXianAdapter extends BaseQuickAdapter<WithdrawList.ListDTO, BaseViewHolder> {
    private Context context;

    public TiXianAdapter(Context context, List<WithdrawList.ListDTO> dataList) {
        super(R.layout.tixianadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawList.ListDTO listDTO) {
        TextView txt_state = helper.getView(R.id.txt_stateName);
        TextView txt_money = helper.getView(R.id.txt_money);
        TextView txt_createdtime = helper.getView(R.id.txt_createdTime);

        // Each value is shown as the bean returns it; no currency or date formatting happens here.
        txt_state.setText(listDTO.getStateName());
        txt_money.setText(listDTO.getMoney());
        txt_createdtime.setText(listDTO.getCreatedTime());
    }
}
