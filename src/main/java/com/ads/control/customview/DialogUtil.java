/*
 * Builds and runs a bottom-anchored, full-width dialog whose title, message, buttons, custom
 * content and optional native ad come from a Builder. The Builder only stores settings. build()
 * hands it to the DialogUtil constructor, which fills the ads_custom_dialog layout in a
 * BaseDialog, shows or hides each part and wires the listeners. The Builder stays in use
 * afterwards: the click handlers and the cancel and dismiss listeners read its callbacks at event
 * time and set or clear its eventBtn flag. Later callback changes therefore reach an existing
 * dialog, and every dialog built from one Builder shares that flag.
 */
package com.ads.control.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ads.control.R;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.admob.AdmobHelp;

public class DialogUtil {
    /**
     * Assigned only in the constructor; show(), dismiss() and getDialog() all act on this one
     * instance.
     */
    private Dialog dialog;

    @SuppressLint("InflateParams")
    public DialogUtil(final Builder builder) {
        // A BaseDialog, so showing it hides the host screen's ads and closing it shows them again.
        dialog = new BaseDialog(Builder.getContext(builder));
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(Builder.getCanceledOnTouchOutside(builder));
        dialog.setCancelable(Builder.getCancelable(builder));
        dialog.setContentView(R.layout.ads_custom_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full screen width and content height, placed at the bottom by the gravity set above.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // These ids must exist in ads_custom_dialog with these view types, or the lookups and
        // casts below fail.
        CustomTextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        CustomTextView btnOK = dialog.findViewById(R.id.btn_ok);
        CustomTextView btnDone = dialog.findViewById(R.id.btn_done);
        CustomTextView tvTitle = dialog.findViewById(R.id.title_dialog);
        CustomTextView tvContent = dialog.findViewById(R.id.content_dialog);
        LinearLayout lnDone = dialog.findViewById(R.id.ln_done);
        LinearLayout lnYesNo = dialog.findViewById(R.id.lnOKCancel);
        LinearLayout lnCustomView = dialog.findViewById(R.id.lnCustomContent);
        RelativeLayout rltNative = dialog.findViewById(R.id.rlt_native);

        tvTitle.setText(Builder.getTitle(builder));
        tvContent.setText(Builder.getContent(builder));

        // A null or empty title removes the view with GONE so it takes no space; the content below
        // follows the same rule.
        String title = Builder.getTitle(builder);
        if (title != null && !title.isEmpty()) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(Builder.getTitle(builder));
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        String content = Builder.getContent(builder);
        if (content != null && !content.isEmpty()) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(Builder.getContent(builder));
        } else {
            tvContent.setVisibility(View.GONE);
        }


        // Null or empty button text makes the button INVISIBLE rather than GONE, so it keeps its
        // space in the row. With the Builder defaults all three texts are set and every button
        // shows.
        String positiveText = Builder.getPositiveText(builder);
        if (positiveText != null && !positiveText.isEmpty()) {
            btnOK.setVisibility(View.VISIBLE);
            btnOK.setText(Builder.getPositiveText(builder));
        } else {
            btnOK.setVisibility(View.INVISIBLE);
        }

        String negativeText = Builder.getNegativeText(builder);
        if (negativeText != null && !negativeText.isEmpty()) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(Builder.getNegativeText(builder));
        } else {
            btnCancel.setVisibility(View.INVISIBLE);
        }

        String btnDoneText = Builder.getDoneText(builder);
        if (btnDoneText != null && !btnDoneText.isEmpty()) {
            btnDone.setVisibility(View.VISIBLE);
            btnDone.setText(Builder.getDoneText(builder));
        } else {
            btnDone.setVisibility(View.INVISIBLE);
        }

        // Only one button row is shown: the Done row when isHaveDone is true, which doneText()
        // sets, otherwise the OK and Cancel row.
        if (builder.isHaveDone()) {
            lnDone.setVisibility(View.VISIBLE);
            lnYesNo.setVisibility(View.GONE);
        } else {
            lnYesNo.setVisibility(View.VISIBLE);
            lnDone.setVisibility(View.GONE);
        }

        // Runs after the row choice, so a hidden-button Builder removes both rows whatever
        // isHaveDone says.
        if (builder.isHiddenButton()) {
            lnDone.setVisibility(View.GONE);
            lnYesNo.setVisibility(View.GONE);
        }

        // The custom view is attached as a child here, so it must not already have a parent;
        // Android throws when a view with a parent is added again.
        if (Builder.getCustomView(builder) != null) {
            lnCustomView.setVisibility(View.VISIBLE);
            lnCustomView.addView(Builder.getCustomView(builder), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            lnCustomView.setVisibility(View.GONE);
        }

        // The Builder context is cast to BaseAdsActivity here, so enabling loadNative with any
        // other context makes the constructor throw. nameDialog, which defaults to DialogCommon,
        // is passed on to loadNative.
        if (Builder.isLoadNative(builder)) {
            rltNative.setVisibility(View.VISIBLE);
            AdmobHelp.getInstance().loadNative(((BaseAdsActivity) builder.getmContext()),
                    builder.getNameDialog(), null, null,
                    rltNative);
        } else {
            rltNative.setVisibility(View.GONE);
        }

        // resIntBtnDone starts at -1, so the layout's own background stays unless
        // setBackGroundDoneBtn supplied a positive resource id.
        int btnDoneRes = Builder.getResIntBtnDone(builder);
        if (btnDoneRes > 0) {
            btnDone.setBackgroundResource(btnDoneRes);
        }

        // eventBtn is raised before closing so the cancel and dismiss listeners can tell a button
        // press from other closes. dismiss() then cancel() report the dismiss first and the cancel
        // last. The button callback runs after that, and it runs even when the dialog was not
        // showing.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtil.this.dialog != null && DialogUtil.this.dialog.isShowing()) {
                    Builder.setEventBtn(builder, true);
                    DialogUtil.this.dialog.dismiss();
                    DialogUtil.this.dialog.cancel();
                }
                // The callback is fetched at click time, so the latest onPositive value is the one
                // that runs.
                SingleButtonCallback callback = Builder.getPositiveClick(builder);
                if (callback != null) {
                    callback.onClick();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtil.this.dialog != null && DialogUtil.this.dialog.isShowing()) {
                    Builder.setEventBtn(builder, true);
                    DialogUtil.this.dialog.dismiss();
                    DialogUtil.this.dialog.cancel();
                }
                // Same order as the OK handler, using the callback from onNegative.
                SingleButtonCallback callback = Builder.getNegativeClick(builder);
                if (callback != null) {
                    callback.onClick();
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtil.this.dialog != null && DialogUtil.this.dialog.isShowing()) {
                    Builder.setEventBtn(builder, true);
                    DialogUtil.this.dialog.dismiss();
                    DialogUtil.this.dialog.cancel();
                }
                // Same order again, using the callback from onDone.
                SingleButtonCallback callback = Builder.getDoneClick(builder);
                if (callback != null) {
                    callback.onClick();
                }
            }
        });

        // Calls the caller's OnCancel only for closes not flagged as a button press, such as the
        // back key or an outside touch. The flag is cleared only when a cancel callback is
        // registered; it comes last after a button press.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OnCancelListener onCancelListener = Builder.getOnCancelListener(builder);
                if (onCancelListener != null) {
                    // Back key with both listeners set: the flag is false, so OnCancel runs and
                    // the flag stays false; the dismiss listener then also sees false and calls
                    // OnDismiss.
                    if (!Builder.isEventBtn(builder)){
                        onCancelListener.OnCancel();
                    }
                    Builder.setEventBtn(builder, false);
                }
            }
        });

        // Dismiss runs after every close, including button presses and cancels. OnDismiss is
        // skipped while the flag is raised. It clears the flag only when no cancel callback is
        // registered to clear it after the button press.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OnDismissListener onDismissListener = Builder.getOnDismissListener(builder);
                if (onDismissListener != null) {
                    if (!Builder.isEventBtn(builder)){
                        onDismissListener.OnDismiss();
                    }
                    // Example: OK pressed with only OnDismiss set; the flag is true, so OnDismiss
                    // is skipped and the flag is cleared here.
                    if (Builder.getOnCancelListener(builder) == null) Builder.setEventBtn(builder, false);
                }
            }
        });
    }

    /**
     * Returns the same Dialog instance that show() and dismiss() act on.
     */
    public static Dialog getDialog(DialogUtil util) {
        return util.dialog;
    }

    /**
     * A dialog already on screen is dismissed and shown again, so the dismiss listener runs for
     * that close unless eventBtn is raised.
     */
    public void show() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Holds mutable settings; every instance setter except setHaveDone returns this for chaining,
     * and the static getters are how DialogUtil reads the fields.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Both default to true, so the back key and outside touches close the dialog unless they
         * are turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String positiveText;
        private String negativeText;
        private String doneText;
        private String title;
        private String content;
        private SingleButtonCallback positiveClick;
        private SingleButtonCallback negativeClick;
        private SingleButtonCallback doneClick;
        private OnCancelListener onCancelListener;
        private OnDismissListener onDismissListener;
        private int gravity;
        private boolean isHaveDone;
        private boolean isHiddenButton;
        private View customView;
        private int resIntBtnDone = -1;
        private boolean loadNative = false;
        /**
         * Passed to loadNative when loadNative is enabled.
         */
        private String nameDialog = "DialogCommon";
        /**
         * Raised by a button press and cleared by the cancel or dismiss listener; shared by every
         * DialogUtil built from this Builder.
         */
        private boolean eventBtn;

        /**
         * The defaults give the OK and Cancel buttons text, so both show until their text is set
         * to null or empty.
         */
        public Builder(@NonNull Context context) {
            this.mContext = context;
            this.positiveText = "OK";
            this.negativeText = "Cancel";
            this.doneText = "OK";
            this.gravity = Gravity.CENTER;
            this.isHaveDone = false;
            this.isHiddenButton = false;
            this.customView = null;


        }

        public Builder setBackGroundDoneBtn(int resInt) {
            this.resIntBtnDone = resInt;
            return this;
        }

        public Builder setNameDialog(String nameDialog) {
            this.nameDialog = nameDialog;
            return this;
        }

        public Builder setLoadNative(boolean loadNative) {
            this.loadNative = loadNative;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setHiddenButton() {
            this.isHiddenButton = true;
            return this;
        }

        /**
         * Returns void, so it cannot be chained; doneText() sets the same flag to true.
         */
        public void setHaveDone(boolean isHaveDone) {
            this.isHaveDone = isHaveDone;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder OnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean doCancelOnTouchOutside) {
            this.canceledOnTouchOutside = doCancelOnTouchOutside;
            return this;
        }

        public Builder title(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder content(@NonNull String content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Also switches the dialog to the single Done row, so calling it with any text, even
         * empty, replaces OK and Cancel.
         */
        public Builder doneText(String doneText) {
            this.isHaveDone = true;
            this.doneText = doneText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.positiveClick = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.negativeClick = callback;
            return this;
        }

        public Builder onDone(SingleButtonCallback callback) {
            this.doneClick = callback;
            return this;
        }

        public Context getmContext() {
            return mContext;
        }

        public int getGravity() {
            return gravity;
        }

        public boolean isHaveDone() {
            return isHaveDone;
        }

        public boolean isHiddenButton() {
            return isHiddenButton;
        }

        public String getNameDialog() {
            return nameDialog;
        }

        /**
         * Each call builds and shows a new DialogUtil and returns it so it can be dismissed later.
         */
        @UiThread
        public DialogUtil show() {
            DialogUtil dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Creates views, hence the UI thread; the dialog is built but not shown.
         */
        @UiThread
        public DialogUtil build() {
            return new DialogUtil(this);
        }

        /**
         * Return the raw fields, null texts included; DialogUtil treats null and empty alike.
         */
        public static boolean getCancelable(Builder b) {
            return b.cancelable;
        }

        public static boolean getCanceledOnTouchOutside(Builder b) {
            return b.canceledOnTouchOutside;
        }

        public static Context getContext(Builder b) {
            return b.mContext;
        }

        public static String getPositiveText(Builder b) {
            return b.positiveText;
        }

        public static String getTitle(Builder b) {
            return b.title;
        }

        public static String getContent(Builder b) {
            return b.content;
        }

        public static String getNegativeText(Builder b) {
            return b.negativeText;
        }

        public static String getDoneText(Builder b) {
            return b.doneText;
        }

        public static SingleButtonCallback getPositiveClick(Builder b) {
            return b.positiveClick;
        }

        public static SingleButtonCallback getNegativeClick(Builder b) {
            return b.negativeClick;
        }

        public static SingleButtonCallback getDoneClick(Builder b) {
            return b.doneClick;
        }

        public static OnCancelListener getOnCancelListener(Builder b) {
            return b.onCancelListener;
        }

        public static OnDismissListener getOnDismissListener(Builder b) {
            return b.onDismissListener;
        }


        public static View getCustomView(Builder b) {
            return b.customView;
        }

        public static int getResIntBtnDone(Builder b) {
            return b.resIntBtnDone;
        }

        public static boolean isLoadNative(Builder b) {
            return b.loadNative;
        }

        /**
         * Used by the click handlers and listeners above; a true value suppresses the caller's
         * OnCancel and OnDismiss.
         */
        public static void setEventBtn(Builder b, boolean value) {
            b.eventBtn = value;
        }

        public static boolean isEventBtn(Builder b) {
            return b.eventBtn;
        }
    }

    /**
     * Invoked on a button click, after any close that the click caused.
     */
    public interface SingleButtonCallback {
        void onClick();
    }

    /**
     * Receives cancels that are not flagged as button presses, such as the back key or an outside
     * touch when those are enabled.
     */
    public interface OnCancelListener {
        void OnCancel();
    }

    /**
     * Receives closes that are not flagged as button presses, including those that also reached
     * OnCancel.
     */
    public interface OnDismissListener {
        void OnDismiss();
    }

}
