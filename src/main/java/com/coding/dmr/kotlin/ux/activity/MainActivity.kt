/*
 * Hosts the main screen: a navigation drawer and a fragment container whose content changes with
 * each drawer choice, while the quiz runs as its own activity. onCreate builds the preference and
 * database helpers, registers a profile-refresh receiver that onDestroy unregisters, and loads an
 * interstitial ad whose close listener reloads it and calls Utility.closeApp. Back presses close
 * an open drawer first; otherwise leaving needs a second press within one second. That second
 * press, when the ad is loaded, either shows a rating dialog based on the stored rating row or
 * shows the ad, and closing the ad ends the app. The dialog's buttons write the rating state back
 * through updateRating.
 */
package com.coding.dmr.kotlin.ux.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.util.AppInfo
import com.coding.dmr.kotlin.util.Constant
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.fragment.MoreAppsFragment
import com.coding.dmr.kotlin.ux.fragment.SettingFragment
import com.coding.dmr.kotlin.ux.fragment.TopicFragment
import com.dmr.quiz.mania.interfaces.OnSingleClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    OnFragmentInteractionListener {
    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase
    /**
     * Null until init assigns it; it is reloaded after every close so a later exit can show it
     * again.
     */
    private var adsInterstitial: InterstitialAd? = null
    /**
     * Set only by a first back press with an empty back stack, and cleared one second later, so it
     * marks the next press as the exit press.
     */
    private var isAppReadyToFinish: Boolean = false

    /**
     * Registered in init for the profile-refresh action only; the action is checked again before
     * setNavHeader runs.
     */
    private val broadcastReceiverProfileRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, data: Intent) {
            if (Constant.Broadcast.NAV_PROFILE_REFRESH == data.action) {
                setNavHeader()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        init()
        initView()
        // Loaded without a back stack entry, so the first back press sees a count of zero and
        // takes the press-again path.
        replaceFragment(TopicFragment(), false)

    }

    private fun init() {
        preference = Preference.build(this)
        dataBase = DataBase.build(this)
        registerReceiver(broadcastReceiverProfileRefresh, IntentFilter(Constant.Broadcast.NAV_PROFILE_REFRESH))
        adsInterstitial = Utility.AdMobs.loadInterstitialAd(this)
        // Reloading comes before Utility.closeApp, so an ad closed from the rating dialog also
        // ends the app.
        adsInterstitial?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                adsInterstitial?.loadAd(AdRequest.Builder().build())
                Utility.closeApp()
            }
        })
    }

    private fun initView() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    override fun onBackPressed() {
        // Branches are tried in order: drawer first, then back stack or exit window, then arming
        // the exit window.
        when {
            findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START) -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
            supportFragmentManager.backStackEntryCount > 0 || isAppReadyToFinish -> {
                // Only the exit press with a loaded ad reaches the rating check; every other case
                // takes the default back behaviour, popping a fragment or finishing.
                if (isAppReadyToFinish && adsInterstitial!!.isLoaded) {
                    // Ask for a rating before leaving if none was given yet or the reminder period has passed
                    val app = dataBase.getRating("com.coding.dmr.kotlin")
                    // A missing row or a status of zero or below skips the rating flow and shows
                    // the ad straight away.
                    if (app != null && app.status > 0) {
                        // is_rating is 1 once updateRating has run, and then the dialog returns
                        // only after dayAfter days; for example, if differentDays gives 10 and
                        // dayAfter is 7 the dialog shows, while 3 shows the ad.
                        if (app.isRating == 1) {
                            val utc =
                                Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS)
                            val day = dataBase.differentDays(utc, app.ratingTime)
                            if (day >= app.dayAfter) {
                                showDialogRating(false)
                                // Returning here keeps the ad back until the user answers the
                                // dialog.
                                return
                            }
                            adsInterstitial?.show()
                        } else {
                            // No rating recorded yet, so the dialog opens as a first request, and
                            // "remind later" leaves the row unchanged.
                            showDialogRating(true)
                        }
                    } else {
                        adsInterstitial?.show()
                    }
                } else {
                    super.onBackPressed()
                }
            }
            else -> {
                // Example: a press at 0 s arms the window, and a press at 0.6 s exits, while a
                // press at 1.2 s only shows this toast again.
                Utility.toast(this, "Another Click To Leave App.")
                isAppReadyToFinish = true
                Handler().postDelayed(Runnable {
                    isAppReadyToFinish = false
                }, 1000)
            }
        }
    }

    private fun replaceFragment(fragment: Fragment, isBackStack: Boolean) {
        // The stack is cleared before each replace, so the new fragment becomes the only content
        // whatever came before.
        Utility.clearBackStack(this)
        Utility.fragmentReplace(this, fragment, R.id.container, isBackStack)
    }

    private fun setNavHeader() {
    }

    /**
     * Every choice closes the drawer and returns true, which marks the item as selected; quiz,
     * rating and share leave the current fragment in place.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_dashboard -> {
                replaceFragment(TopicFragment(), false)
            }
            R.id.nav_quiz -> {
                startActivity(Intent(this, QuizActivity::class.java))
            }
            R.id.nav_setting -> {
                replaceFragment(SettingFragment(), false)
            }
            R.id.nav_more_app -> {
                replaceFragment(MoreAppsFragment(), false)
            }
            R.id.nav_rating -> {
                AppInfo.openAppRating(this, packageName)
            }
            R.id.nav_share -> {
                // The message is the app name followed by a store link built from this app's
                // package name.
                val message = getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + packageName
                Utility.shareText(this, "Share App", message)
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Lets fragments open the drawer or close it, and closing happens only when it is open.
     */
    override fun onDrawerOpen(isOpen: Boolean) {
        if (isOpen) {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        } else {
            if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
        }
    }

    override fun onFragmentResume(position: Int) {

    }

    override fun onFragmentPause(position: Int) {

    }

    override fun onActiveMenu(position: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in init, so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiverProfileRefresh)
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user must choose one of its two buttons.
     * "Remind later" shows the ad when it is loaded, and closing the ad ends the app. It also
     * resets rating_time, but only for a repeat request, so a first request is asked again on the
     * next exit. "Rate" always records the rating before opening the rating page.
     */
    private fun showDialogRating(isFirstRating: Boolean) {
        val view = View.inflate(this, R.layout.dialog_rating_layout, null)
        val dialog = AlertDialog.Builder(this)
        dialog.setView(view)
        val alertDialog = dialog.create()
        val remindLater = view.findViewById<Button>(R.id.action_remind_later)
        val rate = view.findViewById<Button>(R.id.action_rate)
        remindLater.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                adsInterstitial?.let {
                    if (it.isLoaded) {
                        it.show()
                    }
                }
                if (!isFirstRating) updateRating()
                alertDialog.dismiss()
            }
        })
        rate.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                updateRating()
                alertDialog.dismiss()
                AppInfo.openAppRating(this@MainActivity, packageName)
            }
        })
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout visible.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Marks the hard-coded application's row as rated and stamps it with the current UTC time. The
     * back-press check then counts dayAfter days from that time.
     */
    private fun updateRating(){
        val values = HashMap<String, String>()
        values["is_rating"] = "1"
        values["rating_time"] = Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS)
        val where = HashMap<String, String>()
        where["application_id"] = "com.coding.dmr.kotlin"
        dataBase.update("rating",values,where)
    }
}
