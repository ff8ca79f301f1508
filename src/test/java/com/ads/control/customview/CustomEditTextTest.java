/*
 * Checks that a key sent to CustomEditText's onKeyPreIme goes on through normal view dispatch: a
 * focused field given a KEYCODE_A down event reports it handled and types "a".
 */
package com.ads.control.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CustomEditTextTest {

    @Test
    public void keyBeforeImeGoesThroughViewDispatch() {
        CustomEditText editText = new CustomEditText(RuntimeEnvironment.getApplication());
        // The field needs focus for the dispatched key to be typed into it.
        editText.requestFocus();

        boolean handled = editText.onKeyPreIme(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        assertTrue(handled);
        assertEquals("a", editText.getText().toString());
    }
}
