/*
 * Shows a rating dialog pinned to the bottom of the screen, with a native ad, a star bar and an
 * icon that follows the chosen stars, and sends the submitted rating either to a feedback e-mail
 * or to the Play in-app review flow. The constructor builds the view and wires the buttons, the
 * nested listener restyles the stored view fields as the stars change, and appearGmail builds the
 * mail intent. The outcomes write the shared "show_rate" flag, which decides whether the rating
 * dialog or the exit dialog is offered next. The context must be castable to both the ad base
 * activity and AppCompatActivity.
 */
package com.ads.control.rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.customview.BaseDialog;
import com.ads.control.funtion.UtilsApp;
import com.ads.control.utils.SharedPreferencesUtils;
import com.google.android.play.core.review.ReviewManager;

import com.google.android.play.core.review.ReviewManagerFactory;

public class DialogRataNew extends BaseDialog {
    public final Context context;
    public TextView titleView;
    public final TextView exitButton;
    public final TextView rateButton;
    public final RatingBar ratingBar;
    public final ImageView iconView;
    public RateCallback listener;

    /**
     * All setup runs here, including the native ad request, so each new instance starts its own ad
     * load.
     */
    public DialogRataNew(Context context) {
        super(context, R.style.CustomAlertDialog);
        this.context = context;

        // Inflate layout dialog rating app
        setContentView(R.layout.ads_dialog_rating_app);
        setCancelable(true);

        // Load native ads
        AdmobHelp.getInstance().loadNative((BaseAdsActivity) context, "DialogRataNew", null, null, (RelativeLayout) findViewById(R.id.rlt_native));

        // Set dialog size and gravity
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        titleView = findViewById(R.id.tvTitle);
        TextView contentView = findViewById(R.id.tvContent);
        ratingBar = findViewById(R.id.rtb);
        iconView = findViewById(R.id.imgIcon);
        rateButton = findViewById(R.id.btnRate);
        exitButton = findViewById(R.id.btn_exit);
        rateButton.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ads_ic_star_5);
        // Low ratings open a feedback e-mail, high ratings start the in-app review flow
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancel();
                // Ratings of 4.0 or less, including an untouched bar at 0.0, open the feedback
                // mail and set the flag so the rating dialog is no longer offered. For example,
                // 4.0 opens the mail while 4.5 or 5.0 requests a review.
                if (ratingBar.getRating() <= 4.0) {
                    appearGmail(context);
                    SharedPreferencesUtils.setBoolean("show_rate", true);
                } else {
                    // Prefers the application context for the review manager and falls back to the
                    // given context when none is returned.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext == null) {
                        applicationContext = context;
                    }
                    ReviewManager reviewManager = ReviewManagerFactory.create(applicationContext);

                    // The request runs asynchronously. On success, the returned review info
                    // launches the flow on the host activity, and ReviewCompleteListener sets the
                    // flag when that flow finishes.
                    reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            reviewManager.launchReviewFlow((AppCompatActivity) context, task.getResult()).addOnCompleteListener(new ReviewCompleteListener());
                        } else {
                            // When the request fails, the flag is cleared so the rating dialog can
                            // be offered again, and UtilsApp.RateApp is used instead.
                            SharedPreferencesUtils.setBoolean("show_rate", false);
                            UtilsApp.RateApp(context);
                        }
                    });
                }
            }
        });
        // Finishes the host activity directly, without dismissing the dialog first.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        // The listener is given this dialog and updates its button, title and icon fields on every
        // change.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // Replaces the five-star icon set earlier, so the dialog opens with the zero-star image,
        // the same one the listener's default case uses.
        iconView.setImageResource(R.drawable.ads_ic_star_0);
        }

    /**
     * Addresses the mail to the remote string "email_feedback", with the app name as subject and
     * title_email as body. It first targets the Gmail package directly. If that startActivity
     * throws, for instance when the app is absent, it sends a plain-text copy through a system
     * chooser instead.
     */
    public void appearGmail(Context context) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{SharedPreferencesUtils.getRemoteString("email_feedback")});
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.title_email));
            i.setType("text/html");
            i.setPackage("com.google.android.gm");
            context.startActivity(i);
        } catch (Exception e) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{SharedPreferencesUtils.getRemoteString("email_feedback")});

            email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.title_email));

            context.startActivity(Intent.createChooser(email, context.getString(R.string.app_name)));
        }
    }


    /**
     * Restyles the dialog by matching the rating's string form from String.valueOf on the float,
     * so a rating of 3.0f is matched as "3.0".
     */
    public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
        public DialogRataNew dialog;

        public RatingChangeListener(DialogRataNew dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            // Reads the bar's own rating, not the rating argument. Any value that is not a whole
            // number from one to five, such as 0.0 or 2.5, falls to the default case.
            switch (String.valueOf(dialog.ratingBar.getRating())) {
                case "1.0":
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.exitButton.setVisibility(View.VISIBLE);
                    dialog.rateButton.setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.rateButton.setBackgroundResource(R.drawable.ads_background_button_rate);
                    dialog.iconView.setImageResource(R.drawable.ads_ic_star_1);
                    break;
                case "2.0":

                    dialog.rateButton.setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.exitButton.setVisibility(View.VISIBLE);
                    dialog.rateButton.setBackgroundResource(R.drawable.ads_background_button_rate);
                    dialog.iconView.setImageResource(R.drawable.ads_ic_star_2);
                    break;
                case "3.0":

                    dialog.rateButton.setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.exitButton.setVisibility(View.VISIBLE);
                    dialog.rateButton.setBackgroundResource(R.drawable.ads_background_button_rate);
                    dialog.iconView.setImageResource(R.drawable.ads_ic_star_3);
                    break;
                case "4.0":

                    dialog.rateButton.setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.exitButton.setVisibility(View.VISIBLE);
                    dialog.rateButton.setBackgroundResource(R.drawable.ads_background_button_rate);
                    dialog.iconView.setImageResource(R.drawable.ads_ic_star_4);
                    break;
                // Unlike the other cases, five stars leave the exit button's visibility unchanged.
                case "5.0":
                    dialog.rateButton.setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.rateButton.setBackgroundResource(R.drawable.ads_background_button_rate);
                    dialog.iconView.setImageResource(R.drawable.ads_ic_star_5);
                    break;
                // Uses the disabled button background with black text and the empty-star icon.
                default:
                    dialog.rateButton.setTextColor(Color.parseColor("#000000"));
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.rateButton.setBackgroundResource(R.drawable.ads_background_button_rate_disable);
                    dialog.iconView.setImageResource(R.drawable.ads_ic_star_0);
                    dialog.exitButton.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    public interface RateCallback {
        void onSubmit();

        void onLater();

        void onClose();
    }
}
