/*
 * Abstract consent screen that inflates a privacy layout, wires an accept button to the subclass's
 * clickAccept and shows one styled text with two tappable links. The text joins four string
 * resources; the second and fourth are red, bold and underlined and open URLs read from the remote
 * strings "privacy_term" and "privacy_link". onCreate must bind the views before initActionView,
 * which dereferences them. Links open in an external viewer through an ACTION_VIEW intent.
 */
package com.ads.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ads.control.AdsApplication;
import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

public abstract class PrivacyBaseActivity extends BaseAdsActivity {
    private TextView tvPrivacy;
    private Button btnAccept;
    /**
     * Protected so subclasses can fill the splash image and app name after onCreate has bound
     * them.
     */
    protected AppCompatImageView img_splash;
    protected TextView app_name;

    /**
     * Called from the accept button's click; the subclass decides what accepting does.
     */
    public abstract void clickAccept();

    private void initValue() {
    }

    private void initView() {
    }

    private void initActionView() {
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAccept();
            }
        });

        SpannableStringBuilder updateContent = new SpannableStringBuilder();
        updateContent.append(getString(R.string.privacy_title_1));
        // EXCLUSIVE_EXCLUSIVE keeps text appended at the span's end from joining it, so the white
        // colour stays on the first title and does not spread into the text appended after it.
        updateContent.setSpan(
                new ForegroundColorSpan(Color.WHITE),
                0,
                updateContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Padding spaces are included in the styled range, so the underline and click area also
        // cover them.
        String title_2 = " " + getString(R.string.privacy_title_2) + " ";
        updateContent.append(title_2);
        // Start is found by stepping back the padded length from the new end; for example a
        // 10-character first title and a 7-character padded second title give the range 10 to 17.
        int beginTitle2Pos = updateContent.length() - title_2.length();
        int endTitle2Pos = updateContent.length();
        updateContent.setSpan(
                new ForegroundColorSpan(Color.RED),
                beginTitle2Pos,
                endTitle2Pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        updateContent.setSpan(
                new UnderlineSpan(),
                beginTitle2Pos,
                endTitle2Pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        updateContent.setSpan(
                new StyleSpan(Typeface.BOLD),
                beginTitle2Pos,
                endTitle2Pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Tapping the second title opens the URL held in the remote string "privacy_term".
        updateContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                launchWebPage(PrivacyBaseActivity.this, SharedPreferencesUtils.getRemoteString("privacy_term"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline; the colour is then forced
                // to red to match the ForegroundColorSpan.
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        }, beginTitle2Pos, endTitle2Pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The third title gets plain spaces on both sides and no styling.
        updateContent.append(" ").append(getString(R.string.privacy_title_3)).append(" ");
        int beginTitle4Pos = updateContent.length();
        String title_4 = getString(R.string.privacy_title_4);
        updateContent.append(title_4);
        // Unlike the second title, the range is taken before appending and excludes any padding,
        // so only the fourth title's own characters are styled.
        int endTitle4Pos = beginTitle4Pos + title_4.length();
        updateContent.setSpan(
                new ForegroundColorSpan(Color.RED),
                beginTitle4Pos,
                endTitle4Pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        updateContent.setSpan(
                new UnderlineSpan(),
                beginTitle4Pos,
                endTitle4Pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        updateContent.setSpan(
                new StyleSpan(Typeface.BOLD),
                beginTitle4Pos,
                endTitle4Pos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        updateContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Tapping the fourth title opens the URL held in the remote string "privacy_link".
                launchWebPage(PrivacyBaseActivity.this, SharedPreferencesUtils.getRemoteString("privacy_link"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        }, beginTitle4Pos, endTitle4Pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(updateContent);
        // LinkMovementMethod is what makes ClickableSpan taps reach onClick; without it the links
        // render but do nothing.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint a TextView would draw over a link while it is
        // pressed.
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actity_privacy);
        initValue();
        // Views must be bound here, before initActionView sets the listener and text on them.
        initIdView();
        initView();
        initActionView();
    }

    private void initIdView() {
        tvPrivacy = findViewById(R.id.tvPrivacy);
        btnAccept = findViewById(R.id.btnAccept);

        img_splash = findViewById(R.id.img_splash);
        app_name = findViewById(R.id.app_name);
    }

    /**
     * Static entry point the anonymous ClickableSpans use to reach the private openWebPage on this
     * instance.
     */
    public static void launchWebPage(PrivacyBaseActivity privacySettingActivity, String url) {
        privacySettingActivity.openWebPage(url);
    }

    private void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Verify that the intent will resolve to an activity
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            // After starting the external viewer, this flag is set on the app's appOpenManager.
            AdsApplication.getInstance().appOpenManager.setDontShopAdsTempOutSite(true);
        } else {
            // If no handler was found, the launch is still tried and any failure is ignored, so
            // the screen stays put and the flag is set only when startActivity succeeds.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                AdsApplication.getInstance().appOpenManager.setDontShopAdsTempOutSite(true);
            } catch (Exception e) {
            }
        }
    }
}
