/*
 * Covers the library's small custom views: the DialogUtil builder, with its callbacks and native
 * ad slot; CustomTextView, whose size follows the font setting; CustomButton, which loads asset
 * fonts; and the dot indicator's selection colours. Only the dialog test launches the app, because
 * its ad slot needs the running app and server; the others build views on the bare application
 * context.
 */
package com.ads.control.customview;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.*;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(AppTestRunner.class)
public class CustomViewsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void dialogButtonsRunTheirCallbacksBackCancelsAndTheSlotShowsANativeAd() throws Exception {
        AppDriver.startServer();
        AppDriver.launch();
        Activity host = AppDriver.runUntil(LanguageActivity.class, 30000);
        // The slots count the positive, cancel and dismiss callbacks in that order. They are an
        // array so the lambdas can change them.
        int[] okCancelDismiss = new int[3];
        DialogUtil util = new DialogUtil.Builder(host).title("Delete clock").content("").setLoadNative(true)
                .onPositive(() -> okCancelDismiss[0]++).OnCancelListener(() -> okCancelDismiss[1]++).onDismissListener(() -> okCancelDismiss[2]++).show();
        Dialog dialog = DialogUtil.getDialog(util);
        AppDriver.run(1000);
        assertEquals("Delete clock", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        // With no doneText set, the single done row stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ln_done).getVisibility());
        assertEquals("Ad native-DialogCommon", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        AppDriver.run(200);
        assertFalse(dialog.isShowing());
        // OK runs only the positive callback and closes the dialog without firing the cancel or
        // dismiss callbacks.
        assertArrayEquals(new int[] {1, 0, 0}, okCancelDismiss);
        util.show();
        // Back on the reshown dialog fires both the cancel and the dismiss callbacks once.
        dialog.onBackPressed();
        AppDriver.run(200);
        assertArrayEquals(new int[] {1, 1, 1}, okCancelDismiss);

        // Giving a doneText swaps the OK/Cancel pair for the single done row.
        Dialog done = DialogUtil.getDialog(new DialogUtil.Builder(host).doneText("Got it").build());
        assertEquals(View.VISIBLE, done.findViewById(R.id.ln_done).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.lnOKCancel).getVisibility());
    }

    @Test
    public void textSizeFollowsTheFontSettingAndTheButtonLoadsAssetFonts() {
        float dp = app.getResources().getDisplayMetrics().density;
        CustomTextView text = new CustomTextView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.customFontSize, "20dp").build());
        // The expected px size is 20dp minus 3dp plus 5dp, each rounded on its own. At a density
        // of 2 that is 40 - 6 + 10 = 44.
        assertEquals(Math.round(20 * dp) - Math.round(3 * dp) + Math.round(5 * dp), text.getTextSize(), 0.01);
        SharedPreferencesUtils.setInt("font_setting_size", 0);
        text.changeFont();
        // A font_setting_size of 0 turns the added term into 1dp. At a density of 2 the size
        // becomes 40 - 6 + 2 = 36.
        assertEquals(Math.round(20 * dp) - Math.round(3 * dp) + Math.round(dp), text.getTextSize(), 0.01);
        // setCustomFont returns true when the named asset font loads and false when there is no
        // such font.
        assertTrue(new CustomButton(app).setCustomFont(app, "DejaVuSans"));
        assertFalse(new CustomButton(app).setCustomFont(app, "missing"));
    }

    @Test
    public void tappedDotIsSelected() {
        DotsIndicator dots = new DotsIndicator(app);
        dots.getChildAt(2).performClick();
        // The tapped dot takes the selected colour, and the others keep the grey one.
        assertEquals(0xFF3F91FF, color(dots.getChildAt(2)));
        assertEquals(0xFFD0D0D0, color(dots.getChildAt(0)));
    }

    private static int color(View dot) {
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }
}
