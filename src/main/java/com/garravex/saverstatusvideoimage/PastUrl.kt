/*
 * Screen where the user pastes a post link for one site; the site is named by the "site" intent
 * extra. It shows the site's name and logo and loads native and interstitial ads. The download
 * button checks the entered text and passes the URL to SavePastUrlCallback through the AdManager's
 * showInterstitialThen. The paste button passes the clipboard to PasteUrlCallback the same way.
 * Every view lookup goes through findViewCached using ResourceIds.
 */
package com.garravex.saverstatusvideoimage

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.ads.AdManager
import app.ads.PasteUrlCallback
import app.ads.ResourceIds
import app.ads.SavePastUrlCallback

import c.x.ToastHelper

import com.facebook.ads.NativeAdLayout

import java.util.HashMap

open class PastUrl : AppCompatActivity() {


    private lateinit var adsManager: AdManager


    private var site = ""

    private val viewCache = HashMap<Int, View>()
    /**
     * Calls findViewById only on the first request for an id. Later requests return the stored
     * view, so each id costs one lookup per activity instance.
     */
    fun findViewCached(id: Int): View = viewCache.getOrPut(id) {
        findViewById(id)
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_past_url)

        // The launching intent must carry a "site" extra. The value sets the logo, the validation
        // below and the error text.
        site = intent.getStringExtra("site")

        adsManager = AdManager(this)

        findViewCached(ResourceIds.namesite).let { it as TextView }.text = site

        // A site value not listed here leaves the image view as the layout defines it.
        when (site) {

            "twitter" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.twitter
            )

            "tiktok" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.tiktok
            )
            "tumblr" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.tumblrnew
            )

            "pinterest" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.pinterest
            )

            "instagram" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.instagram
            )

            "likee" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.likee
            )

            "vimeo" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.vimeo
            )

            "facebook" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.facebook
            )

            "instagram IGTV" -> findViewCached(ResourceIds.imagesite).let { it as ImageView }.setImageResource(
                R.drawable.igtv
            )

        }



        adsManager.loadNativeAds(
            this,
            findViewCached(ResourceIds.native_banner_ad_container) as NativeAdLayout
        )
        adsManager.loadInterstitial(this)




        findViewCached(ResourceIds.btnDownload).let { it as Button }.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val getURL = findViewCached(ResourceIds.etURL).let { it as EditText }

                val url = getURL.text.toString()

                // Only an empty string is rejected here, so text made only of spaces moves on to
                // the site check.
                if (url.equals("")) {
                    ToastHelper.show(this@PastUrl, resources?.getString(R.string.url_not_suppotr))
                } else {
                    if (site == "instagram IGTV") {
                        site = "instagram"
                    }

                    // The substring check is case-sensitive. A link typed as Twitter.com does not
                    // contain "twitter" and gets the error toast.
                    if (url.contains(site)) {
                        val callback = SavePastUrlCallback(this@PastUrl, url)
                        // The URL is saved by SavePastUrlCallback, which is handed to
                        // showInterstitialThen instead of being called directly here.
                        adsManager.showInterstitialThen(this@PastUrl, callback)
                    } else {
                        ToastHelper.show(this@PastUrl, resources?.getString(R.string.enter_valid) + " for $site")
                    }
                }
            }
        })

        findViewCached(ResourceIds.ivLink).let { it as Button }.setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View) {

                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clipboard is read only once the interstitial step finishes.
                val callback = PasteUrlCallback(this@PastUrl, clipboard)
                adsManager.showInterstitialThen(this@PastUrl, callback)


            }
        })





    }



}
