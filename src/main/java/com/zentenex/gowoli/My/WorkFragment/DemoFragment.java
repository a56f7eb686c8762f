/*
 * Lists rows from the api/song/songList endpoint in a single-column list, one page per request. A
 * tapped row starts MusicPlayer after the whole shown list and the row's index are stored in MMKV.
 * onActivityCreated registers on the default EventBus, looks up the views, wires load-more and
 * calls LoaddemoList, which posts a request tagged "load_shoucang_demo". EventMsg takes the
 * matching MessageEBS on the main thread, parses it into PaiHangDetailBean, and either creates the
 * adapter or merges the new page behind the rows already shown. onDestroyView unregisters and
 * resets the page counter to 0.
 */
package com.zentenex.gowoli.My.WorkFragment;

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
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.MusicPlayer;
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

public class DemoFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings; onCreate reads back only the second.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String labelId;
    private String mParam2;

    /**
     * Both strings travel in the arguments Bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static DemoFragment newInstance(String param1, String param2) {
        DemoFragment fragment = new DemoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    RecyclerView rec_demo;
    Context mContext;
    Common common =new Common();
    MMKV kv=MMKV.defaultMMKV();
    Gson gson=new Gson();
    SmartRefreshLayout refreshLayout;
    paihangdetailAdapter paihangdetailadapter;
    StateView stateView;
    /**
     * Page number LoaddemoList reads directly. It starts at 0, rises by one per load-more and is
     * reset in onDestroyView.
     */
    int page=0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=getActivity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        rec_demo=getView().findViewById(R.id.rec_demo);
        stateView = getView().findViewById(R.id.stateView);
        refreshLayout=getView().findViewById(R.id.refreshLayout);
        MaterialHeader header=new MaterialHeader(getContext());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes the footer after a 2000 ms delay, independent of when the reply comes.
                refreshLayout.finishLoadMore(2000);
                // Incremented before the call, so the first load-more requests page 1.
                page++;
                LoaddemoList();
            }

        });
        LoaddemoList();
    }

    /**
     * Not sticky, so only messages posted while the fragment is registered reach this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if(messageEBS.getTag().equals("load_shoucang_demo")) {
            PaiHangDetailBean paiHangDetailBean =gson.fromJson(messageEBS.getMessage().toString(), PaiHangDetailBean.class);
            // Content shows if this reply has rows or the list already holds some. The empty
            // layout shows only while there are no rows at all. Example: with 6 rows shown, a
            // reply with 0 rows keeps content.
            if(paiHangDetailBean.getList().size()>0||rec_demo.getAdapter()!=null&&rec_demo.getAdapter().getItemCount()>0){
                stateView.showContent();
            }else {
                stateView.showEmpty();
            }
            // The first response creates the adapter; a later one puts the rows already shown
            // ahead of its page and swaps that whole list in with setNewData, so load-more appends.
            if(rec_demo.getAdapter()==null){
                paihangdetailadapter=new paihangdetailAdapter(mContext,paiHangDetailBean.getList(),"work_demo");
                // One span, so each row takes the full width.
                GridLayoutManager manager=new GridLayoutManager(mContext,1);
                rec_demo.setLayoutManager(manager);
                rec_demo.setAdapter(paihangdetailadapter);
            }else{
                paiHangDetailBean.getList().addAll(0, paihangdetailadapter.getData());
                // Example: 6 rows shown plus a page of 6 gives 12 rows, with the old ones at
                // positions 0 to 5.
                paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }
            // Set again on each reply so that it captures this reply's bean. After the merge, that
            // bean's list holds every row shown, so position indexes it directly.
            paihangdetailadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Stores the tapped index, the label "paiHangDetailBean" and the whole bean as
                    // JSON in MMKV before the player starts.
                    kv.encode("Playindex",position);
                    kv.encode("playlisttype","paiHangDetailBean");
                    kv.encode("playlist",gson.toJson(paiHangDetailBean));
                    Intent intent=new Intent(mContext, MusicPlayer .class);
                    intent.putExtra("userId",kv.decodeString("userId"));
                    intent.putExtra("type","url");
                    // Sends songId when singId is null, or singId when songId is null. When both
                    // are set, neither extra is added.
                    if(paiHangDetailBean.getList().get(position).getSingId()==null){
                        intent.putExtra("songId",paiHangDetailBean.getList().get(position).getSongId());
                    }else if(paiHangDetailBean.getList().get(position).getSongId()==null){
                        intent.putExtra("singId",paiHangDetailBean.getList().get(position).getSingId());
                    }
                    startActivity(intent);
                }
            });
        }
    }


    public void  LoaddemoList(){
        // Switches the state view to loading, then sends the page number, sum, memberId from MMKV
        // and the remaining filter fields.
        stateView.showLoading();
        String url=common.getHostUrl()+"api/song/songList";
        JSONObject dataObject=new JSONObject();
        try {
            dataObject.put("page",page);
            dataObject.put("sum","6");
            dataObject.put("labelId","");
            dataObject.put("memberId",kv.decodeString("memberId"));
            dataObject.put("isOrder","");
            dataObject.put("txt","");
            dataObject.put("isRecommend","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // EventMsg matches replies by this tag, so the two strings must stay equal.
        common.Post("load_shoucang_demo",url,dataObject);
    }
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState){
            // Only inflates fragment_demo; onActivityCreated looks up the views.
            return inflater.inflate(R.layout.fragment_demo, container, false);
        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again registers again and lists from the first page.
        EventBus.getDefault().unregister(this);
        page=0;
    }
}
