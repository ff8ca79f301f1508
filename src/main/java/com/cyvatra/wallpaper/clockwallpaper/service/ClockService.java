/*
 * Runs a live wallpaper that redraws an analog clock every 200 ms plus drawing time. Each frame,
 * the engine locks the wallpaper surface and inflates a clock layout, then sizes and places it
 * from values saved in SharedPreferencesUtilsClock. It loads the background and face images from
 * the app's private clock_wallpaper directory, picks hand drawables through FaceClock and rotates
 * them to the current time. A Handler re-posts one Runnable while the wallpaper is visible, and
 * the visibility and surface callbacks stop that loop. SharedPreferencesUtilsClock.init must run
 * before drawing, because its getters read the preferences object directly.
 */
package com.cyvatra.wallpaper.clockwallpaper.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import java.io.File;
import java.util.Calendar;

public class ClockService extends WallpaperService {
    private Context mContext;

    @Override
    public Engine onCreateEngine() {
        // Each engine gets the service itself as its Context, which it uses for system services
        // and layout inflation.
        mContext = this;
        return new ClockWallpaperEngine(mContext);
    }

    /**
     * Decodes the named file from the private clock_wallpaper directory into imageView. If the
     * file does not exist, the view keeps whatever image it already had; the background is set
     * transparent in both cases.
     */
    public void setImage(final ImageView imageView, final String name) {
        try {
            File directory = this.getDir("clock_wallpaper", Context.MODE_PRIVATE);
            File file = new File(directory, name);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imageView.setImageBitmap(bitmap);
            }
            imageView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {

        }

    }


    public class ClockWallpaperEngine extends Engine {
        private boolean visible = true;
        Canvas canvas = null;
        Context mContext;

        /**
         * A no-argument Handler binds to the looper of the thread that creates the engine, so
         * every draw() runs on that thread.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();

            }
        };

        /**
         * Posts the first frame immediately instead of waiting for a visibility callback.
         */
        public ClockWallpaperEngine(final Context context) {
            super();
            this.mContext = context;
            handler.post(drawRunner);
        }


        /**
         * Draws one frame of the render loop: it locks the surface, draws, and then schedules the
         * next frame.
         */
        public void draw() {

            SurfaceHolder holder = getSurfaceHolder();
            canvas = null;

            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    draw(canvas);
                }
                // Removing pending runs before re-posting stops a frame posted by
                // onVisibilityChanged from starting a second, parallel loop.
                handler.removeCallbacks(drawRunner);
                if (visible) {
                    handler.postDelayed(drawRunner, 200);
                }
            } finally {
                // The canvas is released in finally, so a failed draw still hands the surface
                // back. lockCanvas can return null, and then there is nothing to post.
                if (canvas != null)
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clearing visible and removing queued runs ends the render loop for good.
            this.visible = false;
            removeCallbackScreen();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Once the surface is gone there is nothing to lock, so the loop stops here; a later
            // onVisibilityChanged(true) starts it again.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible posts an immediate frame, which restarts the 200 ms loop. Becoming
            // hidden drops queued frames, so nothing is drawn while off screen.
            if (visible) {
                this.visible = visible;
                handler.post(drawRunner);
            } else {
                this.visible = visible;
                handler.removeCallbacks(drawRunner);
            }

        }

        public void removeCallbackScreen() {
            handler.removeCallbacks(drawRunner);
        }

        /**
         * Builds the whole clock view again on every frame and renders it onto canvas.
         */
        private void draw(Canvas canvas) {
            try {
                int id;
                int navigationBarHeight = 0;
                // Looks up the platform navigation-bar and status-bar heights by resource name. An
                // id of 0 means the dimen does not exist, and that height stays 0.
                id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    navigationBarHeight = getApplicationContext().getResources().getDimensionPixelSize(id);
                }
                int statusBarHeight = 0;
                id = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (id > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(id);
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                int width = widthPixels;
                // The drawn height covers the screen plus both bars; for example, display metrics
                // of 1920 with bars of 126 and 63 give 1920 + 126 + 63 = 2109 px.
                int height = heightPixels + navigationBarHeight + statusBarHeight;
                canvas.save();

                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setBackgroundColor(Color.RED);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_clock_wallpaper_horizontal, null);
                RelativeLayout rlClock = view.findViewById(R.id.rlClock);
                ImageView imgFace = view.findViewById(R.id.imgFace);
                ImageView imgBackground = view.findViewById(R.id.imgBackground);
                ImageView imgHour = view.findViewById(R.id.imgHour);
                ImageView imgMinute = view.findViewById(R.id.imgMinute);
                ImageView imgSecond = view.findViewById(R.id.imgSecond);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlClock.getLayoutParams();
                // The clock box size and position come from saved floats truncated to int. A key
                // that was never saved is stored as 0 by getFloat, which gives a zero-size box at
                // the top-left.
                layoutParams.width = (int) SharedPreferencesUtilsClock.getFloat("width", 0);
                layoutParams.height = (int) SharedPreferencesUtilsClock.getFloat("height", 0);
                layoutParams.leftMargin = (int) SharedPreferencesUtilsClock.getFloat("x", 0);
                layoutParams.topMargin = (int) SharedPreferencesUtilsClock.getFloat("y", 0);
                rlClock.setLayoutParams(layoutParams);
                // File names embed the saved ids, so id_clock 3 loads background_3.png. A missing
                // key yields -1 and the name background_-1.png.
                setImage(imgBackground, "background_" + SharedPreferencesUtilsClock.getInt("id_clock") + ".png");
                setImage(imgFace, "face_" + SharedPreferencesUtilsClock.getInt("id_face") + ".png");
                // Hand drawables are chosen by face id through FaceClock's modulo-7 tables.
                imgHour.setImageResource(FaceClock.getHour(SharedPreferencesUtilsClock.getInt("id_face")));
                imgMinute.setImageResource(FaceClock.getMinute(SharedPreferencesUtilsClock.getInt("id_face")));
                imgSecond.setImageResource(FaceClock.getSecond(SharedPreferencesUtilsClock.getInt("id_face")));
                Calendar calendar = Calendar.getInstance();
                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int minute = calendar.get(Calendar.MINUTE);
                final int second = calendar.get(Calendar.SECOND);
                // Each hour step turns 30 degrees, and each minute or second step turns 6 degrees.
                // HOUR_OF_DAY 15 gives 450 degrees, which draws the same as 90, the 3 o'clock
                // position.
                imgHour.setRotation(hour * 30);
                imgMinute.setRotation(minute * 6);
                imgSecond.setRotation(second * 6);

                // The inflated view receives the full-screen size computed above inside the
                // wrapping FrameLayout.
                view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                frameLayout.addView(view);


                frameLayout.measure(widthPixels, height);
                frameLayout.layout(0, 0, 0, 0);
                frameLayout.draw(canvas);


                // This restore pairs with the save made before building the view.
                canvas.restore();
            } catch (Exception e) {

            }

        }

    }
}
