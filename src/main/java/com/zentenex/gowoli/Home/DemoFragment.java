/*
 * Lists search results in a one-column grid and opens MusicPlayer for a tapped item. A
 * "search_list" event carrying the search text makes LoaddemoList send a song list request. Its
 * reply, tagged "load_search_demo", returns through EventMsg, which builds the adapter once and
 * afterwards replaces its data. The fragment is registered with EventBus from onActivityCreated
 * until onDestroyView, so events that arrive while it has no view are not handled here.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DemoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DemoFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String labelId;
    private String mParam2;
    /**
     * Set from the host activity in onAttach. It is the context for the adapter, the layout
     * manager and the player intent.
     */
    Context mContext;
    RecyclerView rec_demo;
    paihangdetailAdapter paihangdetailadapter;
    Common common = new Common();

    Gson gson = new Gson();
    MMKV kv = MMKV.defaultMMKV();

    public DemoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DemoFragment.
     */
    public static DemoFragment newInstance(String param1, String param2) {
        // The values go into the arguments bundle, which Android keeps when it recreates the
        // fragment; onCreate reads param2 back from it.
        DemoFragment fragment = new DemoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //注入上下文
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册Eventbus
        EventBus.getDefault().register(this);
        // The view already exists here because onCreateView has returned, so the list can be
        // looked up.
        rec_demo = getView().findViewById(R.id.rec_demo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS MSG) {
        // Only two tags are handled: the reply to this fragment's own search request, and a new
        // search text to request.
        if (MSG.getTag().equals("load_search_demo")) {
            PaiHangDetailBean paiHangDetailBean = gson.fromJson(MSG.getMessage().toString(), PaiHangDetailBean.class);

            // The first reply creates the adapter with a one-column grid. Later replies keep that
            // adapter and swap in the new list.
            if (rec_demo.getAdapter() == null) {
                paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(), "home_demo");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
                rec_demo.setLayoutManager(gridLayoutManager);
                rec_demo.setAdapter(paihangdetailadapter);
            } else {
                paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }
            // The listener is set again on every reply so that clicks read the newest result list
            // captured here.
            paihangdetailadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Before the player starts, the tapped position, the whole result list as JSON
                    // and a list type naming the bean class are saved in MMKV.
                    kv.encode("Playindex", position);
                    kv.encode("playlisttype", "paiHangDetailBean");
                    kv.encode("playlist", gson.toJson(paiHangDetailBean));
                    Intent intent = new Intent(mContext, MusicPlayer.class);
                    intent.putExtra("userId", kv.decodeString("userId"));
                    intent.putExtra("type", "url");
                    // An item with no singId opens as a song and one with no songId opens as a
                    // sing; when both or neither are set, no id extra is added.
                    if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                        intent.putExtra("songId", paiHangDetailBean.getList().get(position).getSongId());
                    } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                        intent.putExtra("singId", paiHangDetailBean.getList().get(position).getSingId());
                    }
                    startActivity(intent);
                }
            });
        } else if (MSG.getTag().equals("search_list")) {
            LoaddemoList(MSG.getMessage().toString());
        }


    }

    public void LoaddemoList(String txt) {
        String URL = common.getHostUrl() + "api/song/songList";
        JSONObject postData = new JSONObject();
        try {
            // Sends page "0" and sum "6" with only txt filled; the label, member, order and
            // recommend filters are sent empty.
            postData.put("page", "0");
            postData.put("sum", "6");
            postData.put("labelId", "");
            postData.put("memberId", "");
            postData.put("isOrder", "");
            postData.put("txt", txt);
            postData.put("isRecommend", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply comes back to EventMsg under this tag.
        common.Post("load_search_demo", URL, postData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_demo, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again for a new view.
        EventBus.getDefault().unregister(this);
    }
}
