/*
 * Builds the app's home screen from six server lists: a banner, hot demos, new songs, recommended
 * producers, live music videos and signed studios. onActivityCreated registers the fragment with
 * EventBus, wires the click handlers and fires six load methods. Each load method passes
 * common.Post a tag, and EventMsg branches on that same tag to parse the payload with Gson and
 * fill the matching RecyclerView or banner. Most navigation first checks for a "userId" key in the
 * default MMKV store and sends the user to Login when it is absent. The producer block switches
 * between a recommended list and a new-producer list using string tags on two views plus totals
 * from the replies.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.qianyueluyinpengAdapter;
import com.zentenex.gowoli.Home.Adapter.remendemoAdapter;
import com.zentenex.gowoli.Home.Adapter.tuijianzhizuorenAdapter;
import com.zentenex.gowoli.Home.Adapter.xingetuijianAdapter;
import com.zentenex.gowoli.Home.Adapter.yinyuexianchangAdapter;
import com.zentenex.gowoli.Home.Bean.BannerBean;
import com.zentenex.gowoli.Home.Bean.QianYueluyinpengBean;
import com.zentenex.gowoli.Home.Bean.RemenDemoBean;
import com.zentenex.gowoli.Home.Bean.TuijianzhiZuorenBean;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.My.AboutMy;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.Record.ReadXieYi;
import com.zentenex.gowoli.Record.RecordDetail;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenDetail;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenList;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.MusicService;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment1 extends Fragment {
    private static final String TAG = "ContentValues";
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    List<BannerBean> bannerBeanList;
    private List<RemenDemoBean> RemenDemoBeanList;
    private List<QianYueluyinpengBean> QianYueluyinpengBeanList;
    TuijianzhiZuorenBean tuijianzhiZuorenBean;
    private String mParam1;
    private String mParam2;
    private remendemoAdapter remendemoadapter;
    private qianyueluyinpengAdapter qianyueluyinpengAdapter;
    private RecyclerView rec_demo;
    private RecyclerView rec_qianyueluyinpeng;
    private Context mContext;
    /**
     * Default MMKV store shared with other screens. The presence of "userId" is the login check.
     * The store also keeps "zzrpage" for random() and the Playindex, playlisttype and playlist
     * keys written before MusicPlayer is opened.
     */
    MMKV kv = MMKV.defaultMMKV();
    private ImageView img_history;
    private yinyuexianchangAdapter yinyuexianchangAdapter;
    private RecyclerView rec_yinyuexianchang;
    private TextView txt_logo;
    private ImageView img_xpzzr_liner;
    private ImageView img_tjzzr_liner;
    private LinearLayout tjzzr;
    private LinearLayout xpzzr;
    private TextView txt_home_tjzhizuoren;
    private TextView txt_home_xjzhizuoren;
    private tuijianzhizuorenAdapter tuijianzhizuorenAdapter;
    private xingetuijianAdapter xingetuijianAdapter;
    private RecyclerView rec_xingetuijian;
    String tjpage = "0";
    String xjpage = "0";
    /**
     * Parses every event payload into the Home beans. It also serialises a tapped list back to
     * JSON for the "playlist" key. Date fields go both ways with the yyyy-MM-dd HH:mm pattern.
     */
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
    private RecyclerView rec_tuijianzhizuoren;
    private List<TuijianzhiZuorenBean> TuijianzhiZuorenBeanList;
    private List<XinGeTuiJianBean> XinGeTuiJianBeanList;
    private List<YinYuexianchangBean> YinYuexianchangBeanList;
    /**
     * Supplies the host URL prefix and sends each request. The tag passed with a request is the
     * one EventMsg branches on.
     */
    Common common = new Common();
    /**
     * Totals taken from the producer replies and passed to random() as its upper bound. They stay
     * 0 until a reply sets them, and random() requires a value above zero.
     */
    int tjzzrtotal = 0;
    int xjzzrtotal = 0;
    private ImageView xinge_more;
    private ImageView xgtj;
    private LinearLayout video_more;
    private SearchView mSearchView;
    private LinearLayout phb;
    private LinearLayout remen_more;
    private LinearLayout xgphb;
    private LinearLayout home_zhizuoren_liner;
    private LinearLayout home_geshou_liner;
    private ImageView record_ruzhu;
    private LinearLayout record_more;
    /**
     * Taken from the application object once the activity exists. It may be null, so the video
     * click handler checks it before pausing playback.
     */
    MusicService musicService;
    ImageView txt_list_img;
    TextView txt_song_1;
    TextView txt_song_2;
    TextView txt_song_3;
    private Banner mBanner;
    private RelativeLayout zsgdtj;
    ImageView img_chanage;

    /**
     * Stores both strings as arguments so they survive re-creation by the fragment manager, which
     * rebuilds fragments through the no-argument constructor.
     */
    public static HomeFragment1 newInstance(String param1, String param2) {
        HomeFragment1 fragment = new HomeFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity serves as the Context for every Intent, adapter and layout manager
        // created here.
        mContext = getActivity();
        Log.d(TAG, "在Fragment 和 Activity 建立关联是调用（Activity 传递到此方法内） ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "在打开界面");
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance; the two parameters then stay null.
        if (getArguments() != null) {
            Log.d(TAG, "在打开界面getArguments");
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes before the load calls below, so this subscriber is in place for their
        // replies. EventMsg is declared sticky, so EventBus also delivers the latest sticky
        // MessageEBS at this point.
        EventBus.getDefault().register(this);
        //找到id
        mBanner = getView().findViewById(R.id.banner);
        // The entry button opens ReadXieYi directly, without the userId check used by most other
        // handlers.
        record_ruzhu = getView().findViewById(R.id.record_ruzhu);
        record_ruzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReadXieYi.class);
                startActivity(intent);
            }
        });
        // The service is read once here; a service assigned to the application later is not picked
        // up by this fragment.
        musicService = ((MyApplication) getActivity().getApplication()).musicService;

        //找到music控件
        txt_list_img = getView().findViewById(R.id.txt_list_img);
        txt_song_1 = getView().findViewById(R.id.txt_song_1);
        txt_song_2 = getView().findViewById(R.id.txt_song_2);
        txt_song_3 = getView().findViewById(R.id.txt_song_3);
        //调用方法
        //轮播图
        useBanner();
        //热门DEMO
        loadremen();
        //新歌推荐
        loadxingetuijian();
        //推荐制作人
        loadtuijianzhizuoren();
        //音乐现场
        loadyinyuexianchang();
        //签约录音
        loadqianyueluyinpeng();
        //历史按钮
        img_history = getView().findViewById(R.id.img_history);
        // Opens history only when a user id is stored, otherwise the Login screen. The same guard
        // pattern repeats in the ranking, singer, producer, "more" and search handlers below.
        img_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, HistoryActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //排行榜
        phb = getView().findViewById(R.id.phb);
        // phb and xgphb both open the same PaiHangBang screen with no extras.
        phb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangBang.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //logo
        txt_logo = getView().findViewById(R.id.txt_logo);
        // The logo opens AboutMy with no login check.
        txt_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AboutMy.class);
                startActivity(intent);
            }
        });
        img_xpzzr_liner = getView().findViewById(R.id.img_xpzzr_liner);
        img_tjzzr_liner = getView().findViewById(R.id.img_tjzzr_liner);
        txt_home_tjzhizuoren = getView().findViewById(R.id.txt_home_tjzhizuoren);
        txt_home_xjzhizuoren = getView().findViewById(R.id.txt_home_xjzhizuoren);
        //新歌排行榜
        xgphb = getView().findViewById(R.id.xgphb);
        xgphb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangBang.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //歌手点击
        home_geshou_liner = getView().findViewById(R.id.home_geshou_liner);
        home_geshou_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The singer entry sends identityType "2" and the producer entry below sends "1".
                // The member list requests in this class use "1" as well.
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, ZhiZuoRenList.class);
                    intent.putExtra("identityType", "2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //制作人
        home_zhizuoren_liner = getView().findViewById(R.id.home_zhizuoren_liner);
        home_zhizuoren_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, ZhiZuoRenList.class);
                    intent.putExtra("identityType", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //热门更多
        remen_more = getView().findViewById(R.id.remen_more);
        remen_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remen_more and zsgdtj both open PaiHangDetailActivity with code T001 and flag
                // "demo". Only this handler adds isRecommend "0".
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code", "T001");
                    intent.putExtra("flag", "demo");
                    intent.putExtra("isRecommend", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //新歌推荐更多
        xinge_more = getView().findViewById(R.id.xinge_more);
        xinge_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // xinge_more and xgtj both send code T002 and flag "sing". Only this one adds
                // isRecommend "0".
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code", "T002");
                    intent.putExtra("flag", "sing");
                    intent.putExtra("isRecommend", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //音乐现场更多
        video_more = getView().findViewById(R.id.video_more);
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, VideoList.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //签约录音棚更多
        record_more = getView().findViewById(R.id.record_more);
        record_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Instead of starting an activity, this posts a "record_more" event for whichever
                // subscriber handles that tag. EventMsg in this class has no branch for it.
                EventBus.getDefault().post(new MessageEBS("record_more", "", ""));
            }
        });

        //新歌推荐点击更多
        xgtj = getView().findViewById(R.id.xgtj);
        xgtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code", "T002");
                    intent.putExtra("flag", "sing");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //热门DEMO点击更多
        zsgdtj = getView().findViewById(R.id.zsgdtj);
        zsgdtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code", "T001");
                    intent.putExtra("flag", "demo");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        mSearchView = getView().findViewById(R.id.searchview);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //设置放大镜图标的大小和位置
        int search_mag_icon_id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_mag_icon", null, null);
        ImageView search_mag_icon = mSearchView
                .findViewById(search_mag_icon_id);
        // LayoutParams sizes are raw pixels, so the icon is 45 by 45 pixels whatever the screen
        // density.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                45, 45);
        p.gravity = Gravity.CENTER_VERTICAL;
        search_mag_icon.setLayoutParams(p);
        //输入框不可编辑，点击进入搜索页
        int editTextId = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText editText = mSearchView.findViewById(editTextId);
        // setTextSize with a bare float uses scaled pixels, so this is 13sp.
        editText.setTextSize(13);
        // With focus disabled, the keyboard never opens. A tap reaches the click listener below,
        // which hands the search off to SearchActivity.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }

            }
        });
        //给searchview添加搜索事件监听
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        //推荐制作人随机换
        img_chanage = getView().findViewById(R.id.img_chanage);
        img_chanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The tab handlers below set the view tag to "1" on the selected tab and "0" on
                // the other, so the tag on tjzzr picks which list is shuffled. For example, with
                // tjzzrtotal 4 and a stored zzrpage of 2, random returns 0, 1 or 3, and
                // loadtjzuoren sends that value as the page string.
                if (tjzzr.getTag().equals("1")) {
                    String page = String.valueOf(random(tjzzrtotal));
                    loadtjzuoren(page);
                } else {
                    String page = String.valueOf(random(xjzzrtotal));
                    // The new-producer list is always shuffled with orderBy "2", the same order
                    // its tab handler requests.
                    loadxinjinzhizuoren(page, "2");
                }

            }
        });
        //推荐制作人
        tjzzr = getView().findViewById(R.id.tjzzr);
        // Marks the recommended tab as selected through its tag, underline and text colour. It
        // then reloads page 0, and the reply arrives in the home_tjzhizuorenReload branch.
        tjzzr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tjzzr.setTag("1");
                xpzzr.setTag("0");
                img_tjzzr_liner.setVisibility(View.VISIBLE);
                txt_home_tjzhizuoren.setTextColor(Color.parseColor("#ff000000"));
                txt_home_xjzhizuoren.setTextColor(Color.parseColor("#8d8d8d"));
                img_xpzzr_liner.setVisibility(View.GONE);
                loadtjzuoren("0");
            }
        });
        //新晋制作人
        xpzzr = getView().findViewById(R.id.xpzzr);
        // Mirrors the recommended tab for new producers. The reply goes to the
        // home_xjzhizuorenReload branch, which also records xjzzrtotal for later shuffles.
        xpzzr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tjzzr.setTag("0");
                xpzzr.setTag("1");
                img_xpzzr_liner.setVisibility(View.VISIBLE);
                txt_home_xjzhizuoren.setTextColor(Color.parseColor("#ff000000"));
                img_tjzzr_liner.setVisibility(View.GONE);
                txt_home_tjzhizuoren.setTextColor(Color.parseColor("#8d8d8d"));
                loadxinjinzhizuoren("0", "2");
            }
        });
    }

    /**
     * Returns a page index from 0 to numbers minus one, other than the last one returned when
     * there is more than one, and stores it under "zzrpage". numbers must be above zero, since
     * Random.nextInt throws IllegalArgumentException otherwise. With a total of 4 the result is 0,
     * 1, 2 or 3.
     */
    public int random(int numbers) {
        Random random = new Random();
        int page = random.nextInt(numbers);
        // A repeat of the stored page is rejected only when another value exists. With numbers of
        // 1 the single page 0 is accepted even if it was stored last time.
        if (numbers > 1 && kv.decodeInt("zzrpage") == page) {
            return random(numbers);
        }
        kv.encode("zzrpage", page);
        return page;
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so every branch touches views directly. Each
     * branch turns event.getMessage() into a String and parses it as the JSON reply for its tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("load_tjzuoren")) {
            // This first producer load builds the adapter that both reload branches later reuse.
            // It also stores the total that bounds the recommended-list shuffle.
            tuijianzhiZuorenBean = gson.fromJson(event.getMessage().toString(), TuijianzhiZuorenBean.class);
            tjzzrtotal = tuijianzhiZuorenBean.getTotal();
            rec_tuijianzhizuoren = getView().findViewById(R.id.Rec_tuijianzhizuoren);
            tuijianzhizuorenAdapter = new tuijianzhizuorenAdapter(mContext, tuijianzhiZuorenBean.getList());
            // The grid has three columns, so the six producers requested per page fill two rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            rec_tuijianzhizuoren.setLayoutManager(gridLayoutManager);
            rec_tuijianzhizuoren.setAdapter(tuijianzhizuorenAdapter);
            tuijianzhizuorenAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (kv.contains("userId")) {
                        Intent intent = new Intent(mContext, ZhiZuoRenDetail.class);
                        // The listener reads the field at tap time rather than a captured copy.
                        // After a reload replaces tuijianzhiZuorenBean, positions map onto the
                        // reloaded list.
                        intent.putExtra("memberId", tuijianzhiZuorenBean.getList().get(position).getMemberId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }

                }
            });
            // 禁用滑动效果
            rec_tuijianzhizuoren.setNestedScrollingEnabled(false);


        } else if (event.getTag().equals("load_home_record_datalist")) {
            // This local shares its name with a list field but is a separate bean. The click
            // listener below captures the local, and the field is not assigned here.
            QianYueluyinpengBean QianYueluyinpengBeanList = gson.fromJson(event.getMessage().toString(), QianYueluyinpengBean.class);
            rec_qianyueluyinpeng = getView().findViewById(R.id.Rec_qianyueluyinpeng);
            qianyueluyinpengAdapter = new qianyueluyinpengAdapter(mContext, QianYueluyinpengBeanList.getList());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            rec_qianyueluyinpeng.setLayoutManager(gridLayoutManager);
            rec_qianyueluyinpeng.setAdapter(qianyueluyinpengAdapter);
            qianyueluyinpengAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Studio items open RecordDetail by shedId with no login check, unlike the
                    // other lists.
                    String id = QianYueluyinpengBeanList.getList().get(position).getShedId();
                    Intent intent = new Intent(mContext, RecordDetail.class);
                    intent.putExtra("shedId", id);
                    startActivity(intent);
                }
            });
            // 禁用滑动效果
            rec_qianyueluyinpeng.setNestedScrollingEnabled(false);

        } else if (event.getTag().equals("load_home_banner")) {
            // The reply is a bare JSON array, so a TypeToken supplies the generic List<BannerBean>
            // type that Gson cannot get from a class literal.
            bannerBeanList = gson.fromJson(event.getMessage().toString(), new TypeToken<List<BannerBean>>() {
            }.getType());
            //设置轮播图
            String[] bang = new String[]{
                    "http://p1.music.126.net/Lc-VC-V84_So41LSDiYJdQ==/109951166072616806.jpg?imageView&quality=89",
                    "http://p1.music.126.net/jDOYsYGvS8jchNKbpPnnoQ==/109951166071949122.jpg?imageView&quality=89",
                    "http://p1.music.126.net/LZDcs7JkC1Fax8v_H2B0jA==/109951166072579013.jpg?imageView&quality=89"
            };
            List mList = new ArrayList<>();
            // Image URLs are collected in reply order, and that order becomes the banner's slide
            // order.
            for (int i = 0; i < bannerBeanList.size(); i++) {
                mList.add(bannerBeanList.get(i).getImgUrl());
            }

            // The loop body does not use j or the entries of bang. The banner is configured and
            // started once for each of the three entries, each time with the same mList.
            for (int j = 0; j < bang.length; j++) {
                //为banner设置图片加载器
                mBanner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // RoundedCorners takes its radius in pixels, so slides get a 10 pixel
                        // corner radius.
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                        //Glide 加载圆角图片
                        Glide.with(context).load(path).centerCrop().apply(options).into(imageView);

                    }
                });
                //设置动画效果
                mBanner.setBannerAnimation(Transformer.Accordion);
                //设置图片地址
                mBanner.setImages(mList);
                //设置小圆点的指示器位置
                mBanner.setIndicatorGravity(BannerConfig.CENTER);
                //设置轮播間隔时间
                mBanner.setDelayTime(3000);
                //设置轮播点击监听事件
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                    }
                });
                mBanner.start();

            }

        } else if (event.getTag().equals("load_home_demo")) {
            RemenDemoBean remenDemoBean = gson.fromJson(event.getMessage().toString(), RemenDemoBean.class);
            // The header block needs the first three items. The check requires at least four, so a
            // reply of three or fewer items leaves the header image and the three text lines
            // unchanged. With the six items requested, the header shows item 0's image, and each
            // text line reads memberName-title for items 0, 1 and 2.
            if (remenDemoBean.getList().size() > 3) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
                Glide.with(this).load(remenDemoBean.getList().get(0).getTitleImg()).centerCrop().apply(options).into(txt_list_img);
                txt_song_1.setText(remenDemoBean.getList().get(0).getMemberName() + "-" + remenDemoBean.getList().get(0).getTitle());
                txt_song_2.setText(remenDemoBean.getList().get(1).getMemberName() + "-" + remenDemoBean.getList().get(1).getTitle());
                txt_song_3.setText(remenDemoBean.getList().get(2).getMemberName() + "-" + remenDemoBean.getList().get(2).getTitle());

            }
            rec_demo = getView().findViewById(R.id.Rec_demo);
            remendemoadapter = new remendemoAdapter(mContext, remenDemoBean.getList());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            // Auto-measure lets the grid size itself to its content. Its own scrolling is also
            // switched off further down.
            gridLayoutManager.setAutoMeasureEnabled(true);
            rec_demo.setLayoutManager(gridLayoutManager);
            rec_demo.setAdapter(remendemoadapter);
            remendemoadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (kv.contains("userId")) {
                        // The tapped index, a list type name and the whole bean as JSON are stored
                        // before MusicPlayer starts. The Intent itself carries only userId, a
                        // "url" type and the song id.
                        kv.encode("Playindex", position);
                        kv.encode("playlisttype", "remenDemoBean");
                        kv.encode("playlist", gson.toJson(remenDemoBean));
                        Intent intent = new Intent(mContext, MusicPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("type", "url");
                        intent.putExtra("songId", remenDemoBean.getList().get(position).getSongId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }

                }
            });
            // 禁用滑动效果
            rec_demo.setNestedScrollingEnabled(false);

        } else if (event.getTag().equals("load_home_xingetuijian")) {
            XinGeTuiJianBean xinGeTuiJianBean = gson.fromJson(event.getMessage().toString(), XinGeTuiJianBean.class);
            rec_xingetuijian = getView().findViewById(R.id.Rec_xingetuijian);
            xingetuijianAdapter = new xingetuijianAdapter(mContext, xinGeTuiJianBean.getList(), "home");
            // A grid with one column lays the new songs out as a single vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
            rec_xingetuijian.setLayoutManager(gridLayoutManager);
            rec_xingetuijian.setAdapter(xingetuijianAdapter);
            xingetuijianAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (kv.contains("userId")) {
                        kv.encode("Playindex", position);
                        // The same three keys as the demo list are written, but with playlisttype
                        // "xinGeTuiJianBean". The Intent carries singId instead of songId.
                        kv.encode("playlisttype", "xinGeTuiJianBean");
                        kv.encode("playlist", gson.toJson(xinGeTuiJianBean));
                        Intent intent = new Intent(mContext, MusicPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("type", "url");
                        intent.putExtra("singId", xinGeTuiJianBean.getList().get(position).getSingId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }

                }
            });
            // 禁用滑动效果
            rec_xingetuijian.setNestedScrollingEnabled(false);

        } else if (event.getTag().equals("load_home_xianchang")) {
            YinYuexianchangBean yinYuexianchangBean = gson.fromJson(event.getMessage().toString(), YinYuexianchangBean.class);
            rec_yinyuexianchang = getView().findViewById(R.id.Rec_yinyuexianchang);
            yinyuexianchangAdapter = new yinyuexianchangAdapter(mContext, yinYuexianchangBean.getList());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            rec_yinyuexianchang.setLayoutManager(gridLayoutManager);
            rec_yinyuexianchang.setAdapter(yinyuexianchangAdapter);
            yinyuexianchangAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (kv.contains("userId")) {
                        // Music playing through the shared service is paused before a video opens,
                        // and only when the service exists and reports it is playing.
                        if (musicService != null && musicService.getMediaPlayer().isPlaying()) {
                            musicService.pause();
                        }
                        Intent intent = new Intent(mContext, VideoPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("videoId", yinYuexianchangBean.getList().get(position).getVideoId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }

                }
            });
            // 禁用滑动效果
            rec_yinyuexianchang.setNestedScrollingEnabled(false);

        } else if (event.getTag().equals("home_tjzhizuorenReload") && tuijianzhizuorenAdapter != null) {
            // Reuses the adapter built in the load_tjzuoren branch; a reload reply that comes
            // before it is left, and the first load fills the list. tjzzrtotal is not refreshed
            // here and keeps the total from the first load.
            tuijianzhiZuorenBean = gson.fromJson(event.getMessage().toString(), TuijianzhiZuorenBean.class);
            tuijianzhizuorenAdapter.setNewData(tuijianzhiZuorenBean.getList());
            tuijianzhizuorenAdapter.notifyDataSetChanged();

        } else if (event.getTag().equals("home_xjzhizuorenReload") && tuijianzhizuorenAdapter != null) {
            // Both reload tags feed the single producer grid built in the load_tjzuoren branch.
            // This one also stores xjzzrtotal, the bound used when the new-producer tab is active.
            // Like the other reload, it is skipped while that adapter is still null.
            tuijianzhiZuorenBean = gson.fromJson(event.getMessage().toString(), TuijianzhiZuorenBean.class);
            xjzzrtotal = tuijianzhiZuorenBean.getTotal();
            tuijianzhizuorenAdapter.setNewData(tuijianzhiZuorenBean.getList());
            tuijianzhizuorenAdapter.notifyDataSetChanged();

        }

    }

    /*推荐制作人换页*/
    public void loadtjzuoren(String page) {
        // Sends the same request as loadtuijianzhizuoren but under the reload tag. Its reply swaps
        // data into the existing adapter instead of building a new grid.
        String URL = common.getHostUrl() + "api/member/memberList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // "sum" is sent as the page size. Every request in this class asks for 6 items.
            jsonObject.put("sum", "6");
            jsonObject.put("labelId", "");
            jsonObject.put("identityType", "1");
            jsonObject.put("txt", "");
            jsonObject.put("orderBy", "1");
            jsonObject.put("isRecommend", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag must match the home_tjzhizuorenReload branch of EventMsg, or the reply is not
        // shown.
        common.Post("home_tjzhizuorenReload",URL, jsonObject);
    }

    /*新晋制作人*/
    public void loadxinjinzhizuoren(String page, String orderBy) {
        String URL = common.getHostUrl() + "api/member/memberList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("sum", "6");
            jsonObject.put("labelId", "");
            jsonObject.put("identityType", "1");
            jsonObject.put("txt", "");
            jsonObject.put("orderBy", orderBy);
            // isRecommend "0" separates this list from the recommended one. Both callers pass
            // orderBy "2", while the recommended list uses "1".
            jsonObject.put("isRecommend", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply lands in the home_xjzhizuorenReload branch and replaces the contents of the
        // producer grid.
        common.Post("home_xjzhizuorenReload",URL, jsonObject);
    }

    /*热门demo*/
    public void loadremen() {
        String URL = common.getHostUrl() + "api/song/songList";
        JSONObject jsonObject = new JSONObject();
        try {
            // The first page of six hot demos. EventMsg uses the first three for the header block
            // as well as for the grid.
            jsonObject.put("page", "0");
            jsonObject.put("sum", "6");
            jsonObject.put("labelId", "");
            jsonObject.put("memberId", "");
            jsonObject.put("isOrder", "");
            jsonObject.put("txt", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag selects the load_home_demo branch of EventMsg.
        common.Post("load_home_demo",URL, jsonObject);
    }

    /*新歌推荐*/
    public void loadxingetuijian() {
        String URL = common.getHostUrl() + "api/song/singList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "0");
            jsonObject.put("sum", "6");
            jsonObject.put("labelId", "");
            jsonObject.put("memberId", "");
            jsonObject.put("shedId", "");
            jsonObject.put("txt", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled by the load_home_xingetuijian branch.
        common.Post("load_home_xingetuijian", URL, jsonObject);
    }

    /*推荐制作人*/
    public void loadtuijianzhizuoren() {
        String URL = common.getHostUrl() + "api/member/memberList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "0");
            jsonObject.put("sum", "6");
            jsonObject.put("labelId", "");
            jsonObject.put("identityType", "1");
            jsonObject.put("txt", "");
            jsonObject.put("orderBy", "1");
            // Same filters as the recommended reload: identityType "1", orderBy "1", isRecommend
            // "1". Only this call's tag builds the grid and records tjzzrtotal.
            jsonObject.put("isRecommend", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_tjzuoren",URL, jsonObject);
    }

    /*音乐现场数据*/
    public void loadyinyuexianchang() {
        String URL = common.getHostUrl() + "api/song/videoList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "0");
            jsonObject.put("sum", "6");
            jsonObject.put("labelId", "");
            jsonObject.put("memberId", "");
            jsonObject.put("songId", "");
            jsonObject.put("singId", "");
            jsonObject.put("isRecommend", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply fills the two-column live video grid in the load_home_xianchang branch.
        common.Post("load_home_xianchang", URL, jsonObject);
    }

    /*签约录音棚数据*/
    public void loadqianyueluyinpeng() {
        String URL = common.getHostUrl() + "api/shed/shedList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "0");
            jsonObject.put("sum", "6");
            // This is the only request here that sends labelId "0"; the other list requests send
            // an empty labelId.
            jsonObject.put("labelId", "0");
            jsonObject.put("txt", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply fills the two-column studio grid in the load_home_record_datalist branch.
        common.Post("load_home_record_datalist", URL, jsonObject);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again for a new view.
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "当Fragment中的视图被移除时调用");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "当Fragment 和 Activity 取消关联时调用。");
    }

    /*轮播图*/
    public void useBanner() {
        //请求轮播图数据
        String URL = common.getHostUrl() + "api/system/imgAdvert";
        JSONObject jsonObject = new JSONObject();
        try {
            // The code field selects which advert images the server returns. The reply is parsed
            // as a JSON array in the load_home_banner branch.
            jsonObject.put("code", "I001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called first among the loads in onActivityCreated, after registration, so the banner
        // branch can receive its reply.
        common.Post("load_home_banner",URL, jsonObject);

    }

}
