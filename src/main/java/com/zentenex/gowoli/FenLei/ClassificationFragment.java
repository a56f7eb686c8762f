/*
 * Shows a music category screen: a four-column grid of category icons above a tabbed pager with
 * one page of songs per label. Each request goes out through common.Post with a tag, and EventMsg
 * branches on the same tag. The icon reply triggers the label request, the label reply builds the
 * pages and loads the first one, and each song reply fills whichever page is current. Shared
 * fields such as mStateView, refreshLayout, rec_fenlei_list, labelId and page are rebound to the
 * selected page on each page change. Tapping a song either opens a bottom menu or, for a signed-in
 * user, highlights the row and records the list for playback in MMKV.
 */
package com.zentenex.gowoli.FenLei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.FenLei.Adapter.fenleiViewPageAdapter;
import com.zentenex.gowoli.FenLei.Adapter.fenleilayoutAdapter;
import com.zentenex.gowoli.FenLei.Bean.Fenlei_ListBean;
import com.zentenex.gowoli.FenLei.Bean.fenleilayoutBean;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ClassificationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClassificationFragment extends Fragment {

    /**
     * Label id of the selected page. The refresh and load-more listeners read it when they fire,
     * not when they are set, so it must be updated on every page change.
     */
    String labelId;
    MagicIndicator magicIndicator;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    RecyclerView rec_fenleilayout;
    private fenleilayoutAdapter fenleilayoutadapter;
    private List<fenleilayoutBean> fenleilayoutBeanList;
    Gson gson = new Gson();
    Common common = new Common();
    ViewPager mViewPager;
    View view2;
    Toolbar Title;

    private fenleiViewPageAdapter fenleiViewPageadapter;
    /**
     * One inflated zhizuoren_viewpage view per label, in TitleArray order, so index i here, in
     * titlelist, in mTitleDataList and in TitleArray all mean the same label.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Tab texts read by the navigator adapter built in initUI.
     */
    List<String> mTitleDataList = new ArrayList<>();
    /**
     * Raw label array from the server; each element must carry string fields labelId and
     * labelTitle.
     */
    JsonArray TitleArray = new JsonArray();
    List<String> titlelist = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    LayoutInflater lf;
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Page index of the current list, shared by every tab: refresh sets it to 0 and load-more adds
     * 1. A song reply appends when it is above 0 and replaces the list otherwise.
     */
    int page = 0;
    /**
     * Page index per label title, set to 0 as labels arrive; titles that repeat share one entry.
     */
    Map<String, Integer> pagelist = new HashMap<>();
    paihangdetailAdapter paihangdetailadapter;
    PaiHangDetailBean paiHangDetailBean;
    StateView mStateView;
    StateView lStateView;
    BasePopupView xPopup;
    RecyclerView rec_fenlei_list;
    /**
     * Adapter position of the row last highlighted for playback, so the next tap can restore its
     * colours.
     */
    int oldposition = 0;
    /**
     * Host activity, set in onAttach; views, adapters and intents here are built with it.
     */
    private Context mContext;
    private boolean isLoaded = false;
    boolean ishidden = false;
    String memberId = "";

    /**
     * Song lists keyed by labelId; a labelId found here makes loadfenleidata send no request.
     */
    Map<String, List<Fenlei_ListBean>> cacheList = new HashMap<>();

    public ClassificationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ClassificationFragment.
     */
    public static ClassificationFragment newInstance(String param1, String param2) {
        // Both values go into the arguments bundle, which the framework keeps across recreation;
        // onCreate reads them back into mParam1 and mParam2.
        ClassificationFragment fragment = new ClassificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    /**
     * Runs once the view exists, so getView() lookups work here. Registration comes before
     * loadfenleiicon so that the reply to the first request can already reach EventMsg.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        mViewPager = getView().findViewById(R.id.mViewPager);
        getLayoutInflater();
        lf = LayoutInflater.from(mContext);
        //初始化状态
        lStateView = getView().findViewById(R.id.stateView);
        loadfenleiicon();
        Title = getView().findViewById(R.id.Title);
        Title.setTitle("");

    }

    /**
     * Copies the show/hide state given by the fragment manager into ishidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ishidden = true;
        } else {
            ishidden = false;

        }

    }


    /**
     * Both this method and EventMsg take MessageEBS, so EventBus hands every posted MessageEBS to
     * both; this one does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEBS(MessageEBS messageEBS) {

    }

    /**
     * Builds the tab strip from mTitleDataList and ties it to mViewPager both ways: a title tap
     * selects its page, and pager movement drives the indicator. It must run after mTitleDataList
     * is filled, since getCount and getTitleView read it when the navigator lays out.
     */
    public void initUI() {
        magicIndicator = getView().findViewById(R.id.magicIndicator);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);

        magicIndicator.setNavigator(commonNavigator);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // A ScaleTransitionPagerTitleView fills the ColorTransitionPagerTitleView slot.
                // Unselected titles are black at alpha 0x99 (about 60%), and the selected one is
                // solid black.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99000000"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                // A title tap only moves the pager; the page-change listener below does the
                // loading.
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Red line with rounded ends under the selected tab, 8 px high with corner radius
                // 3.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(8);
                linePagerIndicator.setRoundRadius(3);
                linePagerIndicator.setColors(Color.RED);
                linePagerIndicator.setLayoutParams(new ViewGroup.LayoutParams(
                        10, 1
                ));
                return linePagerIndicator;
            }
        });

        // Forwards all three pager callbacks to magicIndicator so the tab strip follows swipes,
        // and loads data for each page that becomes selected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Rebinds the shared fields (state view, refresh layout, list, labelId) to the page at
            // index position. The listeners and the load below then act on that page.
            @Override
            public void onPageSelected(int position) {
                //获取page的状态控制器
                mStateView = viewList.get(position).findViewById(R.id.stateView);
                //每次跳转都将 分页重置为0
                page = 0;
                //加载页面下来刷新接口
                refreshLayout = viewList.get(position).findViewById(R.id.refreshLayout);
                // Header, footer and both listeners are set again on each selection. The listeners
                // read page and labelId when fired, so they always act on the page selected last.
                refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
                refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                        // Refresh starts again at page 0, which makes the song reply replace the
                        // list instead of appending.
                        page = 0;
                        loadfenleidata(labelId, page);
                    }
                });
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Load-more asks for the next page; with page above 0 the reply is
                        // appended to the list.
                        page++;
                        loadfenleidata(labelId, page);
                    }
                });
                rec_fenlei_list = viewList.get(position).findViewById(R.id.rec_zhizuoren_list);
                // This is null when the page has had no songs yet; the reply branch of EventMsg
                // then builds its adapter.
                paihangdetailadapter = (paihangdetailAdapter) rec_fenlei_list.getAdapter();
                // Unboxing throws if titlelist.get(position) has no key in pagelist. Every title gets a
                // key when the labels arrive.
                page = pagelist.get(titlelist.get(position));
                labelId = TitleArray.get(position).getAsJsonObject().get("labelId").getAsString();
                // pagelist only ever receives 0 in this class, so a newly selected tab always
                // requests page 0 and its reply replaces the list.
                loadfenleidata(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString(), page);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

    }


    /**
     * One handler for every server reply and for the popup cancel, chosen by tag. It runs on the
     * main thread, so it can touch views directly. Because it is marked sticky, EventBus also
     * hands it the latest MessageEBS sent with postSticky, if any, when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("load_fenlei_fenleilayout")) {
            //隐藏加载 状态
            Type type = new TypeToken<List<fenleilayoutBean>>() {
            }.getType();
            // Parses the message's string form as a JSON array of icon beans; an empty array puts
            // the outer state view into its empty state.
            fenleilayoutBeanList = gson.fromJson(messageEBS.getMessage().toString(), type);
            if (fenleilayoutBeanList.size() > 0) {
                lStateView.showContent();
            } else {
                lStateView.showEmpty();
            }
            rec_fenleilayout = getView().findViewById(R.id.rec_fenleilayout);

            // Nested scrolling is off so the grid does not scroll on its own inside its parent;
            // four columns follow.
            rec_fenleilayout.setNestedScrollingEnabled(false);
            fenleilayoutadapter = new fenleilayoutAdapter(mContext, fenleilayoutBeanList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            rec_fenleilayout.setLayoutManager(gridLayoutManager);
            rec_fenleilayout.setAdapter(fenleilayoutadapter);
            // Tapping an icon opens FenLeiDetail for it, with its labelId and title as extras.
            fenleilayoutadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(mContext, FenLeiDetail.class);
                    intent.putExtra("labelId", fenleilayoutBeanList.get(position).getLabelId());
                    intent.putExtra("title", fenleilayoutBeanList.get(position).getLabelTitle());
                    startActivity(intent);
                }
            });
            // The label request goes out only after the icon reply, so the pager is built after
            // the grid.
            loadLabel();

        } else if (messageEBS.getTag().equals("load_fenlei_label")) {
            getLayoutInflater();
            LayoutInflater lf = LayoutInflater.from(mContext);
            // Each label element must hold labelId and labelTitle; a missing one throws in the
            // loops below.
            TitleArray = gson.fromJson(messageEBS.getMessage().toString(), JsonArray.class);
            // A view built again loads its labels again; the pages start anew.
            viewList.clear();
            titlelist.clear();
            mTitleDataList.clear();
            // One page view per label, inflated with no parent.
            for (int i = 0; i < TitleArray.size(); i++) {
                View view = lf.inflate(R.layout.zhizuoren_viewpage, null);
                viewList.add(view);
            }

            for (int i = 0; i < TitleArray.size(); i++) {
                JsonObject jsonObject = gson.fromJson(TitleArray.get(i), JsonObject.class);
                titlelist.add(jsonObject.get("labelTitle").getAsString());
                mTitleDataList.add(jsonObject.get("labelTitle").getAsString());
                // Entries are overwritten with 0 rather than cleared, so titles from an earlier
                // label reply stay in the map.
                pagelist.put(jsonObject.get("labelTitle").getAsString(), 0);
            }
            // Titles go in as an array in label order, so tab i, page i and TitleArray element i
            // match.
            fenleiViewPageadapter = new fenleiViewPageAdapter(viewList, titlelist.toArray(new String[titlelist.size()]));
            mViewPager.setAdapter(fenleiViewPageadapter);
            mViewPager.setCurrentItem(0);
            // initUI comes after the loop because its navigator reads the filled mTitleDataList.
            initUI();
            //加载第一页
            rec_fenlei_list = viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
            mStateView = viewList.get(0).findViewById(R.id.stateView);
            refreshLayout = viewList.get(0).findViewById(R.id.refreshLayout);
            refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
            refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                    page = 0;
                    loadfenleidata(labelId, page);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    page++;
                    loadfenleidata(labelId, page);
                }
            });
            labelId = TitleArray.get(0).getAsJsonObject().get("labelId").getAsString();
            // Loads page 0 of the first label; the reply arrives in the load_fenlei_reload branch
            // below.
            loadfenleidata(TitleArray.get(0).getAsJsonObject().get("labelId").getAsString(), 0);

        } else if (messageEBS.getTag().equals("load_fenlei_reload")) {
            // Reply to loadfenleidata, applied to whichever page the shared fields point at when
            // it arrives.
            paiHangDetailBean = gson.fromJson(messageEBS.getMessage().toString(), PaiHangDetailBean.class);
            // An empty next page keeps the rows already loaded on show.
            if (paiHangDetailBean.getList().size() > 0 || page > 0) {
                mStateView.showContent();
            } else {
                mStateView.showEmpty();
            }
            // With no adapter yet, this is the page's first reply: the list and its click handling
            // are built once here, and later replies take the else branch.
            if (rec_fenlei_list.getAdapter() == null) {
                paihangdetailadapter = new paihangdetailAdapter(mContext, paiHangDetailBean.getList(), "fenlei");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
                rec_fenlei_list.setLayoutManager(gridLayoutManager);
                rec_fenlei_list.setAdapter(paihangdetailadapter);
                // Three child views take taps: bottom_list opens the menu, and the other two go
                // down the play path.
                paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
                paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
                paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
                paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if (view.getId() == R.id.bottom_list) {
                            // Stores the tapped song's singId and memberId in MMKV under the
                            // bottom_music_ keys before opening Bottom_Menu.
                            kv.encode("bottom_music_type", "singId");
                            kv.encode("bottom_music_id", paihangdetailadapter.getData().get(position).getSingId());
                            memberId = paihangdetailadapter.getData().get(position).getMemberId();
                            kv.encode("bottom_music_memberId", memberId);


                            // The popup is kept in xPopup so a later bottom_cancel message can
                            // dismiss it.
                            xPopup = new XPopup.Builder(mContext)
                                    .asCustom(new Bottom_Menu(mContext));
                            xPopup.show();
                        } else {
                            // Playback goes ahead only when MMKV holds a userId; otherwise the tap
                            // opens Login.
                            if (kv.contains("userId")) {

                                //先将上一次的播放状态恢复
                                RecyclerView.ViewHolder lastholder = rec_fenlei_list.findViewHolderForLayoutPosition(oldposition);
                                if (lastholder != null) {
                                    View lastview = lastholder.itemView;

                                    ((TextView) lastview.findViewById(R.id.txt_xingename)).setTextColor(Color.parseColor("#000000"));
                                    ((TextView) lastview.findViewById(R.id.txt_xinggeshou)).setTextColor(Color.parseColor("#99000000"));

                                    lastview.setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                                // The tapped position becomes the row to restore on the next tap.
                                oldposition = position;
                                //点击当前
                                TextView title = rec_fenlei_list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xingename);
                                TextView name = rec_fenlei_list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xinggeshou);
                                // Highlights the tapped row in #4B79D1 text over the same blue at
                                // alpha 0x0D as background.
                                title.setTextColor(Color.parseColor("#4B79D1"));
                                name.setTextColor(Color.parseColor("#4B79D1"));
                                rec_fenlei_list.getLayoutManager().findViewByPosition(position).setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                //准备播放
                                CommonPlayer commonPlayer = new CommonPlayer(mContext, getActivity());
                                //记录一下当前的播放索引以及播放的列表类型
                                kv.encode("Playindex", position);
                                kv.encode("playlisttype", "paiHangDetailBean");
                                // The whole adapter list is stored as JSON beside Playindex, so
                                // the index and the list describe the same data.
                                kv.encode("playlist", gson.toJson(paihangdetailadapter.getData()));
                                commonPlayer.init("singId", paihangdetailadapter.getData().get(position).getSingId());
                                Intent intent = new Intent(mContext, MusicPlayer.class);
                                intent.putExtra("userId", kv.decodeString("userId"));
                                intent.putExtra("type", "url");
                                // Puts songId when singId is null and singId when songId is null;
                                // when both are set, neither extra is added.
                                if (paihangdetailadapter.getData().get(position).getSingId() == null) {
                                    intent.putExtra("songId", paihangdetailadapter.getData().get(position).getSongId());

                                } else if (paihangdetailadapter.getData().get(position).getSongId() == null) {
                                    intent.putExtra("singId", paihangdetailadapter.getData().get(position).getSingId());

                                }
                            } else {
                                Intent intent = new Intent(mContext, Login.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                // Above page 0 this is load-more: append and close the footer. Otherwise replace
                // the list and close the header. Both close after a 1000 ms delay.
                if (page > 0) {
                    paihangdetailadapter.addData(paiHangDetailBean.getList());
                    refreshLayout.finishLoadMore(1000);
                } else {
                    paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                    refreshLayout.finishRefresh(1000);
                }
                paihangdetailadapter.notifyDataSetChanged();
            }
        } else if (messageEBS.getTag().equals("bottom_cancel")) {
            // Closes the menu opened by a bottom_list tap.
            xPopup.dismiss();
        }
    }

    /**
     * Requests the icon list with isAll 0; the outer state view stays in loading until EventMsg
     * gets load_fenlei_fenleilayout.
     */
    private void loadfenleiicon() {
        lStateView.showLoading();
        String url = common.getHostUrl() + "api/song/labelList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isAll", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_fenlei_fenleilayout", url, jsonObject);
    }

    /**
     * Same endpoint as loadfenleiicon, but with isAll 1 and a tag that routes the reply to the
     * label branch.
     */
    private void loadLabel() {
        String url = common.getHostUrl() + "api/song/labelList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isAll", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_fenlei_label", url, jsonObject);
    }


    /**
     * Puts the current page into loading, then asks for page page of labelId with 12 songs per
     * request. A labelId already in cacheList sends nothing and only logs.
     */
    private void loadfenleidata(String labelId, int page) {
        mStateView.showLoading();

        if (cacheList.containsKey(labelId)) {
            Log.d("加载数据","直接加载缓存: ");
        } else {
            Log.d("加载数据","新加载缓存: ");
            String url = common.getHostUrl() + "/api/song/singList";
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("page", page);
                jsonObject.put("sum", "12");
                jsonObject.put("labelId", labelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            common.Post("load_fenlei_reload", url, jsonObject);
        }


    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext comes from getActivity(), which is set once the fragment is attached.
        mContext = getActivity();
        Log.d("ContentValues", "在Fragment 和 Activity 建立关联是调用（Activity 传递到此方法内） ");
    }

    /**
     * Unregistering here pairs with the register call in onActivityCreated; a second register
     * without it would make EventBus throw when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除注册 EventBus
        EventBus.getDefault().unregister(this);
        Log.d("ContentValues", "当Fragment中的视图被移除时调用");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("ContentValues", "当Fragment 和 Activity 取消关联时调用。");
    }


    /**
     * Only inflates fragment_classification; all lookups wait for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_classification, container, false);
    }

    private void initData(String labelId) {
    }

}
