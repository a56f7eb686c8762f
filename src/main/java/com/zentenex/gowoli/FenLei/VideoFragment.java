/*
 * Shows a two-column grid of videos for one label id. onActivityCreated registers with EventBus
 * and asks Common.Post for the list under the tag "load_fenlei_xianchang"; EventMsg handles
 * MessageEBS events with that same tag on the main thread, parses the JSON into
 * YinYuexianchangBean, switches the StateView between content and empty, and builds a new adapter
 * and grid. Tapping a video opens VideoPlayer with the stored userId and that video's id when MMKV
 * holds a userId, and opens Login otherwise. The EventBus registration is ended in onDestroyView.
 */
package com.zentenex.gowoli.FenLei;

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
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.yinyuexianchangAdapter;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.Login.Login;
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
 * Use the {@link VideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Label id sent with the list request; set by the one-argument constructor and then replaced
     * in onCreate by the bundle value when arguments exist.
     */
    private String labelId;
    private String mParam2;

    yinyuexianchangAdapter yinyuexianchangadapter;
    StateView mStateView;
    RecyclerView rec_video;
    Common common=new Common();
    Gson gson=new Gson();
    MMKV kv= MMKV.defaultMMKV();
    /**
     * Host activity stored in onAttach; used for the adapter, the grid layout manager and both
     * intents.
     */
    Context mContext;

    /**
     * onCreate replaces labelId with ARG_PARAM1 from the argument bundle when there is one.
     */
    public VideoFragment(String labelId) {
        this.labelId=labelId;
    }

    /**
     * Used by the framework when it recreates the fragment; labelId then comes only from the
     * argument bundle in onCreate.
     */
    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * labelId goes into both the constructor and the bundle, so it survives recreation through the
     * no-argument constructor.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment(param1);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=getActivity();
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        loadyinyuexianchang(labelId);

        mStateView=getView().findViewById(R.id.stateView);
        rec_video=getView().findViewById(R.id.rec_video);
    }
    /**
     * sticky also delivers the last matching event posted with postSticky when this fragment
     * registers; MAIN runs the handler on the UI thread so it can touch views.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS){
        if(messageEBS.getTag().equals("load_fenlei_xianchang")){
            YinYuexianchangBean yinYuexianchangBean=gson.fromJson(messageEBS.getMessage().toString(),YinYuexianchangBean.class);
            // An empty list shows the StateView's empty layout, but the adapter and grid below are
            // still set up.
            if(yinYuexianchangBean.getList().size()>0){
                mStateView.showContent();
            }else {
                mStateView.showEmpty();
            }
            // Each matching event replaces the adapter and layout manager instead of updating the
            // old list.
            yinyuexianchangadapter=new yinyuexianchangAdapter(mContext,yinYuexianchangBean.getList());
            GridLayoutManager manager=new GridLayoutManager(mContext,2);
            rec_video.setLayoutManager(manager);
            rec_video.setAdapter(yinyuexianchangadapter);
            yinyuexianchangadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A stored userId counts as logged in; without one the tap leads to Login and
                    // no video is opened.
                    if(kv.contains("userId")){
                        Intent intent=new Intent(mContext, VideoPlayer.class);
                        intent.putExtra("userId",kv.decodeString("userId"));
                        // position indexes the same list given to the adapter, so the tapped cell
                        // and the videoId agree.
                        intent.putExtra("videoId",yinYuexianchangBean.getList().get(position).getVideoId());
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(mContext, Login.class);
                        startActivity(intent);
                    }
                }
            });
            rec_video.setNestedScrollingEnabled(false);



        }
    }

    /**
     * Asks for page 0 with sum 6 for this label, sending the other filters as empty strings. A
     * JSONException is only printed, and the request is still posted with whatever fields were
     * added before it.
     */
    public void loadyinyuexianchang(String labelId){
        String url=common.getHostUrl()+"api/song/videoList";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page","0");
            jsonObject.put("sum","6");
            jsonObject.put("labelId",labelId);
            jsonObject.put("memberId","");
            jsonObject.put("songId","");
            jsonObject.put("singId","");
            jsonObject.put("isRecommend","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_fenlei_xianchang",url,jsonObject);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onActivityCreated, so a rebuilt view can register again.
        EventBus.getDefault().unregister(this);
    }
}
