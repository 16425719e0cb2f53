/*
 * Wraps one private SharedPreferences file behind indexed get/set operators for Boolean, Int,
 * String, Float and Long, and adds a login session on top. Writes use commit, so each finishes on
 * disk before the call returns. A session counts as active while a non-empty user id is stored.
 * sessionCreate writes that id, sessionUpdate changes other fields but never the id, and
 * sessionExpire deletes each user key from Constant.Pref.User. checkSessionActive combines these:
 * with no id it clears leftovers and opens SplashActivity.
 */
package com.coding.dmr.kotlin.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.coding.dmr.kotlin.ux.activity.SplashActivity

/**
 * The constructor is private, so instances come from build. The context is kept for preference
 * lookups and for starting activities.
 */
class Preference private constructor(private val context: Context) {
    companion object {
        private const val PREFERENCES_NAME = "com.coding.dmr.kotlin_dmr"
        private const val MODE = Context.MODE_PRIVATE

        fun build(context: Context): Preference = Preference(context)
    }

    /**
     * Overloads resolve by the value's static type, so pref[key] = 1 stores an Int and pref[key,
     * 0L] reads a Long. Reading a key with a different type than it was stored with throws
     * ClassCastException.
     */
    operator fun set(key: String, value: Boolean) {
        getEditor().putBoolean(key, value).commit()
    }

    operator fun get(key: String, defValue: Boolean) = getPreferences().getBoolean(key, defValue)

    operator fun set(key: String, value: Int) {
        getEditor().putInt(key, value).commit()
    }

    operator fun get(key: String, defValue: Int) = getPreferences().getInt(key, defValue)

    operator fun set(key: String, value: String) {
        getEditor().putString(key, value).commit()
    }

    operator fun get(key: String, defValue: String): String {
        // getString is declared nullable. With a non-null default it returns the stored value or
        // defValue, and !! turns a null into an exception.
        return getPreferences().getString(key, defValue)!!
    }

    operator fun set(key: String, value: Float) {
        getEditor().putFloat(key, value).commit()
    }

    operator fun get(key: String, defValue: Float) = getPreferences().getFloat(key, defValue)

    operator fun set(key: String, value: Long) {
        getEditor().putLong(key, value).commit()
    }

    operator fun get(key: String, defValue: Long) = getPreferences().getLong(key, defValue)

    fun removeAll() {
        // Clears the entire file, including keys outside the session.
        getPreferences().edit().clear().commit()
    }

    fun remove(key: String) {
        getPreferences().edit().remove(key).commit()
    }


    /**
     * The file is looked up on each call. Each setter opens its own editor, so writes are never
     * batched together.
     */
    private fun getPreferences(): SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, MODE)
    private fun getEditor(): SharedPreferences.Editor = getPreferences().edit()

    fun sessionCreate(user_id: String, map: Map<String, String>) {
        set(Constant.Pref.User.ID, user_id)
        map.forEach { key, value ->
            if (!key.equals(Constant.Pref.User.ID, true)) {
                set(key, value ?: "")
            }
        }
    }

    fun sessionUpdate(map: Map<String, String>) {
        map.forEach { key, value ->
            if (!key.equals(Constant.Pref.User.ID, true)) {
                set(key, value ?: "")
            }
        }
    }

    fun sessionExpire() {
        // Removes keys one commit at a time, and other keys in the file survive. Removing the id
        // first makes isSessionActive false right away.
        remove(Constant.Pref.User.ID)
        remove(Constant.Pref.User.TYPE)
        remove(Constant.Pref.User.NAME)
        remove(Constant.Pref.User.USER_NAME)
        remove(Constant.Pref.User.EMAIL)
        remove(Constant.Pref.User.MOBILE)
        remove(Constant.Pref.User.ADDRESS)
        remove(Constant.Pref.User.PROFILE_PIC)
        remove(Constant.Pref.User.DATE_OF_BIRTH)
        remove(Constant.Pref.User.GENDER)
        remove(Constant.Pref.User.STATE)
        remove(Constant.Pref.User.CITY)
        remove(Constant.Pref.User.CREATED)
        remove(Constant.Pref.User.MODIFIED)
        remove(Constant.Pref.User.STATUS)
        remove(Constant.Pref.User.PIN_CODE)
        remove(Constant.Pref.User.OTP)
        remove(Constant.Pref.User.CART_COUNT)
    }

    fun isSessionActive(): Boolean {
        // A missing id returns the "" default, so it counts as inactive, and so does an id stored
        // empty.
        return get(Constant.Pref.User.ID, "") != ""
    }

    fun checkSessionActive() {
        if (!isSessionActive()) {
            // Expiring first wipes partial user data left without an id before the redirect.
            sessionExpire()
            redirectSplash()
        }
    }

    fun redirectSplash() {
        context.startActivity(Intent(context, SplashActivity::class.java))
    }

}
