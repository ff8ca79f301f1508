/*
 * Runs a three-page intro carousel whose single button either advances a page or, on the last
 * page, leaves for PermissionActivity. The page-change listener keeps pos and the button text in
 * step with the shown page. The click handler reads that text to decide which action to take.
 * Leaving goes straight to the next screen or first through an interstitial ad, depending on a
 * remote config flag, and the activity finishes either way. A native ad is requested at the end of
 * onCreate.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ads.control.admob.AdCloseListener
import com.ads.control.admob.AdmobHelp
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.cyvatra.wallpaper.clockwallpaper.R

import attacher.PagerAttacher

open class IntroActivity : BaseActivity() {
    private var tvNext: TextView? = null

    private var indicator: DotsIndicator? = null
    private var viewpager: ViewPager? = null
    private var pos = 0
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro3)
        // Draws the layout behind the status bar: clearing translucent mode lets the bar colour
        // set below apply, and the fullscreen layout flag extends content under the bar.
        val window: Window = getWindow()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // A transparent colour lets the layout show through the status bar.
        window.setStatusBarColor(Color.TRANSPARENT)
        tvNext = findViewById<View>(R.id.tv_next) as TextView
        indicator = findViewById<View>(R.id.indicator) as DotsIndicator
        viewpager = findViewById<View>(R.id.viewpager) as ViewPager
        viewpager!!.setAdapter(Adapter(this))
        PagerAttacher(1).attach(indicator!!, viewpager!!)
        viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Keep the Next button's target in step with swipes
                pos = position
                // Page 2 is the last of the adapter's three pages, so only there does the button
                // read get started.
                if (position == 2) {
                    tvNext!!.setText(getString(R.string.get_started_all_caps))
                } else {
                    tvNext!!.setText(getString(R.string.intro_next))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tvNext!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The label set in onPageSelected decides the action. For example, on page 1 a tap
                // sets pos to 2 and the pager shows page 2, which switches the label, so the next
                // tap leaves the intro.
                if (tvNext!!.getText().toString().equals(getString(R.string.intro_next))) {
                    pos++
                    viewpager!!.post(object : Runnable {
                        override fun run() {
                            viewpager!!.setCurrentItem(pos, true)
                        }
                    })
                } else {
                    // When the remote flag is true the interstitial is skipped and navigation
                    // happens at once.
                    if (AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("SelectStateActivity_disable_inter_first")) {
                        startActivity(
                            Intent(
                                this@IntroActivity,
                                PermissionActivity::class.java
                            )
                        )
                        finish()
                    } else AdmobHelp.getInstance().showInterstitialAd(object : AdCloseListener {
                        // Navigation waits for the ad to close; isShow is not used.
                        override fun onAdClosed(isShow: Boolean) {
                            startActivity(
                                Intent(
                                    this@IntroActivity,
                                    PermissionActivity::class.java
                                )
                            )
                            finish()
                        }
                    })
                }
            }
        })
        // Requests a native ad keyed by this class's name string, passing an empty string and null
        // for the remaining arguments.
        AdmobHelp.getInstance().loadNative(
            this,
            IntroActivity::class.java.toString(),
            "",
            null,
            null
        )
    }

    /**
     * Builds each page on demand from item_intro, choosing one of three mockup images by position.
     */
    inner class Adapter(private val mContext: Context) : PagerAdapter() {
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(mContext)
            val layout = inflater.inflate(R.layout.item_intro, collection, false)
            // The inflated page is added to the container and returned as its own key, which
            // isViewFromObject checks by identity and destroyItem removes.
            collection.addView(layout)
            val imageView = layout.findViewById<View>(R.id.imageView) as ImageView
            if (position == 0) {
                imageView.setImageResource(R.drawable.wallpaper_text_mockup_1)
            } else if (position == 1) {
                imageView.setImageResource(R.drawable.wallpaper_quote_mockup_3)
            } else if (position == 2) {
                imageView.setImageResource(R.drawable.wallpaper_locker_moment_mockup_5)
            }
            return layout
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        /**
         * Must stay at 3 to match the position checks in instantiateItem and onPageSelected.
         */
        override fun getCount(): Int {
            return 3
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }
    }
}
