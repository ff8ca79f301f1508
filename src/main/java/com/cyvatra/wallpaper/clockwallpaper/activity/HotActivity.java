/*
 * Full-screen pager of clock wallpapers, fetched from the API one page at a time, from which a
 * clock can be set as the live wallpaper. loadData appends each page to the clocks list that the
 * inner Adapter also holds, and onPageSelected asks for the next page as the user nears the end,
 * guarded by isLoading and the page counter. setWallPaper opens the system live-wallpaper chooser
 * through the launcher registered in onCreate; a RESULT_OK shows an interstitial and then the
 * success screen. onCreate also shows a swipe hint on early launches, requests storage or media
 * permission and loads a banner.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.fragment.ClockFragment;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.service.ClockService;
import com.cyvatra.wallpaper.clockwallpaper.utils.OnSwipeTouchListener;
import com.cyvatra.wallpaper.clockwallpaper.utils.SettingDialog;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class HotActivity extends BaseActivity {
    /**
     * One list shared with the adapter; loadData appends to it and the pager reads it by position.
     */
    private ArrayList<Clock> clocks = new ArrayList<>();
    private Adapter adapter;
    private ViewPager2 viewPager;
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Zero-based API page index, incremented before each follow-up request.
     */
    private int page = 0;
    /**
     * Set while a follow-up page is in flight, so repeated selections near the end do not request
     * a page twice; it is cleared only when a non-empty page arrives.
     */
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        initProgressBar();
        Window window = getWindow();
        // Clearing translucent status and enabling system-bar background drawing lets the
        // transparent status bar colour set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Lets content draw under the status bar; together with the transparent status bar
        // colour the clocks fill the screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        window.setStatusBarColor(Color.TRANSPARENT);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        adapter = new Adapter(this, clocks);
        // Keeps up to three clock fragments alive on each side of the current one, so neighbouring
        // previews are ready when swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Prefetch trigger: with 30 clocks loaded, selecting position 27 raises page to 1
                // and loads 30 more; the list then holds 60 and position 57 triggers page 2.
                if (isLoading == false && position == clocks.size() - 3) {
                    page++;
                    isLoading = true;
                    loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The list is always empty on a fresh onCreate, so page 0 is always requested here.
        if (clocks.size() == 0) {
            showLoading();
            loadData();
        }
        // The hint counter allows two showings: a stored 0 shows the hint and saves 1, a stored 1
        // shows it and saves 2, and from 2 on the overlay stays hidden.
        if (SharedPreferencesUtilsClock.getInt("show_guide_swipe", 0) <= 1) {
            findViewById(R.id.layout_swipe_bg).setVisibility(View.VISIBLE);
            SharedPreferencesUtilsClock.setInt("show_guide_swipe", SharedPreferencesUtilsClock.getInt("show_guide_swipe", 0) + 1);
        } else {
            findViewById(R.id.layout_swipe_bg).setVisibility(View.GONE);
        }
        findViewById(R.id.layout_swipe_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the hint also sets show_first, which LanguageActivity reads to skip
                // the guide and go to the splash screen.
                SharedPreferencesUtilsClock.setBoolean("show_first", true);
                findViewById(R.id.layout_swipe_bg).setVisibility(View.GONE);
            }
        });

        // Only an upward swipe dismisses the overlay; the other directions have empty handlers.
        findViewById(R.id.layout_swipe_bg).setOnTouchListener(new OnSwipeTouchListener(HotActivity.this) {
            public void onSwipeTop() {
                SharedPreferencesUtilsClock.setBoolean("show_first", true);
                findViewById(R.id.layout_swipe_bg).setVisibility(View.GONE);
            }

            public void onSwipeRight() {
            }

            public void onSwipeLeft() {
            }

            public void onSwipeBottom() {
            }

        });
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity starts; setWallPaper depends on this field being set.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a successful chooser result counts; cancelling the chooser shows no ad and
                // no success screen.
                if (result.getResultCode() == RESULT_OK) {
                    AdmobHelp.getInstance().resetCountScreen();
                    AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                        @Override
                        public void onAdClosed(boolean isShow) {
                            // Opened from the ad-close callback, so the success screen follows the
                            // interstitial flow.
                            startActivity(new Intent(HotActivity.this, SetWallpaperSuccessActivity.class));

                        }
                    });
                }
            }
        });
        try {
            // Android 13 and later ask for the READ_MEDIA_IMAGES media permission; older versions
            // ask for read and write external storage instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Dexter.withContext(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // A permanently denied permission can no longer be requested by the system
                        // dialog, so SettingDialog is shown instead.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            SettingDialog.showSettingDialog(HotActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues the request at once, without showing any rationale of its own.
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(HotActivity.this, "Error occurred!", Toast.LENGTH_LONG).show();
                    }
                }).onSameThread().check();
            } else {
                Dexter.withContext(this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(HotActivity.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(HotActivity.this, "Error occurred!", Toast.LENGTH_LONG).show();
                    }
                }).onSameThread().check();
            }
        } catch (Exception e) {
            // An exception while setting up the permission request is only logged, so the banner
            // still loads.
            e.printStackTrace();
        }
        AdmobHelp.getInstance().loadBanner(this);
    }

    public void setWallPaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
        // Points the system chooser at ClockService so that it previews this app's clock live
        // wallpaper.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, ClockService.class));
        launcher.launch(intent);
    }

    public class Adapter extends FragmentStateAdapter {
        private ArrayList<Clock> names = new ArrayList<>();
        private ArrayList<Clock> clocks;

        public Adapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Clock> clocks) {
            super(fragmentActivity);
            this.clocks = clocks;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Builds each page's fragment from the clock at that position in the shared list.
            return ClockFragment.instance(clocks.get(position));
        }

        @Override
        public int getItemCount() {
            return clocks.size();
        }

        /**
         * Called with the same list the adapter already holds, so in practice it forces a full
         * refresh after loadData appends a page.
         */
        public void notifyData(ArrayList<Clock> clocks) {
            this.clocks = clocks;
            notifyDataSetChanged();
        }
    }

    private void loadData() {
        // Shows the progress bar for every request, follow-up pages included; both callbacks
        // dismiss it.
        showLoading();
        // Requests 30 clocks for the current page; Retrofit delivers these callbacks on the main
        // thread on Android.
        ApiClient.getService().getHotClock(page, 30).enqueue(new Callback<ArrayList<Clock>>() {
            @Override
            public void onResponse(Call<ArrayList<Clock>> call, Response<ArrayList<Clock>> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    ArrayList<Clock> list = response.body();
                    // An empty page adds nothing and leaves isLoading set, so no further page
                    // requests follow.
                    if (list.size() > 0) {
                        clocks.addAll(list);
                        adapter.notifyData(clocks);
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Clock>> call, Throwable t) {
                // A failure is only logged; no retry is scheduled and the clocks already shown are
                // kept.
                dismissLoading();
                t.printStackTrace();
            }
        });
    }

}
