/*
 * Walks the song purchase flow end to end: the agreement, the GouMaiSheZhe option screen with
 * backend re-pricing, the face check, the payment choice, OrderSuccess, and the contract signature
 * in HeTong. It also covers the refusals for missing options, no certificate, a sold song and bad
 * face-check input. Helpers chain the screens by taking each started intent and opening it, and
 * the tap override settles after every tap so replies land before the next assertion. The 支付宝支付
 * choice goes straight to the order, while 微信支付 stores a payData marker and waits for
 * WXPayEntryActivity.onResp, which the tests call by hand.
 */
package com.zentenex.gowoli.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

public class BuySongTest extends AppTest {
    /**
     * Read for the payData marker and the orderId that the purchase screens store.
     */
    private final MMKV kv = MMKV.defaultMMKV();

    @After
    public void resetFaceCheck() {
        // verifyCode is a static that faceCheckRefusals sets to 1001 to make the check fail;
        // putting it back to 1000, the value under which the other tests' checks succeed, keeps
        // tests independent of their order.
        ZIMFacade.verifyCode = 1000;
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Opens the started activity with that very intent, so its extras flow on as the app sent
        // them; if nothing was started, next is null and the test fails there.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Taps as AppTest does, and lets what the tap sent come back. */
    @Override
    protected void tap(View view) throws InterruptedException {
        super.tap(view);
        // Settling after the tap lets the reply of any request the tap sent be applied before the
        // caller asserts.
        settle();
    }

    private GouMaiSheZhe openBuy(String songId) {
        return open(GouMaiSheZhe.class, new Intent().putExtra("object_Id", songId).putExtra("object_Id_type", "songId"));
    }

    /** All text in the dialog or popup shown last. */
    private static String shown() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View v) {
        // A TextView's text ends the branch (its children are not visited), and other leaves add
        // nothing; the depth-first join lets shown().contains find a message anywhere in the
        // dialog.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Taps the entry with this text in the dialog or popup shown last. */
    private void choose(String label) {
        View v = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // withText may return a label inside a clickable row, so parents are climbed to the first
        // clickable view, where the listener sits.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Every option and the city, each re-priced by the backend. */
    private void chooseOptions(GouMaiSheZhe buy) throws Exception {
        // One option id per price group; settling after each click lets the backend's re-priced
        // total arrive before the next one.
        for (int id : new int[]{R.id.banquan_year, R.id.MV_Need, R.id.haibao_noneed, R.id.bianqu_qianyue, R.id.faxin_all}) {
            buy.findViewById(id).performClick();
            settle();
        }
        buy.findViewById(R.id.city_select).performClick();
        // The city comes from a list popup, picked by its text.
        choose("北京");
    }

    /** 立即购买, the face check, then the payment picker. */
    private void checkFaceAndPay(GouMaiSheZhe buy, String payment) throws Exception {
        tap(buy, R.id.lijigoumai);
        // The buy tap opens the face check, which shows the logged-in user's certified name; Agree
        // finishes it and brings up the payment picker on the buy screen.
        ZIMFacadeYanZheng check = follow(buy, ZIMFacadeYanZheng.class);
        assertEquals("陈默", text(check, R.id.txt_name));
        tap(check, R.id.Agree);
        assertTrue(check.isFinishing());
        choose(payment);
    }

    private void wxResult(String payData, int errCode) {
        // payData names which WeChat payment is pending. A PayResp with the given code is handed
        // to a fresh WXPayEntryActivity, which must finish after handling it.
        assertEquals(payData, kv.decodeString("payData"));
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, new Intent());
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        settle();
    }

    @Test
    public void agreementLeadsToPurchaseSettings() throws Exception {
        ReadAgreement read = open(ReadAgreement.class, new Intent().putExtra("object_Id", "1").putExtra("object_Id_type", "songId"));
        WebView web = read.findViewById(R.id.web_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("歌典购买协议"));
        tap(read, R.id.Agree);
        Intent next = shadowOf(read).getNextStartedActivity();
        assertEquals(GouMaiSheZhe.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("object_Id"));
        assertEquals("songId", next.getStringExtra("object_Id_type"));
    }

    @Test
    public void buysThroughFaceCheckAndAlipayAndTheOrderStaysUnpaid() throws Exception {
        loginAs("2", "1");
        GouMaiSheZhe buy = openBuy("1");
        assertEquals("晚风信笺", text(buy, R.id.txt_Title));
        assertEquals("林晓风", text(buy, R.id.txt_name));
        assertEquals("¥ 299", text(buy, R.id.txt_price));
        assertEquals("2 粉丝", text(buy, R.id.txt_fans));

        tap(buy, R.id.lijigoumai);
        // With options still unchosen, the buy tap only shows a warning.
        assertTrue(shown().contains("请选择购买选项，不要漏选！"));
        chooseOptions(buy);
        // Choosing in a group again replaces that group's price: MV, none, then MV again.
        for (int id : new int[]{R.id.MV_Need, R.id.MV_noNeed, R.id.MV_Need}) {
            buy.findViewById(id).performClick();
            settle();
        }
        // 299 - 100 (year) + 500 (MV) + 0 (no poster) + 300 (签约编曲) + 200 (全网发行)
        assertEquals("¥ 1199", text(buy, R.id.txt_price));
        // Another screen's pay menu is none of this screen's business.
        ShadowLog.clear();
        // EventBus logs "Could not dispatch" when a subscriber throws, so no such line means this
        // screen handled or ignored the foreign event without error, and its city choice is
        // untouched.
        EventBus.getDefault().post(new MessageEBS("Bottom_Pay_Menu_close", "", ""));
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.msg.startsWith("Could not dispatch")));
        assertEquals("北京", text(buy, R.id.city_select));

        checkFaceAndPay(buy, "支付宝支付");
        OrderSuccess order = follow(buy, OrderSuccess.class);
        // code carries the id of the item ordered, song "1".
        assertEquals("1", order.getIntent().getStringExtra("code"));
        assertEquals("songId", order.getIntent().getStringExtra("object_IdType"));
        assertEquals("晚风信笺", text(order, R.id.songTitle));
        assertEquals("是否MV：需要", text(order, R.id.isMvName));
        assertEquals("是否海报：不需要", text(order, R.id.isPosterName));
        assertEquals("录音城市：北京", text(order, R.id.cityCodeName));
        // An unpaid order shows order_chakn and hides order_back; the two swap once the order is
        // paid.
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_chakn).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.order_back).getVisibility());

        JsonObject info = call("api/order/orderInfo", "{\"orderId\":\"" + kv.decodeString("orderId") + "\"}").getAsJsonObject("data");
        // Nothing marked this order paid, so the backend keeps state "0" with the total shown on
        // screen.
        assertEquals("0", info.get("state").getAsString());
        assertEquals("1199", info.get("totalPrice").getAsString());

        tap(order, R.id.back);
        assertTrue(order.isFinishing());
        assertTrue(buy.isFinishing());
        // A second purchase starts as the first did, with no payment picker up.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertFalse(openBuy("2").isFinishing());
        // Opening a second buy screen creates no dialog, so the latest dialog is still the earlier
        // picker object.
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void paysByWeChatAgainThenSignsTheContract() throws Exception {
        loginAs("2", "1");
        GouMaiSheZhe buy = openBuy("1");
        chooseOptions(buy);
        checkFaceAndPay(buy, "微信支付");
        // Nothing starts right after the WeChat choice; the order screen waits for the payment
        // result.
        assertNull(shadowOf(buy).getNextStartedActivity());

        wxResult("WX_Pay_Code", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        // A cancelled payment still leads to OrderSuccess, in its unpaid form.
        OrderSuccess order = follow(buy, OrderSuccess.class);
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_chakn).getVisibility());

        // order_chakn pays again under the WX_PaySecond_Code marker; marking the order paid in the
        // backend first lets the ERR_OK result show the paid state.
        tap(order, R.id.order_chakn);
        Backend.markPaid(kv.decodeString("orderId"));
        wxResult("WX_PaySecond_Code", BaseResp.ErrCode.ERR_OK);
        // One second of looper time covers a delayed refresh of the order state before the buttons
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_back).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.order_chakn).getVisibility());
        sign(order, buy);
    }

    /** 签署合同 on a paid order: the contract is signed, and its close closes the purchase screens. */
    private void sign(OrderSuccess order, GouMaiSheZhe buy) throws Exception {
        tap(order, R.id.order_back);
        HeTong contract = follow(order, HeTong.class);
        WebView web = contract.findViewById(R.id.web_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("歌曲版权购买合同"));
        // Robolectric does not finish page loads on its own, so onPageFinished is called by hand
        // before the submit button is checked.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(View.VISIBLE, contract.findViewById(R.id.order_chakn).getVisibility());

        View pad = contract.findViewById(R.id.SignatureView);
        // Down, move and up draw one stroke from (10,10) to (80,40), so the pad has a signature to
        // submit.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 40, 0));
        tap(contract, R.id.order_chakn);
        assertTrue(shown().contains("合同签署已提交"));
        assertEquals(View.VISIBLE, contract.findViewById(R.id.order_close).getVisibility());
        JsonObject info = call("api/order/orderInfo", "{\"orderId\":\"" + kv.decodeString("orderId") + "\"}").getAsJsonObject("data");
        // After signing, the order reads state "1" after markPaid (unpaid orders read "0"),
        // isSignature "2", and a signature image ending in .jpeg.
        assertEquals("1", info.get("state").getAsString());
        assertEquals("2", info.get("isSignature").getAsString());
        assertTrue(info.get("signatureImg").getAsString().endsWith(".jpeg"));

        // Closing the contract finishes it along with the order and buy screens beneath it.
        contract.findViewById(R.id.order_close).performClick();
        settle();
        assertTrue(contract.isFinishing());
        assertTrue(order.isFinishing());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void refusesWithoutACertificate() throws Exception {
        loginAs("6", "0");
        GouMaiSheZhe buy = openBuy("1");
        chooseOptions(buy);
        tap(buy, R.id.lijigoumai);
        // User 6 has no certificate, so the buy tap shows the certification prompt and 确定 opens
        // MakeZhiZuoRen.
        assertTrue(shown().contains("您还未认证过，继续购买请先认证为制作人或者歌手"));
        choose("确定");
        assertEquals(MakeZhiZuoRen.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesASoldSong() throws Exception {
        loginAs("2", "1");
        GouMaiSheZhe buy = openBuy("6");
        chooseOptions(buy);
        // Song 6 is already sold; the refusal comes after the face check and payment choice, and
        // no order screen starts.
        checkFaceAndPay(buy, "支付宝支付");
        assertTrue(shown().contains("此歌典已被购买！"));
        assertNull(shadowOf(buy).getNextStartedActivity());

    }

    @Test
    public void buysASingAsASong() throws Exception {
        loginAs("2", "1");
        // The type key singId makes the same screen buy a sing, priced 239 before options.
        GouMaiSheZhe buy = open(GouMaiSheZhe.class, new Intent().putExtra("object_Id", "4").putExtra("object_Id_type", "singId"));
        assertEquals("不眠城", text(buy, R.id.txt_Title));
        assertEquals("¥ 239", text(buy, R.id.txt_price));
        chooseOptions(buy);
        checkFaceAndPay(buy, "微信支付");
        Backend.markPaid(kv.decodeString("orderId"));
        wxResult("WX_Pay_Code", BaseResp.ErrCode.ERR_OK);
        OrderSuccess order = follow(buy, OrderSuccess.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals("不眠城", text(order, R.id.songTitle));
        sign(order, buy);
        // The finished sale appears first in the buyer's buy list and in user 5's sell list.
        assertEquals("不眠城", call("api/membercenter/buyList", "{\"userId\":\"2\"}").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("不眠城", call("api/membercenter/sellList", "{\"userId\":\"5\"}").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void faceCheckRefusals() throws Exception {
        loginAs("2", "1");
        ZIMFacadeYanZheng check = open(ZIMFacadeYanZheng.class, new Intent());
        // With no CertName or CertNo extras, the check asks for complete info; a short number gets
        // the format message; verifyCode 1001 makes it fail and the screen stays open.
        tap(check, R.id.Agree);
        assertTrue(shown().contains("请完整填写信息"));

        check = open(ZIMFacadeYanZheng.class, new Intent().putExtra("CertName", "陈默").putExtra("CertNo", "123"));
        tap(check, R.id.Agree);
        assertTrue(shown().contains("请姓名和身份证填写正确"));

        ZIMFacade.verifyCode = 1001;
        check = open(ZIMFacadeYanZheng.class, new Intent().putExtra("CertName", "陈默").putExtra("CertNo", "110101199205050033"));
        tap(check, R.id.Agree);
        assertTrue(shown().contains("认证失败"));
        assertFalse(check.isFinishing());
    }
}
