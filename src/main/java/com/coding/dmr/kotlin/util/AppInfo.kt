/*
 * Companion helpers that reach other apps through intents. With a null context, openAppRating and
 * openApp start nothing.
 */
package com.coding.dmr.kotlin.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

class AppInfo {
    companion object {
        /**
         * Opens the package's page in the store app, or on the store's site when no store app is
         * installed.
         */
        fun openAppRating(context: Context?, packageName: String?) {
            try {
                // The market scheme goes to the store app. When no activity handles it,
                // startActivity throws ActivityNotFoundException, which is caught below.
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                Utility.openLink(context!!, "https://play.google.com/store/apps/details?id=$packageName")
            }
        }

        /**
         * Starts the installed package's launcher activity; nothing happens when it has none.
         */
        fun openApp(context: Context?, packageName: String?) {
            // A null package name returns at once. getLaunchIntentForPackage gives null for a
            // package with no launcher activity, so let then skips the start.
            context?.packageManager?.getLaunchIntentForPackage(packageName ?: return)?.let {
                context.startActivity(it)
            }
        }

        /**
         * Flags 0 asks only for basic package info, and only the names are kept.
         */
        fun getInstalledPackages(context: Context): List<String> =
            context.packageManager.getInstalledPackages(0).map { it.packageName }
    }
}
