/*
 * Follows the wallet from the My tab through its totals, the account log with its three tabs, and
 * the checks of the withdrawal form. Data is set up through the backend first: one sign call and
 * six withdrawals of 10 for user 1. The form is then filled one field at a time, so each refusal
 * message appears in the order the screen checks them before a valid withdrawal of 100 goes
 * through.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;

import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.GiftList;

import org.junit.Test;

public class MyWalletTest extends MyScreens {

    @Test
    public void walletLogAndWithdrawal() throws Exception {
        call("api/member/sign", "{\"userId\":\"1\"}");
        for (int i = 0; i < 6; i++) {
            call("api/membermoney/withdraw", "{\"userId\":\"1\",\"type\":\"1\",\"money\":\"10\"}");
        }
        MainActivity main = signIn("1", "1");
        tap(main, R.id.navigation_my);
        settle();
        MyZhangHu wallet = open(MyZhangHu.class, started(main, main.findViewById(R.id.my_zhanghu), MyZhangHu.class));
        assertEquals("625", text(wallet, R.id.txt_integral));
        assertEquals("300", text(wallet, R.id.txt_virtualCurrency));
        assertEquals("1140", text(wallet, R.id.txt_balance));
        // The diamond total is handed to the gift list as the virtualCurrency extra, so it equals
        // the 300 shown on the wallet.
        assertEquals("300", started(wallet, wallet.findViewById(R.id.jinzuan_chongzhi), GiftList.class).getStringExtra("virtualCurrency"));

        MyZhangHuRecord log = open(MyZhangHuRecord.class, started(wallet, wallet.findViewById(R.id.zhanghu_list), MyZhangHuRecord.class));
        // Six rows on the first page and seven after loading more show that the balance log holds
        // seven entries across two pages.
        assertEquals(6, count(log.viewList.get(0).findViewById(R.id.rec_zhizuoren_list)));
        loadMore(log.viewList.get(0).findViewById(R.id.refreshLayout));
        assertEquals(7, count(log.viewList.get(0).findViewById(R.id.rec_zhizuoren_list)));
        tapText(log.getWindow().getDecorView(), "金钻");
        settle();
        // The diamond tab has no entries and the points tab has one; each tab fills its own page
        // of viewList.
        assertEquals(0, count(log.viewList.get(1).findViewById(R.id.rec_zhizuoren_list)));
        tapText(log.getWindow().getDecorView(), "积分");
        settle();
        assertEquals(1, count(log.viewList.get(2).findViewById(R.id.rec_zhizuoren_list)));
        // Back on 余额, its own first page and then its next one.
        tapText(log.getWindow().getDecorView(), "余额");
        settle();
        assertEquals(6, count(log.viewList.get(0).findViewById(R.id.rec_zhizuoren_list)));
        loadMore(log.viewList.get(0).findViewById(R.id.refreshLayout));
        assertEquals(7, count(log.viewList.get(0).findViewById(R.id.rec_zhizuoren_list)));

        MyTiXian withdraw = open(MyTiXian.class, started(wallet, wallet.findViewById(R.id.tixian), MyTiXian.class));
        assertEquals("1140", text(withdraw, R.id.txt_blance));
        EditText money = withdraw.findViewById(R.id.txt_money);
        money.setText("");
        tap(withdraw, R.id.tixian);
        assertEquals("请输入提现金额", alert());
        money.setText("100");
        tap(withdraw, R.id.tixian);
        assertEquals("请选择提现方式", alert());
        ((CheckBox) withdraw.findViewById(R.id.check_wy)).setChecked(true);
        tap(withdraw, R.id.tixian);
        // With a withdrawal method ticked but its details missing, the form still refuses.
        assertEquals("信息请填写完整！", alert());
        ((CheckBox) withdraw.findViewById(R.id.check_wx)).setChecked(true);
        // Once the second box is ticked, the remaining refusals come from the amount. 2000 is
        // above the 1140 balance, and 0.00 counts as zero.
        money.setText("2000");
        tap(withdraw, R.id.tixian);
        assertEquals("提现金额大于余额", alert());
        money.setText("0.00");
        tap(withdraw, R.id.tixian);
        assertEquals("提现金额不能为0", alert());
        money.setText("100");
        tap(withdraw, R.id.tixian);
        settle();
        assertEquals("提现成功！", alert());
        // The accepted withdrawal takes 100 from the balance: 1140 - 100 = 1040.
        assertEquals("1040", call("api/membercenter/userInfo", "{\"userId\":\"1\"}").getAsJsonObject("data").get("balance").getAsString());
    }
}
