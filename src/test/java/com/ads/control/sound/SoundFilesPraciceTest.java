/*
 * Checks that SoundFilesPracice lists three raw sound resources, and that each begins with the
 * four-byte "RIFF" tag that opens a WAVE file.
 */
package com.ads.control.sound;

import static org.junit.Assert.assertEquals;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SoundFilesPraciceTest {

    @Test
    public void everyIndexOpensAWaveFile() throws Exception {
        FileList sounds = new SoundFilesPracice();
        assertEquals(3, sounds.getFileCount());
        for (int i = 0; i < 3; i++) {
            byte[] head = new byte[4];
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(sounds.getFileId(i))) {
                // Only the first four bytes are read, enough to compare the tag.
                in.read(head);
            }
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
    }
}
