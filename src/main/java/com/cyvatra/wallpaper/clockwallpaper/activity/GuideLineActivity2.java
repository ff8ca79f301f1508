/*
 * Shows one step of the onboarding guide and then opens GuideLineActivity3 after an interstitial
 * ad. Remote boolean flags read in onCreate pick the layout and which of three next controls is
 * visible: the plain tvNext, the alternate tvNextSecond, or the full-width rl_next_full. Every
 * control ends in a click on tvNext, so the ad request and the navigation live in one listener
 * only.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.customview.DotsIndicator;
import com.ads.control.utils.SharedPreferencesUtils;
import com.rey.material.widget.RelativeLayout;
import com.rey.material.widget.TextView;
import com.cyvatra.wallpaper.clockwallpaper.R;

public class GuideLineActivity2 extends BaseActivity {

    private TextView tvNextSecond;
    private com.rey.material.widget.TextView tvNext;

	/**
	 * Static accessor the tvNextSecond listener uses to reach tvNext through the activity
	 * instance.
	 */
	public static TextView getTvNext(GuideLineActivity2 activity) {
		return activity.tvNext;
	}

	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the default transition for the right-to-left enter and exit animations when
        // leaving by back.
        overridePendingTransition(R.anim.enter_right_left, R.anim.exit_right_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layout choices must contain every view id looked up below, since those lookups run
        // whichever layout was set.
        boolean shouldShowLayoutBottom = SharedPreferencesUtils.getRemoteBoolean("guideline_bottom_layout");
        if (shouldShowLayoutBottom) {
            setContentView(R.layout.activity_guide_line_2);
        } else {
            setContentView(R.layout.activity_guide_line_2_no_bottom_layout);
        }

        DotsIndicator indicator = findViewById(R.id.indicator_guide);
        // Marks this screen's position in the guide's row of dots.
        indicator.setDotSelection(1);

        tvNextSecond = findViewById(R.id.tv_next_second);

        ImageView ivGuide = findViewById(R.id.iv_guide);
	    tvNext = findViewById(R.id.tv_next);

        tvNext.setText(getString(R.string.txt_next));
        ivGuide.setImageResource(R.drawable.img_guide2);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only in onAdClosed, whatever isShow is.
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        startActivity(new Intent(GuideLineActivity2.this, GuideLineActivity3.class));
                        overridePendingTransition(R.anim.enter_top_bottom, R.anim.exit_top_bottom);
                    }
                }, false);

            }
        });

	    tvNextSecond.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			    // Delegates to tvNext so the alternate button shows the same ad and opens the same
			    // next screen.
			    getTvNext(GuideLineActivity2.this).performClick();
		    }
	    });

        boolean shouldShowButton = SharedPreferencesUtils.getRemoteBoolean("GuideLineActivity2_show_button");
        if (shouldShowButton) {
            // With the full-width button enabled, both text buttons are hidden so only one next
            // control is visible.
            tvNext.setVisibility(View.GONE);
	        tvNextSecond.setVisibility(View.GONE);

            RelativeLayout rlButton = findViewById(R.id.rl_next_full);
            rlButton.setVisibility(View.VISIBLE);
            rlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvNext.performClick();
                }
            });

            return;
        } else {
            RelativeLayout rlButton = findViewById(R.id.rl_next_full);
            rlButton.setVisibility(View.GONE);

            // The highlight flag decides which single text button stays visible; in this branch
            // exactly one of the two is shown.
            boolean isHighlight = SharedPreferencesUtils.getRemoteBoolean("guideline_highlight_button");
            if (isHighlight) {
                tvNext.setVisibility(View.VISIBLE);
	            tvNextSecond.setVisibility(View.GONE);
            } else {
	            tvNext.setVisibility(View.GONE);
	            tvNextSecond.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
