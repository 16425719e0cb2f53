/*
 * Checks that ending a session clears every user key that starting one stored.
 */
package com.coding.dmr.kotlin

import com.coding.dmr.kotlin.util.Constant
import com.coding.dmr.kotlin.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceTest {

    @Test
    fun sessionExpireForgetsEveryUserKey() {
        val preference = Preference.build(RuntimeEnvironment.getApplication())
        val user = Constant.Pref.User
        val keys = listOf(user.NAME, user.EMAIL, user.PIN_CODE, user.OTP, user.CART_COUNT)
        // Stores the id "7" and the value "kept" under each of the five keys.
        preference.sessionCreate("7", keys.associateWith { "kept" })
        preference.sessionExpire()
        // Reading each key, ID included, with default "" gives "" for all six, so none kept its
        // value.
        assertEquals(listOf("", "", "", "", "", ""), (keys + user.ID).map { preference[it, ""] })
    }
}
