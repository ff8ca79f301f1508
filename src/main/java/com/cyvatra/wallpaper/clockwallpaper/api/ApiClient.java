/*
 * Lazily builds one Retrofit instance on first use and keeps the ApiInterface it creates for every
 * later call. The method is synchronized, so concurrent first calls build only once.
 * App.getInstance() must be ready before the first call, and the base URL resource must end in "/"
 * or Retrofit's builder rejects it.
 */
package com.cyvatra.wallpaper.clockwallpaper.api;

import com.cyvatra.wallpaper.clockwallpaper.App;
import com.cyvatra.wallpaper.clockwallpaper.R;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one Retrofit ApiInterface of the app. Its base URL is the string resource
 * api_base_url (res/values/settings.xml), read through the Application.
 */
public class ApiClient {
    private static ApiInterface service;

    public static synchronized ApiInterface getService() {
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers on the main thread, as Retrofit does on a device (elsewhere it
                    // answers on OkHttp's threads).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            service = retrofit.create(ApiInterface.class);
        }
        return service;
    }
}
