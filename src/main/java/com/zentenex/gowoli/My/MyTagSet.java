/*
 * Shows nine fixed tag names as wrapping chips in a RecyclerView and shows a toast with the tapped
 * chip's position. The names are wrapped in HotSearchBean objects, turned into a JSON string with
 * Gson and parsed back, and the parsed list is what the adapter displays.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.hotsearchAdapter;
import com.zentenex.gowoli.Home.Bean.HotSearchBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTagSet extends AppCompatActivity {

    Gson gson = new Gson();
    //hotsearch
    private List<HotSearchBean> hotSearchBeanList;
    private RecyclerView rec_hot;
    private hotsearchAdapter hotsearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tag_set);

        StatusBarUtil.transparencyBar(MyTagSet.this);
        StatusBarUtil.StatusBarLightMode(MyTagSet.this,true);


        //hotSearch部分，直接使用Home->Bean->HotSearchBean，Adapter->hotsearchAdapter。
        List<HotSearchBean> hotsearchList = new ArrayList<>();
        String[] strings = {
                "晚风", "起风了", "半街兄弟", "近水楼台",
                "白月光与朱砂痣", "水星记", "大漠一场", "twice", "kiss me baby"
        };
        // The bound 9 is the length of strings, so the two must change together: a smaller bound
        // drops names, and a larger one throws ArrayIndexOutOfBoundsException. The TypeToken used
        // when parsing the list back keeps the element type, which erasure would lose; without it,
        // Gson would yield maps instead of HotSearchBean objects.
        for (int i = 0; i < 9; i++) {
            HotSearchBean hotSearchBean = new HotSearchBean();
            hotSearchBean.setName(strings[i]);
            hotsearchList.add(hotSearchBean);
        }
        //转换成json字符串
        String strJson = gson.toJson(hotsearchList);
        //解析，一定要加上<>
        hotSearchBeanList = gson.fromJson(strJson, new TypeToken<List<HotSearchBean>>() {
        }.getType());

        rec_hot = findViewById(R.id.rec_hot);
        //获取adapter
        hotsearchAdapter = new hotsearchAdapter(this, hotSearchBeanList);
        //自适应布局
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // FlexboxLayoutManager places chips side by side and wraps to a new row when one is full,
        // rather than one per line.
        rec_hot.setLayoutManager(flexboxLayoutManager);
        rec_hot.setAdapter(hotsearchAdapter);

        //hotsearch子项点击
        hotsearchAdapter.addChildClickViewIds(R.id.txt_name);
        // Fires only for the txt_name view registered just above. position is zero-based, so
        // tapping the third chip shows 3.
        hotsearchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Toast.makeText(getApplication(), "点击了热门搜索第" + (position + 1) + "条条目", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
