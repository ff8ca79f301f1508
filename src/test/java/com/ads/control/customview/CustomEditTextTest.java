package com.ads.control.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomEditTextTest {

    @Test
    public void keyBeforeImeGoesThroughViewDispatch() {
        CustomEditText editText = new CustomEditText(RuntimeEnvironment.getApplication());
        editText.requestFocus();

        boolean handled = editText.onKeyPreIme(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        assertTrue(handled);
        assertEquals("a", editText.getText().toString());
    }
}
