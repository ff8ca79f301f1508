/*
 * Shows a full-screen preview of the clock passed in the intent under the "Clock" key and lets the
 * user set it as the live wallpaper, edit it, report it or mark it as a favorite. The background
 * and face images are loaded with Glide, and the hand images are picked from the face id. onCreate
 * then asks for image or storage permission. The Set button writes a position and size derived
 * from the screen into the clock, saves it and opens the system live-wallpaper chooser for
 * ClockService. If the result is RESULT_OK, an interstitial is shown and then the success screen
 * opens. The launcher for that chooser is registered in initAction, so initAction must run during
 * onCreate, before any click can use it.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rey.material.widget.TextView;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.databases.DataManager;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;
import com.cyvatra.wallpaper.clockwallpaper.service.ClockService;
import com.cyvatra.wallpaper.clockwallpaper.utils.SettingDialog;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ClockSetWallpaperActivity extends BaseActivity {
    /**
     * The default instance is replaced in onCreate by the parcelable intent extra, so every later
     * read works on the clock that was passed in.
     */
    private Clock clock = new Clock();
    private ImageView imgWallpaper;
    private ImageView imageFace;
    private ImageView imageHour;
    private ImageView imageMin;
    private ImageView imageSec;
    private com.rey.material.widget.ImageView imgFavorite;
    private TextView btnEdit;
    private TextView btnSet;
    private DataManager dataManager;
    /**
     * Both bitmaps stay null until the matching Glide load delivers its result.
     */
    private Bitmap bitmapImage = null;
    private Bitmap bitmapFace = null;

    /**
     * Registered in initAction and launched only by the Set button; its callback handles the
     * result from the wallpaper chooser.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_set_wallpaper);
        initProgressBar();
        // Uses the same "Clock" key that the callers and the edit screen use when they put the
        // extra.
        clock = getIntent().getParcelableExtra("Clock");
        dataManager = new DataManager(this);

        // Clearing the translucent flag and adding the system-bar-background flag lets
        // setStatusBarColor take effect. The layout-fullscreen flag then draws the preview under
        // the now transparent status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        window.setStatusBarColor(Color.TRANSPARENT);

        imgWallpaper = findViewById(R.id.img_wallpaper);
        imageFace = findViewById(R.id.image_clock);
        imageHour = findViewById(R.id.image_hour);
        imageMin = findViewById(R.id.image_min);
        imageSec = findViewById(R.id.image_sec);
        imgFavorite = findViewById(R.id.img_like);
        btnEdit = findViewById(R.id.getItPremium);
        btnSet = findViewById(R.id.btn_set);

        // With no disk cache and the memory cache skipped, each opening of this screen fetches
        // both images again instead of reusing earlier copies.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        RequestBuilder<Bitmap> requestBuilderBitmap = Glide.with(this)
                .asBitmap().load(clock.getLinkUrl()).apply(requestOptions);

        // A CustomTarget receives the decoded bitmap in a callback, so the activity can both show
        // it and keep a reference to it.
        requestBuilderBitmap.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        imgWallpaper.setImageBitmap(resource);
                        bitmapImage = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        RequestBuilder<Bitmap> requestBuilderBitmapFace = Glide.with(this)
                .asBitmap().load(clock.getFaceClock().getLinkFaceUrl()).apply(requestOptions);

        requestBuilderBitmapFace.into(new CustomTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(@NonNull final Bitmap resource,
                                                              @Nullable Transition<? super Bitmap> transition) {
                                      imageFace.setImageBitmap(resource);
                                      bitmapFace = resource;
                                  }

                                  @Override
                                  public void onLoadCleared(@Nullable Drawable placeholder) {

                                  }
                              });

        // The hands are app resources looked up from the face id, so they appear at once, while
        // the face and background images arrive later from the network.
        imageHour.setImageResource(FaceClock.getHour(clock.getFaceClock().getId()));
        imageMin.setImageResource(FaceClock.getMinute(clock.getFaceClock().getId()));
        imageSec.setImageResource(FaceClock.getSecond(clock.getFaceClock().getId()));

        initAction();
        // Sets the initial heart icon from the stored favorite state without changing the data.
        checkFavorite();

        // Any exception while building or running the permission request is only printed, and the
        // screen continues without a permission result.
        try {
            // From API 33 onward, READ_MEDIA_IMAGES takes the place of the external-storage
            // permissions, so a different permission set is requested on each side of this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Dexter.withContext(this)
                        .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                // check for permanent denial of any permission
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(ClockSetWallpaperActivity.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // Continues straight to the system prompt and shows no custom
                                // rationale first.
                                permissionToken.continuePermissionRequest();
                            }
                        })
                        .withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError dexterError) {
                                Toast.makeText(ClockSetWallpaperActivity.this, "Error occurred!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .onSameThread()
                        .check();
            } else {
                // Same flow as the branch above, with the two legacy storage permissions requested
                // together.
                Dexter.withContext(this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                // check for permanent denial of any permission
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(ClockSetWallpaperActivity.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        })
                        .withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError dexterError) {
                                Toast.makeText(ClockSetWallpaperActivity.this, "Error occurred!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .onSameThread()
                        .check();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests a native ad, passing this class's toString value as the second argument and
        // null for the rest.
        AdmobHelp.getInstance().loadNative(this, ClockSetWallpaperActivity.class.toString(), null, null, null);
    }

    private void initAction() {
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen opens only from the ad-close callback. It runs whatever the
                // value of isShow, so navigation still happens when no ad was shown.
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        Intent intent = new Intent(ClockSetWallpaperActivity.this, EditClockActivity.class);
                        intent.putExtra("Clock", clock);
                        startActivity(intent);
                    }
                });
            }
        });

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                // clock square of half the screen width, in the upper part of the screen
                clock.setX(dm.widthPixels / 4);
                clock.setY(dm.heightPixels * 15 / 100f);
                clock.setWidth(dm.widthPixels / 2);
                clock.setHeight(dm.widthPixels / 2);

                // The clock, with its new geometry, is stored before the chooser opens.
                SharedPreferencesUtilsClock.setClockWallpaper(clock);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(ClockSetWallpaperActivity.this, ClockService.class));
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                // The chooser's result comes back through the callback registered at the end of
                // initAction.
                launcher.launch(intent);
            }
        });

        findViewById(R.id.btnReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrofit calls onResponse for any HTTP reply, including error status codes, so
                // the thank-you message appears whenever the server answers. Only network or
                // conversion failures show the error text.
                ApiClient.getService().saveReport(clock.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Toast.makeText(ClockSetWallpaperActivity.this, getResources().getString(R.string.thank_report), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(ClockSetWallpaperActivity.this, getResources().getString(R.string.err_report), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFavorite();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // registerForActivityResult must be called before the activity reaches STARTED. That holds
        // here because initAction is called from onCreate.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled or failed chooser result does nothing, so the user stays on
                        // this screen. On success, the screen counter is reset before the
                        // interstitial that leads to the success screen.
                        if (result.getResultCode() == RESULT_OK) {
                            AdmobHelp.getInstance().resetCountScreen();
                            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean isShow) {
                                    startActivity(new Intent(ClockSetWallpaperActivity.this, SetWallpaperSuccessActivity.class));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Toggles the favorite state. The current stored state decides whether the clock is deleted or
     * inserted, and the icon is switched to match the new state.
     */
    private void selectFavorite() {
        if (dataManager.checkFavorite(clock)) {
            dataManager.deleteFavorite(clock);
            imgFavorite.setImageResource(R.drawable.bg_favorites_off);
        } else {
            dataManager.insertFavorite(clock);
            imgFavorite.setImageResource(R.drawable.bg_favorites_on);
        }
    }

    /**
     * Only reads the stored state to pick the icon; it never inserts or deletes.
     */
    private void checkFavorite() {
        if (dataManager.checkFavorite(clock)) {
            imgFavorite.setImageResource(R.drawable.bg_favorites_on);
        } else {
            imgFavorite.setImageResource(R.drawable.bg_favorites_off);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
