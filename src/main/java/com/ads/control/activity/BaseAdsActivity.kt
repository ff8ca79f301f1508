/*
 * Base activity that the app's screens extend to get a shared theme, language, billing setup and
 * ad handling. onCreate applies the saved night or day theme and the saved language before
 * super.onCreate, then on certain screens starts a single process-wide billing connection and may
 * show a promotion dialog or open InAppActivity. The billing listeners send purchases to
 * processPurchased and prices to priceUpdate, and both write per-product keys built from string
 * resources into SharedPreferencesUtils. Subclasses fill the public ad fields, and onDestroy
 * releases them. showAds and hideAds switch native ad containers, found by resource id, on the UI
 * thread.
 */
package com.ads.control.activity

import config.ConfigManager
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.ads.control.R
import com.ads.control.admob.nativeads.AdmobRecycleView
import com.ads.control.customview.CustomTextView
import com.ads.control.utils.SharedPreferencesUtils
import com.ads.control.utils.Utils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.rey.material.widget.TextView
import billing.BillingConnector
import billing.BillingService
import billing.ProductDetails
import billing.ProductListener
import billing.PurchaseInfo
import billing.SubscriptionListener
import com.google.android.play.core.review.ReviewManagerFactory
import com.rey.material.drawable.RippleDrawable
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.Random

/**
 * Abstract, so each concrete screen supplies its own layout; everything here is inherited helpers
 * plus lifecycle hooks that run before and after the subclass's own code.
 */
abstract class BaseAdsActivity : AppCompatActivity() {

    companion object {
        /**
         * Created at most once, by checkIAPProversion, so the billing client and its listeners are
         * registered a single time however many screens open; it stays null until then, and
         * buyPro(productId, isSubs) returns without doing anything while it is null.
         */
        @JvmField
        var billingConnector: BillingConnector? = null

        @JvmField
        var isLoadConfig: Boolean = false
    }

    /**
     * Millisecond timestamp of the last time buyPro or buyProDuringTest opened InAppActivity;
     * buyProDuringTest compares against it to throttle repeat launches, and its starting value of
     * 0 lets the first call through.
     */
    private var timeProStart: Long = 0
    /**
     * Banner view set by a subclass; onDestroy destroys it if present.
     */
    @JvmField
    var adView: MaxAdView? = null
    /**
     * Native ad set by a subclass; onDestroy destroys it.
     */
    @JvmField
    var nativeAd: NativeAd? = null
    /**
     * Paired with nativeAdLoader: onDestroy hands this ad to that loader's destroy method, so a
     * subclass that sets this field also needs to set the loader.
     */
    @JvmField
    var loadedNativeAd: MaxAd? = null
    @JvmField
    var nativeAdLoader: MaxNativeAdLoader? = null

    /**
     * The theme and the locale are applied before super.onCreate so that AppCompat and the
     * subclass's later setContentView inflate views with them; moving these steps after
     * super.onCreate would leave the first layout using the manifest theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window = window
        val decorView = window.decorView

        // Clearing systemUiVisibility drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar
        // icons are drawn light against the black bars.
        if (SharedPreferencesUtils.isNightMode()) {
            setTheme(R.style.AppThemeDarkAds)
            decorView.systemUiVisibility = 0
            window.statusBarColor = Color.parseColor("#000000")
            window.navigationBarColor = Color.parseColor("#000000")
        } else {
            setTheme(R.style.AppThemeAds)
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons over the colored bar
            // set on the next lines.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.parseColor("#3F91FF")
            window.navigationBarColor = Color.parseColor("#3F91FF")
        }

        // A stored language code forces that Locale onto the Resources configuration; when none is
        // stored, the device default is written back instead, so both branches always call
        // updateConfiguration.
        val languageCode = SharedPreferencesUtils.getString("KEY_LANGUAGE", "")
        if (!languageCode.equals("")) {
            val locale = Locale(languageCode)
            val res = resources
            val displayMetrics = res.displayMetrics
            val conf = res.configuration
            conf.locale = locale
            res.updateConfiguration(conf, displayMetrics)
        } else {
            val res = resources
            val displayMetrics = res.displayMetrics
            val conf = res.configuration
            conf.locale = Locale.getDefault()
            res.updateConfiguration(conf, displayMetrics)
        }
        // Runs only after setTheme, because the theme has to be in place before the activity's
        // window decor is created.
        super.onCreate(savedInstanceState)
        // Class.toString gives a string like "class com.example.HomeActivity", so this is a
        // substring match on the concrete subclass name; any class whose name contains one of
        // these words also matches. Calling it on every such screen costs little because
        // checkIAPProversion does nothing once the connector exists.
        if (this::class.java.toString().contains("HomeActivity")||this::class.java.toString().contains("MainActivity") || this::class.java.toString().contains("InAppActivity")) {
            checkIAPProversion()
        }
   // Only the home screens reach this. checkShowDialogNewApp returns true both when it shows the
   // promotion dialog and when the user is already pro, and either result skips the daily prompt.
   // Trace: a non-pro user with the redirect off and a zero percent gets false, so
   // checkShowDialogVip runs, and on the first call of a new day it returns true.
   if(this::class.java.toString().contains("HomeActivity")||this::class.java.toString().contains("MainActivity")){
       if (!checkShowDialogNewApp()) {
           if (checkShowDialogVip()) {
               // Handler() binds to the current thread's looper, here the main thread; the 10 ms
               // delay makes startActivity run after onCreate has returned, and the remote
               // show_inapp_home flag is read at that moment, not earlier.
               Handler().postDelayed({
                   if (ConfigManager.getInstance().getBoolean("show_inapp_home")) {
                       val intent = Intent(this, InAppActivity::class.java)
                       intent.putExtra("from_home", false)
                       startActivity(intent)
                   }
               }, 10)
           }
       }
   }
    }


    /**
     * Builds the shared BillingConnector on first use: product ids come from string resources (ten
     * one-time products, five subscriptions and a single base plan "base"), and the service key
     * comes from remote config. It then registers a connection logger, a listener for one-time
     * products and a listener for subscriptions. Both purchase and restore events go to
     * processPurchased, and price events go to priceUpdate. Any exception during setup is caught,
     * and billingConnector keeps whatever value it had reached by then.
     */
    fun checkIAPProversion() {
        try {
            if (billingConnector == null) {
                // Arrays.asList returns fixed-size lists; they are handed to the connector in the
                // order base plans, one-time product ids, subscription ids, and the constructor
                // call below depends on that order.
                val listAllProIds: MutableList<String> = Arrays.asList(
                    getString(R.string.pro_key_month),
                    getString(R.string.pro_key_two_month),
                    getString(R.string.pro_key_three_month),
                    getString(R.string.pro_key_four_month),
                    getString(R.string.pro_key_five_month),
                    getString(R.string.pro_key_six_month),
                    getString(R.string.pro_key_seven_month),
                    getString(R.string.pro_key_eight_month),
                    getString(R.string.pro_key_nine_month),
                    getString(R.string.pro_key),
                )
                val listAllBasePlan: MutableList<String> = Arrays.asList("base")
                val listAllSubsIds: MutableList<String> = Arrays.asList(
                    getString(R.string.sub_key_month),
                    getString(R.string.sub_key_year),
                    getString(R.string.sub_key_six_month),
                    getString(R.string.sub_key_three_month),
                    getString(R.string.sub_key_week),
                )

                Log.e("dev.tester", "checkIAPProversion")
                Log.e("dev.tester", "iap key : ${ConfigManager.getInstance().getString("gg_service_key")}")
                billingConnector = BillingConnector(this,listAllBasePlan, listAllProIds, listAllSubsIds,ConfigManager.getInstance().getString("gg_service_key") )
                // The listeners created here capture this activity, and processPurchased and
                // priceUpdate are then called on that first instance; they only use getString and
                // SharedPreferencesUtils.
                billingConnector?.let { _billingConnector ->
                    // Logs the billing client connection status
                    _billingConnector.getBillingService().connectionListeners.add { status, responseCode ->
                        Log.e("dev.tester", "checkIAPProversion This is the status: $status and response code is: $responseCode")
                    }

                    // One-time product events: a purchase and a restore are handled the same way,
                    // so a restored purchase (for example after a reinstall) sets the pro flag
                    // again.
                    val purchaseListener = object : ProductListener {

                        override fun onProductPurchased(purchaseInfo: PurchaseInfo) {
                            processPurchased(purchaseInfo)
                        }

                        override fun onPurchaseFailed(purchaseInfo: PurchaseInfo?, billingResponseCode: Int?) {
                        }

                        override fun onProductRestored(purchaseInfo: PurchaseInfo) {
                            processPurchased(purchaseInfo)
                        }

                        override fun onPricesUpdated(skuDetailsMap: Map<String, List<ProductDetails>>) {
                            priceUpdate(skuDetailsMap)
                        }
                    }
                    // Registered on the billing service object that the connector exposes, so it
                    // receives every one-time product event for the rest of the process.
                    _billingConnector.getBillingService().productListeners.add(purchaseListener)

                    // For receiving subscription flow-related events
                    val subscriptionListener = object : SubscriptionListener {
                        // Subscription events follow the same rule as one-time products: a new
                        // subscription and a restored one both reach processPurchased.
                        override fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo) {
                            processPurchased(purchaseInfo)
                        }

                        override fun onSubscriptionRestored(purchaseInfo: PurchaseInfo) {
                            processPurchased(purchaseInfo)
                        }

                        override fun onPurchaseFailed(purchaseInfo: PurchaseInfo?, billingResponseCode: Int?) {
                        }

                        override fun onPricesUpdated(skuDetailsMap: Map<String, List<ProductDetails>>) {
                            priceUpdate(skuDetailsMap)
                        }
                    }

                    // Registered once, together with the product listener, because the connector
                    // is only built while billingConnector is still null.
                    _billingConnector.getBillingService().subscriptionListeners.add(subscriptionListener)
                }
            }
        }
        catch (ex:Exception){

        }
    }


    /**
     * Returns true when the caller should skip the daily prompt. Pro users get true without a
     * dialog. When the remote newapp_redirect flag is on, the dialog is always shown. Otherwise
     * newapp_redirect_percent sets a chance: nextInt(100) gives 0..99 and the dialog shows when
     * the draw is below the percent. For example, 30 shows it on draws 0..29, which is 30 of 100
     * outcomes. A value of 100 or more always shows it, and 0 or less never does.
     */
    fun checkShowDialogNewApp(): Boolean {
        if(SharedPreferencesUtils.isPro()){
            return true
        }
        if (ConfigManager.getInstance().getBoolean("newapp_redirect")) {
            showDialogDownloadNewApp();
            return true;
        } else {
            var percentClickNewApp = 0;
            percentClickNewApp =
                ConfigManager.getInstance().getNumber("newapp_redirect_percent").toInt()
            if (percentClickNewApp > 0
            ) {
                // A new Random is made on every call, so each onCreate of a home screen draws
                // independently.
                var ran = Random();
                var x = ran.nextInt(100)
                if (x < percentClickNewApp) {
                    showDialogDownloadNewApp();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns true at most once per calendar day, and only for non-pro users. The last seen day is
     * kept under current_date as a "dd-MM-yyyy" string. On the very first run nothing is stored
     * yet, so today is saved and false is returned, which means no prompt on the first day. On a
     * later day the strings differ, so the new day is saved and true is returned; later calls that
     * day see equal strings and return false. Any exception leaves the result false.
     */
    fun checkShowDialogVip(): Boolean {
        var result=false
        try{
            val currentTime = Calendar.getInstance().time
            System.out.println("Current time => $currentTime")
            // SimpleDateFormat uses the default locale and time zone, so "day" here means the
            // device's local calendar day.
            val df = SimpleDateFormat("dd-MM-yyyy")
            val formattedDate: String = df.format(currentTime)
            var date = ""
            // A missing value is treated as empty, so it takes the first-run path below.
            if(SharedPreferencesUtils.getString("current_date")==null){
                date = ""
            }else{
                date = SharedPreferencesUtils.getString("current_date")!!
            }
            // This is a plain inequality test, not an ordering, so a clock set backwards to an
            // earlier day also counts as a new day. The date is stored even for pro users, who
            // just get false.
            if (!date.equals(formattedDate) && !date.isEmpty()) {
                SharedPreferencesUtils.setString("current_date", formattedDate)
                if (!(SharedPreferencesUtils.isPro())) {
                    result=true
                }
            }

            // First run: the date is only saved here, so the next day's call is the first one that
            // can return true.
            if (date.isEmpty()) {
                SharedPreferencesUtils.setString("current_date", formattedDate)
            }
        }catch (ex : Exception){}
        return result
    }

    /**
     * Builds a dialog whose text, icon and three images all come from remote config keys. Back
     * presses and outside touches are disabled and the exit button is hidden, so the two store
     * buttons are its only controls, and neither of them calls dismiss.
     */
    private fun showDialogDownloadNewApp() {
        val dialog: Dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background lets the layout's own shape show through; setLayout
        // comes after setContentView so the dialog spans the screen width and wraps its content
        // height.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.ads_customdialog_moreapp)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val btnExitQuit: View = dialog.findViewById<CustomTextView>(R.id.btn_custom_dialog_exit_quit)
        // This assignment only compiles if CustomTextView is a subclass of the imported material
        // TextView type.
        val btn_ok: TextView = dialog.findViewById<CustomTextView>(R.id.btn_custom_dialog_exit_ok)

        val app_name = dialog.findViewById<CustomTextView>(R.id.tv_app_name)
        val icon_app = dialog.findViewById<ImageView>(R.id.icon_app)
        val btn_install: TextView = dialog.findViewById<CustomTextView>(R.id.btn_install)
        val des_1 = dialog.findViewById<CustomTextView>(R.id.tv_description_1)
        val des_2 = dialog.findViewById<CustomTextView>(R.id.tv_description_2)
        val img_1 = dialog.findViewById<ImageView>(R.id.img_ads_1)
        val img_2 = dialog.findViewById<ImageView>(R.id.img_ads_2)
        val img_3 = dialog.findViewById<ImageView>(R.id.img_ads_3)

        app_name.setText(ConfigManager.getInstance().getString("newapp_name"))
        // An empty description is hidden with GONE instead of left blank, so it takes no space in
        // the layout.
        if (!ConfigManager.getInstance().getString("newapp_des1").isEmpty()) {
            des_1.setText(ConfigManager.getInstance().getString("newapp_des1"))
            des_1.setVisibility(View.VISIBLE)
        } else {
            des_1.setVisibility(View.GONE)
        }
        if (!ConfigManager.getInstance().getString("newapp_des2").isEmpty()) {
            des_2.setText(ConfigManager.getInstance().getString("newapp_des2"))
            des_2.setVisibility(View.VISIBLE)
        } else {
            des_2.setVisibility(View.GONE)
        }
        btnExitQuit.setVisibility(View.INVISIBLE)

        // The same placeholder options are passed to all four Glide loads below, so each image
        // slot shows ads_default_bg until its remote image arrives.
        val requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.ads_default_bg)
        Glide.with(this)
            .setDefaultRequestOptions(requestOptions)
            .load(ConfigManager.getInstance().getString("newapp_icon"))
            .into(icon_app)
        Glide.with(this)
            .setDefaultRequestOptions(requestOptions)
            .load(ConfigManager.getInstance().getString("newapp_img1"))
            .into(img_1)
        Glide.with(this)
            .setDefaultRequestOptions(requestOptions)
            .load(ConfigManager.getInstance().getString("newapp_img2"))
            .into(img_2)
        Glide.with(this)
            .setDefaultRequestOptions(requestOptions)
            .load(ConfigManager.getInstance().getString("newapp_img3"))
            .into(img_3)

        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "market://details?id=" + ConfigManager.getInstance().getString("newapp_package")
                            )
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + ConfigManager.getInstance()
                                    .getString("newapp_package")
                            )
                        )
                    )
                }
            }
        })
        // Same store redirect as the OK button, so both visible buttons lead to the newapp_package
        // listing.
        btn_install.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "market://details?id=" + ConfigManager.getInstance().getString("newapp_package")
                            )
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + ConfigManager.getInstance()
                                    .getString("newapp_package")
                            )
                        )
                    )
                }
            }
        })
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each ad object is released in its own try block, so an exception from one does not stop the
     * others. For the MAX native ad the check is on loadedNativeAd but the call goes through
     * nativeAdLoader!!; when the loader is null that exception is caught and nothing is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nativeAd != null) {
            try {
                nativeAd!!.destroy()
            } catch (e: Exception) {
            }
        }
        if (loadedNativeAd != null) {
            try {
                nativeAdLoader!!.destroy(loadedNativeAd)
            } catch (e: Exception) {
            }
        }
        try {
            if (adView != null) {
                adView!!.destroy()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Opens InAppActivity unconditionally and stamps timeProStart, which also holds off
     * buyProDuringTest for the next 15 seconds.
     */
    fun buyPro() {
        timeProStart = System.currentTimeMillis()
        val intent = Intent(this, InAppActivity::class.java)
        intent.putExtra("from_home", true)
        startActivity(intent)
    }

    /**
     * Opens InAppActivity at most once every 15000 ms (15 s) and never for pro users. Trace: with
     * timeProStart at 0 the first call passes, because the current epoch time is far larger; a
     * call 10 s later is skipped and one 16 s later opens it again.
     */
    fun buyProDuringTest() {
        if ((System.currentTimeMillis() - timeProStart) > 15000 && !SharedPreferencesUtils.isPro()) {
            timeProStart = System.currentTimeMillis()
            val intent = Intent(this, InAppActivity::class.java)
            intent.putExtra("from_home", true)
            startActivity(intent)
        }
    }

    /**
     * Gated only on the remote enable_iap flag; it passes from_home false, as the daily prompt
     * does, and leaves timeProStart unchanged.
     */
    fun buyProIAP() {
        if (SharedPreferencesUtils.getRemoteBoolean("enable_iap")) {
            val intent = Intent(this, InAppActivity::class.java)
            intent.putExtra("from_home", false)
            startActivity(intent)
        }
    }

    /**
     * count_rating goes up by one on each call, and the review flow is requested on calls where
     * the count before incrementing satisfies count % 30 == 5 and count <= 300, that is at 5, 35,
     * 65 and so on up to 275. At 305 the first test matches but the second fails, so neither
     * branch increments: the counter stays at 305 and no later call prompts or counts.
     */
    fun showRatingInApp() {
        if (SharedPreferencesUtils.getInt(
                "count_rating",
                0
            ) % 30 == 5
        ) {
            if (SharedPreferencesUtils.getInt(
                    "count_rating",
                    0
                ) <= 300
            ) {
                SharedPreferencesUtils.setInt(
                    "count_rating",
                    SharedPreferencesUtils.getInt(
                        "count_rating",
                        0
                    ) + 1
                )
                // applicationContext is the activity's property; the local copy falls back to the
                // activity itself when it is null, before the ReviewManager is created.
                var applicationContext = applicationContext
                val reviewManager: ReviewManager
                if (applicationContext == null) applicationContext =
                    this
                reviewManager = ReviewManagerFactory.create(applicationContext)
                // requestReviewFlow is asynchronous. Only a successful result leads to
                // launchReviewFlow on this activity, and Google Play decides whether a review
                // dialog actually appears; the completion of the launch is not used.
                val task = reviewManager.requestReviewFlow()
                task.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo: ReviewInfo = task.result
                        reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener { }
                    }
                }
            }
        } else {
            SharedPreferencesUtils.setInt(
                "count_rating",
                SharedPreferencesUtils.getInt(
                    "count_rating",
                    0
                ) + 1
            )
        }
    }


    /**
     * Width in pixels as reported by the default Display's getSize, read through the activity's
     * WindowManager.
     */
    fun getWidthScreen(): Int {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }

    /**
     * Lets content draw under the status and navigation bars, hides the navigation bar, locks the
     * screen to portrait and makes the status bar transparent. It replaces the systemUiVisibility
     * and status bar color set in onCreate, including the light-status-bar flag, so calling it
     * afterwards overrides the theme-based setup.
     */
    fun requestFullScreen() {
        val attrs = window.attributes
        // AND with the inverted flag clears FLAG_TRANSLUCENT_STATUS and leaves every other window
        // flag as it was; a translucent status bar would otherwise override the color set below.
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = attrs
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Gives the view a rounded ripple background sized from the theme's actionBarSize. If the
     * theme does not resolve that attribute, the view is left unchanged.
     */
    fun setUpToolBar(toolbar: View) {
        val tv = TypedValue()
        if (theme.resolveAttribute(
                android.R.attr.actionBarSize,
                tv,
                true
            )
        ) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )

            // Half the bar height is used as every corner radius, which makes the ends fully
            // round. Example: a 56dp bar at density 3.0 resolves to 168 px, so each radius is 84
            // px.
            val paddingSides = actionBarHeight / 2
            val colorRipple = Utils.getColorFromAttr(this, R.attr.rd_rippleColor)
            val colorNormalDef = Utils.getColorFromAttr(this, R.attr.rd_backgroundColor)
            val accelerateInterpolator = AccelerateInterpolator()
            val decelerateInterpolator = DecelerateInterpolator()
            // Color.TRANSPARENT is the int 0, so the builder settings that receive it are set to
            // zero; the ripple and background colors come from the theme attributes resolved
            // above.
            val dr = RippleDrawable.Builder()
                .backgroundDrawable(null)
                .backgroundAnimDuration(300)
                .backgroundColor(colorNormalDef)
                .rippleType(Color.TRANSPARENT)
                .delayClickType(Color.TRANSPARENT)
                .delayRippleTime(Color.TRANSPARENT)
                .maxRippleRadius(Color.TRANSPARENT)
                .rippleAnimDuration(400)
                .rippleColor(colorRipple)
                .inInterpolator(accelerateInterpolator)
                .outInterpolator(decelerateInterpolator)
                .maskType(Color.TRANSPARENT)
                .topLeftCornerRadius(paddingSides)
                .topRightCornerRadius(paddingSides)
                .bottomRightCornerRadius(paddingSides)
                .bottomLeftCornerRadius(paddingSides)
                .left(0)
                .top(0)
                .right(0)
                .bottom(0)
                .build()
            toolbar.background = dr
        }
    }


    /**
     * For whichever known product id equals purchaseInfo.sku, the first purchase time is recorded
     * under "<id>_date_time" and the pro flag is set. The time is written only when that key is
     * still null, so later restores keep the original timestamp. A sku matching none of the
     * fifteen ids changes nothing. The checks are separate ifs, not else-ifs, but distinct
     * resource strings mean at most one matches.
     */
    fun processPurchased(purchaseInfo: PurchaseInfo) {
        if (purchaseInfo.sku.equals(getString(R.string.pro_key))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_two_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_two_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_two_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_three_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_three_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_three_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_four_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_four_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_four_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_five_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_five_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_five_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_six_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_six_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_six_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_seven_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_seven_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_seven_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_eight_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_eight_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_eight_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.pro_key_nine_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.pro_key_nine_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_nine_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.sub_key_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.sub_key_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.sub_key_year))) {
            if (SharedPreferencesUtils.getString(getString(R.string.sub_key_year) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_year) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.sub_key_six_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.sub_key_six_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_six_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.sub_key_three_month))) {
            if (SharedPreferencesUtils.getString(getString(R.string.sub_key_three_month) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_three_month) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
        if (purchaseInfo.sku.equals(getString(R.string.sub_key_week))) {
            if (SharedPreferencesUtils.getString(getString(R.string.sub_key_week) + "_date_time") == null) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_week) + "_date_time",
                    Utils.getCurrentTime()
                )
            }
            settingPro()
        }
    }

    /**
     * Persists the pro flag that checkShowDialogNewApp, checkShowDialogVip and buyProDuringTest
     * read; no method here sets it back to false.
     */
    fun settingPro() {
        SharedPreferencesUtils.setIsPro(true)
    }

    /**
     * For each known id present in the map, the store's formatted price is saved under
     * "<id>_price". One-time products are saved only when exactly one detail entry comes back; an
     * empty list or extra entries leave the old value in place. Ids missing from the map keep
     * whatever was stored before.
     */
    fun priceUpdate(skuDetailsMap: Map<String, List<ProductDetails>>) {

        if (skuDetailsMap.get(getString(R.string.pro_key)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_two_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_two_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_two_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_three_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_three_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_three_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_four_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_four_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_four_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_five_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_five_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_five_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_six_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_six_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_six_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_seven_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_seven_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_seven_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_eight_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_eight_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_eight_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        if (skuDetailsMap.get(getString(R.string.pro_key_nine_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.pro_key_nine_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.pro_key_nine_month) + "_price",
                    skuDetails.get(0).price
                )
            }
        }
        // Subscriptions also accept two entries: the higher priceAmount is stored as the regular
        // price and the lower one under "<id>_price_offer". Example: amounts 4.99 and 1.99 give
        // _price 4.99 and _price_offer 1.99. Equal amounts take the else branch, so the first
        // entry becomes _price. Zero or three or more entries store nothing.
        if (skuDetailsMap.get(getString(R.string.sub_key_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.sub_key_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_month) + "_price",
                    skuDetails.get(0).price
                )
            } else {
                try {
                    if (skuDetails.size==2) {
                        if(skuDetails.get(0).priceAmount < skuDetails.get(1).priceAmount){
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_month) + "_price",
                                skuDetails.get(1).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_month) + "_price_offer",
                                skuDetails.get(0).price
                            )
                        }else{
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_month) + "_price",
                                skuDetails.get(0).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_month) + "_price_offer",
                                skuDetails.get(1).price
                            )
                        }
                    }
                }catch (ex : Exception){}
            }
        }
        // Same single-or-pair rule as the monthly subscription, applied to the yearly id.
        if (skuDetailsMap.get(getString(R.string.sub_key_year)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.sub_key_year))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_year) + "_price",
                    skuDetails.get(0).price
                )
            } else {
                try {
                    if (skuDetails.size==2) {
                        if(skuDetails.get(0).priceAmount < skuDetails.get(1).priceAmount){
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_year) + "_price",
                                skuDetails.get(1).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_year) + "_price_offer",
                                skuDetails.get(0).price
                            )
                        }else{
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_year) + "_price",
                                skuDetails.get(0).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_year) + "_price_offer",
                                skuDetails.get(1).price
                            )
                        }
                    }
                }catch (ex : Exception){}
            }
        }
        // Same single-or-pair rule, applied to the six-month subscription id.
        if (skuDetailsMap.get(getString(R.string.sub_key_six_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.sub_key_six_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_six_month) + "_price",
                    skuDetails.get(0).price
                )
            } else {
                try {
                    if (skuDetails.size==2) {
                        if(skuDetails.get(0).priceAmount < skuDetails.get(1).priceAmount){
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_six_month) + "_price",
                                skuDetails.get(1).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_six_month) + "_price_offer",
                                skuDetails.get(0).price
                            )
                        }else{
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_six_month) + "_price",
                                skuDetails.get(0).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_six_month) + "_price_offer",
                                skuDetails.get(1).price
                            )
                        }
                    }
                }catch (ex : Exception){}
            }
        }
        // Same single-or-pair rule, applied to the three-month subscription id.
        if (skuDetailsMap.get(getString(R.string.sub_key_three_month)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.sub_key_three_month))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_three_month) + "_price",
                    skuDetails.get(0).price
                )
            } else {
                try {
                    if (skuDetails.size==2) {
                        if(skuDetails.get(0).priceAmount < skuDetails.get(1).priceAmount){
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_three_month) + "_price",
                                skuDetails.get(1).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_three_month) + "_price_offer",
                                skuDetails.get(0).price
                            )
                        }else{
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_three_month) + "_price",
                                skuDetails.get(0).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_three_month) + "_price_offer",
                                skuDetails.get(1).price
                            )
                        }
                    }
                }catch (ex : Exception){}
            }
        }
        // Same single-or-pair rule, applied to the weekly subscription id.
        if (skuDetailsMap.get(getString(R.string.sub_key_week)) != null) {
            val skuDetails = skuDetailsMap.get(getString(R.string.sub_key_week))!!
            if (skuDetails.size == 1) {
                SharedPreferencesUtils.setString(
                    getString(R.string.sub_key_week) + "_price",
                    skuDetails.get(0).price
                )
            } else {
                try {
                    if (skuDetails.size==2) {
                        if(skuDetails.get(0).priceAmount < skuDetails.get(1).priceAmount){
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_week) + "_price",
                                skuDetails.get(1).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_week) + "_price_offer",
                                skuDetails.get(0).price
                            )
                        }else{
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_week) + "_price",
                                skuDetails.get(0).price
                            )
                            SharedPreferencesUtils.setString(
                                getString(R.string.sub_key_week) + "_price_offer",
                                skuDetails.get(1).price
                            )
                        }
                    }
                }catch (ex : Exception){}
            }
        }
    }

    /**
     * Starts a purchase through the shared connector and returns at once when no connector has
     * been built yet. When the product details are not loaded, notifyError reports it instead; the
     * message ends in -2 for subscriptions and -1 for one-time products. Otherwise launchPurchase
     * is called with the product type string "subs" or "inapp". The result comes back through the
     * listeners registered in checkIAPProversion, not through this method.
     */
    fun buyPro(productId: String, isSubs: Boolean) {
        if (billingConnector == null) {
            return
        }
        if (isSubs) {
            if (!(billingConnector!!.getBillingService() as BillingService).isSkuReady(productId)) {
                (billingConnector!!.getBillingService() as BillingService).notifyError("buy. Google billing service is not ready yet. (SKU is not ready yet -2)")
            } else
                (billingConnector!!.getBillingService() as BillingService).launchPurchase(this, productId, "subs")
        } else {
            if (!(billingConnector!!.getBillingService() as BillingService).isSkuReady(productId)) {
                (billingConnector!!.getBillingService() as BillingService).notifyError("buy. Google billing service is not ready yet. (SKU is not ready yet -1)")
            } else
                (billingConnector!!.getBillingService() as BillingService).launchPurchase(this, productId, "inapp")
        }
    }

    /**
     * Makes three kinds of ad container visible: the rlt_native layout, a view whose resource name
     * is admobRecycleView, and every id name listed by getIDRcvs. The view changes are posted with
     * runOnUiThread so the method can be called from other threads, and each part has its own try
     * block, so a failure in one does not stop the others.
     */
    fun showAds() {
        try {
            runOnUiThread(object : Runnable {
                override fun run() {

                    val admob_native_small = findViewById<RelativeLayout>(R.id.rlt_native)
                    if (admob_native_small != null)
                        admob_native_small.setVisibility(View.VISIBLE)
                }
            })
        } catch (e: Exception) {}
        try {
            // getIdentifier looks the id up by name and returns 0 when the app has none, so
            // layouts without that view are skipped.
            val admobRecycleViewIdResource: Int = resources.getIdentifier("admobRecycleView", "id", packageName)
            if (admobRecycleViewIdResource > 0)
                runOnUiThread(object : Runnable {
                    override fun run() {
                        try {
                            val admobRecycleView: AdmobRecycleView? = findViewById(admobRecycleViewIdResource)
                            if (admobRecycleView != null)
                                admobRecycleView!!.showAds()
                        } catch (e: Exception) {}
                    }
                })
        } catch (e: Exception) {}
        try {
            // Only views that exist in this activity and are currently shown are sent showAds; ids
            // not found, or views with isShown false, are passed over.
            val idRcvs = SharedPreferencesUtils.getIDRcvs()
            if (idRcvs.size > 0) {
                for (s in idRcvs) {
                    val admobRecycleViewIdResource: Int = resources.getIdentifier(s, "id", packageName)
                    if (admobRecycleViewIdResource > 0) {
                        val admobRecycleView: AdmobRecycleView? =
                            findViewById<AdmobRecycleView>(admobRecycleViewIdResource)
                        if (admobRecycleView != null && admobRecycleView.isShown)
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (admobRecycleView != null)
                                        admobRecycleView!!.showAds()
                                }
                            })
                    }
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * Mirrors showAds. INVISIBLE hides the rlt_native container but keeps its layout space, so the
     * surrounding views do not move.
     */
    fun hideAds() {
        try {
            runOnUiThread(object : Runnable {
                override fun run() {
                    val admob_native_small =
                        findViewById<View>(R.id.rlt_native)
                    admob_native_small?.visibility = View.INVISIBLE
                }
            })
        } catch (e: Exception) {
        }
        try {
            val admobRecycleViewIdResource: Int =
                resources.getIdentifier("admobRecycleView", "id", packageName)
            if (admobRecycleViewIdResource > 0) runOnUiThread(object : Runnable {
                override fun run() {
                    try {
                        val admobRecycleView = findViewById<AdmobRecycleView>(admobRecycleViewIdResource)
                        admobRecycleView?.hideAds()
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
        }
        try {
            val idRcvs = SharedPreferencesUtils.getIDRcvs()
            // As in showAds, only views that exist and are currently shown get hideAds; each call
            // is posted to the UI thread.
            if (idRcvs!!.size > 0) {
                for (s in idRcvs) {
                    val admobRecycleViewIdResource: Int =
                        resources.getIdentifier(s, "id", packageName)
                    if (admobRecycleViewIdResource > 0) {
                        val admobRecycleView = findViewById<AdmobRecycleView>(admobRecycleViewIdResource)
                        if (admobRecycleView != null && admobRecycleView.isShown) runOnUiThread(object : Runnable {
                            override fun run() {
                                admobRecycleView?.hideAds()
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
