/*
 * Shows a grid of download sources as a fragment, and opens a matching screen for each tapped tile
 * only after an interstitial ad finishes. Most tiles share one Intent to PastUrl and differ only
 * in the "site" extra they write before launching. Pinterest and WhatsApp instead open their own
 * activities with a fresh Intent. The ad manager is rebuilt and preloaded each time the view is
 * created, and its interstitial is released in onDestroy. On Android O and later, the view setup
 * also registers a low-importance notification channel.
 */
package com.garravex.saverstatusvideoimage.fragments

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.ads.AdManager
import app.ads.ResourceIds
import com.garravex.saverstatusvideoimage.PastUrl
import com.garravex.saverstatusvideoimage.PinterestActivity
import com.garravex.saverstatusvideoimage.R
import com.garravex.saverstatusvideoimage.WhatsappActvity

class download : Fragment() {
    /**
     * Replaced on every onCreateView, and onDestroy reads it directly, so onCreateView must have
     * run before the fragment is destroyed.
     */
    lateinit var adsManager: AdManager

    /**
     * Opened in private mode under a fixed file name, so only this app reads and writes these
     * values.
     */
    lateinit var pref: SharedPreferences
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        // Reused by every PastUrl tile, so each click overwrites "site" before launching: tapping
        // TikTok then Vimeo launches first with "tiktok", then with "vimeo".
        val intent = Intent(view.context, PastUrl::class.java)
        // A view made again for the same fragment replaces the manager, so the old ad goes first.
        if (this::adsManager.isInitialized) adsManager.interstitialAd?.destroy()
        adsManager = AdManager(view.context)
        adsManager.loadInterstitial(view.context)
        // The !! throws if the fragment is detached, but onCreateView runs while it is attached.
        pref = context!!.getSharedPreferences("tikVideoDownloader", Context.MODE_PRIVATE)
        val addClipboard = pref.edit()
        val csRunning = pref.getBoolean("csRunning", false)

        // Creating notification channel
        val context = requireActivity()
        val name: CharSequence = getString(R.string.app_name)
        val Description = getString(R.string.aio_auto)
        // NotificationChannel only exists from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The ID joins the package name and app name with a dash. Recreating a channel with
            // the same ID on later view creations does not add a second channel.
            val ID = context.packageName + "-" + name
            val mChannel = NotificationChannel(ID, name, NotificationManager.IMPORTANCE_LOW)
            mChannel.description = Description
            mChannel.setShowBadge(true)
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(mChannel)
            Log.e("loged112211", "Notificaion Channel Created!")
        }

        // Each source sets its "site" extra, then opens the paste screen once the interstitial has finished
        view.findViewById<LinearLayout>(ResourceIds.llFacebook).setOnClickListener {
            intent.putExtra("site", "facebook")
            // The activity starts from onAdFinished, so the PastUrl screen appears only after the
            // ad has run its course.
            adsManager.showInterstitialThen(view.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }
        view.findViewById<LinearLayout>(ResourceIds.llTikTok).setOnClickListener { v ->
            intent.putExtra("site", "tiktok")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }
        view.findViewById<LinearLayout>(ResourceIds.llInstagram).setOnClickListener { v ->
            intent.putExtra("site", "instagram")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }
        view.findViewById<LinearLayout>(ResourceIds.llTwitter).setOnClickListener { v ->
            intent.putExtra("site", "twitter")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }
        view.findViewById<LinearLayout>(ResourceIds.llViemo).setOnClickListener { v ->
            intent.putExtra("site", "vimeo")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }

        view.findViewById<LinearLayout>(ResourceIds.likee).setOnClickListener { v ->
            intent.putExtra("site", "likee")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }

        view.findViewById<LinearLayout>(ResourceIds.igtv).setOnClickListener { v ->
            intent.putExtra("site", "instagram IGTV")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }

        // Launches a new Intent carrying no extras; only the shared PastUrl intent receives the
        // "pinterest" value.
        view.findViewById<LinearLayout>(ResourceIds.pinterest).setOnClickListener { v ->
            intent.putExtra("site", "pinterest")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(Intent(v.context, PinterestActivity::class.java))
                }
            })
        }

        view.findViewById<LinearLayout>(ResourceIds.tumblr).setOnClickListener { v ->
            intent.putExtra("site", "tumblr")
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(intent)
                }
            })
        }

        // Writes no "site" extra and opens its own activity, after the same ad gate as the other
        // tiles.
        view.findViewById<LinearLayout>(ResourceIds.whatsapp).setOnClickListener { v ->
            adsManager.showInterstitialThen(v.context, object : AdManager.AdCallback {
                override fun onAdFinished() {
                    startActivity(Intent(v.context, WhatsappActvity::class.java))
                }
            })
        }

        return view
    }

    /**
     * Releases the interstitial held by the most recently created manager; earlier managers were
     * already released at the top of onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        adsManager.interstitialAd?.destroy()
    }

}
