/*
 * Shows one category's subcategories as swipeable tabs. The Category parcel passed under the
 * "Category" extra supplies the title and the id used to fetch the subcategories. The pager and
 * tab strip are first bound to an empty list; a successful non-empty response then replaces that
 * list and the tabs are rebuilt. An empty or failed response leaves the pager without tabs.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ads.control.admob.AdmobHelp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.ViewPagerCategoryAdapter;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.model.Category;
import com.cyvatra.wallpaper.clockwallpaper.model.SubCategory;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CategoryDetailActivity extends BaseActivity {
    private TextView tvTitle;
    private ViewPager viewPager;
    private SmartTabLayout smartTabLayout;
    private ViewPagerCategoryAdapter adapter;
    private Category category = new Category();
    private ArrayList<SubCategory> subCategories = new ArrayList<>();

    /**
     * Binds the tab strip to the pager, then styles each tab. setViewPager creates the tab views
     * inside the strip's first child in page order, so index i matches subCategories entry i. Each
     * tab is cast to TextView for white text, which relies on the default text tabs.
     */
    private void initTab() {
        smartTabLayout.setViewPager(viewPager);
        for (int i = 0; i < subCategories.size(); i++) {
            View tab = ((ViewGroup) smartTabLayout.getChildAt(0)).getChildAt(i);
            if (tab != null) {
                if (tab.getBackground() instanceof RippleDrawable) {
                    RippleDrawable rippleDrawable = (RippleDrawable) tab.getBackground();
                    if (rippleDrawable != null) {
                        rippleDrawable.setColor(ColorStateList.valueOf(getColor(R.color.app_main)));
                        tab.setBackground(getDrawable(R.drawable.button_tab_setting_selected));
                    }
                }
            }
            ((TextView) tab).setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        initProgressBar();
        // If the extra is missing, getParcelableExtra returns null and the getName call on the
        // next lines throws.
        category = getIntent().getParcelableExtra("Category");
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(category.getName());
        viewPager = findViewById(R.id.viewPager);
        adapter = new ViewPagerCategoryAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, subCategories);
        viewPager.setAdapter(adapter);
        smartTabLayout = findViewById(R.id.tabLayout);
        // Called while subCategories is still empty, so the strip is attached to the pager and the
        // styling loop runs zero times until data arrives.
        initTab();

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showLoading();
        ApiClient.getService().getCategoryDetail(category.getId()).enqueue(new Callback<ArrayList<SubCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<SubCategory>> call, Response<ArrayList<SubCategory>> response) {
                dismissLoading();
                if(response.isSuccessful()){
                    ArrayList<SubCategory> list = response.body();
                    if(list.size() > 0){
                        // The field is replaced rather than filled, so the adapter receives the
                        // new list through notifyData, and initTab loops over its new size.
                        subCategories = list;
                        adapter.notifyData(subCategories);
                        initTab();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SubCategory>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });

        AdmobHelp.getInstance().loadBanner(this);
    }
}
