/*
 * A Robolectric shadow that takes the place of InterstitialAd's isLoaded and show in tests that
 * register it. The shown counter lives in the companion object, so its count carries across ad
 * instances and across tests until a test resets it.
 */
package com.coding.dmr.kotlin

import com.google.android.gms.ads.InterstitialAd
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Stands in for the ad server: every interstitial counts as loaded, and showing one is recorded. */
@Implements(InterstitialAd::class)
class ShadowLoadedInterstitialAd {

    @Implementation
    fun isLoaded(): Boolean = true

    @Implementation
    fun show() {
        shown++
    }

    companion object {
        var shown = 0
    }
}
