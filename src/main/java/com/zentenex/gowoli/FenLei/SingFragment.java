/*
 * Shows one category's sung-song list in a single-column RecyclerView. Once the activity exists,
 * the fragment subscribes to EventBus and LoadList posts a singList request through Common under
 * the tag "load_fenlei_xingetuijian". EventMsg parses messages with that tag into a
 * PaiHangDetailBean and puts a new adapter on rec_sing. A row tap stores play data in MMKV and
 * opens MusicPlayer, or stores the row's ids and shows a Bottom_Menu popup that a "bottom_cancel"
 * message closes; without a stored "userId" the user goes to Login.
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
 * Use the {@link SingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SingFragment extends Fragment {
    /**
     * The same keys are written in newInstance and read in onCreate; "param1" carries the label id
     * and "param2" goes to mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set by the constructor; onCreate replaces it with the "param1" argument when arguments
     * exist, as the Demo tab does.
     */
    private String labelId;
    private String mParam2;
    Context mContext;
    Common common = new Common();
    Gson gson = new Gson();
    paihangdetailAdapter paihangdetailadapter;
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Last popup opened by a bottom_list tap; it is null until then, so a "bottom_cancel" message
     * that arrives earlier is ignored.
     */
    BasePopupView xPopup;
    String memberId="";
    StateView mStateView;
    public SingFragment(String labelId) {
        this.labelId = labelId;
    }

    public SingFragment() {
        // Required empty public constructor
    }
    RecyclerView rec_sing;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SingFragment.
     */
    public static SingFragment newInstance(String param1, String param2) {
        // Setting the label both ways means it is present right after construction and also after
        // the system rebuilds the fragment from its arguments.
        SingFragment fragment = new SingFragment(param1);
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
        // Subscribing before LoadList puts EventMsg on the bus before the request goes out;
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
        rec_sing=getView().findViewById(R.id.rec_sing);
        LoadList(labelId);
        // EventMsg relies on mStateView, so this lookup must run before the first result message
        // is handled.
        mStateView = getView().findViewById(R.id.stateView) ;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        // The default bus delivers every MessageEBS to every registered subscriber, the Demo tab
        // included, so branches are chosen by tag alone; this is the tag LoadList posts with.
        if (msg.getTag().equals("load_fenlei_xingetuijian")) {
            PaiHangDetailBean paiHangDetailBean = gson.fromJson(msg.getMessage().toString(), PaiHangDetailBean.class);

            // With zero rows the empty view shows, yet the adapter below is still replaced, so any
            // earlier rows are cleared.
            if (paiHangDetailBean.getList().size() > 0) {
                mStateView.showContent();
            } else {
                mStateView.showEmpty();
            }
            paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(),"sing");

            // A one-column GridLayoutManager lays rows out as a vertical list; both it and the
            // adapter are recreated on each result.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            rec_sing.setLayoutManager(layoutManager);
            rec_sing.setAdapter(paihangdetailadapter);
            paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
            paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
            paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
            paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {

                    // Login state is just the presence of the "userId" key; an empty stored value
                    // still passes.
                    if (kv.contains("userId")) {
                        if (view.getId() != R.id.bottom_list) {
                            // Playindex is the adapter position and playlist the full bean as
                            // JSON; with six rows and a tap on the last one, Playindex is 5.
                            kv.encode("Playindex", position);
                            kv.encode("playlisttype", "paiHangDetailBean");
                            kv.encode("playlist", gson.toJson(paiHangDetailBean));
                            Intent intent = new Intent(mContext, MusicPlayer.class);
                            intent.putExtra("userId", kv.decodeString("userId"));
                            intent.putExtra("type", "url");
                            // A non-null singId means songId is not sent; when both ids are
                            // non-null, neither extra is added before startActivity.
                            if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                                intent.putExtra("songId", paiHangDetailBean.getList().get(position).getSongId());
                            } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                                intent.putExtra("singId", paiHangDetailBean.getList().get(position).getSingId());
                            }
                            startActivity(intent);
                        } else {
                            // bottom_music_type names the id stored in bottom_music_id; if both
                            // ids are set, these two keys keep their previous values while
                            // bottom_music_memberId is still updated.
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
            if (xPopup != null) {
                xPopup.dismiss();
            }
        }
    }

    //加载新歌推荐
    public void LoadList(String labelId) {
        // Calls the singList endpoint with the same body fields as the Demo tab's songList
        // request.
        String url = common.getHostUrl() + "api/song/singList";
        JSONObject object = new JSONObject();
        try {
            // Every value is a string, page "0" and sum "6" included; the blank fields are sent as
            // empty strings rather than left out.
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
        common.Post("load_fenlei_xingetuijian", url, object);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sing, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a later result could reach EventMsg after rec_sing and mStateView belong
        // to a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
