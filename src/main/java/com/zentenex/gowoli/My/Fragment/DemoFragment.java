/*
 * Lists the user's entries returned by the collectList endpoint with type "1", one page at a time.
 * LoaddemoList posts the request through Common under the tag "load_shoucang_demo", and the reply
 * reaches EventMsg on the main thread through EventBus. EventMsg parses it into a
 * PaiHangDetailBean, then creates or extends the adapter and wires row clicks. A click on a play
 * view writes the play list to MMKV and opens Login, Audition or MusicPlayer. A click on
 * bottom_list opens a Bottom_Menu popup, which a later "bottom_cancel" event dismisses. The
 * EventBus registration and the page counter both follow the view's lifecycle.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String labelId;
    private String mParam2;

    RecyclerView rec_demo;
    SmartRefreshLayout refreshLayout;
    StateView stateView;
    Context mContext;
    paihangdetailAdapter paihangdetailadapter;
    Common common = new Common();
    Gson gson = new Gson();
    /**
     * The default MMKV store is shared by key with other screens. userId is read from it, and the
     * play list and bottom-menu choice are written to it.
     */
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Holds the last bottom menu shown, so that the "bottom_cancel" event can dismiss it.
     */
    BasePopupView xPopup;
    /**
     * Zero-based index of the last page requested for the current view, sent as a string.
     */
    int page = 0;

    public DemoFragment() {
    }

    /**
     * Both values go into the arguments Bundle, so they survive re-creation of the fragment.
     * onCreate reads back only param2.
     */
    public static DemoFragment newInstance(String param1, String param2) {
        DemoFragment fragment = new DemoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the host activity rather than the context passed in. It is used later for the
        // adapter, the layout manager, the intents and the popup.
        mContext = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_demo, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered before the first LoaddemoList call below, so the reply event arrives at a
        // subscriber. Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        rec_demo = getView().findViewById(R.id.rec_demo);

        refreshLayout = getView().findViewById(R.id.refreshLayout);
        // The MaterialHeader and ClassicsFooter give the layout its pull indicator and its
        // load-more footer.
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends the footer's loading animation after a 2000 ms delay. The delay does not
                // wait for the reply to arrive.
                refreshLayout.finishLoadMore(2000);
                // page starts at 0, so the first load-more asks for page "1". onDestroyView sets
                // it back to 0 for the next view.
                page++;
                LoaddemoList(String.valueOf(page));
            }
        });

        // Must be found before the call below, because LoaddemoList calls showLoading on it
        // straight away.
        stateView = getView().findViewById(R.id.stateView);

        LoaddemoList(String.valueOf(page));


    }

    /**
     * Runs on the main thread because it touches views. Each event is filtered by tag, since the
     * bus may carry replies meant for other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("load_shoucang_demo")) {

            // The message's toString text is parsed as JSON into the bean.
            PaiHangDetailBean paiHangDetailBean = gson.fromJson(messageEBS.getMessage().toString(), PaiHangDetailBean.class);

            // The empty state shows only when neither this reply nor the list already shown has
            // rows.
            if (paiHangDetailBean.getList().size() > 0 || rec_demo.getAdapter() != null && rec_demo.getAdapter().getItemCount() > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }

            // The first reply creates the adapter with a one-column grid. A later reply's page
            // follows the rows already shown, in its own bean, which the adapter then shows.
            if (rec_demo.getAdapter() == null) {
                paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(), "frag_demo");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
                rec_demo.setLayoutManager(gridLayoutManager);
                rec_demo.setAdapter(paihangdetailadapter);
            } else {
                // Example: with 6 rows shown and a reply of 6 rows, the new list has 12 rows, with
                // the old rows at indices 0 to 5 and the new ones at 6 to 11.
                paiHangDetailBean.getList().addAll(0, paihangdetailadapter.getData());
                // The adapter now holds this bean's own list. Adapter positions therefore match
                // the indices the click listener uses on this bean.
                paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }

            // The child click ids and the listener are set again on every reply. The listener
            // always reads from the bean of the latest reply, which holds every row shown.
            paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
            paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
            paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
            paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    // A tap on img_xinge or liner_music plays the row. A tap on bottom_list opens
                    // the menu.
                    if (view.getId() != R.id.bottom_list) {
                        // The index, the list type and the whole bean as JSON are saved before the
                        // login check, so they are stored even when Login opens.
                        kv.encode("Playindex", position);
                        kv.encode("playlisttype", "paiHangDetailBean");
                        kv.encode("playlist", gson.toJson(paiHangDetailBean));

                        // Whether userId is present in MMKV decides if the user is treated as
                        // logged in.
                        if (!kv.contains("userId")) {
                            Intent intent = new Intent(mContext, Login.class);
                            startActivity(intent);
                        } else {
                            Intent intent = null;

                            // A row with no singId opens Audition with its songId. A row with no
                            // songId opens MusicPlayer with its singId.
                            if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                                intent = new Intent(mContext, Audition.class);
                                intent.putExtra("songId", paiHangDetailBean.getList().get(position).getSongId());
                            } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                                intent = new Intent(mContext, MusicPlayer.class);
                                intent.putExtra("singId", paiHangDetailBean.getList().get(position).getSingId());
                            }
                            intent.putExtra("userId", kv.decodeString("userId"));
                            intent.putExtra("type", "url");
                            startActivity(intent);
                        }
                    } else {
                        // Before the popup opens, the id type, the id and the row's memberId are
                        // written under the bottom_music keys.
                        if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                            kv.encode("bottom_music_type", "songId");
                            kv.encode("bottom_music_id", paiHangDetailBean.getList().get(position).getSongId());
                        } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                            kv.encode("bottom_music_type", "singId");
                            kv.encode("bottom_music_id", paiHangDetailBean.getList().get(position).getSingId());
                        }
                        String memberid = paiHangDetailBean.getList().get(position).getMemberId();
                        kv.encode("bottom_music_memberId", memberid);
                        // A new popup is built on each tap and replaces the one held in xPopup.
                        xPopup = new XPopup.Builder(mContext).asCustom(new Bottom_Menu(mContext));
                        xPopup.show();
                    }
                }
            });
        } else if (messageEBS.getTag().equals("bottom_cancel")) {
            xPopup.dismiss();
        }


    }


    /**
     * Shows the loading state, then posts the JSON body with page, a "sum" of "6", the stored
     * userId and type "1". Every value is sent as a string.
     */
    public void LoaddemoList(String page) {
        stateView.showLoading();

        String url = common.getHostUrl() + "api/membercenter/collectList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("sum", "6");
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag passed here is the one EventMsg matches to pick up this request's reply.
        common.Post("load_shoucang_demo", url, jsonObject);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again registers again and lists from the first page.
        EventBus.getDefault().unregister(this);
        page = 0;
    }
}
