// Stand-in for the city picker's CityPickerView (com.lljjcoder, not served): offers province, then
// city, then district as dialog lists read from assets/city.json, and reports the choice, or
// onCancel when a list is cancelled.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityPickerView {
    private Context context;
    /**
     * Kept but never read, so settings such as visible items change nothing here, while the
     * library's wheel picker applies them.
     */
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows three dialog lists one after another, where the library shows one popup with three
     * linked wheels; the data is read from assets/city.json and parsed again on each call.
     */
    public void showCityPicker() {
        final JSONArray provinces;
        try {
            provinces = new JSONArray(read());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/city.json", e);
        }
        choose("选择省份", provinces, new Choice() {
            @Override
            public void chosen(final String province, JSONArray cities) {
                choose("选择城市", cities, new Choice() {
                    @Override
                    public void chosen(final String city, JSONArray districts) {
                        choose("选择区县", districts, new Choice() {
                            @Override
                            public void chosen(String district, JSONArray none) {
                                if (listener != null) {
                                    listener.onSelected(new ProvinceBean(province), new CityBean(city), new DistrictBean(district));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Choice {
        void chosen(String name, JSONArray children);
    }

    private void choose(String title, final JSONArray list, final Choice choice) {
        final String[] names = new String[list.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.optJSONObject(i).optString("name");
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONArray children = list.optJSONObject(which).optJSONArray("city");
                        if (children == null) {
                            children = list.optJSONObject(which).optJSONArray("area");
                        }
                        choice.chosen(names[which], children);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    private String read() throws IOException {
        InputStream in = context.getAssets().open("city.json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
