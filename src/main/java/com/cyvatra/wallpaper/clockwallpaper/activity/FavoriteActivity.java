/*
 * Lists the user's favorite clocks in a three-column grid and opens the chosen one after an
 * interstitial ad. The list is read from DataManager when the screen is created and read again on
 * each resume, so changes made on other screens show when the user comes back. An empty list shows
 * the no-data view instead.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.ListClockAdapter;
import com.cyvatra.wallpaper.clockwallpaper.databases.DataManager;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ArrayList<Clock> clocks = new ArrayList<>();
    private ListClockAdapter listClockAdapter;
    private DataManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initProgressBar();
        dataManager = new DataManager(this);
        clocks = dataManager.getFavoriteClock();
        recyclerView = findViewById(R.id.gridClockLive);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        listClockAdapter = new ListClockAdapter(this, clocks);
        listClockAdapter.setClickListener(new ListClockAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Clock clock) {
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        // Clocks whose files are already stored locally go straight to the
                        // set-wallpaper screen; the others open the detail screen first.
                        if (clock.checkFileExist(FavoriteActivity.this)) {
                            Intent intent = new Intent(FavoriteActivity.this, ClockSetWallpaperActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FavoriteActivity.this, ClockDetailActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);
                        }
                    }
                });

            }
        });
        recyclerView.setAdapter(listClockAdapter);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdmobHelp.getInstance().loadBanner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, and onResume runs after onCreate, so the empty-state check and
        // the adapter always see the latest favorites.
        clocks = dataManager.getFavoriteClock();
        if (clocks.size() == 0) {
            findViewById(R.id.noData).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noData).setVisibility(View.GONE);
        }
        listClockAdapter.notifyData(clocks);
    }
}
