/*
 * Shows a full-width exit dialog pinned to the bottom of the screen, with a native ad above two
 * buttons: one finishes the host activity and the other only closes the dialog. The constructor
 * does all the setup: it inflates the layout, starts the ad load into the layout's native
 * container, sizes the window and wires the buttons, so callers only need show(). The context must
 * be an activity that can be cast to the ad base activity type.
 */
package com.ads.control.rate;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.R;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.customview.BaseDialog;

public class DialogExitNew extends BaseDialog {
    public final Context context;
    public ExitCallback listener;
    public final TextView exitButton;

    public DialogExitNew(Context context) {
        super(context, R.style.CustomAlertDialog);
        this.context = context;

        // Inflate layout dialog exit app
        setContentView(R.layout.ads_dialog_exit_app);
        setCancelable(true);

        // Load native ads
        AdmobHelp.getInstance().loadNative((BaseAdsActivity) context, "DialogExitNew", null, null, (RelativeLayout) findViewById(R.id.rlt_native));

        // Set dialog size and gravity
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exitButton = findViewById(R.id.btn_exit);
        // Exit dismisses the dialog, then finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((Activity) context).finish();
            }
        });
        // This button does not rate anything; it dismisses and then cancels the dialog, so any
        // cancel listener also runs.
        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancel();
            }
        });
    }
    public interface ExitCallback {
        void onRate();

        void onLater();

        void onClose();
    }
}
