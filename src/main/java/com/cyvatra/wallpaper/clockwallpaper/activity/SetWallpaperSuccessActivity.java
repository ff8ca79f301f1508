package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.AdmobHelp;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.ClockAdapter;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

import java.util.ArrayList;

import x3.O_2;
import x3.c;
import x3.f_2;

/**
 * Shown after a wallpaper has been set. It offers a horizontal strip of best-choice clocks to pick
 * from next.
 */
public class SetWallpaperSuccessActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ClockAdapter clockAdapter;
    private ArrayList<Clock> clocks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wp_dialog);
        recyclerView = findViewById(R.id.rv_category);
        clockAdapter = new ClockAdapter(this, clocks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(clockAdapter);
        // Home goes through onBackPressed, so it leaves the same way as the system back key.
        findViewById(R.id.btnHome).setOnClickListener(v -> onBackPressed());
        clockAdapter.setClickListener(new ClockAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Clock clock) {
                // A clock whose file already exists opens the setter directly; any other clock
                // opens the detail screen.
                if (clock.checkFileExist(SetWallpaperSuccessActivity.this)) {

                    Intent intent = new Intent(SetWallpaperSuccessActivity.this, ClockSetWallpaperActivity.class);
                    intent.putExtra("Clock", clock);
                    startActivity(intent);


                } else {
                    Intent intent = new Intent(SetWallpaperSuccessActivity.this, ClockDetailActivity.class);
                    intent.putExtra("Clock", clock);
                    startActivity(intent);
                }
            }
        });
        showLoading();
        loadData();
        AdmobHelp.getInstance().loadNative(this, SetWallpaperSuccessActivity.class.toString(), null, null, 0);
    }

    /**
     * Called once, from onCreate. Results are appended to clocks, so a second call would add
     * duplicate entries. An unsuccessful or empty response leaves the strip empty, and a failure
     * is only logged.
     */
    private void loadData() {
        ApiClient.getService().getBestChoice(0, 15).a(new f_2<ArrayList<Clock>>() {
            @Override
            public void onResponse(c<ArrayList<Clock>> call, O_2<ArrayList<Clock>> response) {
                dismissLoading();
                if (response.a.isSuccessful()) {
                    ArrayList<Clock> list = response.b;
                    if (list.size() > 0) {
                        clocks.addAll(list);
                        clockAdapter.notifyData(clocks);
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onFailure(c<ArrayList<Clock>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }

}
