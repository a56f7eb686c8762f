/*
 * Shows a two-column grid of videos for one label and reloads it for search text. A "search_list"
 * bus event passes its text to loadyinyuexianchang, which posts the query under
 * "load_fenlei_xianchang". EventMsg matches that tag, parses the reply into a fresh adapter, and
 * opens VideoPlayer for a tapped item when a "userId" is stored in MMKV, or Login otherwise. The
 * label comes from the first fragment argument. The subscription is sticky, so a sticky MessageEBS
 * posted earlier is delivered as soon as onActivityCreated registers.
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
import com.zentenex.gowoli.Home.Adapter.yinyuexianchangAdapter;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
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

public class VideoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String labelId;
    private String mParam2;
    yinyuexianchangAdapter yinyuexianchangadapter;
    Common common=new Common();
    RecyclerView rec_video;
    Context mContext;
    Gson gson=new Gson();
    MMKV kv=MMKV.defaultMMKV();

    public VideoFragment() {
        // Required empty public constructor
    }
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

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
            // labelId stays null when no arguments were given, and every request sends it.
            labelId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }



    /**
     * Runs on the UI thread; getView() is non-null here because registration happens after the
     * view is created and ends in onDestroyView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("load_fenlei_xianchang")) {
            YinYuexianchangBean yinYuexianchangBean=gson.fromJson(event.getMessage().toString(),YinYuexianchangBean.class);
            // Looked up on each reply; the grid and its layout manager are rebuilt every time.
            rec_video=getView().findViewById(R.id.Rec_yinyuexianchang);
            // A new adapter per reply, so each search replaces the rows instead of appending.
            yinyuexianchangadapter = new yinyuexianchangAdapter(mContext, yinYuexianchangBean.getList());
            GridLayoutManager manager = new GridLayoutManager(mContext,2);
            rec_video.setLayoutManager(manager);
            rec_video.setAdapter(yinyuexianchangadapter);
            yinyuexianchangadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // A stored "userId" key counts as logged in, and its value goes to the player.
                    if (kv.contains("userId")){
                        Intent intent = new Intent(mContext, VideoPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        // position indexes into the bean captured by this reply, which is the
                        // adapter's own list.
                        intent.putExtra("videoId", yinYuexianchangBean.getList().get(position).getVideoId());
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(mContext,Login.class);
                        startActivity(intent);
                    }
                }
            });
            // Turns off nested scrolling on the grid so it does not take part in a scrolling
            // parent's nested scroll.
            rec_video.setNestedScrollingEnabled(false);
        }else if (event.getTag().equals("search_list")){
            loadyinyuexianchang(event.getMessage().toString());
        }

    }



    /**
     * Requests page 0 with six items, filtered by this fragment's label id and the search text. The
     * reply comes back under "load_fenlei_xianchang" to EventMsg.
     */
    public void loadyinyuexianchang(String txt) {

        String url = common.getHostUrl()+"api/song/videoList";
        JSONObject postData=new JSONObject();
        try {
            postData.put("page","0");
            postData.put("sum","6");
            // org.json drops a key whose value is null, so with no arguments the request carries
            // no labelId at all.
            postData.put("labelId",labelId);
            postData.put("txt",txt);
            postData.put("memberId","");
            postData.put("songId","");
            postData.put("singId","");
            postData.put("isRecommend","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_fenlei_xianchang",url,postData);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
