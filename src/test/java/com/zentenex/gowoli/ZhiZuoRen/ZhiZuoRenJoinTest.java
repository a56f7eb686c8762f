/*
 * Walks user 6 from an ordinary account to a registered singer through the studio screens, tapping
 * each screen and checking the backend between steps. Each screen is opened from the intent its
 * predecessor started, so a wrong target or extra fails that step. Alerts, popups and pickers are
 * answered through the helpers of Screens. The face check's result comes from
 * ZIMFacade.verifyCode, which the test sets to make one check fail and then restores.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.Login.yinsizhengce;
import com.zentenex.gowoli.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

public class ZhiZuoRenJoinTest extends Screens {

    /**
     * Returns the HTML the reader last passed to loadDataWithBaseURL on its web_content view, so
     * the test can tell which agreement was shown.
     */
    private String page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
    }

    private boolean ticked(Activity consent) {
        return ((CheckBox) consent.findViewById(R.id.check_chulixieyi)).isChecked();
    }

    /**
     * verifyCode is static and outlives the test, so it is put back to 1000, the value under which
     * the check passes here, even when the test fails after setting 2006.
     */
    @After
    public void faceCheckPasses() {
        ZIMFacade.verifyCode = 1000;
    }

    @Test
    public void becomeASinger() throws Exception {
        loginAs("6", "0");
        // Opened alone, the consent screen refuses to go on while its box is unticked, and tapping
        // Agree does not tick it.
        IDYanZhengReadXieYi unread = open(IDYanZhengReadXieYi.class, null);
        tap(unread, R.id.Agree);
        assertEquals("请勾选协议", alert());
        assertFalse(ticked(unread));

        MakeZhiZuoRen intro = open(MakeZhiZuoRen.class, null);
        ZhiZuoRenSelect select = open(ZhiZuoRenSelect.class, started(intro, R.id.Agree, ZhiZuoRenSelect.class));
        // The singer entry passes tag 5, which makes the reader show the entry agreement; tag 4
        // further down makes it show the processing agreement.
        Intent terms = started(select, R.id.zhizuoren_geshou, ZhiZuoRen_ReadXieYi.class);
        assertEquals("5", terms.getStringExtra("tag"));
        ZhiZuoRen_ReadXieYi agreement = open(ZhiZuoRen_ReadXieYi.class, terms);
        assertTrue(page(agreement).contains("制作人/歌手入驻协议"));
        IDYanZhengReadXieYi consent = open(IDYanZhengReadXieYi.class, started(agreement, R.id.Agree, IDYanZhengReadXieYi.class));
        // Agreeing moves on to the consent screen and finishes the agreement, so back does not
        // return to it.
        assertTrue(agreement.isFinishing());
        assertFalse(ticked(consent));

        // Reading and agreeing to the processing agreement ticks the box and returns to it.
        Intent processing = started(consent, R.id.txt_chulixieyi, ZhiZuoRen_ReadXieYi.class);
        assertEquals("4", processing.getStringExtra("tag"));
        ZhiZuoRen_ReadXieYi reader = open(ZhiZuoRen_ReadXieYi.class, processing);
        assertTrue(page(reader).contains("个人信息处理协议"));
        tap(reader, R.id.Agree);
        assertTrue(reader.isFinishing());
        // The reader finishes without starting any screen, yet by then the consent screen's box is
        // ticked.
        assertNull(shadowOf(reader).getNextStartedActivity());
        assertTrue(ticked(consent));
        IDYanZheng check = open(IDYanZheng.class, started(consent, R.id.Agree, IDYanZheng.class));

        started(check, R.id.txt_yinsizhengce, yinsizhengce.class);
        // The checks are met in order: empty fields, then a name with a malformed ID, then a
        // well-formed ID whose face check fails under code 2006.
        tap(check, R.id.Agree);
        assertEquals("请完整填写信息", alert());
        type(check, R.id.txt_name, "林小雨");
        type(check, R.id.txt_ID, "12345");
        tap(check, R.id.Agree);
        assertEquals("请填写正确的姓名和身份证", alert());
        type(check, R.id.txt_ID, "11010519491231002X");
        ZIMFacade.verifyCode = 2006;
        tap(check, R.id.Agree);
        assertEquals("认证失败", alert());
        ZIMFacade.verifyCode = 1000;
        // Only a passing check lets Agree open the info form, and the backend then reports user 6
        // as certified.
        ZhiZuoRen_XinXi form = open(ZhiZuoRen_XinXi.class, started(check, R.id.Agree, ZhiZuoRen_XinXi.class));
        assertEquals("1", call("api/membercenter/userInfo", "{\"userId\":\"6\"}").getAsJsonObject("data").get("isCertified").getAsString());

        refusesEmpty(form);
        // Genre, sex and region come from popups; region positions 2, 0, 2 give 浙江省 杭州市 西湖区, which
        // is saved below as areaCode 330106.
        tap(form, R.id.zhizuoren_fenge);
        choose("民谣");
        tap(form, R.id.txt_sex);
        choose("女");
        tap(form, R.id.zhizuoren_Area);
        pickRegion(2, 0, 2);
        assertEquals("浙江省 杭州市 西湖区", text(form, R.id.txt_area));
        type(form, R.id.txt_name, "林小雨");
        type(form, R.id.zhizuoren_phone, "13900000456");
        type(form, R.id.txt_jianjie, "民谣歌手");
        tap(form, R.id.liner_photo);
        choose("相册选取");
        // The head picture is answered as an album pick and the background as a camera shot, both
        // with the same kind of picker result.
        answerPicker(form, picture("head.png"));
        tap(form, R.id.liner_bgphoto);
        choose("相机拍照");
        answerPicker(form, picture("bg.png"));
        // Without a code nothing is sent.
        tap(form, R.id.Agree);
        assertEquals("信息请填写完整", alert());
        // A refused submit leaves the account unchanged, so identityType is still 0.
        assertEquals("0", call("api/membercenter/userInfo", "{\"userId\":\"6\"}").getAsJsonObject("data").get("identityType").getAsString());
        enterSentCode(form, "13900000456", R.id.zhizuoren_yanzhengma);
        IDYanZhengResult result = open(IDYanZhengResult.class, started(form, R.id.Agree, IDYanZhengResult.class));

        // The profile the backend now holds carries the form's values: identityType 2, the name,
        // sex, area code, first label, and both pictures stored under /uploads/.
        JsonObject me = call("api/membercenter/userInfo", "{\"userId\":\"6\"}").getAsJsonObject("data");
        assertEquals("2", me.get("identityType").getAsString());
        assertEquals("林小雨", me.get("name").getAsString());
        assertEquals("女", me.get("sex").getAsString());
        assertEquals("330106", me.get("areaCode").getAsString());
        assertEquals("民谣", me.getAsJsonArray("labelInfo").get(0).getAsJsonObject().get("labelTitle").getAsString());
        assertTrue(me.get("headImg").getAsString().endsWith(".png") && me.get("headImg").getAsString().contains("/uploads/"));
        assertTrue(me.get("bgImg").getAsString().contains("/uploads/"));

        tap(result, R.id.Agree);
        assertTrue(result.isFinishing());
        // Closing the remaining screens must leave none of them registered on the default
        // EventBus.
        for (Activity left : new Activity[]{agreement, reader, form}) {
            close(left);
            assertFalse(EventBus.getDefault().isRegistered(left));
        }
    }
}
