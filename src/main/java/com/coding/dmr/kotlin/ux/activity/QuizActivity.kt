/*
 * Shows QuizFragment in a container below a toolbar whose Up arrow returns to MainActivity. init
 * loads an interstitial ad, and back shows it whenever it is loaded. The ad's close listener
 * requests a new ad and calls onBackPressed again, which leaves the screen by the default path
 * whenever the ad is not loaded at that moment.
 */
package com.coding.dmr.kotlin.ux.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.fragment.QuizFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class QuizActivity: AppCompatActivity(), OnFragmentInteractionListener {

    /**
     * Null until init runs; onBackPressed assumes init has already assigned it.
     */
    private var adsInterstitial: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        init()
        Utility.fragmentReplace(this, QuizFragment(), R.id.container, false)
    }

    private fun init() {
        adsInterstitial = Utility.AdMobs.loadInterstitialAd(this)
        adsInterstitial?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                adsInterstitial?.loadAd(AdRequest.Builder().build())
                // Re-enters back handling so that closing the ad also leaves the screen.
                onBackPressed()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Up goes back to MainActivity (a new one only when none is open) and finishes,
                // skipping the ad shown on back.
                startActivity(Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // A loaded ad defers leaving to onAdClosed; otherwise back leaves at once.
        if (adsInterstitial!!.isLoaded) {
            adsInterstitial?.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The drawer and fragment callbacks are empty because this screen has no drawer or menu to
     * update.
     */
    override fun onFragmentResume(position: Int) {
    }

    override fun onFragmentPause(position: Int) {
    }

    override fun onDrawerOpen(isOpen: Boolean) {
    }

    override fun onActiveMenu(position: Int) {
    }
}
