/*
 * Lists the clocks that DataManager reports as downloaded in a three-column grid, with a banner ad
 * at the bottom. Tapping a clock shows an interstitial. Once it closes, the app opens the
 * wallpaper-setting screen if the clock's file exists on the device, and the detail screen
 * otherwise. onResume reloads the list each time the screen returns to the front, so deletions or
 * new downloads made elsewhere appear, and the empty-state label is shown when nothing remains.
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

public class DownloadActivity extends BaseActivity {
    private ArrayList<Clock> clocks = new ArrayList<>();
    private DataManager dataManager;
    private RecyclerView recyclerView;
    private ListClockAdapter listClockAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initProgressBar();
        dataManager = new DataManager(this);
        // This first query only seeds the adapter. onResume runs right after onCreate and queries
        // again, so on first display the list is loaded twice.
        clocks = dataManager.getDownloadClock();
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        listClockAdapter = new ListClockAdapter(this, clocks);
        listClockAdapter.setClickListener(new ListClockAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final Clock clock) {
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        // The file check runs when the ad closes, not at tap time, so it reflects
                        // the state of the file at that moment.
                        if (clock.checkFileExist(DownloadActivity.this)) {
                            Intent intent = new Intent(DownloadActivity.this, ClockSetWallpaperActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(DownloadActivity.this, ClockDetailActivity.class);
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
        clocks = dataManager.getDownloadClock();
        // An empty result shows the no-clock label, and the adapter still receives the empty list
        // so any old items are cleared.
        if (clocks.size() == 0) {
            findViewById(R.id.tvNoClock).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvNoClock).setVisibility(View.GONE);
        }
        // Hands the freshly queried list to the adapter. The clocks field also points to this
        // list, but the adapter relies on this call to refresh its items.
        listClockAdapter.notifyData(clocks);
    }
}
