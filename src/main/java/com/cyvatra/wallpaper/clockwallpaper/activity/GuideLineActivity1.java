/*
 * Shows the first page of the onboarding guide and moves on to GuideLineActivity2 after an
 * interstitial ad. Remote boolean settings choose the layout and which of three next buttons is
 * visible: a round wave button, the highlighted next text, or a second next text. Each button
 * forwards to tvNext's click, so the ad and the move to the next page are handled in one place.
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

public class GuideLineActivity1 extends BaseActivity {
    private TextView tvNextSecond;
    private TextView tvNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remote flag picks between two layouts; both must hold the views looked up below.
        if (SharedPreferencesUtils.getRemoteBoolean("guideline_bottom_layout")) {
            setContentView(R.layout.activity_guide_line_2);
        } else {
            setContentView(R.layout.activity_guide_line_3);
        }
        ImageView imageView = findViewById(R.id.imageButton);
        DotsIndicator dotsIndicator = findViewById(R.id.dot_indicator);
        // Index 0 marks this screen as the first page of the guide.
        dotsIndicator.setDotSelection(0);
        tvNextSecond = findViewById(R.id.tv_next_second);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setText(getString(R.string.next));
        imageView.setImageResource(R.drawable.guide_1);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument goes to the ad helper with this call; the next page opens in
                // onAdClosed, whatever isShow is.
                AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean isShow) {
                        startActivity(new Intent(GuideLineActivity1.this, GuideLineActivity2.class));
                        overridePendingTransition(R.anim.next_in, R.anim.next_out);
                    }
                }, false);
            }
        });

        // The second text forwards to tvNext so both variants share one flow.
        tvNextSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNext.performClick();
            }
        });

        // The round button variant wins over both text buttons and hides them; otherwise the
        // highlight flag decides which single text button shows.
        if (SharedPreferencesUtils.getRemoteBoolean("GuideLineActivity1_show_button")) {
            tvNext.setVisibility(View.GONE);
            tvNextSecond.setVisibility(View.GONE);
            RelativeLayout btn_round_wip_wave = findViewById(R.id.btn_round_wip_wave);
            btn_round_wip_wave.setVisibility(View.VISIBLE);
            btn_round_wip_wave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvNext.performClick();
                }
            });

        } else {
            findViewById(R.id.btn_round_wip_wave).setVisibility(View.GONE);
            if (SharedPreferencesUtils.getRemoteBoolean("guideline_highlight_button")) {
                tvNext.setVisibility(View.VISIBLE);
                tvNextSecond.setVisibility(View.GONE);
            } else {
                tvNext.setVisibility(View.GONE);
                tvNextSecond.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * onResume and onPause only call through to BaseActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
