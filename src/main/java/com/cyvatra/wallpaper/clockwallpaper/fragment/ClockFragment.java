/*
 * Shows one clock as a full preview: a background image, a face image, and hour, minute and second
 * hands. It lets the user download, edit, apply, report or favourite that clock. The two
 * downloaded bitmaps are kept in fields, and the download button later writes them to private PNG
 * files and records the clock in DataManager. checkFileExist looks for those same file names to
 * decide whether to show Download or Set and Edit. The host activity must be a HotActivity,
 * because the loading and wallpaper calls cast to it.
 */
package com.cyvatra.wallpaper.clockwallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ads.control.activity.BaseFragment;
import com.ads.control.admob.AdmobHelp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rey.material.widget.TextView;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.activity.ClockDetailActivity;
import com.cyvatra.wallpaper.clockwallpaper.activity.ClockSetWallpaperActivity;
import com.cyvatra.wallpaper.clockwallpaper.activity.HotActivity;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.databases.DataManager;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClockFragment extends BaseFragment {
    /**
     * This field is replaced in onCreate by the Parcelable from the arguments. The default object
     * is only used before then.
     */
    private Clock clock = new Clock();
    private TextView btnEdit, btnSet, btnDownload;
    private ImageView imgWallpaper, imageFace, imageHour, imageMin, imageSec;
    private com.rey.material.widget.ImageView imgFavorite;
    private DataManager dataManager;
    /**
     * The background and face bitmaps stay null until their Glide loads finish. Download writes
     * only the ones that have arrived.
     */
    private Bitmap bitmapImage = null;
    private Bitmap bitmapFace = null;

    /**
     * Builds the fragment with the clock under the "Clock" key. onCreate reads that key without a
     * null check, so fragments should be created through this method.
     */
    public static ClockFragment instance(Clock clock) {
        ClockFragment clockFragment = new ClockFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("Clock", clock);
        clockFragment.setArguments(arguments);
        return clockFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clock = getArguments().getParcelable("Clock");
        dataManager = new DataManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgWallpaper = view.findViewById(R.id.imageView);
        imageFace = view.findViewById(R.id.img_face);
        imageHour = view.findViewById(R.id.img_hour);
        imageMin = view.findViewById(R.id.img_minute);
        imageSec = view.findViewById(R.id.img_second);
        imgFavorite = view.findViewById(R.id.img_favorite);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnSet = view.findViewById(R.id.btnSet);
        btnDownload = view.findViewById(R.id.btndownload);

        // Both loads skip the disk and memory caches, so every time the view is created the images
        // are fetched from their URLs again.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(getContext()).asBitmap().apply(options).load(clock.getLinkUrl());
        // A CustomTarget is used instead of loading straight into the view, so the bitmap can also
        // be kept in bitmapImage for saving later.
        bitmapRequestBuilder.into(new CustomTarget<Bitmap>(){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                imgWallpaper.setImageBitmap(resource);
                bitmapImage = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // The FitCenter transform is registered only as an optional transform for GifDrawable
        // resources. It has no effect when the resource is decoded directly as a Bitmap.
        FitCenter fitCenter = new FitCenter();
        RequestBuilder<Bitmap> faceImageFromServer = Glide.with(getContext()).asBitmap().apply(options).load(clock.getFaceClock().getLinkFaceUrl())
                .optionalTransform(GifDrawable.class, new GifDrawableTransformation(fitCenter));

        faceImageFromServer.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                imageFace.setImageBitmap(resource);
                bitmapFace = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // The three hands use local drawable resources that FaceClock chooses from the face id.
        // They are not downloaded.
        imageHour.setImageResource(FaceClock.getHour(clock.getFaceClock().getId()));
        imageMin.setImageResource(FaceClock.getMinute(clock.getFaceClock().getId()));
        imageSec.setImageResource(FaceClock.getSecond(clock.getFaceClock().getId()));

        btnDownload.setOnClickListener(v -> {
            ((HotActivity) getActivity()).showLoading();
            // Reports the download to the server. Both callbacks are empty, so the saving below
            // does not depend on the server's answer.
            ApiClient.getService().downloadClock(clock.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
            ((HotActivity) getActivity()).showLoading();

            // This Handler is created on the click thread, which is the main thread. Posting to it
            // from the worker thread brings the UI update back to the main thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // If the background load has not finished, nothing is saved. The loading
                    // indicator is still dismissed below, and Download stays visible.
                    if (bitmapImage != null) {
                        File directory = v.getContext().getDir("clock_wallpaper", Context.MODE_PRIVATE);
                        // These file names must match the ones checkFileExist builds, or a saved
                        // clock will never switch to Set and Edit.
                        File backgroundClock = new File(directory, "background_" + clock.getId() + ".png");
                        File faceClock = new File(directory, "face_" + clock.getFaceClock().getId() + ".png");
                        FileOutputStream os = null;
                        try {
                            if (bitmapImage != null) {
                                os = new FileOutputStream(backgroundClock);
                                // PNG compression is lossless, so the quality value of 100 has no
                                // effect.
                                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, os);
                                os.close();
                            }
                            if (bitmapFace != null) {
                                os = new FileOutputStream(faceClock);
                                bitmapFace.compress(Bitmap.CompressFormat.PNG, 100, os);
                                os.close();
                            }
                            // The row is inserted even when the face bitmap was missing. In that
                            // case checkFileExist still finds no face file and keeps Download
                            // visible. An IOException from either write skips the insert.
                            dataManager.insertDownload(clock);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }


                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the worker thread ran.
                            // Without these getActivity checks, the cast to HotActivity and the
                            // visibility update could fail.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkFileExist(clock);
                                        if (getActivity() != null) {
                                            ((HotActivity) getActivity()).dismissLoading();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            };

            new Thread(runnable).start();
        });

        // Both routes open only after the interstitial ad callback runs. The target screen depends
        // on the clock's own check for saved files.
        btnEdit.setOnClickListener(v -> AdmobHelp.getInstance().showInterstitialAd(isShow -> {
            if (clock.checkFileExist(getContext())) {
                Intent intent = new Intent(getContext(), ClockSetWallpaperActivity.class);
                intent.putExtra("Clock", clock);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), ClockDetailActivity.class);
                intent.putExtra("Clock", clock);
                startActivity(intent);
            }
        }));

        view.findViewById(R.id.btnSet).setOnClickListener(v -> {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Centres a square clock half the screen wide, with its top at 15% of the screen
            // height. For example, 1080x2340 gives x 270, y 351.0 and a size of 540x540.
            clock.setX(metrics.widthPixels / 4);
            clock.setY(15 * metrics.heightPixels / 100f);
            clock.setWidth(metrics.widthPixels / 2);
            clock.setHeight(metrics.widthPixels / 2);
            // The position and size are stored with the clock before the activity is asked to
            // apply the wallpaper.
            SharedPreferencesUtilsClock.setClockWallpaper(clock);
            ((HotActivity) getActivity()).setWallPaper();
        });

        view.findViewById(R.id.btn_sendbacks).setOnClickListener(v -> {
                ApiClient.getService().saveReport(clock.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // onResponse runs for any HTTP reply, including error codes, so the
                        // success toast only means the server answered. The context check skips
                        // the toast once the fragment is detached.
                        if (getContext() != null){
                            Toast.makeText(getContext(), getResources().getString(R.string.report_suc), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (getContext() != null){
                            Toast.makeText(getContext(), getResources().getString(R.string.report_err), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        });

        // Picks which buttons to show from files already on disk, so a clock downloaded earlier
        // opens with Set and Edit.
        checkFileExist(clock);

        if (dataManager.checkFavorite(clock)) {
            imgFavorite.setImageResource(R.drawable.ic_star_selected_24dp);
        } else {
            imgFavorite.setImageResource(R.drawable.ic_star_unselected_24dp);
        }

        // Each tap queries the database again instead of keeping a flag. The star therefore
        // follows the stored state, even if it was changed on another screen.
        imgFavorite.setOnClickListener(v->{
            if (dataManager.checkFavorite(clock)) {
                dataManager.deleteFavorite(clock);
                imgFavorite.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else {
                dataManager.insertFavorite(clock);
                imgFavorite.setImageResource(R.drawable.ic_star_selected_24dp);
            }
        });
    }

    /**
     * Download is hidden only when both the background and face PNGs exist. If only one exists,
     * Download is shown again, and Set and Edit are hidden.
     */
    private void checkFileExist(Clock clock) {
        File directory = getContext().getDir("clock_wallpaper", Context.MODE_PRIVATE);
        File backgroundClock = new File(directory, "background_" + clock.getId() + ".png");
        File faceClock = new File(directory, "face_" + clock.getFaceClock().getId() + ".png");
        if (backgroundClock.exists() && faceClock.exists()) {
            btnDownload.setVisibility(View.GONE);
            btnSet.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnDownload.setVisibility(View.VISIBLE);
            btnSet.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        }
    }
}
