/*
 * Shows one clock wallpaper passed in through the "Clock" intent extra and lets the user save it
 * for use. onCreate loads the background and face images with Glide into both the views and the
 * bitmapImage/bitmapFace fields, and sets the hand images from the face id. It then checks whether
 * both PNG files already exist in the private "clock_wallpaper" directory. If they do, an
 * interstitial ad is shown and the Clock is handed to ClockSetWallpaperActivity; otherwise the
 * download button appears. Downloading writes the held bitmaps under those same file names on a
 * worker thread, then reruns the existence check on the UI thread, while the favorite and report
 * buttons go through DataManager and the API service.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyvatra.wallpaper.clockwallpaper.utils.SettingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ClockDetailActivity extends BaseActivity {
    /**
     * Registered in initAction; only a RESULT_OK result shows an interstitial and then opens
     * SetWallpaperSuccessActivity, and any other result code is ignored.
     */
    private ActivityResultLauncher<Intent> launcher;
    private ImageView imgWallpaper, imageFace, imageHour, imageMin, imageSec;
    /**
     * Replaced in onCreate by the intent extra; file names, favorites, reports and the download
     * call all key off its id and its face clock's id.
     */
    private Clock clock = new Clock();
    private DataManager dataManager;
    private com.rey.material.widget.ImageView imgFavorite;
    private TextView btnDownload;
    /**
     * Both stay null until Glide delivers a bitmap. downloadBackground writes only when
     * bitmapImage is set, so a tap before the background arrives saves nothing and just rechecks
     * the files.
     */
    private Bitmap bitmapImage = null, bitmapFace = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_detail);
        initProgressBar();
        clock = getIntent().getParcelableExtra("Clock");
        dataManager = new DataManager(ClockDetailActivity.this);
        // Clearing the translucent flag and enabling system bar backgrounds lets the transparent
        // status bar colour take effect, and the fullscreen layout flag lets the wallpaper draw
        // under the status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        imgWallpaper = findViewById(R.id.imgWallpaper);
        imageFace = findViewById(R.id.image_face);
        imageHour = findViewById(R.id.image_hour);
        imageMin = findViewById(R.id.image_min);
        imageSec = findViewById(R.id.image_second);
        imgFavorite = findViewById(R.id.imgFavorite);
        btnDownload = findViewById(R.id.btnDownload);


        // Disk and memory caching are both off, so every opening of this screen fetches both
        // images again.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        RequestBuilder wallpaperBuilder = Glide.with(ClockDetailActivity.this)
                .asBitmap()
                .load(clock.getLinkUrl())
                .apply(requestOptions);

        // A CustomTarget is used instead of into(ImageView) so the decoded bitmap can also be kept
        // in a field for saving later.
        wallpaperBuilder.into( new CustomTarget()  {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // The target is raw, so this Object overload casts and forwards to the Bitmap
                // overload; the cast holds because the builder was made with asBitmap().
                onResourceReady((Bitmap) resource, transition);
            }

            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                imgWallpaper.setImageBitmap(resource);
                bitmapImage = resource;
            }

            // Nothing is released here; the bitmap field keeps its reference after the load is
            // cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        // Same loading path as the background, but for the face image, stored in imageFace and
        // bitmapFace.
        RequestBuilder faceBuilder = Glide.with(ClockDetailActivity.this).asBitmap().load(clock.getFaceClock().getLinkFaceUrl()).apply(requestOptions);
        faceBuilder.into( new CustomTarget()  {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                onResourceReady((Bitmap) resource, transition);
            }

            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                imageFace.setImageBitmap(resource);
                bitmapFace = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // The hands are not downloaded; FaceClock's static lookups choose drawable resources by
        // the face clock id.
        imageHour.setImageResource(FaceClock.getHour(clock.getFaceClock().getId()));
        imageMin.setImageResource(FaceClock.getMinute(clock.getFaceClock().getId()));
        imageSec.setImageResource(FaceClock.getSecond(clock.getFaceClock().getId()));
        checkFileExist(clock);
        // initAction runs inside onCreate, which matters because registerForActivityResult must be
        // called before the activity reaches the started state.
        initAction();
        checkFavorite();
        try {
            // On API 33 and above READ_MEDIA_IMAGES is requested; older versions request the read
            // and write external storage permissions instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Dexter.withContext(this)
                        .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // Only a permanent denial leads to the settings dialog; an
                                // ordinary denial is passed over without any message.
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(ClockDetailActivity.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // Continues straight to the system prompt without showing a
                                // rationale of its own.
                                permissionToken.continuePermissionRequest();
                            }
                        })
                        .withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError dexterError) {
                                Toast.makeText(ClockDetailActivity.this, "Error occurred!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .onSameThread()
                        .check();
            } else {
                Dexter.withContext(this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    SettingDialog.showSettingDialog(ClockDetailActivity.this);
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
                                Toast.makeText(ClockDetailActivity.this, "Error occurred!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .onSameThread()
                        .check();
            }
        } catch (Exception e) {
            // Any exception from building or running the permission request is only printed, and
            // the screen carries on.
            e.printStackTrace();
        }
        AdmobHelp.getInstance().loadNative(ClockDetailActivity.this, ClockDetailActivity.class.toString(), null, null, null);
    }

    /**
     * The file names must match those written in downloadBackground. For clock id 7 with face id 3
     * it looks for background_7.png and face_3.png, so clocks sharing a face id share one face
     * file.
     */
    private void checkFileExist(Clock clock) {
        File directory = getDir("clock_wallpaper", Context.MODE_PRIVATE);
        File imgBgLocal = new File(directory, "background_" + clock.getId() + ".png");
        File faceClock = new File(directory, "face_" + clock.getFaceClock().getId() + ".png");
        // Both files are needed. A background file with no face file still counts as not
        // downloaded and shows the button.
        if (imgBgLocal.exists() && faceClock.exists()) {
            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                @Override
                public void onAdClosed(boolean isShow) {
                    Intent intent = new Intent(ClockDetailActivity.this, ClockSetWallpaperActivity.class);
                    intent.putExtra("Clock", clock);
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back from the set-wallpaper
                    // screen does not return here.
                    finish();
                }
            });
        } else {
            // This branch only makes the button visible; nothing in this method hides it again.
            btnDownload.setVisibility(View.VISIBLE);
        }
    }

    private void initAction() {
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadBackground();
            }
        });

        findViewById(R.id.btnReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful response shows the thank-you message; an error status or a failure
                // shows the error text.
                ApiClient.getService().saveReport(clock.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // isSuccessful covers HTTP status codes 200 to 299; any other status shows
                        // the error text even though the call completed.
                        Toast.makeText(ClockDetailActivity.this, getResources().getString(response.isSuccessful() ? R.string.report_message : R.string.report_message_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(ClockDetailActivity.this, getResources().getString(R.string.report_message_error), Toast.LENGTH_SHORT).show();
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
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            AdmobHelp.getInstance().resetCountScreen();
                            AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean isShow) {
                                    startActivity(new Intent(ClockDetailActivity.this, SetWallpaperSuccessActivity.class));
                                }
                            });
                        }
                    }
                });
    }

    private void downloadBackground() {
        showLoading();
        // The server call is fired and its result ignored; saving the files below does not wait
        // for it and does not depend on its outcome.
        ApiClient.getService().downloadClock(clock.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
        // A Handler built with no Looper binds to the calling thread's looper; downloadBackground
        // is reached from a click on the UI thread, so posts land on the main thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Save the loaded bitmaps to app storage off the UI thread
                if (bitmapImage != null) {
                    File directory = getDir("clock_wallpaper", Context.MODE_PRIVATE);

                    // The same names checkFileExist looks for, so a successful write makes the
                    // later recheck pass.
                    File imgBgLocal = new File(directory, "background_" + clock.getId() + ".png");
                    File faceClock = new File(directory, "face_" + clock.getFaceClock().getId() + ".png");
                    try {
                        if (bitmapImage != null) {
                            FileOutputStream out = new FileOutputStream(imgBgLocal);
                            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        }
                        // If the face bitmap has not loaded, only the background is written, and
                        // the recheck fails unless a face file with this face id is already there.
                        if (bitmapFace != null) {
                            FileOutputStream out = new FileOutputStream(faceClock);
                            bitmapFace.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        }
                        // Recorded once the writes finish, even when the face file was skipped. An
                        // exception from either write jumps past this line, so no download is
                        // recorded.
                        dataManager.insertDownload(clock);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The post already runs on the main thread, so runOnUiThread inside it executes at
                // once rather than queueing a second time.
                handler.post(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // If both files now exist this leads to the ad and the
                                // set-wallpaper screen; otherwise the download button stays
                                // visible.
                                checkFileExist(clock);
                                dismissLoading();
                            }
                        });
                    }
                });
            }
        };

        // A plain thread not tied to the lifecycle; its posted callbacks still run if the activity
        // has finished.
        new Thread(runnable).start();
    }

    /**
     * Shows the selected or unselected icon according to whether DataManager already lists this
     * clock as a favorite.
     */
    private void checkFavorite() {
        if (dataManager.checkFavorite(clock)) {
            imgFavorite.setImageResource(R.drawable.ic_selected);
        } else {
            imgFavorite.setImageResource(R.drawable.ic_un_selected);
        }
    }

    /**
     * Toggles the stored favorite state and updates the icon to match, reading the current state
     * from DataManager on each tap.
     */
    private void selectFavorite() {
        if (dataManager.checkFavorite(clock)) {
            dataManager.deleteFavorite(clock);
            imgFavorite.setImageResource(R.drawable.ic_un_selected);
        } else {
            dataManager.insertFavorite(clock);
            imgFavorite.setImageResource(R.drawable.ic_selected);
        }

    }

    @Override
    public void onDestroy() {
        // Only the superclass teardown runs; the worker thread and the Glide targets are not
        // cancelled here.
        super.onDestroy();

    }
}
