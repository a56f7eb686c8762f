/*
 * Builds the user's profile tab: it reads cached login state from the default MMKV store, shows or
 * hides sections from that state, and wires buttons that open a feature screen when a "userId" key
 * is stored or the Login screen when it is not. onActivityCreated looks up the views, then sends
 * four tagged POST requests through Common.Post for unread messages, recently played items,
 * recommended demos and recommended songs. EventMsg handles MessageEBS events carrying those same
 * tags and fills the badge, the three grids and the sign-in counters. EventBus registration in
 * onActivityCreated is paired with unregistration in onDestroyView, so the handler only runs while
 * the looked-up views exist. Tapping a grid item writes the position, a list-type label and the
 * whole serialized list into MMKV before a player screen starts.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.coorchice.library.SuperTextView;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.Home.Bean.RemenDemoBean;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Home.PaiHangDetailActivity;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.My.Adapter.MyTingGuoAdapter;
import com.zentenex.gowoli.My.Adapter.MytuijianDemoAdapter;
import com.zentenex.gowoli.My.Bean.Member;
import com.zentenex.gowoli.My.Bean.MyMessageBean;
import com.zentenex.gowoli.My.Bean.MyTingGuoBean;
import com.zentenex.gowoli.My.Bean.MyXinGeAdapter;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.tencent.mmkv.MMKV;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state is view references set in onActivityCreated plus the last parsed list for each
 * grid, which the click listeners read when an item is tapped.
 */
public class MyFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and used as the context for every Intent, adapter, Toast, alert and
     * head-image Glide request in this class.
     */
    private Context mContext;
    private LinearLayout Login, NoLogin;
    private TextView txt_username, txt_IDName, txt_Grade, txt_integral, txt_accessMemberNumber, txt_fansMemberNumber, txt_focusMemberNumber, txt_callNumber;
    private ImageView img_edit, img_message, my_headImg;


    //听过
    private RecyclerView rec_my_tingguo;
    /**
     * Holds the most recent played list parsed from a load_my_tingguo_tab result. The tingguo
     * click listener indexes into it and serializes it, and the logout branch empties it and sets
     * it to null.
     */
    private MyTingGuoBean my_tingguoBeanList;
    private MyTingGuoAdapter tingguoadapter;
    //推荐demo
    private RecyclerView rec_my_tuijiandemo;
    private MytuijianDemoAdapter tuijiandemoadapter;
    //心歌推荐
    private RecyclerView rec_my_like;
    private MyXinGeAdapter myXinGeAdapter;
    /**
     * Last parsed recommended-song list; the item click listener reads it by position and
     * serializes it into the "playlist" key.
     */
    XinGeTuiJianBean xinGeTuiJianBean;

    /**
     * Starts on the empty view and switches to content only when a played-list result contains at
     * least one item.
     */
    StateView mStateView;

    LinearLayout xinge_more, tingguo_more, demo_more, my_download, my_yunpan, my_zhanghu, my_qiandao,liner_ruzhu,
                my_yishou, liner_yigou, liner_shoucang, liner_tjdemo, liner_st, liner_ruzhu2;

    RelativeLayout my_first, my_four, qiandao_date;



    SuperTextView red_dian;
    Gson gson = new Gson();
    Common common = new Common();
    /**
     * One shared key-value store backs all login and playback state here: userId, identityType,
     * UserInfo, isShelf, Playindex, playlisttype and playlist.
     */
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Filled only from the cached UserInfo JSON. The login-success event uses its own local Member
     * and leaves this field as it was.
     */
    Member member;
    private boolean isLoaded = false;
    TextView title_yp,myzhr;
    /**
     * Packs both strings into the arguments Bundle, so they are restored through getArguments when
     * onCreate runs.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    // 该方法使用于绑定Activity。
    //Fragment 和 Activity 建立关联的时候调用。（Activity 传递到此方法内）
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Keeps the host activity rather than the passed context, so later Intents and adapters
        // get an activity context once the fragment is attached.
        this.mContext = getActivity();
        Log.d("ContentValues", "在Fragment 和 Activity 建立关联是调用（Activity 传递到此方法内） ");
    }
    // 该方法在Activity创建完成后调用。
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        //注册EventBus
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // getView() is already non-null here because onCreateView inflated fragment_my before this
        // callback runs.
        myzhr = getView().findViewById(R.id.myzhr);
        //推荐Demo
        liner_tjdemo = getView().findViewById(R.id.liner_tjdemo);
        //收藏
        liner_st = getView().findViewById(R.id.liner_st);

        title_yp = getView().findViewById(R.id.title_yp);
        //入住词作人
        liner_ruzhu2 = getView().findViewById(R.id.liner_ruzhu);
        //成为创作人
        liner_ruzhu = getView().findViewById(R.id.liner_ruzhu);
        my_yunpan = getView().findViewById(R.id.my_yunpan);
        // These three views change only when the isShelf key exists and is true. Otherwise they
        // keep the visibility set in the layout.
        if(kv.contains("isShelf")){
            if(kv.decodeBool("isShelf")){
                liner_ruzhu2.setVisibility(View.GONE);
                liner_ruzhu.setVisibility(View.VISIBLE);
                my_yunpan.setVisibility(View.VISIBLE);
            }
        }
        // The target screen depends on the stored identityType: "0" opens MakeZhiZuoRen, any other
        // value opens SongUpload, and a missing userId opens Login instead.
        liner_ruzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    if(kv.decodeString("identityType").equals("0")){
                        Intent intent = new Intent(mContext, MakeZhiZuoRen.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SongUpload.class);
                        startActivity(intent);
                    }
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });


        //初始化状态控件（空视图）
        mStateView = getView().findViewById(R.id.stateView_tingguo);
        //空--视图
        mStateView.showEmpty();
        //我的账户
        my_zhanghu = getView().findViewById(R.id.my_zhanghu);
        // Like the other gated buttons, this checks only that a userId key is present, not its
        // value. For example, a stored empty string still counts as logged in.
        my_zhanghu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyZhangHu.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        my_yishou = getView().findViewById(R.id.my_yishou);
        my_yishou.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MySell.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });


        // Looked up here but made visible only later, when cached UserInfo exists and isShelf is
        // true.
        my_four = getView().findViewById(R.id.my_four);

        liner_yigou = getView().findViewById(R.id.liner_yigou);
        liner_yigou.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyBuy.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });

        liner_shoucang = getView().findViewById(R.id.liner_shoucang);
        liner_shoucang.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyShouCang.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });

        // Same view id as the lookup used by the isShelf check above; the click listener is
        // attached at this point.
        my_yunpan = getView().findViewById(R.id.my_yunpan);
        my_yunpan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyYunPan.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //修改用户信息
        img_edit = getView().findViewById(R.id.img_edit);
        img_edit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyUpdateXinXi.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //总积分
        txt_integral = getView().findViewById(R.id.txt_integral);
        //听过总数
        txt_accessMemberNumber = getView().findViewById(R.id.txt_accessMemberNumber);
        //粉丝数
        txt_fansMemberNumber = getView().findViewById(R.id.txt_fansMemberNumber);
        //关注数
        txt_focusMemberNumber = getView().findViewById(R.id.txt_focusMemberNumber);
        //登录
        my_first = getView().findViewById(R.id.my_first);
        //进入消息中心
        img_message = getView().findViewById(R.id.img_message);
        img_message.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyMessageCenterActivity.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //签到区域
        qiandao_date = getView().findViewById(R.id.qiandao_date);
        //单签总数
        txt_callNumber = getView().findViewById(R.id.txt_callNumber);
        //签到
        my_qiandao = getView().findViewById(R.id.my_qiandao);
        // Signing in sends a request tagged load_sign. The counters change only when the load_sign
        // branch of EventMsg receives a non-null payload.
        my_qiandao.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    sign(kv.decodeString("userId"));
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //进入本机下载
        my_download = getView().findViewById(R.id.my_download);
        my_download.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyDownLoad.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });

        //登录或者没有登录状态切换
        Login = getActivity().findViewById(R.id.Login);
        // Looked up through the activity rather than getView(). This searches the whole activity
        // hierarchy, which includes this fragment's attached view.
        NoLogin = getActivity().findViewById(R.id.NoLogin);
        rec_my_tingguo = getActivity().findViewById(R.id.rec_my_tingguo);
        rec_my_tuijiandemo = getActivity().findViewById(R.id.rec_my_tuijiandemo);
        rec_my_like = getActivity().findViewById(R.id.rec_my_like);
        my_headImg = getActivity().findViewById(R.id.my_headImg);
        TextView my_login = getActivity().findViewById(R.id.my_login);
        // The only button here that opens Login without checking for a userId.
        my_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, Login.class);
                startActivity(intent);
            }
        });
        //听过更多
        tingguo_more = getView().findViewById(R.id.tingguo_more);
        tingguo_more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MyBoFang.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //推荐demo更多
        demo_more = getView().findViewById(R.id.demo_more);
        // Opens the shared ranking screen with fixed extras. Only the code and flag values differ
        // from the recommended-songs "more" button below.
        demo_more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code", "T001");
                    intent.putExtra("flag", "demo");
                    intent.putExtra("isRecommend", "1");
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        //心歌更多
        xinge_more = getView().findViewById(R.id.xinge_more);
        xinge_more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code", "T002");
                    intent.putExtra("flag", "sing");
                    intent.putExtra("isRecommend", "1");
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
        // The four requests are sent only after every view the handler writes to has been found,
        // because their tagged results land in these views.
        red_dian = getView().findViewById(R.id.red_dian);
        //加载未读信息
        loadMessagedata();
        //加载听过列表
        loadtinguo();
        //加载推荐Demo
        loadtuijiandemo();
        //加载心歌推荐
        loadlike();

        // Looked up outside the UserInfo branch because the logout branch of EventMsg also clears
        // these two views.
        txt_IDName = getActivity().findViewById(R.id.txt_IDName);
        txt_Grade = getActivity().findViewById(R.id.txt_Grade);
        // The header is filled from the cached UserInfo JSON, not from userId. For example, a name
        // of "" shows the nickname, and a non-empty grade title makes txt_Grade visible.
        if (kv.contains("UserInfo")) {
            NoLogin.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
            txt_username = getActivity().findViewById(R.id.txt_username);
            String UserInfo = kv.decodeString("UserInfo");
            member = gson.fromJson(UserInfo, Member.class);
            //有名称就显示名称  没有就显示昵称
            if (!member.getName().equals("")) {
                txt_username.setText(member.getName());
            } else {
                txt_username.setText(member.getNickname());
            }
            //用户类型
            txt_IDName.setText(member.getIdentityTypeName());
            if (!member.getGradeInfo().getTitle().equals("")) {
                txt_Grade.setVisibility(View.VISIBLE);
                txt_Grade.setText(member.getGradeInfo().getTitle());
            }
            //展示背景图
            Glide.with(this).asBitmap().load(member.getBgImg()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The bitmap arrives already blurred by BlurTransformation(25, 3), with radius
                    // 25 and sampling 3. It becomes the header background instead of being loaded
                    // into an ImageView.
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    my_first.setBackground(bd);

                }
            });
            //展示头像
            RequestOptions imgOptions = RequestOptions.bitmapTransform(new CircleCrop());
            // centerCrop is applied first and the CircleCrop from imgOptions then rounds the
            // result, giving a round avatar.
            Glide.with(mContext).load(member.getHeadImg()).centerCrop().apply(imgOptions).into(my_headImg);

            // The four counters are shown exactly as the Member getters return them, with no
            // formatting.
            txt_integral.setText(member.getIntegral());
            txt_accessMemberNumber.setText(member.getAccessMemberNumber());
            txt_fansMemberNumber.setText(member.getFansMemberNumber());
            txt_focusMemberNumber.setText(member.getFocusMemberNumber());

            //登录后判断是否在架状态
            if(kv.contains("isShelf")){
                // Once shelved, the label changes and the played "more" link, recommended demo,
                // favorites, bought and sold sections become visible. None of them is hidden again
                // here.
                if(kv.decodeBool("isShelf")){
                    myzhr.setText("听过");//在架后 听我的变成了 听过
                    my_four.setVisibility(View.VISIBLE);
                    tingguo_more.setVisibility(View.VISIBLE);
                    liner_tjdemo.setVisibility(View.VISIBLE);
                    liner_st.setVisibility(View.VISIBLE);
                    liner_yigou.setVisibility(View.VISIBLE);
                    my_yishou.setVisibility(View.VISIBLE);
                }
            }


        }
        // The settings icon follows the same userId gate as the other profile buttons.
        ImageView img_set = getView().findViewById(R.id.img_set);
        img_set.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //判断是否登录
                if (kv.contains("userId")) {
                    Intent intent = new Intent(mContext, MySet.class);
                    startActivity(intent);
                } else {
                    //没有登录
                    Intent intent = new Intent(mContext, Login.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取消息列表
     */
    public void loadMessagedata() {
        // Asks for page "0" with sum "1" and isRead "1" for the stored userId. The result, tagged
        // load_NoRead_message, drives the red badge.
        String Url = common.getHostUrl() + "api/system/newsList";
        JSONObject object = new JSONObject();
        try {
            object.put("page", "0");
            object.put("sum", "1");
            object.put("userId", kv.decodeString("userId"));
            object.put("isRead", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag is the only link between this request and its handler branch in EventMsg.
        common.Post("load_NoRead_message", Url, object);
    }

    /**
     * Only defers to the base class; showing or hiding the tab triggers no reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 定义EventBus处理消息方法（粘性事件，主线程处理）
     * @param msgEvent
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msgEvent){
        // Branches on the tag string, and unmatched tags are ignored. Because the subscriber is
        // sticky, EventBus keeps one sticky event per class, so registering also replays the most
        // recent sticky MessageEBS, if any.
        if(msgEvent.getTag().equals("login_success")){
            //已登录
        }else if(msgEvent.getTag().equals("Exit_login_success")){
            //没有登录

            NoLogin.setVisibility(View.VISIBLE);
            Login.setVisibility(View.GONE);
            // Logging out restores the default avatar and sets all four counters to "0". The
            // header background and the username text are left as they were.
            my_headImg.setImageResource(R.mipmap.my_tx);
            //总积分
            txt_integral.setText("0");
            //听过总数
            txt_accessMemberNumber.setText("0");
            //粉丝数
            txt_fansMemberNumber.setText("0");
            //关注数
            txt_focusMemberNumber.setText("0");

            //清空听过列表
            if (rec_my_tingguo.getChildCount() > 0) {
                // This runs only when the grid currently has rows. Rows appear only after a
                // load_my_tingguo_tab result has set both my_tingguoBeanList and tingguoadapter.
                rec_my_tingguo.removeAllViews();//移除所有视图
                // The adapter shows this bean's own list, so emptying it leaves no row to tap.
                my_tingguoBeanList.getList().clear();
                my_tingguoBeanList =null;
                // The adapter is notified after its backing list has been emptied, so it redraws
                // with zero items.
                tingguoadapter.notifyDataSetChanged();
            }
            //词作人身份
            txt_IDName.setText("");
            // Clears the text of the grade and identity views but leaves txt_Grade's visibility
            // unchanged.
            txt_Grade.setText("");
        }else if (msgEvent.getTag().equals("load_login_success_Member")) {


            // The Member arrives as the event payload. Unlike the cached path, an empty name
            // leaves the previous username text in place and falls back to no nickname.
            NoLogin.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
            txt_username = getActivity().findViewById(R.id.txt_username);
            Member member = (Member) msgEvent.getMessage();
            //有名称就显示名称

            if (!member.getName().equals("")) {
                txt_username.setText(member.getName());
            }

            //用户类型
            txt_IDName.setText(member.getIdentityTypeName());
            if (!member.getGradeInfo().getTitle().equals("")) {
                txt_Grade.setVisibility(View.VISIBLE);
                txt_Grade.setText(member.getGradeInfo().getTitle());
            }
            //展示背景图
            Glide.with(this).asBitmap().load(member.getBgImg()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    my_first.setBackground(bd);

                }
            });

            //展示头像
            RequestOptions imgOptions = RequestOptions.bitmapTransform(new CircleCrop());
            // Same round avatar as the cached path. After the counters are set, the played list is
            // requested again so the grid reflects the newly logged-in user.
            Glide.with(mContext).load(member.getHeadImg()).centerCrop().apply(imgOptions).into(my_headImg);

            //总积分
            txt_integral.setText(member.getIntegral());
            //听过总数
            txt_accessMemberNumber.setText(member.getAccessMemberNumber());
            //粉丝数
            txt_fansMemberNumber.setText(member.getFansMemberNumber());
            //关注数
            txt_focusMemberNumber.setText(member.getFocusMemberNumber());
            //加载听过列表
            loadtinguo();
        }else if(msgEvent.getTag().equals("load_my_tingguo_tab")){
            // A null payload keeps the previous played grid and empty-state view unchanged.
            if (msgEvent.getMessage() == null) {
                return;
            }
            // The payload's toString() is parsed as JSON, so the message must render as the list's
            // JSON text.
            my_tingguoBeanList = gson.fromJson(msgEvent.getMessage().toString(), MyTingGuoBean.class);
            // 内容--视图
            if(my_tingguoBeanList.getList().size()>0){
                // For example, a result with 4 items shows the grid, while 0 items shows the empty
                // view.
                mStateView.showContent();
            }else{
                //空--视图
                mStateView.showEmpty();
            }
            //适配器
            tingguoadapter = new MyTingGuoAdapter(mContext, my_tingguoBeanList.getList());
            //rec_my_tingguo必须设置布局管理器
            GridLayoutManager manager2 = new GridLayoutManager(mContext, 3);
            // Each result builds a new adapter and a three-column layout manager, replacing
            // whatever the grid showed before.
            rec_my_tingguo.setLayoutManager(manager2);
            rec_my_tingguo.setAdapter(tingguoadapter);
            //听过列表点击事件
            tingguoadapter.addChildClickViewIds(R.id.img_photo);
            tingguoadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //判断是否在架
                    if (!kv.decodeBool("isShelf")) {
                        // Taps do nothing unless the stored isShelf flag is true. No login check
                        // follows, so the stored userId is passed as-is.
                        return;
                    }
                    // The stored position, the label "paiHangDetailBean" and the full serialized
                    // list hand the playback queue to the player screen through MMKV.
                    kv.encode("Playindex", position);
                    kv.encode("playlisttype", "paiHangDetailBean");
                    kv.encode("playlist", gson.toJson(my_tingguoBeanList));
                    Intent intent = null;
                    // An item whose type is "1" opens Audition, and any other type opens
                    // MusicPlayer.
                    if (my_tingguoBeanList.getList().get(position).getType().equals("1")) {
                        intent = new Intent(mContext, Audition.class);
                    } else {
                        intent = new Intent(mContext, MusicPlayer.class);
                    }
                    intent.putExtra("userId", kv.decodeString("userId"));
                    intent.putExtra("type", "url");
                    // At most one id extra is added. A null singId passes songId, otherwise a null
                    // songId passes singId, and when both are non-null neither extra is set.
                    if (my_tingguoBeanList.getList().get(position).getSingId()== null) {
                        intent.putExtra("songId", my_tingguoBeanList.getList().get(position).getSongId());
                    } else if (my_tingguoBeanList.getList().get(position).getSongId() == null){
                        intent.putExtra("singId", my_tingguoBeanList.getList().get(position).getSingId());
                    }
                    startActivity(intent);
                }
            });
        }else if(msgEvent.getTag().equals("load_my_demo")){
            // A null payload keeps the previous grid unchanged.
            if (msgEvent.getMessage() == null) {
                // The demo grid is rebuilt from a fresh parse each time, with one adapter per
                // result.
                return;
            }
            //推荐demo
            RemenDemoBean remenDemoBean = gson.fromJson(msgEvent.getMessage().toString(), RemenDemoBean.class);
            //推荐demo适配器
            tuijiandemoadapter = new MytuijianDemoAdapter(mContext, remenDemoBean.getList());
            //rec_my_tuijiandemo必须设置布局管理器
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            // Three columns, matching the other two grids on this tab.
            rec_my_tuijiandemo.setLayoutManager(manager);
            rec_my_tuijiandemo.setAdapter(tuijiandemoadapter);
            //推荐demo点击事件
            tuijiandemoadapter.addChildClickViewIds(R.id.img_photo);
            tuijiandemoadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                    // Unlike the played grid, demo taps need a stored userId but ignore isShelf,
                    // and they always open Audition with the item's songId.
                    if (kv.contains("userId")) {
                        kv.encode("Playindex", position);
                        kv.encode("playlisttype", "remenDemoBean");
                        // The listener captures this result's remenDemoBean, so a tap always
                        // indexes the list that built the current adapter.
                        kv.encode("playlist", gson.toJson(remenDemoBean));
                        Intent intent = new Intent(mContext, Audition.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("type", "url");
                        intent.putExtra("songId", remenDemoBean.getList().get(position).getSongId());
                        startActivity(intent);
                    } else {
                        //没有登录
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }
                }
            });
        }else if (msgEvent.getTag().equals("load_my_xingetuijian")){
            // A null payload leaves the recommended-songs grid as it was.
            if (msgEvent.getMessage() == null) {
                return;
            }
            xinGeTuiJianBean = gson.fromJson(msgEvent.getMessage().toString(), XinGeTuiJianBean.class);

            // This grid reacts to taps anywhere on an item through setOnItemClickListener, whereas
            // the other two grids listen only on img_photo.
            myXinGeAdapter = new MyXinGeAdapter(mContext, xinGeTuiJianBean.getList());
            //rec_my_like必须设置布局管理器
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            rec_my_like.setLayoutManager(manager);
            rec_my_like.setAdapter(myXinGeAdapter);
            //为Adapter设置条目点击监听
            myXinGeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // Requires a stored userId, then queues the list under the label
                    // "xinGeTuiJianBean" and opens MusicPlayer with the item's singId.
                    if (kv.contains("userId")) {
                        kv.encode("Playindex", position);
                        kv.encode("playlisttype", "xinGeTuiJianBean");
                        kv.encode("playlist", gson.toJson(xinGeTuiJianBean));
                        Intent intent = new Intent(mContext, MusicPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("type", "url");
                        intent.putExtra("singId", xinGeTuiJianBean.getList().get(position).getSingId());
                        startActivity(intent);
                    } else {
                        //没有登录
                        Intent intent = new Intent(mContext, Login.class);
                        startActivity(intent);
                    }
                }
            });

            //禁用嵌套滚动
            rec_my_like.setNestedScrollingEnabled(false);
        }else if(msgEvent.getTag().equals("load_sign")){
            // A null payload means the sign-in produced no data. The event's message text is shown
            // in an alert and nothing else changes.
            if (msgEvent.getMessage() == null) {
                common.alert(mContext, "温馨提示", msgEvent.getMsg());
                return;
            }

            // On success the sign button is replaced by the date area, and both callNumber and
            // integral are read as strings from the returned JSON object.
            Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
            JsonObject jsonObject = gson.fromJson(msgEvent.getMessage().toString(), JsonObject.class);
            String callNumber = jsonObject.get("callNumber").getAsString();
            my_qiandao.setVisibility(View.GONE);
            qiandao_date.setVisibility(View.VISIBLE);
            //单签总数
            txt_callNumber.setText(callNumber);
            //总积分
            txt_integral.setText(jsonObject.get("integral").getAsString());

        }else if(msgEvent.getTag().equals("load_NoRead_message")){
            if (msgEvent.getMessage() == null) {
                return;
            }
            // The badge shows the number of returned items. For example, 1 item shows "1", and an
            // empty list hides the badge and clears its text.
            MyMessageBean myMessageBean = gson.fromJson(msgEvent.getMessage().toString(), MyMessageBean.class);
            if(myMessageBean.getList().size()>0){
                red_dian.setVisibility(View.VISIBLE);
                red_dian.setText(String.valueOf(myMessageBean.getList().size()));
            }else{
                red_dian.setVisibility(View.GONE);
                red_dian.setText("");
            }
        }
    }

    /**
     * 签到
     *
     * @param userId
     */
    private void sign(String userId) {
        // Posts only the userId. The reply is handled by the load_sign branch of EventMsg.
        String Url = common.getHostUrl() + "api/member/sign";
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_sign", Url, object);
    }

    /**
     * 听过列表
     */
    private void loadtinguo() {
        // Requests the first page of 6 played entries for the stored userId, with an empty type
        // filter.
        String Url = common.getHostUrl() + "api/membercenter/playList";
        JSONObject object = new JSONObject();
        try {
            object.put("userId", kv.decodeString("userId"));
            object.put("page", "0");
            object.put("type", "");
            object.put("sum", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This tab's own tag: HistoryActivity's pages of the same list come back as load_my_tingguo.
        common.Post("load_my_tingguo_tab", Url, object);
    }

    /**
     * 推荐Demo
     */
    private void loadtuijiandemo() {
        // Requests the first 6 recommended demos, with the label, member, order and text filters
        // all sent as empty strings.
        String Url = common.getHostUrl() + "api/song/songList";
        JSONObject object = new JSONObject();
        try {
            object.put("page", "0");
            object.put("sum", "6");
            object.put("labelId", "");
            object.put("memberId", "");
            object.put("isOrder", "");
            object.put("txt", "");
            object.put("isRecommend", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply fills rec_my_tuijiandemo through the load_my_demo branch.
        common.Post("load_my_demo", Url, object);
    }

    /**
     * 心歌推荐
     */
    private void loadlike() {
        // Like the demo request but against the song list, sending shedId instead of isOrder, and
        // likewise limited to 6 recommended items.
        String Url = common.getHostUrl() + "api/song/singList";
        JSONObject object = new JSONObject();
        try {
            object.put("page", "0");
            object.put("sum", "6");
            object.put("labelId", "");
            object.put("memberId", "");
            object.put("shedId", "");
            object.put("txt", "");
            object.put("isRecommend", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply fills rec_my_like through the load_my_xingetuijian branch.
        common.Post("load_my_xingetuijian", Url, object);
    }

    // 该方法是Fragment创建是的初始化函数。
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built by newInstance; otherwise both fields
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // 该方法是在Fragment类调用onCreate()之后调用来为Fragment创建用户界面视图的方法.如果Fragment不显示用户界面，它就将返回null。
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here means results arriving while the view is gone are not handled by this
        // instance. The next onActivityCreated registers again and sends fresh requests.
        EventBus.getDefault().unregister(this);
    }
}
