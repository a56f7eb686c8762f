/*
 * Shows a one-column list of songs from the server and opens the music player for a tapped row.
 * Search text arrives as a "search_list" bus event and goes to LoadList, which posts the query
 * through Common under the "load_fenlei_xingetuijian" tag. EventMsg matches that tag, parses the
 * reply, fills or refreshes the adapter and sets the row click handler. A tap stores the tapped
 * index and the whole list in the default MMKV store, then starts MusicPlayer. EventMsg uses
 * rec_sing, so events are handled only between onActivityCreated and onDestroyView, while the
 * subscription is live.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SingFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String labelId;
    private String mParam2;
    Common common=new Common();
    RecyclerView rec_sing;
    paihangdetailAdapter paihangdetailadapter;
    Context mContext;
    Gson gson=new Gson();
    MMKV kv=MMKV.defaultMMKV();
    public SingFragment() {
        // Required empty public constructor
    }
    /**
     * Packs both strings into the arguments Bundle so they survive re-creation; onCreate reads
     * back only the second.
     */
    public static SingFragment newInstance(String param1, String param2) {
        SingFragment fragment = new SingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores the hosting activity, not the passed context, as mContext; the adapter, the layout
     * manager and the player Intent use it later.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
//引入context
        mContext = getActivity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sing, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // Looked up once the view exists; EventMsg dereferences it on every matching event.
        rec_sing=getView().findViewById(R.id.rec_sing);
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, so it may touch the RecyclerView
     * directly; the subscription is not sticky, so an event posted while unregistered is lost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("load_fenlei_xingetuijian")) {
            PaiHangDetailBean paiHangDetailBean=gson.fromJson(event.getMessage().toString(),PaiHangDetailBean.class);
            // The first reply creates the adapter and a one-column grid; later replies keep both
            // and only swap the rows.
            if (rec_sing.getAdapter() == null) {
                paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(),"home_sing");
                GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                rec_sing.setLayoutManager(manager);
                rec_sing.setAdapter(paihangdetailadapter);
            } else {
                paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }
            // Set again on each reply so the handler captures the newest bean; position indexes
            // into that bean's list.
            paihangdetailadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    kv.encode("Playindex",position);
                    kv.encode("playlisttype", "paiHangDetailBean");
                    // Saves the whole reply as JSON next to the tapped index and a type tag naming
                    // its class.
                    kv.encode("playlist",gson.toJson(paiHangDetailBean));
                    Intent intent = new Intent(mContext, MusicPlayer.class);
                    intent.putExtra("userId",kv.decodeString("userId"));
                    intent.putExtra("type", "url");
                    // At most one id extra is sent: with singId null, songId goes, even if it is
                    // null too; else with songId null, singId goes; with both set, neither does.
                    if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                        intent.putExtra("songId", paiHangDetailBean.getList().get(position).getSongId());
                    } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                        intent.putExtra("singId",paiHangDetailBean.getList().get(position).getSingId());
                    }
                    startActivity(intent);
                }
            });
        }else if (event.getTag().equals("search_list")){
            LoadList(event.getMessage().toString());
        }

    }
    /**
     *获取歌曲列表详情
     */
    public void LoadList(String txt) {

        // Asks for page "0" of six songs, numbers sent as strings, with only txt filled and the
        // other filters empty.
        String url = common.getHostUrl()+"api/song/singList";
        JSONObject postData=new JSONObject();
        try {
            postData.put("page","0");
            postData.put("sum","6");
            postData.put("labelId","");
            postData.put("memberId","");
            postData.put("isOrder","");
            postData.put("txt",txt);
            postData.put("isRecommend","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts under the tag EventMsg matches, so the reply is handled there.
        common.Post("load_fenlei_xingetuijian",url,postData);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again for a new view.
        EventBus.getDefault().unregister(this);
    }
}
