/*
 * Lists the user's entries returned by the collectList endpoint with type "2", one page at a time.
 * LoadList posts the request through Common under the tag "load_shoucang_xingetuijian", and
 * EventMsg receives the reply on the main thread through EventBus. EventMsg parses the reply into
 * a PaiHangDetailBean, then creates or extends the adapter and sets the row-click handling. A play
 * tap stores the play list in MMKV and opens Login, Audition or MusicPlayer. A bottom_list tap
 * opens a Bottom_Menu popup, which a "bottom_cancel" event dismisses. Registration and the page
 * counter are tied to the view's lifecycle.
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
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

    RecyclerView rec_sing;
    SmartRefreshLayout refreshLayout;
    StateView stateView;

    Common common = new Common();
    Context mContext;
    paihangdetailAdapter paihangdetailadapter;
    Gson gson = new Gson();
    /**
     * The default MMKV store is shared by key with other screens. This fragment reads userId from
     * it and writes play-list and bottom-menu keys to it.
     */
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Keeps the most recent bottom menu so that the "bottom_cancel" event can dismiss it.
     */
    BasePopupView xPopup;
    /**
     * Zero-based index of the last page requested for the current view. It is converted to a
     * string for each request.
     */
    int page = 0;

    public SingFragment() {
    }


    /**
     * The values are stored in the arguments Bundle so they survive re-creation of the fragment.
     * onCreate reads only param2.
     */
    public static SingFragment newInstance(String param1, String param2) {
        SingFragment fragment = new SingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the host activity rather than the context argument. It serves as the context for
        // the adapter, the grid, the intents and the popup.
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

        return inflater.inflate(R.layout.fragment_sing, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered before LoadList runs, so the asynchronous reply has a subscriber. Paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        rec_sing = getView().findViewById(R.id.rec_sing);

        refreshLayout = getView().findViewById(R.id.refreshLayout);
        // The header gives the layout its pull indicator, and the ClassicsFooter is what load-more
        // shows.
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer's loading animation after a 2000 ms delay, whether or not the
                // reply has arrived.
                refreshLayout.finishLoadMore(2000);
                // page begins at 0, so the first load-more requests page "1". onDestroyView sets it
                // back to 0 for the next view.
                page++;
                LoadList(String.valueOf(page));
            }
        });

        // Looked up before the first LoadList call, which calls showLoading on it immediately.
        stateView = getView().findViewById(R.id.stateView);

        LoadList(String.valueOf(page));


    }

    /**
     * Delivered on the main thread because it updates views. The tag check keeps out events meant
     * for other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("load_shoucang_xingetuijian")) {

            // The message's toString text is read as JSON into the bean.
            PaiHangDetailBean paiHangDetailBean = gson.fromJson(messageEBS.getMessage().toString(), PaiHangDetailBean.class);

            // The empty state shows only when neither this reply nor the list already shown has
            // rows.
            if (paiHangDetailBean.getList().size() > 0 || rec_sing.getAdapter() != null && rec_sing.getAdapter().getItemCount() > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }

            // The adapter is created once, on a one-column grid. After that, each reply's items
            // follow the rows already shown, in the reply's own bean, which the adapter then shows.
            if (rec_sing.getAdapter() == null) {
                paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(), "frag_sing");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
                rec_sing.setLayoutManager(gridLayoutManager);
                rec_sing.setAdapter(paihangdetailadapter);
            } else {
                // Example: 6 rows on screen plus 6 in the reply give a 12-row list, with the old
                // rows at indices 0 to 5.
                paiHangDetailBean.getList().addAll(0, paihangdetailadapter.getData());
                // The adapter takes over this bean's list. Its positions therefore line up with
                // the indices the listener reads from the same bean.
                paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }

            // Click ids and the listener are registered again per reply, so the listener reads the
            // most recent reply's bean, which holds every row shown.
            paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
            paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
            paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
            paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps on img_xinge and liner_music start playback. A tap on bottom_list opens
                    // the menu instead.
                    if (view.getId() != R.id.bottom_list) {
                        // The position, the list type and the bean as JSON are written before the
                        // login check, so they persist even when Login opens.
                        kv.encode("Playindex", position);
                        kv.encode("playlisttype", "paiHangDetailBean");
                        kv.encode("playlist", gson.toJson(paiHangDetailBean));

                        // The presence of userId in MMKV is the logged-in test.
                        if (!kv.contains("userId")) {
                            Intent intent = new Intent(mContext, Login.class);
                            startActivity(intent);
                        } else {
                            Intent intent = null;

                            // A row lacking singId opens Audition with its songId. A row lacking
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
                        // The id type, the id and the row's memberId are stored under the
                        // bottom_music keys before the popup is shown.
                        if (paiHangDetailBean.getList().get(position).getSingId() == null) {
                            kv.encode("bottom_music_type", "songId");
                            kv.encode("bottom_music_id", paiHangDetailBean.getList().get(position).getSongId());
                        } else if (paiHangDetailBean.getList().get(position).getSongId() == null) {
                            kv.encode("bottom_music_type", "singId");
                            kv.encode("bottom_music_id", paiHangDetailBean.getList().get(position).getSingId());
                        }
                        String memberid = paiHangDetailBean.getList().get(position).getMemberId();
                        kv.encode("bottom_music_memberId", memberid);
                        // Each tap builds a new popup and replaces the one held in xPopup.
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
     * Shows the loading state, then posts page, a "sum" of "6", the stored userId and type "2",
     * all as strings.
     */
    public void LoadList(String page) {
        stateView.showLoading();

        String url = common.getHostUrl() + "api/membercenter/collectList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("sum", "6");
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // EventMsg matches this tag to take the reply to this request.
        common.Post("load_shoucang_xingetuijian", url, jsonObject);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again registers again and lists from the first page.
        EventBus.getDefault().unregister(this);
        page = 0;
    }
}
