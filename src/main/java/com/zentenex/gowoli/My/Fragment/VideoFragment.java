/*
 * Lists rows from the api/membercenter/collectList endpoint for the stored userId in a two-column
 * grid, one page per request. A tapped row opens VideoPlayer, or Login when no userId is stored.
 * onActivityCreated registers the fragment on the default EventBus, wires load-more and calls
 * loadyinyuexianchang, which posts a request tagged "load_shoucang_xianchang". EventMsg takes the
 * MessageEBS with that tag on the main thread, parses it into YinYuexianchangBean, and either
 * builds the grid or appends to it. The page counter is shared by load-more and the request, and
 * onDestroyView unregisters and resets it to 0.
 */
package com.zentenex.gowoli.My.Fragment;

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
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.yinyuexianchangAdapter;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
import com.zentenex.gowoli.Home.VideoPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back; the first value goes to labelId
     * and the second to mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String labelId;
    private String mParam2;

    /**
     * Puts both strings in the arguments Bundle, so onCreate gets them back even when the system
     * recreates the fragment.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    RecyclerView rec_video;
    SmartRefreshLayout refreshLayout;
    Common common = new Common();
    Context mContext;
    Gson gson = new Gson();
    /**
     * Default MMKV store. Each request sends its "userId" entry, and a tap checks that entry
     * before a video can open.
     */
    MMKV kv= MMKV.defaultMMKV();
    StateView stateView;
    YinYuexianchangBean yinYuexianchangBean;
    yinyuexianchangAdapter yinyuexianchangadapter;
    /**
     * Page number sent with each request. It is 0 on the first load, becomes 1, 2 and so on with
     * each load-more, and returns to 0 in onDestroyView.
     */
    int page = 0;
    /**
     * The host activity becomes mContext, the context used for the adapter, the layout manager and
     * both intents.
     */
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        refreshLayout=getView().findViewById(R.id.refreshLayout);
        MaterialHeader header=new MaterialHeader(getContext());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes the load-more footer after a 2000 ms delay, whether or not the reply has
                // arrived by then.
                refreshLayout.finishLoadMore(2000);
                // The counter moves on before the request, so the first load-more asks for page 1.
                page++;
                loadyinyuexianchang(String.valueOf(page));
            }

        });
        stateView = getView().findViewById(R.id.stateView);

        loadyinyuexianchang(String.valueOf(page));


    }

    /**
     * Receives every MessageEBS on the main thread but acts only on the tag that
     * loadyinyuexianchang sends. sticky = true also makes EventBus deliver the latest
     * sticky-posted MessageEBS when the fragment registers.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("load_shoucang_xianchang")) {
            yinYuexianchangBean=gson.fromJson(messageEBS.getMessage().toString(), YinYuexianchangBean.class);
            // getList() must not be null; an empty list switches the state view to its empty
            // layout, until a later page finds rows in the grid below.
            if(yinYuexianchangBean.getList().size()>0){
                stateView.showContent();
            }else {
                stateView.showEmpty();
            }
            // The first response builds the adapter and layout manager. A later page is appended
            // to the grid already shown, which stays in view when that page is empty.
            rec_video=getView().findViewById(R.id.Rec_yinyuexianchang);
            if(rec_video.getAdapter()!=null){
                yinyuexianchangadapter.addData(yinYuexianchangBean.getList());
                if(yinyuexianchangadapter.getItemCount()>0){
                    stateView.showContent();
                }
                return;
            }
            yinyuexianchangadapter=new yinyuexianchangAdapter(mContext,yinYuexianchangBean.getList());
            GridLayoutManager manager=new GridLayoutManager(mContext,2);
            rec_video.setLayoutManager(manager);
            rec_video.setAdapter(yinyuexianchangadapter);
            yinyuexianchangadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // With a stored userId, VideoPlayer gets that user and the row's videoId.
                    // Without one, only Login opens.
                    if(kv.contains("userId")){
                        Intent intent=new Intent(mContext,VideoPlayer.class);
                        intent.putExtra("userId",kv.decodeString("userId"));
                        // position indexes the adapter's rows, those of every page shown.
                        intent.putExtra("videoId",yinyuexianchangadapter.getData().get(position).getVideoId());
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(mContext, Login.class);
                        startActivity(intent);
                    }
                }
            });
            rec_video.setNestedScrollingEnabled(false);
        }
    }
    /**
     * Sends a request for one page, with pagenum as the counter in string form. Nothing in the
     * grid changes here; the grid changes when EventMsg receives the reply.
     */
    public void loadyinyuexianchang(String pagenum){
        // Stays on loading until EventMsg switches the state view to content or empty.
        stateView.showLoading();
        String url=common.getHostUrl()+"api/membercenter/collectList";
        JSONObject dataObject=new JSONObject();
        try {
            dataObject.put("page",pagenum);
            dataObject.put("sum","6");
            dataObject.put("userId",kv.decodeString("userId"));
            dataObject.put("type","3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag must stay equal to the string EventMsg compares against, or replies are ignored.
        common.Post("load_shoucang_xianchang",url,dataObject);
    }
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState){
            return inflater.inflate(R.layout.fragment_video, container, false);
        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again registers again and lists from the first page.
        EventBus.getDefault().unregister(this);
        page = 0;
    }
}
