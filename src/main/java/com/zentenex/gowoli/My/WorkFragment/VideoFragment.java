package com.zentenex.gowoli.My.WorkFragment;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends Fragment {
    /**
     * The first argument is read back as labelId in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String labelId;
    private String mParam2;

    public VideoFragment() {
        // Required empty public constructor
    }

    RecyclerView rec_video;
    yinyuexianchangAdapter yinyuexianchangadapter;
    Context mContext;
    Common common =  new Common();
    Gson gson = new Gson();
    MMKV kv = MMKV.defaultMMKV();
    int page = 0;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VideoFragment.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is kept as the context for the adapter and for the intents started
        // from item clicks.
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


    StateView stateView;
    SmartRefreshLayout refreshLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration has to come before the first load, so the response event has a subscriber
        // when it is posted. Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);



        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        stateView = getView().findViewById(R.id.stateView);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer animation ends after 2000 ms, however long the request takes.
                refreshLayout.finishLoadMore(2000);
                // The page number goes up before the request, so each load-more asks for the next
                // page. The first request of each view uses page 0.
                page++;
                loadyinyuexianchang();
            }
        });

        loadyinyuexianchang();
    }


    /**
     * Because this is sticky, registering also delivers the latest sticky MessageEBS, if one was
     * posted.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS Event) {
        // MessageEBS carries other responses too. Only this tag's payload is parsed as a video
        // list.
        if (Event.getTag().equals("load_shoucang_xianchang")){
            YinYuexianchangBean yinYuexianchangBean = gson.fromJson(Event.getMessage().toString(), YinYuexianchangBean.class);

            // An empty list switches the state view to its empty layout. Any entries show the
            // content, as do the rows already in the grid when a later page comes.
            if (yinYuexianchangBean.getList().size()>0){
                stateView.showContent();
            }else {
                stateView.showEmpty();
            }

            rec_video = getView().findViewById(R.id.Rec_yinyuexianchang);
            // A later page is appended to the grid already shown, which stays in view when that
            // page is empty.
            if (rec_video.getAdapter() != null){
                yinyuexianchangadapter.addData(yinYuexianchangBean.getList());
                if (yinyuexianchangadapter.getItemCount()>0){
                    stateView.showContent();
                }
                return;
            }
            yinyuexianchangadapter = new yinyuexianchangAdapter(mContext,yinYuexianchangBean.getList());
            // The grid has two columns per row.
            GridLayoutManager manager = new GridLayoutManager(mContext,2);
            rec_video.setLayoutManager(manager);
            rec_video.setAdapter(yinyuexianchangadapter);
            yinyuexianchangadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Playback needs a stored userId. Without one, the click opens Login instead.
                    if (kv.contains("userId")){
                        Intent intent = new Intent(mContext, VideoPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        // The position indexes the adapter's rows, those of every page shown, so
                        // it matches the clicked cell.
                        intent.putExtra("videoId", yinyuexianchangadapter.getData().get(position).getVideoId());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }

                }
            });
            // Nested scrolling is off, so the list does not pass scroll events to its parent.
            rec_video.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Each request asks for 6 items ("sum") of the current page.
     */
    public void loadyinyuexianchang(){
        stateView.showLoading();
        String Url =common.getHostUrl()+"api/song/videoList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("sum","6");
            jsonObject.put("labelId","");
            // Android's JSONObject drops the key when the value is null, so memberId is left out
            // if none is stored.
            jsonObject.put("memberId",kv.decodeString("memberId"));
            jsonObject.put("songId","");
            jsonObject.put("singId","");
            jsonObject.put("isRecommend","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag set here is the one EventMsg matches.
        common.Post("load_shoucang_xianchang",Url,jsonObject);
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
        // A view made again registers again and lists from the first page.
        EventBus.getDefault().unregister(this);
        page = 0;
    }
}
