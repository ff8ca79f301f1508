/*
 * Tests how the list mixes ad rows with the caller's items. An AdmobRecycleView gets a ten-item
 * adapter, and each test checks three things: where setAdapter's numeric arguments put the ad
 * rows, how calculatorPos maps an item index to a row, and which rows the list's notify calls
 * reach. The setup first starts the server, launches the app and waits up to 30 s of app time for
 * the language screen, so every list lives in a real activity. Rows are read back through the
 * layout manager, which only finds laid-out rows, and the 5000 px tall list is what lets all rows
 * lay out.
 */
package com.ads.control.admob.nativeads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.*;
import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.*;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AdmobRecycleViewTest {
    private AdmobRecycleView list;
    private final Items items = new Items();

    /**
     * Item rows are bare TextViews, so text(position, 0) reads an item row directly, while ad rows
     * are read through a child id.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> data = new ArrayList<>();
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) { ((TextView) holder.itemView).setText(data.get(i)); }
        public int getItemCount() { return data.size(); }
    }

    @Before
    public void openList() throws Exception {
        AppDriver.startServer();
        AppDriver.launch();
        Activity host = AppDriver.runUntil(LanguageActivity.class, 30000);
        for (int i = 0; i < 10; i++) items.data.add("item " + i);
        list = new AdmobRecycleView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.addContentView(list, new ViewGroup.LayoutParams(-1, 5000));
    }

    @Test
    public void adRowsSitAtTheIntervalAndItemsMapPastThem() throws Exception {
        // Ten items with ad rows at 2, 7 and 12 make 13 rows. Item 6 sits after two ad rows, so
        // calculatorPos(6) is 6 + 2 = 8.
        list.setAdapter(items, "com.app.ListScreen", "admobRecycleView", "medium", 2, 4, 8, 4);
        // The list installs its own native-ad adapter, which wraps the caller's adapter, rather
        // than the caller's adapter itself.
        assertSame(list.getAdmobNativeAdAdapter(), list.getAdapter());
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(8, list.calculatorPos(6));
        AppDriver.run(2000);
        assertEquals("item 0", text(0, 0));
        assertEquals("item 2", text(3, 0));
        assertEquals("item 6", text(8, 0));
        // one AdMob request at a time: a slot bound while row 2 loads waits for its next bind
        assertEquals("Ad native", text(2, R.id.ad_headline));
        // Row 7 still shows its loading view because its request had to wait.
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.nativeAdViewLoading).getVisibility());
        // dataChange rebinds the rows, which gives the waiting slot its second bind.
        list.dataChange();
        AppDriver.run(1000);
        assertEquals("Ad native", text(7, R.id.ad_headline));

        // Item index 10 has the three ad rows before it, so it shows at row 13.
        items.data.add("item 10");
        items.notifyItemInserted(10);
        AppDriver.run(500);
        assertEquals("item 10", text(13, 0));
    }

    @Test
    public void defaultSetupNotifiesTheRowsThatHoldTheItems() throws Exception {
        // With 0 as the first argument no ad leads the list. Items 0-3 fill rows 0-3, and ads fall
        // at rows 4 and 9, so item 4 is row 5, item 7 is row 8 and item 8 is row 10.
        list.setAdapter(items, "com.app.ListScreen", "admobRecycleView", "medium", 0, 4, 8, 4);
        AppDriver.run(2000);
        assertEquals(0, list.calculatorPos(0));
        assertEquals(5, list.calculatorPos(4));
        items.data.set(4, "item 4 changed");
        // dataChange and notifyItemRangeChanged take item indexes. The list maps them to rows 5, 8
        // and 10, and the range 7..8 steps over ad row 9.
        list.dataChange(4);
        items.data.set(7, "item 7 changed");
        items.data.set(8, "item 8 changed");
        list.notifyItemRangeChanged(7, 2);
        AppDriver.run(500);
        assertEquals("item 4 changed", text(5, 0));
        assertEquals("item 7 changed", text(8, 0));
        assertEquals("item 8 changed", text(10, 0));

        items.data.remove(1);
        // notifyItemRemovedRev takes the item index 1, which is also row 1 here, so item 2 moves
        // up into row 1.
        list.getAdmobNativeAdAdapter().notifyItemRemovedRev(1);
        AppDriver.run(500);
        assertEquals("item 2", text(1, 0));
    }

    @Test
    public void aFirstAdPastTheIntervalOrAZeroIntervalKeepsEveryItem() throws Exception {
        // A first ad at 5, past the interval of 4, still drops no item. Ads take rows 5 and 10, so
        // item 5 is row 6 and item 9 is row 11.
        list.setAdapter(items, "com.app.ListScreen", "admobRecycleView", "medium", 5, 4, 8, 4);
        AppDriver.run(2000);
        assertNotNull(row(5).findViewById(R.id.rltNativeRecycleViewItem));
        assertEquals("item 5", text(6, 0));
        assertEquals("item 9", text(11, 0));

        // An interval of 0 adds no ad rows, so the count is the bare ten items and each item keeps
        // its own index as its row.
        list.setAdapter(items, "com.app.ListScreen", "admobRecycleView", "medium", 2, 0, 8, 4);
        assertEquals(10, list.getAdapter().getItemCount());
        AppDriver.run(500);
        assertEquals("item 2", text(2, 0));
    }

    @Test
    public void proUserGetsThePlainListWithoutAds() throws Exception {
        // With the pro flag set, the caller's adapter is installed unwrapped and calculatorPos
        // returns its input. The list's id still goes into getIDRcvs.
        SharedPreferencesUtils.setIsPro(true);
        list.setAdapter(items, "com.app.ListScreen", "rvClocks", "medium", 2, 4, 8, 4);
        assertSame(items, list.getAdapter());
        assertEquals(6, list.calculatorPos(6));
        assertTrue(SharedPreferencesUtils.getIDRcvs().contains("rvClocks"));
    }

    private View row(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * An id of 0 reads the row itself as the text (item rows). Any other id reads that child of
     * the row (ad rows).
     */
    private String text(int position, int id) {
        return ((TextView) (id == 0 ? row(position) : row(position).findViewById(id))).getText().toString();
    }
}
