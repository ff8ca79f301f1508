// Stand-in for tbuonomo dotsindicator's ViewPager attacher (dotsindicator is not served here): attach
// gives the indicator one dot per page of the ViewPager's adapter, keeps the selected dot on the
// current page, and lets a dot click turn the page. clickType is the DotClickListener type the dots'
// clicks go through (1: this library's DotsIndicator).
package attacher;

import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class PagerAttacher {
    private final int clickType;

    public PagerAttacher(int clickType) {
        this.clickType = clickType;
    }

    public void attach(DotsIndicator indicator, ViewPager viewPager) {
        indicator.setPager(new DotsIndicator.Pager() {
            @Override
            public int getCount() {
                return viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            }

            @Override
            public void setCurrentItem(int item) {
                viewPager.setCurrentItem(item);
            }
        }, clickType);
        indicator.setSelection(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelection(position);
            }
        });
    }
}
