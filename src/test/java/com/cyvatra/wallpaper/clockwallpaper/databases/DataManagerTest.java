/*
 * Tests that DataManager, opened on the Robolectric application, keeps favourites and downloads. A
 * favourite must be found after insert and gone after delete, and downloads must come back in
 * insert order with their face data. The clock helper builds a Clock with a FaceClock whose ids
 * appear in every link, and ClockServiceTest reuses it.
 */
package com.cyvatra.wallpaper.clockwallpaper.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(AppTestRunner.class)
public class DataManagerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own DataManager.
     */
    private final DataManager data = new DataManager(RuntimeEnvironment.getApplication());

    /**
     * Public and static so other tests can build the same clock; clock(7, 3) links to the files
     * background_7.png, thumb_7.png, face_3.png and second_3.png.
     */
    public static Clock clock(int id, int faceId) {
        Clock clock = new Clock();
        clock.setId(id);
        clock.setLinkUrl("http://h/img/background_" + id + ".png");
        clock.setLinkThumb("http://h/img/thumb_" + id + ".png");
        clock.setFaceClock(new FaceClock());
        clock.getFaceClock().setId(faceId);
        clock.getFaceClock().setLinkFaceUrl("http://h/img/face_" + faceId + ".png");
        clock.getFaceClock().setLinkSecondUrl("http://h/img/second_" + faceId + ".png");
        return clock;
    }

    @Test
    public void favouriteIsStoredFoundAndDeleted() {
        Clock favourite = clock(5, 2);
        data.insertFavorite(favourite);
        assertTrue(data.checkFavorite(favourite));
        // Same face but another clock id is not a favourite, so a match on the face id alone would
        // fail this.
        assertFalse(data.checkFavorite(clock(6, 2)));
        data.deleteFavorite(favourite);
        assertFalse(data.checkFavorite(favourite));
    }

    @Test
    public void downloadsAreListedInOrderWithTheirFaces() {
        data.insertDownload(clock(9, 4));
        data.insertDownload(clock(3, 1));
        // A second DataManager reads the list, so the rows must come from storage, not from the
        // first object.
        List<Clock> downloads = new DataManager(RuntimeEnvironment.getApplication()).getDownloadClock();
        assertEquals(2, downloads.size());
        // Clock 9 was inserted first and stays first, so the list is not sorted by id.
        assertEquals(9, downloads.get(0).getId());
        assertEquals("http://h/img/thumb_9.png", downloads.get(0).getLinkThumb());
        // The face id and second-hand link are stored with the download and come back on read.
        assertEquals(4, downloads.get(0).getFaceClock().getId());
        assertEquals("http://h/img/second_4.png", downloads.get(0).getFaceClock().getLinkSecondUrl());
        assertEquals(3, downloads.get(1).getId());
    }
}
