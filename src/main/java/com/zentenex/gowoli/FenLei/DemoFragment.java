/*
 * Shows one category's Demo list in a single-column RecyclerView. When the activity is created,
 * the fragment subscribes to EventBus and LoaddemoList posts a request through Common tagged
 * "load_more_demo". EventMsg runs on the main thread, parses messages with that tag into a
 * PaiHangDetailBean and builds a fresh adapter from it. A row tap either stores the play queue in
 * MMKV and opens MusicPlayer, or stores the row's ids and opens a Bottom_Menu popup that a later
 * "bottom_cancel" message dismisses; without a stored "userId" the user is sent to Login.
 */
package com.zentenex.gowoli.FenLei;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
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
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Category id sent as "labelId" in the list request; set by the constructor and overwritten in
     * onCreate by the "param1" argument whenever arguments exist.
     */
    private String labelId;
    private String mParam2;
    Common common = new Common();
    Context mContext;
    Gson gson = new Gson();
    paihangdetailAdapter paihangdetailadapter;
    MMKV kv = MMKV.defaultMMKV();
    BasePopupView xPopup;
    String memberId = "";
    StateView mStateView;
    public DemoFragment(String labelId) {
        this.labelId = labelId;
    }

    public DemoFragment() {
        // Required empty public constructor
    }

    RecyclerView rec_demo;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DemoFragment.
     */
    public static DemoFragment newInstance(String param1, String param2) {
        // The label goes both to the constructor and into the arguments Bundle; only the Bundle
        // copy survives when the system recreates the fragment through the no-argument
        // constructor.
        DemoFragment fragment = new DemoFragment(param1);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            labelId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before LoaddemoList puts EventMsg on the bus before the request is sent; the
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        rec_demo = getView().findViewById(R.id.rec_demo);
        LoaddemoList(labelId);
        mStateView = getView().findViewById(R.id.stateView) ;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        // The default bus hands each MessageEBS to every registered subscriber, the Sing tab
        // included, so only the tag picks the branch; this tag matches the one LoaddemoList passes
        // to common.Post.
        if (msg.getTag().equals("load_more_demo")) {
            PaiHangDetailBean paiHangDetailBean = gson.fromJson(msg.getMessage().toString(), PaiHangDetailBean.class);
            if (paiHangDetailBean.getList().size() > 0) {
                mStateView.showContent();
            } else {
                mStateView.showEmpty();
            }
            // Each result builds a new adapter and layout manager, replacing the earlier list,
            // even when the list is empty; "fenlei_demo" is handed to the adapter unchanged.
            paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(), "fenlei_demo");

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            rec_demo.setLayoutManager(layoutManager);
            rec_demo.setAdapter(paihangdetailadapter);
            // Only taps on these three child views reach the listener below; bottom_list opens the
            // menu and the other two start playback.
            paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
            paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
            paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
            paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {

                    // Any stored "userId" counts as logged in; the check does not look at its
                    // value.
                    if (kv.contains("userId")) {
                        if (view.getId() != R.id.bottom_list) {
                            // The whole parsed bean is saved as the queue with the tapped index,
                            // e.g. tapping the third row stores Playindex 2.
                            kv.encode("Playindex", position);
                            kv.encode("playlisttype", "paiHangDetailBean");
                            kv.encode("playlist", gson.toJson(paiHangDetailBean));
                            Intent intent = new Intent(mContext, MusicPlayer.class);
                            intent.putExtra("userId", kv.decodeString("userId"));
                            intent.putExtra("type", "url");
                            // If singId is null, songId is sent even when it is null too; if both
                            // ids are set, neither extra is added.
                            if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                                intent.putExtra("songId", paiHangDetailBean.getList().get(position).getSongId());
                            } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                                intent.putExtra("singId", paiHangDetailBean.getList().get(position).getSingId());
                            }
                            startActivity(intent);
                        } else {
                            // The type key records which id was stored; with both ids set neither
                            // key is written and earlier values remain.
                            if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                                kv.encode("bottom_music_type", "songId");
                                kv.encode("bottom_music_id", paiHangDetailBean.getList().get(position).getSongId());
                            } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                                kv.encode("bottom_music_type", "singId");
                                kv.encode("bottom_music_id", paiHangDetailBean.getList().get(position).getSingId());
                            }
                            memberId = paiHangDetailBean.getList().get(position).getMemberId();
                            kv.encode("bottom_music_memberId", memberId);
                            //展开底部列表
                            xPopup = new XPopup.Builder(mContext).asCustom(new Bottom_Menu(mContext));
                            // The popup is kept in xPopup so the "bottom_cancel" branch can
                            // dismiss it; each bottom_list tap replaces the reference with a new
                            // popup.
                            xPopup.show();

                        }
                    } else {
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }
            }
             });
        } else if (msg.getTag().equals("bottom_Commentlist")) {

        } else if (msg.getTag().equals("bottom_cancel")) {
            // xPopup stays null until the first bottom_list tap, so a cancel message before that
            // does nothing.
            if (xPopup != null) {
                xPopup.dismiss();
            }
        }
    }

    //加载Demo列表
    public void LoaddemoList(String labelId) {
        // Calls the songList endpoint; SingFragment sends the same body to singList.
        String url = common.getHostUrl() + "api/song/songList";
        JSONObject object = new JSONObject();
        try {
            // Every field, page and sum included, is sent as a JSON string; memberId, isOrder, txt
            // and isRecommend go out as empty strings.
            object.put("page", "0");
            object.put("sum", "6");
            object.put("labelId", labelId);
            object.put("memberId", "");
            object.put("isOrder", "");
            object.put("txt", "");
            object.put("isRecommend", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_more_demo", url, object);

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
        // Unregistering with the view keeps EventMsg from touching rec_demo or mStateView after
        // they are gone; the next onActivityCreated registers again.
        EventBus.getDefault().unregister(this);
    }
}
