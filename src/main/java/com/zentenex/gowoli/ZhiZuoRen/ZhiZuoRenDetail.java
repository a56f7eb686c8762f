/*
 * Shows one member's profile page and the two song lists that come with it. onCreate binds views,
 * registers with EventBus and posts a profile request for the memberId intent extra. Every server
 * reply and app signal arrives in EventMsg on the main thread, where the message tag picks the
 * handler. The load_ZhiZuoRenDetail reply sets memberInfo, and the follow, hit-call, share and
 * gift taps do nothing until it has arrived. The MMKV store kv is read for userId and the isShelf
 * flag, and row taps write play-queue and bottom-menu keys into it.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Home.AudioBottomFragment;
import com.zentenex.gowoli.Home.Audition;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Adapter.GeDanFaAdapter;
import com.zentenex.gowoli.ZhiZuoRen.Adapter.GeDanSellAdapter;
import com.zentenex.gowoli.ZhiZuoRen.Bean.GeDanSellBean;
import com.zentenex.gowoli.ZhiZuoRen.Bean.MemberInfo;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiZuoRenDetail extends AppCompatActivity {

    /**
     * rec_gedandesell lists memberInfo.getSongInfo() and rec_gedandefa lists
     * memberInfo.getSingInfo(); both are filled only when the profile reply arrives.
     */
    RecyclerView rec_gedandesell, rec_gedandefa;
    Gson gson = new Gson();
    TextView txt_introduction, txt_guanzhu, txt_name, txt_call, txt_gift, txt_fans; //简介  关注  艺人名字 打call数 收到的礼物 粉丝数
    StateView stateView_sell, stateView_yifa;
    /**
     * basePopup is the loading popup for a hit-call request and is dismissed by the Da_Call reply;
     * basePopupView covers the head-image fetch before sharing.
     */
    BasePopupView basePopup, basePopupView;
    LinearLayout liner_sell, demo, liner_fg, liner_fglist, phb_list_liner;
    /**
     * The process-wide default MMKV instance. userId and isShelf are read from it, and Playindex,
     * playlist, playlisttype and the bottom_music_* keys are written to it.
     */
    MMKV kv = MMKV.defaultMMKV();
    GeDanSellAdapter gedanselladapter;
    GeDanFaAdapter gedanfaadapter;
    ImageView back, zhizuoren_share;
    LinearLayout liner_call;
    RelativeLayout first;
    FrameLayout audio_bottom_flayout; // 底部音乐控件
    AudioBottomFragment audioBottomFragment;
    FragmentTransaction ft;
    /**
     * Holds the most recent bottom menu so a bottom_cancel event can close it; it stays null until
     * a bottom_list child is tapped.
     */
    BasePopupView xPopup;
    Common common = new Common();
    /**
     * Null until the load_ZhiZuoRenDetail reply is parsed. The follow, hit-call, share and gift
     * handlers return early while it is null.
     */
    MemberInfo memberInfo;
    ImageView img_gift;
    boolean callPending = false;// 打call请求进行中
    List<GeDanSellBean> GeDanSellBeanList;
    List<GeDanSellBean> GeDanFaBeanList;
    /**
     * Adapter position of the highlighted row in each list. Both start at 0, so the first tap also
     * resets row 0's styling even if that row was never highlighted.
     */
    int oldpositionsell = 0;
    int oldpositionfa = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_zuo_ren_detail);
        //透明状态栏
        StatusBarUtil.transparencyBar(this);
        //改变状态栏图标颜色
        StatusBarUtil.StatusBarLightMode(this, false);
        // Registration happens before initData posts its request, so the reply tagged
        // load_ZhiZuoRenDetail can reach EventMsg.
        EventBus.getDefault().register(this);
        liner_sell = findViewById(R.id.liner_sell);
        demo = findViewById(R.id.demo);
        liner_fg = findViewById(R.id.liner_fg);
        liner_fglist = findViewById(R.id.liner_fglist);
        // When isShelf is true, these four sections are made visible; otherwise they keep the
        // visibility set in the layout.
        if (kv.decodeBool("isShelf")) {
            liner_sell.setVisibility(View.VISIBLE);
            demo.setVisibility(View.VISIBLE);
            liner_fg.setVisibility(View.VISIBLE);
            liner_fglist.setVisibility(View.VISIBLE);
        }
        // Created once and reused. dacall shows it, and the Da_Call branch of EventMsg dismisses
        // it.
        basePopup = new XPopup.Builder(this)
                .asLoading("加载中...");
        stateView_sell = findViewById(R.id.stateView_sell);
        stateView_yifa = findViewById(R.id.stateView_yifa);
        txt_introduction = findViewById(R.id.txt_introduction);
        txt_guanzhu = findViewById(R.id.txt_guanzhu);
        txt_guanzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // isFocus "1" means already followed, matching the label set on load, so a tap
                // sends "2" to unfollow and "1" to follow. This relies on memberInfo, which is set
                // only by the load_ZhiZuoRenDetail reply; a tap before it does nothing.
                if (memberInfo == null) {
                    return;
                }
                String s = memberInfo.getIsFocus().equals("1") ? "2" : "1";
                guanzhu(s);
            }
        });
        phb_list_liner = findViewById(R.id.phb_list_liner);
        // Moves the list container to the end of its parent's drawing order so it draws above its
        // siblings.
        phb_list_liner.bringToFront();
        // If a track was stored earlier, the bottom player appears at once. Otherwise it appears
        // when a music_loaded event arrives.
        if (kv.contains("musicInfoBean")) {
            BottomFloat(true);
        }
        liner_call = findViewById(R.id.liner_call);
        liner_call.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dacall();
            }
        });
        basePopupView = new XPopup.Builder(this).asLoading("分享处理中...");
        zhizuoren_share = findViewById(R.id.zhizuoren_share);
        zhizuoren_share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (memberInfo == null) {
                    return;
                }
                // The popup stays up while Glide fetches the head image and is dismissed in
                // onResourceReady when the bitmap arrives.
                basePopupView.show();
                Glide.with(ZhiZuoRenDetail.this).asBitmap().load(memberInfo.getHeadImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        basePopupView.dismiss();
                        Bitmap share_bitmap = common.createBitmapThumbnail(resource, true);
                        // With memberId 12 and userId 34 the link is the host URL followed by
                        // wapShare/index.html?page=zhizuorendetail&&mparam=12&&uparam=34. The
                        // link, the thumbnail bytes, the name and the description are passed to
                        // common.Share.
                        String URL = common.getHostUrl() + "wapShare/index.html?page=zhizuorendetail&&mparam=" + memberInfo.getMemberId() + "&&uparam=" +
                                kv.decodeString("userId");

                        common.Share(URL,
                                common.bmpToByteArray(share_bitmap, true), memberInfo.getName(), memberInfo.getDesc());
                    }
                });
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        img_gift = findViewById(R.id.img_gift);
        // The gift icon uses the same isShelf check as the sections above.
        if (kv.decodeBool("isShelf")) {
            img_gift.setVisibility(View.VISIBLE);
        }
        img_gift.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (memberInfo == null) {
                    return;
                }
                // The gift screen receives the member's id, head image and nickname as extras.
                Intent intent = new Intent(ZhiZuoRenDetail.this, GiveGift.class);
                intent.putExtra("memberId", memberInfo.getMemberId());
                intent.putExtra("HeadImg", memberInfo.getHeadImg());
                intent.putExtra("Nickname", memberInfo.getNickname());
                startActivity(intent);
            }
        });
        txt_name = findViewById(R.id.txt_name);
        txt_call = findViewById(R.id.txt_call);
        txt_gift = findViewById(R.id.txt_gift);
        txt_fans = findViewById(R.id.txt_fans);
        first = findViewById(R.id.first);
        rec_gedandefa = findViewById(R.id.rec_gedandefa);
        rec_gedandesell = findViewById(R.id.rec_gedandesell);
        // The memberId extra from the launching intent goes into the profile request; everything
        // else on the page waits for that reply.
        initData(getIntent().getStringExtra("memberId"));
        loadgedanfaData();
    }

    private void loadgedanfaData() {
    }

    /**
     * Dispatches by tag: music_loaded, load_ZhiZuoRenDetail, bottom_cancel, Da_Call and focus.
     * Messages with any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("music_loaded")) {
            if (kv.contains("musicInfoBean")) {
                BottomFloat(true);
            }
        } else if (messageEBS.getTag().equals("load_ZhiZuoRenDetail")) {
            // The reply payload's string form is parsed with Gson into a MemberInfo, which every
            // later handler uses.
            memberInfo = gson.fromJson(messageEBS.getMessage().toString(), MemberInfo.class);
            {
                txt_introduction.setText(memberInfo.getDesc());
                // An empty name falls back to the nickname. For example, name "" with nickname
                // "Ann" shows "Ann".
                txt_name.setText(memberInfo.getName().equals("") ? memberInfo.getNickname() : memberInfo.getName());
                txt_call.setText(memberInfo.getCallMemberNumber());
                txt_gift.setText(memberInfo.getGiftMemberNumber());
                txt_fans.setText(memberInfo.getFansMemberNumber());
                String string = memberInfo.getIsFocus().equals("1") ? "已关注" : "关注";
                txt_guanzhu.setText(string);
                //做高斯模糊
                Glide.with(this)
                        .asBitmap()
                        .load(memberInfo.getBgImg())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(new SimpleTarget<Bitmap>() {
                            // The bitmap arrives already blurred by BlurTransformation(25, 3),
                            // which applies radius 25 after downsampling by 3. It is wrapped in a
                            // drawable and set as the header background.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable background = new BitmapDrawable(resource);
                                first.setBackground(background);
                            }
                        });
                // Each list builds its adapter and click handler only when it has at least one
                // item. An empty list shows the StateView empty state instead.
                if (memberInfo.getSongInfo().size() > 0) {
                    stateView_sell.showContent();
                    gedanselladapter = new GeDanSellAdapter(this, memberInfo.getSongInfo());
                    // A span count of 1 lays the rows out as a single column.
                    GridLayoutManager gridLayoutManagergedansell = new GridLayoutManager(this, 1);
                    rec_gedandesell.setLayoutManager(gridLayoutManagergedansell);
                    rec_gedandesell.setAdapter(gedanselladapter);
                    // Three child ids are registered. A tap on bottom_list opens the bottom menu;
                    // taps on the other two fall through to the default branch, which highlights
                    // the row and plays it.
                    gedanselladapter.addChildClickViewIds(R.id.liner_sell);
                    gedanselladapter.addChildClickViewIds(R.id.img_gedansellphoto);
                    gedanselladapter.addChildClickViewIds(R.id.bottom_list);
                    gedanselladapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            switch (view.getId()) {
                                case R.id.bottom_list:
                                    // The song id goes under the bottom_music_* keys, with type
                                    // "songId" and member id "0", before a Bottom_Menu popup opens
                                    // for this row.
                                    kv.encode("bottom_music_type", "songId");
                                    kv.encode("bottom_music_id", memberInfo.getSongInfo().get(position).getSongId());
                                    memberInfo.getMemberId();
                                    kv.encode("bottom_music_memberId", "0");
                                    xPopup = new XPopup.Builder(ZhiZuoRenDetail.this).asCustom(new Bottom_Menu(ZhiZuoRenDetail.this));
                                    xPopup.show();
                                    break;
                                default:
                                    // Restores the previously highlighted row to black normal text
                                    // on a white background. A null check is needed because a row
                                    // scrolled off screen has no view holder.
                                    RecyclerView.ViewHolder viewHolderoldpositionsell = rec_gedandesell.findViewHolderForLayoutPosition(oldpositionsell);
                                    // 之前选中的条目可能已滑出屏幕
                                    if (viewHolderoldpositionsell != null) {
                                        TextView txt_gedansellnameoldpositionsell = viewHolderoldpositionsell.itemView.findViewById(R.id.txt_gedansellname);
                                        txt_gedansellnameoldpositionsell.setTextColor(Color.parseColor("#000000"));
                                        txt_gedansellnameoldpositionsell.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                        viewHolderoldpositionsell.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                    }
                                    // Record the new position first, then style the tapped row
                                    // with blue bold text and a background of the same blue at
                                    // alpha 0x0D out of 0xFF.
                                    oldpositionsell = position;
                                    TextView txt_gedansellname = view.findViewById(R.id.txt_gedansellname);
                                    txt_gedansellname.setTextColor(Color.parseColor("#4B79D1"));
                                    txt_gedansellname.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                    // The tapped row is on screen, so findViewByPosition returns
                                    // its view here.
                                    View liner_sell = rec_gedandesell.getLayoutManager().findViewByPosition(oldpositionsell);
                                    liner_sell.setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                    // The tapped index, a list type of zhizuorensell and the whole
                                    // profile as JSON are stored in kv. Audition then starts with
                                    // the song id.
                                    kv.encode("Playindex", oldpositionsell);
                                    kv.encode("playlisttype", "zhizuorensell");
                                    kv.encode("playlist", gson.toJson(memberInfo));
                                    Intent intent = new Intent(ZhiZuoRenDetail.this, Audition.class);
                                    intent.putExtra("userId", kv.decodeString("userId"));
                                    intent.putExtra("type", "url");
                                    intent.putExtra("songId", memberInfo.getSongInfo().get(position).getSongId());
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                } else {
                    stateView_sell.showEmpty();
                }
                if (memberInfo.getSingInfo().size() > 0) {
                    stateView_yifa.showContent();
                    gedanfaadapter = new GeDanFaAdapter(this, memberInfo.getSingInfo());
                    GridLayoutManager gridLayoutManagergedanfa = new GridLayoutManager(this, 1);
                    rec_gedandefa.setLayoutManager(gridLayoutManagergedanfa);
                    rec_gedandefa.setAdapter(gedanfaadapter);
                    gedanfaadapter.addChildClickViewIds(R.id.liner_sell);
                    gedanfaadapter.addChildClickViewIds(R.id.img_gedansellphoto);
                    gedanfaadapter.addChildClickViewIds(R.id.bottom_list);
                    gedanfaadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            switch (view.getId()) {
                                case R.id.bottom_list:
                                    // Mirrors the first list, but the id comes from getSingInfo
                                    // and the type key is "singId".
                                    kv.encode("bottom_music_type", "singId");
                                    kv.encode("bottom_music_id", memberInfo.getSingInfo().get(position).getSingId());
                                    memberInfo.getMemberId();
                                    kv.encode("bottom_music_memberId", "0");
                                    xPopup = new XPopup.Builder(ZhiZuoRenDetail.this).asCustom(new Bottom_Menu(ZhiZuoRenDetail.this));
                                    xPopup.show();
                                    break;
                                default:
                                    RecyclerView.ViewHolder viewHolderoldpositionfa = rec_gedandefa.findViewHolderForLayoutPosition(oldpositionfa);
                                    // 之前选中的条目可能已滑出屏幕
                                    if (viewHolderoldpositionfa != null) {
                                        TextView txt_gedansellnameoldpositionfa = viewHolderoldpositionfa.itemView.findViewById(R.id.txt_gedansellname);
                                        txt_gedansellnameoldpositionfa.setTextColor(Color.parseColor("#000000"));
                                        txt_gedansellnameoldpositionfa.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                        viewHolderoldpositionfa.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                    }
                                    oldpositionfa = position;
                                    TextView txt_gedansellname = view.findViewById(R.id.txt_gedansellname);
                                    txt_gedansellname.setTextColor(Color.parseColor("#4B79D1"));
                                    txt_gedansellname.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                    View liner_sell = rec_gedandefa.getLayoutManager().findViewByPosition(oldpositionfa);
                                    liner_sell.setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                    // The queue type stored here is zhizuorenfa. A CommonPlayer is
                                    // then initialised with "singId" and this row's id.
                                    kv.encode("Playindex", oldpositionfa);
                                    kv.encode("playlisttype", "zhizuorenfa");
                                    kv.encode("playlist", gson.toJson(memberInfo));
                                    CommonPlayer commonPlayer = new CommonPlayer(ZhiZuoRenDetail.this, ZhiZuoRenDetail.this);
                                    commonPlayer.init("singId", memberInfo.getSingInfo().get(oldpositionfa).getSingId());
                                    Intent intent = new Intent(ZhiZuoRenDetail.this, Audition.class);
                                    intent.putExtra("userId", kv.decodeString("userId"));
                                    intent.putExtra("type", "url");
                                    intent.putExtra("songId", memberInfo.getSingInfo().get(oldpositionfa).getSingId());
                                    break;
                            }
                        }
                    });
                } else {
                    stateView_yifa.showEmpty();
                }
            }
        } else if (messageEBS.getTag().equals("bottom_cancel")) {
            // Closes the bottom menu that either list's bottom_list tap opened.
            xPopup.dismiss();
        } else if (messageEBS.getTag().equals("Da_Call")) {
            // The loading popup is dismissed first. A null message means failure, so the server's
            // msg is shown in an alert. Otherwise the reply must carry string fields headImg,
            // memberName, callNumber and integral, which are passed to DaCall.
            basePopup.dismiss();
            if (messageEBS.getMessage() == null) {
                common.alert(this, "温馨提示", messageEBS.getMsg());
            } else {
                JsonObject resultbean = gson.fromJson(messageEBS.getMessage().toString(), JsonObject.class);
                Intent intent = new Intent(this, DaCall.class);
                intent.putExtra("headImg", resultbean.get("headImg").getAsString());
                intent.putExtra("memberName", resultbean.get("memberName").getAsString());
                intent.putExtra("callNumber", resultbean.get("callNumber").getAsString());
                intent.putExtra("integral", resultbean.get("integral").getAsString());
                startActivity(intent);
            }
            // Cleared after both branches, so another hit-call can be sent.
            callPending = false;
        } else if (messageEBS.getTag().equals("focus")) {
            // A failed reply shows the server's message and leaves the label. Otherwise the
            // label flips between its two states.
            if (messageEBS.getMessage() == null) {
                common.alert(this, "温馨提示", messageEBS.getMsg());
                return;
            }
            String s = txt_guanzhu.getText().equals("已关注") ? "关注" : "已关注";
            txt_guanzhu.setText(s);
            // isFocus is kept in step with the label so the next tap sends the opposite value. For
            // example, label "关注" becomes "已关注", isFocus becomes "1", and the next tap sends "2".
            memberInfo.setIsFocus(s.equals("已关注") ? "1" : "2");
        }
    }

    /**
     * Posts userId, memberId and the requested focus value under the tag "focus"; the reply flips
     * the label in EventMsg. It reads memberInfo, so callers must run after the profile has
     * loaded, as the only caller checks.
     */
    public void guanzhu(String focusValue) {
        String URL = common.getHostUrl() + "api/member/focus";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("memberId", memberInfo.getMemberId());
            jsonObject.put("focusValue", focusValue);
        } catch (JSONException e) {
            // Android's JSONObject.put throws only for a null name or a non-finite number. With
            // literal keys and string values this catch does not fire in practice.
            e.printStackTrace();
        }
        common.Post("focus", URL, jsonObject);
    }


    /**
     * Nothing is sent before the profile has loaded. The callPending flag blocks a second hit-call
     * request while one is in flight. It is cleared only when the Da_Call reply is handled,
     * whether that reply is an error or a success.
     */
    public void dacall() {
        if (callPending || memberInfo == null) {
            return;
        }
        callPending = true;
        basePopup.show();
        // The request body holds userId and memberId. The reply comes back under the tag Da_Call.
        String URL = common.getHostUrl() + "api/member/hitCall";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("memberId", memberInfo.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("Da_Call", URL, jsonObject);
    }


    /**
     * Posts memberId and userId under the tag load_ZhiZuoRenDetail. The reply is handled by the
     * second branch of EventMsg, which sets memberInfo and fills the page.
     */
    private void initData(String memberId) {
        String URL = common.getHostUrl() + "api/member/memberInfo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", memberId);
            jsonObject.put("userId", kv.decodeString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_ZhiZuoRenDetail", URL, jsonObject);
    }


    /**
     * Adds an AudioBottomFragment to the container on the first call only. The padding values are
     * pixels, not dp; the 195 bottom padding keeps the list clear of the player.
     */
    public void BottomFloat(boolean show) {
        //底部音乐播放控件
        audio_bottom_flayout = findViewById(R.id.audio_bottom_flayout);
        if (audioBottomFragment == null) {
            audioBottomFragment = new AudioBottomFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.audio_bottom_flayout, audioBottomFragment);
            ft.commitAllowingStateLoss();
        }
        // Every call in this class passes true. The hide branch does not undo the bottom padding
        // set in the show branch.
        if (show) {
            phb_list_liner.setPadding(16, 0, 16, 195);
            ft.show(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.VISIBLE);
        } else {
            ft.hide(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
