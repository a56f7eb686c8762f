/*
 * Binds each label of a music item to one row by writing the label's title into the row's only
 * text view.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class music_player_LabelAdapater extends BaseQuickAdapter<MusicInfoBean.LabelInfoDTO, BaseViewHolder> {
    private Context context;
    public music_player_LabelAdapater(Context context, List<MusicInfoBean.LabelInfoDTO> data) {
        super(R.layout.music_player_labeladapater,data);

        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, MusicInfoBean.LabelInfoDTO labelInfoDTO) {
        // convert runs each time a row is shown or recycled, so the text is overwritten on every
        // bind rather than appended.
        TextView txt_label=holder.getView(R.id.txt_label);
        txt_label.setText(labelInfoDTO.getLabelTitle());

    }
}
