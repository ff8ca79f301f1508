/*
 * Shows the clocks of one sub-category in a three-column grid. The SubCategory arrives through the
 * fragment arguments, and its clock list is handed to ListClockAdapter. A tap first runs the
 * interstitial ad, then opens the set-wallpaper screen if the clock's files are already saved, or
 * the detail screen if not.
 */
package com.cyvatra.wallpaper.clockwallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.AdmobHelp;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.activity.ClockDetailActivity;
import com.cyvatra.wallpaper.clockwallpaper.activity.ClockSetWallpaperActivity;
import com.cyvatra.wallpaper.clockwallpaper.adapter.ListClockAdapter;
import com.cyvatra.wallpaper.clockwallpaper.model.SubCategory;

public class SubCategoryFragment extends Fragment {
    /**
     * This default object is kept when no arguments were set, so the grid is built from an empty
     * sub-category instead of failing on null.
     */
    private SubCategory subCategory = new SubCategory();
    private RecyclerView recyclerView;
    private ListClockAdapter listClockAdapter;

    public SubCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the sub-category under the "SubCategory" key that onCreate reads back.
     */
    public static SubCategoryFragment newInstance(SubCategory subCategory) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("SubCategory", subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subCategory = getArguments().getParcelable("SubCategory");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_list_hot);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter gets the sub-category's own clock list, so no network request is made here.
        listClockAdapter = new ListClockAdapter(getContext(), subCategory.getClocks());
        // Navigation waits for the ad callback. The target screen is chosen by whether the tapped
        // clock reports that its files exist.
        listClockAdapter.setClickListener(clock -> AdmobHelp.getInstance().showInterstitialAd(isShow -> {
            if (clock.checkFileExist(getContext())) {
                Intent i = new Intent(getContext(), ClockSetWallpaperActivity.class);
                i.putExtra("Clock", clock);
                startActivity(i);
            } else {
                Intent intent = new Intent(getContext(), ClockDetailActivity.class);
                intent.putExtra("Clock", clock);
                startActivity(intent);
            }
        }));
        recyclerView.setAdapter(listClockAdapter);
    }
}
