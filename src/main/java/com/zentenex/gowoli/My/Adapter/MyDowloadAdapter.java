/*
 * Binds each Aria DownloadEntity to a row showing cover, title, member name and play count. The
 * entity supplies only its URL; the display data comes from a JSON map stored in the default MMKV
 * under "downloadListMap". convert decodes that map with Gson on every bind and looks up the entry
 * by URL. Each row therefore shows whatever the map held at the moment it was bound.
 */
package com.zentenex.gowoli.My.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Bean.DownloadListBean;
import com.zentenex.gowoli.R;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

public class MyDowloadAdapter extends BaseQuickAdapter<DownloadEntity, BaseViewHolder> {
    private Context context;
    /**
     * Default MMKV instance, read on each bind to fetch the stored download map.
     */
    MMKV kv = MMKV.defaultMMKV();
    Gson gson=new Gson();
    public MyDowloadAdapter(Context context, List<DownloadEntity> dataList) {
        super(R.layout.mydowloadadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadEntity downloadBean) {

        // The whole map is parsed again for every row, so binding cost grows with the map size.
        // The key is String.valueOf of the URL, so a null URL is looked up as the key "null".
        DownloadListBean ListBean = ((HashMap<String, DownloadListBean>) gson.fromJson(kv.decodeString("downloadListMap"), new TypeToken<HashMap<String, DownloadListBean>>() {}.getType())).get(String.valueOf(downloadBean.getUrl()));
        ImageView img_radio = helper.getView(R.id.img_myphoto);
        // RoundedCorners takes its radius in pixels, so corners are 10 px. The transform is
        // applied after centerCrop.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        Glide.with(context).load(ListBean.getTitleImg()).centerCrop().apply(options).into(img_radio);
        TextView txt_name = helper.getView(R.id.txt_myname);
        TextView txt_time = helper.getView(R.id.txt_mytime);
        TextView txt_ting = helper.getView(R.id.txt_myting);

        txt_name.setText(ListBean.getTitle());
        txt_time.setText(ListBean.getMemberName());
        txt_ting.setText(ListBean.getPlayNumber());

    }
}
