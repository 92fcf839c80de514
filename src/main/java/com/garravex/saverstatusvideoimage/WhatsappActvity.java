/*
 * Builds the two-tab main screen. It loads an interstitial and a banner through AdManager, then
 * fills a ViewPager with a status fragment and a gallery fragment and links it to a TabLayout with
 * one icon per tab. The banner is created here inside the fl_adplaceholder container and stored on
 * the AdManager, and onDestroy reads it from there to destroy it. TabPagerAdapter keeps fragments
 * and titles in two parallel lists, filled in the order the tabs appear.
 */
package com.garravex.saverstatusvideoimage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.BannerAdListener;
import app.ads.ResourceIds;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garravex.saverstatusvideoimage.statussaver.StatusSaverMainFragment;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class WhatsappActvity extends AppCompatActivity {
    /**
     * Null until the first line of onCreate runs, which is why onDestroy checks it before use.
     */
    public AdManager adsManager;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Maps layout IDs to looked-up views. It is created on first use.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_actvity);
        adsManager = new AdManager(this);
           adsManager.loadInterstitial(this);

            AdManager ads = adsManager;
            if (ads == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adsManager");
                throw null;
            }

            int placeholderId = ResourceIds.fl_adplaceholder;
            // Same lookup-and-cache as PlayVideo.findCachedViewById, written inline. A view that
            // is not found is cached as null and looked up again next time.
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view = (View) this.viewCache.get(placeholderId);
            if (view == null) {
                view = findViewById(placeholderId);
                this.viewCache.put(placeholderId, view);
            }
            // The cast throws ClassCastException if the placeholder is not a FrameLayout. A null
            // view passes the cast and fails at removeView instead.
            FrameLayout adContainer = (FrameLayout) view;

            // Create the banner, put it into the placeholder and start loading it.
            Context adContext = ads.context;
            String placementId = adContext.getString(R.string.Banner_FACEBOOK);
            AdSize adSize = AdSize.BANNER_HEIGHT_50;
            // The new AdView is stored in ads.bannerAdView inside this call. Removing a view that
            // is not yet a child leaves the container unchanged, so the next line is what puts the
            // banner in.
            adContainer.removeView(ads.bannerAdView = new AdView(adContext, placementId, adSize));
            adContainer.addView(ads.bannerAdView);
            AdView banner = ads.bannerAdView;
            // Loading starts at once with a BannerAdListener bound to this AdManager, and the tabs
            // below are set up without waiting for the ad.
            banner.loadAd(banner.buildLoadAdConfig().withAdListener(new BannerAdListener(ads)).build());

           viewPager = findViewById(R.id.viewpager);
             if (viewPager == null) {
                   Intrinsics.throwNpe();
                   throw null;
                       }

            FragmentManager fragmentManager = this.getSupportFragmentManager();
             Intrinsics.checkNotNullExpressionValue(fragmentManager,"supportFragmentManager");
                 // Tabs follow insertion order: Status at position 0 and the gallery at 1. The
                 // icon code below relies on that order.
                 TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        adapter.addFragment(new StatusSaverMainFragment(), "Status");
              String galleryTitle = this.getString(R.string.gallery_fragment);
                Intrinsics.checkNotNullExpressionValue(galleryTitle, "getString(R.string.gallery_fragment)");
            adapter.addFragment(new gallery(), galleryTitle);
            // The adapter is set before setupWithViewPager, so the TabLayout builds its tabs from
            // the adapter's two titles.
            viewPager.setAdapter(adapter);
            tabLayout =findViewById(R.id.tabs);
             if (tabLayout == null) {
                   Intrinsics.throwNpe();
                   throw null;
                       }

            tabLayout.setupWithViewPager(viewPager);
             if (tabLayout != null) {
                 // getTabAt returns null for a missing position, so each icon is set only if its
                 // tab exists.
                 TabLayout.Tab statusTab = tabLayout.getTabAt(0);
                 if (statusTab != null) {
                           statusTab.setIcon(R.drawable.ic_whatsapp);
                             }
                               }

            if (tabLayout != null) {
                   TabLayout.Tab galleryTab = tabLayout.getTabAt(1);
                    if (galleryTab != null) {
                            galleryTab.setIcon(R.drawable.ic_download_color_24dp);
                             }
                               }
                               }

    @Override
    public void onDestroy() {
        // The banner holds this activity and its ad listener; it goes with the activity.
        if (adsManager != null && adsManager.bannerAdView != null) {
            adsManager.bannerAdView.destroy();
        }
        super.onDestroy();
    }

                          /**
                           * An inner class, so each instance holds a reference to this activity.
                           * Fragments and titles are added together through addFragment, so one
                           * index gives a matching pair. A position at or past getCount() throws
                           * IndexOutOfBoundsException.
                           */
                          public final class TabPagerAdapter extends FragmentPagerAdapter {
                          public final ArrayList<Fragment> fragments = new ArrayList<>();
                          public final ArrayList<String> titles = new ArrayList<>();

                         @Override
                         public int getCount() {
                                   return this.fragments.size();
                             }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                  return this.titles.get(position);
                              }

                           @Override
                           public Fragment getItem(int position) {
                                 return this.fragments.get(position);
                              }

                         /**
                          * Nothing here calls notifyDataSetChanged, so pages added after the
                          * adapter is attached are not announced to the pager.
                          */
                         public final void addFragment(Fragment fragment, String title) {
                                    this.fragments.add(fragment);
                                      this.titles.add(title);
                                 }

                           public TabPagerAdapter(FragmentManager fragmentManager) {
                              super(fragmentManager);
                               }
                         }

}
