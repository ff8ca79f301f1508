/*
 * The screen shown after a wallpaper is set: it fetches a best-choice list of clocks from the API
 * and shows it in a horizontal row. Tapping a clock opens ClockSetWallpaperActivity if its file is
 * already on the device, and ClockDetailActivity otherwise; there is no interstitial on this path.
 * The Home button behaves like back. A loading indicator covers the request, and a native ad is
 * loaded on creation.
 */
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

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class SetWallpaperSuccessActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ClockAdapter clockAdapter;
    /**
     * The adapter is built around this list, and loaded clocks are appended to it rather than
     * replacing it.
     */
    private ArrayList<Clock> clocks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wp_dialog);
        recyclerView = findViewById(R.id.rv_category);
        clockAdapter = new ClockAdapter(this, clocks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(clockAdapter);
        // Home does not start a new activity; it uses the same back behaviour as the system
        // button.
        findViewById(R.id.btnHome).setOnClickListener(v -> onBackPressed());
        clockAdapter.setClickListener(new ClockAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Clock clock) {
                // Same routing as on the home screen, but the tap navigates immediately.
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

    private void loadData() {
        // Both callbacks dismiss the loading indicator. A failed or empty reply leaves the row
        // empty.
        ApiClient.getService().getBestChoice(0, 15).enqueue(new Callback<ArrayList<Clock>>() {
            @Override
            public void onResponse(Call<ArrayList<Clock>> call, Response<ArrayList<Clock>> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    ArrayList<Clock> list = response.body();
                    if (list.size() > 0) {
                        // Appending into the list the adapter already holds keeps the adapter and
                        // the field pointing at the same data.
                        clocks.addAll(list);
                        clockAdapter.notifyData(clocks);
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Clock>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }

}
