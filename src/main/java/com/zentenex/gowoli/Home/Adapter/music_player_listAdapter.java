/*
 * Fills plain text rows of a player list. Each bean supplies a sequence number, a name and a
 * singer, which go into three text views with no images or styling.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zentenex.gowoli.Home.Bean.music_player_listBean;
import com.zentenex.gowoli.R;

import java.util.List;

public class music_player_listAdapter extends BaseQuickAdapter<music_player_listBean, BaseViewHolder> {
    private Context context;
    public music_player_listAdapter(Context context, List<music_player_listBean> data) {
        super(R.layout.music_player_listadapter,data);

        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, music_player_listBean item) {
        TextView txt_xuhao=holder.getView(R.id.txt_xingexuhao);
                         TextView txt_xingename=holder.getView(R.id.txt_xingename);
           TextView txt_geshou=holder.getView(R.id.txt_xinggeshou);

        // Every bind sets all three texts, so a recycled row never keeps an earlier item's values.
        txt_xuhao.setText(item.getXuhao());
             txt_xingename.setText(item.getName());
             txt_geshou.setText(item.getGeshou());

    }
}
