/*
 * Declares the Retrofit HTTP calls for the clock catalogue. Paged clock lists, categories and
 * their sub-categories, and the faces of one clock are fetched with GET. Reports and download
 * counts are posted as form fields, and their Void body means only success or failure reaches the
 * caller.
 */
package com.cyvatra.wallpaper.clockwallpaper.api;

import com.cyvatra.wallpaper.clockwallpaper.model.Category;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;
import com.cyvatra.wallpaper.clockwallpaper.model.SubCategory;

import java.util.ArrayList;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * The page and size values are passed unchanged as query parameters, so paging is decided by
     * the server.
     */
    @GET("hotClock")
    Call<ArrayList<Clock>> getHotClock(@Query("page") int page, @Query("size") int size);

    @GET("getBestChoice")
    Call<ArrayList<Clock>> getBestChoice(@Query("page") int page, @Query("size") int size);

    @GET("categories")
    Call<ArrayList<Category>> getAllCategory();

    @GET("subCategory")
    Call<ArrayList<SubCategory>> getCategoryDetail(@Query("categoryId") int id);

    @GET("facesBySubCategory")
    Call<ArrayList<FaceClock>> getFacesBySubCategory(@Query("clockId") int id);

    @FormUrlEncoded
    @POST("saveReport")
    Call<Void> saveReport(@Field("clockId") int id);

    @FormUrlEncoded
    @POST("countDownload")
    Call<Void> downloadClock(@Field("clockId") int id);
}
