/*
 * Shows in-progress downloads. For each Aria DownloadEntity it sets a ProgressBar from the
 * entity's percent. Title, created time and play count come from the "downloadListMap" JSON in the
 * default MMKV, looked up by the entity URL. The map is decoded with Gson on each bind, so newly
 * stored entries appear the next time a row is rebound. No image is loaded into img_myphoto.
 */
package com.zentenex.gowoli.My.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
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

public class myDowloadNotCompleteAdapter extends BaseQuickAdapter<DownloadEntity, BaseViewHolder> {
    private Context context;
    /**
     * Default MMKV instance, shared by every bind of this adapter.
     */
    MMKV kv = MMKV.defaultMMKV();
    Gson gson=new Gson();
    public myDowloadNotCompleteAdapter(Context context, List<DownloadEntity> dataList) {
        super(R.layout.mydowloadnotcompleteadapter, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadEntity downloadEntity) {

        // The entry is looked up by the download URL, the key DownloadService writes
        // "downloadListMap" under.
        DownloadListBean ListBean = ((HashMap<String, DownloadListBean>) gson.fromJson(kv.decodeString("downloadListMap"), new TypeToken<HashMap<String, DownloadListBean>>() {}.getType())).get(String.valueOf(downloadEntity.getUrl()));
        ImageView img_radio = helper.getView(R.id.img_myphoto);
        RequestOptions.bitmapTransform(new RoundedCorners(10));//设置圆角
        ProgressBar downLoadProgress = helper.getView(R.id.progress);
        TextView txt_name = helper.getView(R.id.txt_myname);
        TextView txt_time = helper.getView(R.id.txt_mytime);
        TextView txt_ting = helper.getView(R.id.txt_myting);
        // getPercent is an int percentage, and ProgressBar's default max is 100, so a value of 45
        // fills 45% of the bar. The bar only moves when the row is rebound, so the list must be
        // notified as downloads advance.
        downLoadProgress.setProgress(downloadEntity.getPercent());

        txt_name.setText(ListBean.getTitle());
        // Unlike MyDowloadAdapter, the middle text shows getCreatedTime instead of the member
        // name.
        txt_time.setText(ListBean.getCreatedTime());
        txt_ting.setText(ListBean.getPlayNumber());

    }
}
