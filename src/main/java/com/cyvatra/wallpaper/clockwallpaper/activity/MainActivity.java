/*
 * The app's home screen: it loads the category list from the API, shows it as a vertical list, and
 * routes taps to clock and category screens. Taps on list items and on the Best, Hot, Download,
 * Favorite and language buttons first ask AdmobHelp for an interstitial. The next activity starts
 * only inside the AdCloseListener callback, so closing the ad is what moves the user on. A side
 * drawer holds the language, feedback, more-apps, rate and share actions. Opening the drawer hides
 * ads and closing it shows them again. The categories field is shared between the network
 * callback, which fills it, and the "more" handler, which reads from it by position.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdsApplication;
import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.rate.DialogRataNew;
import com.ads.control.rate.Rate;
import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.CategoryAdapter;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.model.Category;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Builds on BaseActivity for the loading indicator, the ad show/hide helpers, setUpToolBar and
 * buyPro.
 */
public class MainActivity extends BaseActivity {

    private DrawerLayout drawer;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Starts empty so the adapter can be built before any network reply arrives. A non-empty reply
     * replaces it by reference.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * super is never called, so a back press here never finishes the activity on its own. The
     * annotation silences the lint warning about that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Only one drawer is closed per press, and the start drawer is checked before the end
        // drawer. The rating flow runs only when neither drawer is open.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }else {
            Rate.Show(MainActivity.this, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Writes the show_first flag as true to the clock preferences every time this screen is
        // created.
        SharedPreferencesUtilsClock.setBoolean("show_first", true);
        // The progress bar is prepared here so that the showLoading call further down has
        // something to show.
        initProgressBar();

        // Transparent status bar drawn over the layout
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect. LAYOUT_FULLSCREEN lets the content extend
        // under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        drawer = findViewById(R.id.drawer_menu);
        // The listener is attached only when the layout actually contains the drawer view.
        if (drawer != null) {
            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    // Ads stay hidden while the drawer covers the screen.
                    hideAds();
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    // Restores the ads that were hidden when the drawer opened.
                    showAds();
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }
        recyclerView = findViewById(R.id.rv_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(this, categories);
        recyclerView.setAdapter(categoryAdapter);
        // Handles the two kinds of adapter event: a tap on a single clock, and a "more" tap on a
        // whole category.
        categoryAdapter.setClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Clock clock) {
                // isShow is never checked, so the same navigation follows whether or not an ad
                // actually appeared.
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        // A clock whose file already exists on the device skips the detail screen
                        // and goes straight to ClockSetWallpaperActivity. Both targets receive the
                        // clock under the "Clock" extra, which requires Clock to be Serializable
                        // or Parcelable.
                        if (clock.checkFileExist(MainActivity.this)) {
                            Intent intent = new Intent(MainActivity.this, ClockSetWallpaperActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this, ClockDetailActivity.class);
                            intent.putExtra("Clock", clock);
                            startActivity(intent);

                        }
                    }
                });

            }

            @Override
            public void onMoreItem(int position) {
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        Intent intent = new Intent(MainActivity.this, CategoryDetailActivity.class);
                        // The category is read from the current categories list when the ad
                        // closes, not at the moment of the tap.
                        intent.putExtra("Category", categories.get(position));
                        startActivity(intent);

                    }
                });


            }
        });
        findViewById(R.id.btnSetting).setOnClickListener(v -> {
            if (drawer != null) {
                // Opens the start drawer 10 ms after the tap rather than inside the click handler
                // itself.
                drawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.openDrawer(GravityCompat.START);
                    }
                }, 10);
            }

        });

        findViewById(R.id.btnBest).setOnClickListener(v -> {
            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                @Override
                public void onAdClosed(boolean isShow) {
                    startActivity(new Intent(MainActivity.this, BestActivity.class));

                }
            });


        });

        findViewById(R.id.btnHot).setOnClickListener(v -> {
            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                @Override
                public void onAdClosed(boolean isShow) {
                    startActivity(new Intent(MainActivity.this, HotActivity.class));

                }
            });


        });

        findViewById(R.id.btnDownload).setOnClickListener(v -> {
            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                @Override
                public void onAdClosed(boolean isShow) {
                    startActivity(new Intent(MainActivity.this, DownloadActivity.class));

                }
            });


        });

        findViewById(R.id.btnFavorite).setOnClickListener(v ->
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        startActivity(new Intent(MainActivity.this, FavoriteActivity.class));

                    }
                }));



        // Shown before the request starts. Both Retrofit callbacks dismiss it, so it ends on
        // success and on failure alike.
        showLoading();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so they may touch views and the adapter directly.
        ApiClient.getService().getAllCategory().enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                dismissLoading();
                // A non-2xx reply or an empty list leaves the current categories as they were. On
                // first load that means the list stays empty.
                if (response.isSuccessful()) {
                    ArrayList<Category> list = response.body();
                    if (list.size() > 0) {
                        // The field itself is replaced so that onMoreItem indexes into the same
                        // list the adapter now shows.
                        categories = list;
                        categoryAdapter.notifyData(categories);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                dismissLoading();
                // A failure is only logged, and the screen keeps whatever list it already had.
                t.printStackTrace();
            }


        });
        findViewById(R.id.btn_change_language).setOnClickListener(view -> {
            // Closes whichever drawer is open before the language screen is reached through the
            // interstitial.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }
            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                @Override
                public void onAdClosed(boolean isShow) {
                    startActivity(new Intent(MainActivity.this, LanguageActivity.class));
                }
            });

        });
        findViewById(R.id.btn_feedback).setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }
            // Tries Gmail first by pinning its package. If startActivity throws, for example
            // because Gmail is not installed, the catch block builds a plain-text mail intent and
            // shows it through a chooser instead.
            try {
                Intent gmail = new Intent(Intent.ACTION_SEND);
                gmail.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{SharedPreferencesUtils.getRemoteString("email_feedback")});
                gmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
                gmail.putExtra(
                        Intent.EXTRA_TEXT,
                        getResources().getString(R.string.what_s_wrong)
                                + "");
                gmail.setType("text/html");
                gmail.setPackage("com.google.android.gm");
                startActivity(gmail);
            } catch (Exception e) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{SharedPreferencesUtils.getRemoteString("email_feedback")});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
                emailIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getResources().getString(R.string.what_s_wrong)
                                + "");

                // The chooser lets any app that accepts ACTION_SEND text/plain handle the feedback
                // mail.
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.feedback_subject)));
            }
        });

        findViewById(R.id.btn_more_app).setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }
            try {
                // The market: scheme opens the store app's developer page for the id held in the
                // remote "store" value. If no app handles that scheme, ActivityNotFoundException
                // switches to the same page over https.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://developer?id=" + SharedPreferencesUtils.getRemoteString("store")));
                startActivity(intent);
                // Both branches set setDontShopAdsTempOutSite(true) on the app-open manager once
                // the external page has been started.
                AdsApplication.getInstance().appOpenManager.setDontShopAdsTempOutSite(true);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=" + SharedPreferencesUtils.getRemoteString("store")));
                startActivity(intent);
                AdsApplication.getInstance().appOpenManager.setDontShopAdsTempOutSite(true);
            }
        });
        findViewById(R.id.btn_rate).setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }

            // Unlike the back-press path, the drawer's rate button opens DialogRataNew directly.
            DialogRataNew dialog = new DialogRataNew(MainActivity.this);
            dialog.show();
        });
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            }
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareMessage;
                shareMessage = "\n" + getResources().getString(R.string.app_name) + "\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Any exception while starting the share chooser is swallowed, so the tap then
                // simply does nothing visible.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app)));
            } catch (Exception ignore) {
            }

        });
        AdmobHelp.getInstance().loadBanner(this);

        // The buy-pro button is handed to setUpToolBar before its click handler and visibility are
        // set.
        setUpToolBar(findViewById(R.id.btn_buy_pro));
        findViewById(R.id.btn_buy_pro).setOnClickListener(view -> buyPro());

        // The remote-config flag "enable_iap" decides whether the buy-pro button is shown. GONE
        // also removes it from the layout, so it takes no space.
        if (AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("enable_iap")) {
            findViewById(R.id.btn_buy_pro).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.btn_buy_pro).setVisibility(View.GONE);

        }

    }
}
