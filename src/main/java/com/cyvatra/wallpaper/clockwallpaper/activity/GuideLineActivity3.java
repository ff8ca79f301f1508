/*
 * Third onboarding step, which opens PermissionActivity after an interstitial ad. Remote flags
 * choose the layout and which next control shows. The alternate control and the full-width control
 * each forward to a click on tvNext, which holds the only ad-and-navigation listener.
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

public class GuideLineActivity3 extends BaseActivity {

	private com.rey.material.widget.TextView tvNext;
	private TextView tvNextSecond;

	public static TextView getTvNext(GuideLineActivity3 activity) {
		return activity.tvNext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean shouldShowLayoutBottom = SharedPreferencesUtils.getRemoteBoolean("guideline_bottom_layout");
		if (shouldShowLayoutBottom) {
			// Reuses the second step's layouts; only the dot position and the guide image set
			// below differ.
			setContentView(R.layout.activity_guide_line_2);
		} else {
			setContentView(R.layout.activity_guide_line_2_no_bottom_layout);
		}

		DotsIndicator indicator = findViewById(R.id.indicator_guide);
		indicator.setDotSelection(2);

		tvNextSecond = findViewById(R.id.tv_next_second);

		ImageView ivGuide = findViewById(R.id.iv_guide);
		tvNext = findViewById(R.id.tv_next);

		tvNext.setText(getString(R.string.txt_next));
		ivGuide.setImageResource(R.drawable.img_guide3);

		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
					@Override
					public void onAdClosed(boolean isShow) {
						// Runs from the ad-close callback, so the permission screen opens once the
						// ad flow ends; unlike the second step, no custom transition is set here.
						startActivity(new Intent(GuideLineActivity3.this, PermissionActivity.class));
					}
				}, false);

			}
		});

		tvNextSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Routes through tvNext so both text buttons share one ad request.
				getTvNext(GuideLineActivity3.this).performClick();
			}
		});

		boolean shouldShowButton = SharedPreferencesUtils.getRemoteBoolean("GuideLineActivity3_show_button");
		// Remote key specific to this screen; when true, the full-width button replaces both text
		// buttons.
		if (shouldShowButton) {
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

			// Same highlight key as the second step: true keeps tvNext visible, false keeps
			// tvNextSecond.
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
