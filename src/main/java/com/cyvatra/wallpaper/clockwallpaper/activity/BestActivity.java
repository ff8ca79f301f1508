/*
 * Paged grid of clocks, three per row, loaded from the best-choice endpoint twenty at a time. When
 * the last loaded item becomes fully visible, page is bumped and the next batch is requested.
 * isLoading blocks overlapping requests and is cleared only when a batch arrives non-empty or a
 * request fails, so an empty batch ends paging. Tapping a clock shows an interstitial and then
 * opens either the set-wallpaper screen or the detail screen.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.airbnb.lottie.LottieAnimationView;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.ListClockAdapter;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class BestActivity extends BaseActivity {

    /**
     * Accumulates every page received so far; the adapter is always handed this same list.
     */
    private ArrayList<Clock> clocks = new ArrayList<>();
    /**
     * Page index sent with each request: it starts at 0, is incremented before each
     * scroll-triggered load, and is decremented when that load fails.
     */
    private int page = 0;
    private RecyclerView recyclerView;
    private ListClockAdapter listClockAdapter;
    private LottieAnimationView loadingView;

    /**
     * True while a request is in flight and after an empty batch; while it is true, scrolling
     * starts no new load.
     */
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best);
        initProgressBar();
        recyclerView = findViewById(R.id.recyclerView);
        loadingView = findViewById(R.id.loadingView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        listClockAdapter = new ListClockAdapter(this, clocks);
        listClockAdapter.setClickListener(new ListClockAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Clock clock) {
                // Navigation waits for the interstitial to close, whatever isShow is. A clock
                // whose file already exists opens the set-wallpaper screen, otherwise the detail
                // screen.
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        if (clock.checkFileExist(BestActivity.this)) {
                            Intent intent = new Intent(BestActivity.this, ClockSetWallpaperActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BestActivity.this, ClockDetailActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(listClockAdapter);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading) {
                    // The manager set in onCreate is a GridLayoutManager, a subclass of
                    // LinearLayoutManager, so this cast holds. With 20 clocks loaded, the check
                    // fires once position 19 is fully visible, and page goes from 0 to 1.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == clocks.size() - 1) {
                        //bottom of list!
                        page++;
                        loadData();
                        isLoading = true;
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The first load uses page 0, and the overlay is shown only for it. isLoading is set up
        // front so scroll events during that load start no second request.
        showLoading();
        isLoading = true;
        loadData();

        AdmobHelp.getInstance().loadBanner(this);
    }

    private void loadData(){
        ApiClient.getService().getBestChoice(page, 20).enqueue(new Callback<ArrayList<Clock>>() {
            @Override
            public void onResponse(Call<ArrayList<Clock>> call, Response<ArrayList<Clock>> response) {
                // Runs on every response, including later pages, so each batch also calls showAds
                // through dismissLoading.
                dismissLoading();
                if(response.isSuccessful()){
                    ArrayList<Clock> list = response.body();
                    // An empty batch leaves isLoading true and page unchanged, so no further page
                    // is requested for the rest of this screen's life.
                    if(list.size() > 0){
                        clocks.addAll(list);
                        listClockAdapter.notifyData(clocks);
                        isLoading = false;
                        loadingView.setVisibility(View.GONE);
                    }else{
                        dismissLoading();
                        loadingView.setVisibility(View.GONE);
                    }
                }else{
                    // An error status, like a failure, leaves the page to be asked for again on
                    // the next scroll.
                    page--;
                    isLoading = false;
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Clock>> call, Throwable t) {
                // Failure rolls back the page bump and clears isLoading, so the next scroll to the
                // bottom retries the same page.
                dismissLoading();
                page--;
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }
}
