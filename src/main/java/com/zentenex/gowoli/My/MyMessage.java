/*
 * Shows a two-page message screen: two copies of one page layout are inflated into a ViewPager,
 * and each page holds a RecyclerView that loadData fills with sixteen default
 * MyMessageBean.ListBean items. Selecting a page calls loadData with that page index, then swaps
 * the tab icons and label colours. The listener, loadData and the shared fields myMessageAdapter
 * and MyMessageBeanList work together on each switch. The listener is added after
 * setCurrentItem(0), so it never reports the first page, which is why onCreate ends with
 * loadData(0).
 */
package com.zentenex.gowoli.My;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.FenLei.Adapter.fenleiViewPageAdapter;
import com.zentenex.gowoli.My.Adapter.MyMessageAdapter;
import com.zentenex.gowoli.My.Bean.MyMessageBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessage extends AppCompatActivity {



    ImageView msg;
    ImageView tz;
    TextView txt_msg;
    TextView txt_tz;
    ViewPager mViewPager;
    MyMessageAdapter myMessageAdapter;



    RecyclerView rec_mymessage;

    List<MyMessageBean.ListBean> MyMessageBeanList;

    /**
     * Pages of the ViewPager; loadData looks up a RecyclerView here by index, so 0 and 1 are the
     * only valid arguments.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Never filled, so the pager adapter receives a zero-length title array.
     */
    List<String> titlelist = new ArrayList<>();
    private fenleiViewPageAdapter fenleiViewPageadapter;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);


        tz = findViewById(R.id.tz);
        msg = findViewById(R.id.msg);
        txt_msg = findViewById(R.id.txt_msg);
        txt_tz = findViewById(R.id.txt_tz);


        //获取填充器
        LayoutInflater layoutInflater = LayoutInflater.from(MyMessage.this);

        //创建VIEWPAGE需要循环的子项
        View view;
        // Both pages use the same layout, which is why loadData can find rec_zhizuoren_list in
        // either one.
        for (int i = 0; i < 2; i++) {
            view = layoutInflater.inflate(R.layout.zhizuoren_viewpage,null);
            viewList.add(view);
        }

        fenleiViewPageadapter = new fenleiViewPageAdapter(viewList, titlelist.toArray(new String[titlelist.size()]));
        mViewPager =  findViewById(R.id.mViewPager);
        mViewPager.setAdapter(fenleiViewPageadapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }



            @Override
            public void onPageSelected(int position) {
                // Data is reloaded before restyling; position 0 highlights the msg icon and
                // txt_msg in red, and any other position highlights tz and txt_tz.
                loadData(position);

                if (position == 0){
                    //消息通知
                    msg.setImageResource(R.mipmap.my_tz_select);
                    txt_msg.setTextColor(Color.parseColor("#C8102E"));
                    txt_tz.setTextColor(Color.parseColor("#000000"));

                    //通知消息
                    tz.setImageResource(R.mipmap.my_msg);
                }else {
                    msg.setImageResource(R.mipmap.my_tz);
                    txt_msg.setTextColor(Color.parseColor("#000000"));
                    txt_tz.setTextColor(Color.parseColor("#C8102E"));

                    //通知消息
                    tz.setImageResource(R.mipmap.my_msg_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadData(0);
    }


    /**
     * Binds a list to the RecyclerView of page index; index must be 0 or 1 because viewList has
     * two entries.
     */
    private void loadData(int index) {

        ArrayList placeholders = new ArrayList();

        // Sixteen default-constructed beans give the list sixteen rows; the Gson round trip below
        // turns this raw list into a typed List of ListBean.
        for (int i = 0; i <16 ; i++) {
            placeholders.add(new MyMessageBean.ListBean());
        }

        //将List转换成json字符串
        String json = gson.toJson(placeholders);
        //将json字符串解析成List对象
        MyMessageBeanList = gson.fromJson(json, new TypeToken<List<MyMessageBean.ListBean>>() {
        }.getType());

        // The list is looked up inside the chosen page, not the activity layout, so each page has
        // its own RecyclerView.
        rec_mymessage = viewList.get(index).findViewById(R.id.rec_zhizuoren_list);

        // The first visit to a page creates an adapter over MyMessageBeanList with a one-column
        // grid; a later visit only calls notifyDataSetChanged on the adapter held in the field,
        // which is the one created most recently.
        if (rec_mymessage.getAdapter() != null) {
            myMessageAdapter.notifyDataSetChanged();
        } else {
            myMessageAdapter = new MyMessageAdapter(this, MyMessageBeanList);
            rec_mymessage.setLayoutManager(new GridLayoutManager(this, 1));
            rec_mymessage.setAdapter(myMessageAdapter);
        }

        // Set on every call, replacing the listener on the adapter currently held in the field.
        myMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows the 1-based row number: tapping position 0 reports 1, position 2 reports
                // 3.
                Toast.makeText(getApplication(), "点击了排行榜第" + (position + 1) + "条条目的图片", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
