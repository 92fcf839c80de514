/*
 * Hosts a two-page ViewPager with a download page and a gallery page, linked to a TabLayout, under
 * a toolbar with a navigation drawer. The context is wrapped with the saved language before it
 * attaches, so the layout and strings inflated in onCreate use that language. Drawer items open
 * outside pages, a share chooser or a rate dialog, and the drawer closes afterwards. Selecting a
 * tab first asks the AdManager to show an interstitial if one is due. Back presses use currentTab
 * to choose between returning to the first page and showing an exit dialog that uses
 * ExitDialogListener.
 */
package com.garravex.saverstatusvideoimage

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import app.ads.AdManager
import app.core.ads.locale.LocaleHelper

import androidx.fragment.app.FragmentPagerAdapter

import com.garravex.saverstatusvideoimage.fragments.download
import com.garravex.saverstatusvideoimage.fragments.galleryMain
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList
import java.util.Locale

class Main2Activity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {


    /**
     * The language comes from default shared preferences and falls back to the device's language
     * code. It must be applied here, before super.attachBaseContext, because the context returned
     * by LocaleHelper.setLocale is the one the activity attaches.
     */
    override fun attachBaseContext(context: Context) {
        val defaultLocale = Locale.getDefault().getLanguage()

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val lang = prefs.getString("Locale.Helper.Selected.Language", defaultLocale)

        val localeUpdatedContext = LocaleHelper.setLocale(context, lang)
        super.attachBaseContext(localeUpdatedContext)
    }
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {


            // Opens the privacy policy URL, which is read from a string resource, with any app
            // that handles ACTION_VIEW.
            R.id.nav_Privacy -> {
                val url = getString(R.string.privacypolicy)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }


            R.id.nav_slideshow -> {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                )
                startActivity(i)

            }
            R.id.nav_gallery -> {

                // Builds a plain-text share message that embeds this app's own package name in a
                // store link, and wraps it in a chooser so the user picks the target app.
                val sendIntent = Intent()
                val mypackage = packageName
                sendIntent.action = Intent.ACTION_SEND
                val str =
                    "Hey Check out this Great app: https://play.google.com/store/apps/details?id=$mypackage"
                sendIntent.putExtra(Intent.EXTRA_TEXT, str)
                sendIntent.type = "text/plain"
                val shareIntent = Intent.createChooser(sendIntent, "Share To:")
                startActivity(shareIntent)
            }

            R.id.nav_home -> {


                // Rate dialog that cannot be cancelled, so it closes only through its two buttons;
                // the negative button has a null listener and only dismisses the dialog.
                val ad = AlertDialog.Builder(this)
                ad.setTitle(getString(R.string.RateAppTitle))
                ad.setMessage(getString(R.string.RateApp))

                ad.setCancelable(false)

                ad.setPositiveButton(getString(R.string.rate_dialog), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                        // Tries the market: scheme first. If no activity handles it,
                        // ActivityNotFoundException is caught and the same listing is opened as an
                        // https page.
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "market://details?id=" + "com.garravex.saverstatusvideoimage"
                                    )
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {

                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.garravex.saverstatusvideoimage")
                                )
                            )
                        }


                    }
                })

                ad.setNegativeButton(getString(R.string.later_btn), null)
                ad.show()

            }
        }


        // Runs for every item, including ids not matched above. Returning true marks the item as
        // the selected one.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }


    /**
     * Keeps fragments and titles in two parallel lists, so one position indexes both. addFragment
     * does not notify the pager of changes, so all pages must be added before the adapter is set
     * on the ViewPager.
     */
    class MainPagerAdapter(supportFragmentManager: FragmentManager) :
        FragmentPagerAdapter(supportFragmentManager) {

        private val fragmentList: ArrayList<Fragment> = ArrayList()
        private val fragmentTitleList: ArrayList<String> = ArrayList()

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentTitleList[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
    }

    private lateinit var adsManager: AdManager
    private lateinit var tabLayout: TabLayout
    /**
     * Holds the position of the tab that was most recently unselected, not the current tab. It
     * starts at 1, so a back press before any tab change shows the exit dialog.
     */
    private var currentTab = 1
    private lateinit var viewPager: ViewPager
    private lateinit var drawerLayout: DrawerLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        val toolbar = findViewById<View>(com.garravex.saverstatusvideoimage.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The same AdManager setup runs again in onResume, which replaces this instance.
        adsManager = AdManager(this)
        adsManager.loadInterstitial(this)
        viewPager = findViewById(R.id.viewpager)
        val adapter = MainPagerAdapter(supportFragmentManager)
        // The order of these calls fixes the positions: download is 0 and gallery is 1. The icons
        // set on tabs 0 and 1 below rely on this order.
        adapter.addFragment(download(), getString(R.string.download_fragment))
        adapter.addFragment(galleryMain(), getString(R.string.gallery_fragment))
        viewPager.adapter = adapter

        tabLayout = findViewById(R.id.tabs)

        // setupWithViewPager creates the tabs from the adapter's page titles. This is why the
        // icons are set after it and not before.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(0)?.setIcon(R.drawable.ic_download_color_24dp)
        tabLayout.getTabAt(1)?.setIcon(R.drawable.ic_gallery_color_24dp)

        drawerLayout = findViewById(com.garravex.saverstatusvideoimage.R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar,0,0)
        drawerLayout.addDrawerListener(toggle)
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        toggle.syncState()

        navigationView.setNavigationItemSelectedListener(this)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The interstitial check runs before the page switch, on every tab selection,
                // including selections caused by setting viewPager.currentItem.
                adsManager.showInterstitialIfDue(this@Main2Activity)
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Example: switching from tab 0 to tab 1 unselects tab 0, so currentTab becomes 0
                // even though page 1 is showing.
                currentTab = tab.position
            }
        })
    }


    /**
     * Trace: on page 1, currentTab is 0, so back moves to page 0. The pager then reselects tab 0
     * and unselects tab 1, which sets currentTab to 1, so the next back press shows the exit
     * dialog.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (currentTab == 0)
                viewPager.currentItem = 0
            else {
                // The exit dialog cannot be cancelled, so only its buttons close it. Yes is paired
                // with action 0 and this activity, and No with action 1 and the dialog, matching
                // the casts in ExitDialogListener.
                val dialog = Dialog(this@Main2Activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.custom_dialog_ad_exit)
                val yes = dialog.findViewById<Button>(R.id.btn_exitdialog_yes)
                val no = dialog.findViewById<Button>(R.id.btn_exitdialog_no)
                yes.setOnClickListener( ExitDialogListener(0, this))
                no.setOnClickListener(ExitDialogListener(1, dialog))

                dialog.show()

            }
        }
    }
    /**
     * Each resume builds a new AdManager and loads the interstitial again.
     */
    override fun onResume() {
        super.onResume()
        adsManager = AdManager(this)
        adsManager.loadInterstitial(this)
    }

}
