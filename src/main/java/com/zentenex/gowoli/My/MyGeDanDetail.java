/*
 * Shows one playlist's detail as a single-column list of six empty MyListBean placeholders, built
 * by a Gson round trip when the screen is created.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.My.Adapter.MyListAdapter;
import com.zentenex.gowoli.My.Bean.MyListBean;
import com.zentenex.gowoli.R;

import java.util.ArrayList;
import java.util.List;

public class MyGeDanDetail extends AppCompatActivity {
    RecyclerView  rec_gedandetail;
    Gson gson=new Gson();
    MyListAdapter mylistadapter;
    Context mContext;
    List<MyListBean>   MyListBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ge_dan_detail);
        mContext=this;
        // The RecyclerView must be found before loaddata, because loaddata sets its manager and
        // adapter.
        rec_gedandetail=findViewById(R.id.rec_gedandetail);
        loaddata();
    }

    /**
     * Builds six empty MyListBean placeholders through a Gson round trip on every call and shows
     * them in a new mylistadapter.
     */
    private void loaddata() {

        Log.d("加载数据","新加载缓存: ");
        List<MyListBean>   placeholders=new ArrayList<>();
        for (int i=0;i<6;i++){
            placeholders.add(new MyListBean());
        }
        String  json=gson.toJson(placeholders);
        // Parses the plain array straight into a list. The adapter below gets its rows from a
        // second parse that wraps the same JSON under a "list" key.
        MyListBeanList=gson.fromJson(json,new TypeToken<List<MyListBean>>() {
        }.getType());
        mylistadapter=new MyListAdapter(mContext,gson.fromJson("{\"list\":"+json+"}",MyListBean.class).getList());
        GridLayoutManager  manager=new GridLayoutManager(mContext,1);
        rec_gedandetail.setLayoutManager(manager);
        rec_gedandetail.setAdapter(mylistadapter);

    }
}
