/*
 * Binds ZhiZuoRenBean.ListBean entries to rows that show a circular head image, a name, label
 * titles joined by " | ", a grade title and a four-column grid of works. convert picks the sing
 * list when it has entries and the song list otherwise. It converts that list through a Gson round
 * trip and hands it to the matching rec_work adapter. Releasing a touch on the grid posts a sticky
 * MessageEBS that carries the member id.
 */
package com.zentenex.gowoli.ZhiZuoRen.Adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Bean.ZhiZuoRenBean;
import com.zentenex.gowoli.ZhiZuoRen.Bean.work_SinglistBean;
import com.zentenex.gowoli.ZhiZuoRen.Bean.work_SonglistBean;
import com.zentenex.gowoli.utils.Message.MessageEBS;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhiZuoRenAdapter extends BaseQuickAdapter<ZhiZuoRenBean.ListBean, BaseViewHolder> {
    private Context context;
    Gson gson = new Gson();

    public ZhiZuoRenAdapter(Context context, List<ZhiZuoRenBean.ListBean> list) {
        super(R.layout.zhizuorenadapter, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ZhiZuoRenBean.ListBean item) {
        ImageView img_zzrphoto = holder.getView(R.id.img_zzrphoto);
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context)
                .load(item.getHeadImg())  //传入图片的地址
                .centerCrop()  //裁剪中间充满视图
                .apply(options)
                .into(img_zzrphoto);

        TextView name = holder.getView(R.id.txt_zhizuorenname);
        TextView populrity = holder.getView(R.id.txt_renqi);
        TextView gradeinfo = holder.getView(R.id.txt_gradeInfo);
        name.setText(item.getName());
        // For labels Pop and Rock the loop builds "Pop | Rock | ", and the trailing 3 characters
        // are cut below to give "Pop | Rock"; with no labels the text stays empty.
        String labelInfo = "";
        for (int i = 0; i < item.getLabelInfo().size(); i++) {
            labelInfo += item.getLabelInfo().get(i).getLabelTitle() + " | ";
        }
        // 去掉末尾多余的 " | "
        populrity.setText(labelInfo.length() >= 3 ? labelInfo.substring(0, labelInfo.length() - 3) : labelInfo);
        gradeinfo.setText(item.getGradeInfo().getTitle());
        RecyclerView rec_list = holder.getView(R.id.rec_work_list);
        // Each grid row has four columns, and a fresh manager is made on every bind and set in
        // whichever branch runs.
        GridLayoutManager manager = new GridLayoutManager(context, 4);

        Integer type = null;
        List<work_SinglistBean> listbeans;
        List<work_SonglistBean> songlistbeans;
        // Type 1 shows the sing list whenever it has any entries; otherwise type 2 shows the song
        // list, whatever its size.
        if (item.getSingList().size() > 0) {
            type = 1;
        } else {
            type = 2;
        }
        // Any exception from the conversion or grid setup is caught and dropped, and the head
        // image, name, labels and grade are already set by then.
        try {
            if (type == 1) {
                // Serialising the list to JSON and parsing it back with a TypeToken turns its
                // elements into work_SinglistBean objects, whatever element type getSingList
                // declares.
                listbeans = gson.fromJson(gson.toJson(item.getSingList()).toString(), new TypeToken<List<work_SinglistBean>>() {
                }.getType());
                rec_work_SinglistAdapter adapter = new rec_work_SinglistAdapter(context, listbeans);
                rec_list.setLayoutManager(manager);
                rec_list.setAdapter(adapter);
                // Returning false leaves the touch unconsumed, so the grid keeps its normal
                // handling. Only ACTION_UP posts the event, and because it is sticky it also
                // reaches subscribers that register later.
                rec_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //发送点击内容的EBS
                            EventBus.getDefault().postSticky(new MessageEBS("ZhiZuoRenclick", item.getMemberId().toString(), ""));
                        }
                        return false;
                    }
                });

            } else {
                // The same round trip yields work_SonglistBean elements for the song-list adapter.
                songlistbeans = gson.fromJson(gson.toJson(item.getSongList()).toString(), new TypeToken<List<work_SonglistBean>>() {
                }.getType());
                rec_work_SonglistAdapter adapter = new rec_work_SonglistAdapter(context, songlistbeans);
                rec_list.setLayoutManager(manager);
                rec_list.setAdapter(adapter);
                // This branch posts the same event as the sing-list branch, so subscribers cannot
                // tell which list was touched.
                rec_list.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //发送点击内容的EBS
                            EventBus.getDefault().postSticky(new MessageEBS("ZhiZuoRenclick", item.getMemberId().toString(), ""));
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {

        }

    }
}
