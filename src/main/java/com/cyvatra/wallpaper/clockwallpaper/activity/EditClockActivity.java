/*
 * Lets the user edit a clock wallpaper passed in as the "Clock" extra. It shows the saved
 * background and face from the app's private clock_wallpaper directory, snapshots the face and
 * hands into a movable sticker, and offers faces fetched from the server for that clock. Face
 * picking has two stages: a tapped face becomes pending in faceClock and reaches clock only
 * through Save, while Cancel restores the committed one. Set Wallpaper stores the sticker's
 * position and size in clock, persists it, and opens the system live wallpaper picker for
 * ClockService; a successful result shows an interstitial ad and then the success screen.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.transition.Transition;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.rey.material.widget.TextView;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.FaceAdapter;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;
import com.cyvatra.wallpaper.clockwallpaper.service.ClockService;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;
import com.cyvatra.wallpaper.clockwallpaper.utils.sticker.DrawableSticker;
import com.cyvatra.wallpaper.clockwallpaper.utils.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Response;

public class EditClockActivity extends BaseActivity {
    /**
     * Faces offered in the horizontal list; replaced wholesale by a non-empty server response.
     */
    private ArrayList<FaceClock> faceClocks = new ArrayList<>();
    private ImageView imgWallpaper;
    private ImageView imageFace;
    private ImageView imageHour;
    private ImageView imageMin;
    private ImageView imageSec;
    private RelativeLayout contentFace;
    private RecyclerView listFace;
    /**
     * Replaced in onCreate by the "Clock" extra; from then on it holds the committed face and the
     * sticker geometry that is saved.
     */
    private Clock clock = new Clock();
    private LinearLayout viewAction;
    private LinearLayout viewChangeFace;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Bitmap of the committed face when that face was chosen and saved in this session; null while
     * the committed face is still the one read from file. Set Wallpaper writes it to disk, and
     * Cancel shows it in place of the file.
     */
    private Bitmap bitmapFace = null;
    private StickerView stickerView;
    /**
     * Created only in onResume, so it is still null during onCreate; every handler that uses it
     * runs after the first resume.
     */
    private DrawableSticker drawableSticker;
    private TextView btnCancel, btnSaveClock;
    private FaceAdapter faceAdapter;
    /**
     * Pending face: set by a list tap, reset to the committed face by Cancel and by Save.
     */
    private FaceClock faceClock = new FaceClock();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_clock);
        initProgressBar();
        // Captured once; createBitmapFromView sizes the face square from its width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Makes the status bar transparent and lets the layout draw behind it, so the wallpaper
        // preview fills the screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        faceAdapter = new FaceAdapter(this, faceClocks);
        // The extra must carry a face, because getFaceClock is dereferenced without a check on the
        // following lines.
        clock = getIntent().getParcelableExtra("Clock");
        faceClock = clock.getFaceClock();
        imgWallpaper = findViewById(R.id.new_wallpaper);
        imageFace = findViewById(R.id.new_wallpaper_face);
        imageHour = findViewById(R.id.new_wallpaper_hour);
        imageMin = findViewById(R.id.new_wallpaper_min);
        imageSec = findViewById(R.id.new_wallpaper_sec);
        stickerView = findViewById(R.id.stickerView);
        contentFace = findViewById(R.id.content_face);
        btnCancel = findViewById(R.id.btnCancel);
        btnSaveClock = findViewById(R.id.btnSaveClock);
        viewAction = findViewById(R.id.viewAction);
        viewChangeFace = findViewById(R.id.viewChangeFace);
        listFace = findViewById(R.id.list_face_clock);
        listFace.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listFace.setAdapter(faceAdapter);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Files are named by id: background_<clock id>.png and face_<face id>.png. A missing file
        // leaves the view's layout image in place.
        setImage(imgWallpaper, "background_" + clock.getId() + ".png");
        setImage(imageFace, "face_" + clock.getFaceClock().getId() + ".png");
        // Hand images come from a static lookup by face id, not from files.
        imageHour.setImageResource(FaceClock.getHour(clock.getFaceClock().getId()));
        imageMin.setImageResource(FaceClock.getMinute(clock.getFaceClock().getId()));
        imageSec.setImageResource(FaceClock.getSecond(clock.getFaceClock().getId()));

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face bitmap is written only when no file exists yet for the current face id
                // and that face was saved in this session. An existing file is never overwritten.
                File directory = getDir("clock_wallpaper", Context.MODE_PRIVATE);
                File facePath = new File(directory, "face_" + clock.getFaceClock().getId() + ".png");
                if (!facePath.exists()) {
                    FileOutputStream fos = null;
                    try {
                        if (bitmapFace != null) {
                            fos = new FileOutputStream(facePath);
                            bitmapFace.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The first two values of the sticker's points become the clock's x and y; width
                // and height are the sticker's current, scaled size.
                float[] point = stickerView.getStickerPoints(drawableSticker);
                float mX = point[0];
                float mY = point[1];
                float mWidth = drawableSticker.getCurrentWidth();
                float mHeight = drawableSticker.getCurrentHeight();
                clock.setX(mX);
                clock.setY(mY);
                clock.setWidth(mWidth);
                clock.setHeight(mHeight);
                // The clock is persisted before the picker opens, so ClockService can read the new
                // layout as soon as it is chosen.
                SharedPreferencesUtilsClock.setClockWallpaper(clock);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(EditClockActivity.this, ClockService.class));
                launcher.launch(intent);
            }
        });
        // Change-face mode shows the list with Save and Cancel and hides both action panels.
        findViewById(R.id.btnChangeClockFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.setVisibility(View.VISIBLE);
                btnSaveClock.setVisibility(View.VISIBLE);
                listFace.setVisibility(View.VISIBLE);
                viewAction.setVisibility(View.GONE);
                viewChangeFace.setVisibility(View.GONE);
            }
        });
        // Position mode unlocks the sticker so it can be dragged, and shows the change-face panel.
        findViewById(R.id.btnPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.setVisibility(View.GONE);
                btnSaveClock.setVisibility(View.GONE);
                listFace.setVisibility(View.GONE);
                viewAction.setVisibility(View.GONE);
                viewChangeFace.setVisibility(View.VISIBLE);
                stickerView.setLocked(false);
            }
        });
        // Stamp mode locks the sticker and returns to the main action panel.
        findViewById(R.id.btnStamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.setVisibility(View.GONE);
                btnSaveClock.setVisibility(View.GONE);
                listFace.setVisibility(View.GONE);
                viewAction.setVisibility(View.VISIBLE);
                viewChangeFace.setVisibility(View.GONE);
                stickerView.setLocked(true);
            }
        });
        findViewById(R.id.btnAlign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.setStickerCenterHorizontal(drawableSticker);
            }
        });
        faceAdapter.setClickListener(new FaceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(FaceClock faceClock) {
                EditClockActivity.this.faceClock = faceClock;
                // Load the selected face image as a bitmap and rebuild the sticker from it
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                // Disk and memory caching are both off, so each pick loads the image afresh from
                // its URL.
                RequestBuilder requestBuilder = Glide.with(EditClockActivity.this).asBitmap().load(faceClock.getLinkFaceUrl()).apply(options);
                requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                        // A face no longer pending (another one picked, or Cancel) is dropped.
                        // bitmapFace holds the committed face only: it takes this one if Save came
                        // before the load.
                        if (faceClock != EditClockActivity.this.faceClock) return;
                        imageFace.setImageBitmap(resource);
                        if (faceClock == clock.getFaceClock()) bitmapFace = resource;
                        // The snapshot is taken after the new face is set, so the rebuilt sticker
                        // shows it together with the hands set below.
                        Drawable drawable = new BitmapDrawable(getResources(), createBitmapFromView(contentFace));
                        drawableSticker.setDrawable(drawable);
                        stickerView.invalidate();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
                // The hands switch at once from the static lookup, while the face waits for its
                // load to finish.
                imageHour.setImageResource(FaceClock.getHour(faceClock.getId()));
                imageMin.setImageResource(FaceClock.getMinute(faceClock.getId()));
                imageSec.setImageResource(FaceClock.getSecond(faceClock.getId()));
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditClockActivity.this.faceClock = clock.getFaceClock();
                btnCancel.setVisibility(View.GONE);
                btnSaveClock.setVisibility(View.GONE);
                listFace.setVisibility(View.GONE);
                viewAction.setVisibility(View.VISIBLE);
                viewChangeFace.setVisibility(View.GONE);
                // This restores the committed face from clock (its file, or its bitmap when it was
                // saved in this session) and rebuilds the sticker from the restored view.
                setImage(imageFace, "face_" + clock.getFaceClock().getId() + ".png");
                if (bitmapFace != null) imageFace.setImageBitmap(bitmapFace);
                imageHour.setImageResource(FaceClock.getHour(clock.getFaceClock().getId()));
                imageMin.setImageResource(FaceClock.getMinute(clock.getFaceClock().getId()));
                imageSec.setImageResource(FaceClock.getSecond(clock.getFaceClock().getId()));
                Drawable drawable = new BitmapDrawable(getResources(), createBitmapFromView(contentFace));
                drawableSticker.setDrawable(drawable);
                stickerView.invalidate();
            }
        });
        btnSaveClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save commits the pending face with the image shown for it; with nothing picked
                // the pending face is the committed one, so a Save straight after Cancel or another
                // Save keeps it.
                clock.setFaceClock(faceClock);
                EditClockActivity.this.faceClock = clock.getFaceClock();
                // The cast depends on imageFace holding a BitmapDrawable, which is what
                // setImageBitmap gives it.
                bitmapFace = ((BitmapDrawable) imageFace.getDrawable()).getBitmap();
                btnCancel.setVisibility(View.GONE);
                btnSaveClock.setVisibility(View.GONE);
                listFace.setVisibility(View.GONE);
                viewAction.setVisibility(View.VISIBLE);
                viewChangeFace.setVisibility(View.GONE);
            }
        });
        // A failed call or an empty list leaves the current faces unchanged; a successful
        // non-empty one replaces them.
        ApiClient.getService().getFacesBySubCategory(clock.getId()).enqueue(new retrofit2.Callback<ArrayList<FaceClock>>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList<FaceClock>> call, Response<ArrayList<FaceClock>> response) {
                if (response.isSuccessful()) {
                    ArrayList<FaceClock> body = response.body();
                    if (body.size() > 0) {
                        faceClocks = body;
                        faceAdapter.notifyData(faceClocks);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList<FaceClock>> call, Throwable t) {
                t.printStackTrace();
            }
        });
        // onCreate ends with the sticker locked, which overrides the earlier unlock; only Position
        // unlocks it again.
        stickerView.setLocked(true);
        // Registered during onCreate, before the activity starts, as the activity result API
        // requires.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only a confirmed wallpaper change leads on; the success screen opens once
                    // the interstitial closes.
                    AdmobHelp.getInstance().resetCountScreen();
                    AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                        @Override
                        public void onAdClosed(boolean isShow) {
                            startActivity(new Intent(EditClockActivity.this, SetWallpaperSuccessActivity.class));
                        }
                    });
                }
            }
        });
        AdmobHelp.getInstance().loadNative(this, EditClockActivity.class.toString(), null, null, null);
    }

    /**
     * Shows a file from the private clock_wallpaper directory only if it exists, then clears the
     * view's background; Color.alpha(0) is 0, a fully transparent color.
     */
    private void setImage(ImageView imageView, String file_name) {
        File directory = getDir("clock_wallpaper", Context.MODE_PRIVATE);
        final File file = new File(directory, file_name);
        if (file.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bmp);
        }
        imageView.setBackgroundColor(Color.alpha(0));
    }

    /**
     * Sizes the face container and the face and hand views, which share one params object, to a
     * square half the screen width, draws the container into a new bitmap and returns it. For
     * example, a width of 1080 pixels gives a 540 by 540 ARGB_8888 bitmap.
     */
    private Bitmap createBitmapFromView(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels / 2;
        layoutParams.height = displayMetrics.widthPixels / 2;
        view.setLayoutParams(layoutParams);
        imageFace.setLayoutParams(layoutParams);
        imageHour.setLayoutParams(layoutParams);
        imageMin.setLayoutParams(layoutParams);
        imageSec.setLayoutParams(layoutParams);
        // Measures the container at the square's size before drawing, so its children lay out for
        // the bitmap.
        view.measure(displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
        view.layout(0, 0, 0, 0);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(
                view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sticker is built only on the first resume; later resumes keep it with its current
        // position and size.
        if (drawableSticker == null) {
            Drawable drawable = new BitmapDrawable(getResources(), createBitmapFromView(contentFace));
            drawableSticker = new DrawableSticker(drawable);
            stickerView.addSticker(drawableSticker);
        }
    }
}
