/*
 * Backs a ViewPager with one SubCategoryFragment per SubCategory, each titled with that entry's
 * name. The pager asks getItem for pages as it needs them. getItemPosition and saveState together
 * make pages always rebuild from the current list instead of being reused or restored. notifyData
 * replaces the list and triggers that rebuild.
 */
package com.cyvatra.wallpaper.clockwallpaper.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvatra.wallpaper.clockwallpaper.fragment.SubCategoryFragment;
import com.cyvatra.wallpaper.clockwallpaper.model.SubCategory;

import java.util.ArrayList;

public class ViewPagerCategoryAdapter extends FragmentStatePagerAdapter {
    private ArrayList<SubCategory> subCategories;

    public ViewPagerCategoryAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<SubCategory> subCategories) {
        super(fm, behavior);
        this.subCategories = subCategories;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call; the pager calls this only for a page it does not
        // currently hold.
        return SubCategoryFragment.newInstance(subCategories.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return subCategories.get(position).getName();
    }

    /**
     * Pages already built are rebuilt from the new list, since getItemPosition reports none kept.
     */
    public void notifyData(ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting POSITION_NONE for every page makes each notifyDataSetChanged remove and
        // recreate all live pages, even when the list did not change.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Dropping the "states" array means that after the activity is recreated, each page starts
        // with empty state instead of restoring the state saved for its fragment.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Clear the saved fragment states from the bundle
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
