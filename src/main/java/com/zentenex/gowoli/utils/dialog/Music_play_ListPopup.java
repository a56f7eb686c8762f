/*
 * Shows the play queue stored as JSON in MMKV under "music_play_NowBeanList", with the playing
 * row's index under "Playindex". Tapping a row highlights it, saves its index and posts a sticky
 * "load_musicplayer_data" event carrying the row's idType and id. Deleting a row rewrites the
 * stored JSON, moves "Playindex" so it still points at a valid row, and rebuilds the adapter
 * through loadlist.
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.music_play_NowBeanAdapater;
import com.zentenex.gowoli.Home.Bean.music_play_NowBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Music_play_ListPopup extends BottomPopupView {

    RecyclerView rec_music_play_list;
    Common       common            = new Common();
    MMKV         kv                = MMKV.defaultMMKV();
    /**
     * Replaced in onCreate by the list parsed from MMKV; the delete handler edits this same list.
     */
    List<music_play_NowBean> music_play_NowBeanList   = new ArrayList<>();
    Context mcontext;
    music_play_NowBeanAdapater music_play_NowBeanadapater;
    /**
     * Mirrors "Playindex" so handlers can compare a tapped position with the playing row without
     * reading MMKV.
     */
    int           localposition     = 0;
    Gson          gson              = new Gson();

    public Music_play_ListPopup(Context context) {
        super(context);
        mcontext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        rec_music_play_list = findViewById(R.id.rec_music_play_list);
        String json = kv.decodeString("music_play_NowBeanList");
        music_play_NowBeanList = gson.fromJson(json, new TypeToken<List<music_play_NowBean>>() {
        }.getType());

        loadlist(music_play_NowBeanList);

    }

    public void loadlist(List<music_play_NowBean> music_play_NowBeanList) {
        localposition = kv.decodeInt("Playindex");

        // A new adapter is built on every call and given the stored playing index, so after a
        // delete the whole list is redrawn from the edited data.
        music_play_NowBeanadapater = new music_play_NowBeanAdapater(getContext(), music_play_NowBeanList, kv.decodeInt("Playindex"));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rec_music_play_list.setLayoutManager(gridLayoutManager);
        rec_music_play_list.setAdapter(music_play_NowBeanadapater);
        // Taps on the cover, content and delete views of a row all reach the child click listener
        // below.
        music_play_NowBeanadapater.addChildClickViewIds(R.id.img_titleimg, R.id.content, R.id.delete);
        music_play_NowBeanadapater.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.delete) {
                    music_play_NowBeanList.remove(position);
                    kv.encode("music_play_NowBeanList", gson.toJson(music_play_NowBeanList));

                    // For example, with rows A, B, C and B playing at 1, deleting 1 moves C up and
                    // plays it; deleting C while it plays at 2 gives index 2, which is at least
                    // the new size 2, so play wraps to A at 0.
                    if (localposition == position) {
                        // The following row has moved up to position; wraps to the first row
                        // when the deleted row was the last.
                        int index = position;
                        if (index >= music_play_NowBeanList.size()) {
                            index = 0;
                        }
                        // An emptied queue returns before loadlist, so the adapter is not rebuilt
                        // and "Playindex" keeps its old value.
                        if (music_play_NowBeanList.size() == 0) {
                            return;
                        } else {
                            // findViewByPosition returns null for rows not on screen, so the
                            // highlight is skipped there; loadlist then redraws the list anyway.
                            View childView = rec_music_play_list.getLayoutManager().findViewByPosition(index);
                            if (childView != null) {
                                TextView txt_xingename = childView.findViewById(R.id.txt_xingename);
                                TextView txt_xinggeshou = childView.findViewById(R.id.txt_xinggeshou);
                                txt_xingename.setTextColor(Color.parseColor("#3f5bd0"));
                                txt_xinggeshou.setTextColor(Color.parseColor("#3f5bd0"));
                            }
                            kv.encode("Playindex", index);
                            localposition = index;

                            String id = music_play_NowBeanList.get(index).getId();
                            String idType = music_play_NowBeanList.get(index).getIdType();
                            // Posted sticky so the player still gets the new track if it registers
                            // after this event.
                            EventBus.getDefault().postSticky(new MessageEBS("load_musicplayer_data", idType, id));
                        }
                    } else if (position < localposition) {
                        // The playing row has moved up by one; loadlist reads it back.
                        kv.encode("Playindex", localposition - 1);
                    }
                    loadlist(music_play_NowBeanList);
                } else {
                    // Resets the previously highlighted row to black, when it is on screen, before
                    // highlighting the tapped one.
                    View childView = rec_music_play_list.getLayoutManager().findViewByPosition(localposition);
                    if (childView != null) {
                        TextView txt_xingename = childView.findViewById(R.id.txt_xingename);
                        TextView txt_xinggeshou = childView.findViewById(R.id.txt_xinggeshou);
                        txt_xingename.setTextColor(Color.parseColor("#000000"));
                        txt_xinggeshou.setTextColor(Color.parseColor("#000000"));
                    }

                    TextView txt_xingenameselect = (TextView) adapter.getViewByPosition(position, R.id.txt_xingename);
                    TextView txt_xinggeshouselect = (TextView) adapter.getViewByPosition(position, R.id.txt_xinggeshou);
                    txt_xingenameselect.setTextColor(Color.parseColor("#3f5bd0"));
                    txt_xinggeshouselect.setTextColor(Color.parseColor("#3f5bd0"));

                    kv.encode("Playindex", position);
                    localposition = position;


                    String id = music_play_NowBeanList.get(position).getId();
                    String idType = music_play_NowBeanList.get(position).getIdType();
                    EventBus.getDefault().postSticky(new MessageEBS("load_musicplayer_data", idType, id));
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS event) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getMaxHeight() {
        // The sheet is capped at 65% of the screen height, for example 1300 px on a 2000 px
        // screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .65f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.music_play_listpopup;
    }
}
