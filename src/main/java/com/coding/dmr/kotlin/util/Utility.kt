/*
 * Stateless helpers grouped as companion-object functions: clipboard copy, toasts, share and view
 * intents, fragment transactions, recursive JSON menu parsing and asset reading, plus nested
 * Image, Alarm, Time and AdMobs helpers. None of them keep fields, so each call builds its own
 * formatter, intent, stream or request and the functions can be called in any order.
 * Alarm.setAlarm and Alarm.cancelAlarm must receive equal intents, because both rebuild the
 * PendingIntent with request code 1 and only a matching one cancels the scheduled alarm. The Time
 * functions move strings between patterns with SimpleDateFormat, and their UTC variants differ
 * only in which time zone parses and which formats.
 */
package com.coding.dmr.kotlin.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Process
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.BitmapCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.model.MenuModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLConnection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import org.json.JSONArray

class Utility {
    companion object {
        //Copy Text
        fun copy(context: Context, text: String) {
            // Below Honeycomb only the older text ClipboardManager exists; newer versions get a
            // plain-text ClipData labelled with the app_name string.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = text
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = ClipData.newPlainText(context.getString(R.string.app_name), text)
                clipboard.setPrimaryClip(clip)
            }
            // The confirmation toast is shown on both branches.
            Utility.toast(context, "Copied!")
        }

        //Close App
        fun closeApp() {
            // Killing the process by its own pid ends the app outright, with no activity lifecycle
            // callbacks; System.exit(1) follows as a second way of ending it.
            val pid = Process.myPid()
            Process.killProcess(pid)
            System.exit(1)
        }

        /**
         * Builds one MenuModel per JSON object; a key that is absent leaves that model field at
         * its default. An exception on one entry drops only that entry, and the loop goes on with
         * the rest. A "child" array is parsed recursively, and only when is_parent is "1".
         * Example: [{"title":"A","is_parent":"1","child":[{"title":"B"}]}, 5] gives one model A
         * whose child list holds B, while 5 fails getJSONObject and is skipped.
         */
        fun prepareMenuItem(jsonArray: JSONArray): ArrayList<MenuModel> {
            val menuModels = ArrayList<MenuModel>()
            // An empty array returns an empty list, never null.
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val model = MenuModel()
                        if (jsonObject.has("position")) {
                            model.position = jsonObject.getString("position")
                        }
                        if (jsonObject.has("title")) {
                            model.title = jsonObject.getString("title")
                        }
                        if (jsonObject.has("link")) {
                            model.link = jsonObject.getString("link")
                        }
                        if (jsonObject.has("page")) {
                            model.page = jsonObject.getString("page")
                        }
                        if (jsonObject.has("is_parent")) {
                            model.isParent = jsonObject.getString("is_parent")
                        }
                        if (jsonObject.has("status")) {
                            model.status = jsonObject.getString("status")
                        }
                        if (jsonObject.has("child") && model.isParent.equals("1", ignoreCase = true)) {
                            try {
                                val childArray = jsonObject.getJSONArray("child")
                                model.child = prepareMenuItem(childArray)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        menuModels.add(model)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            return menuModels
        }

        //Load File from Asset
        fun loadFileFromAssets(context: Context, path: String): String {
            // Sizes the buffer from available() and fills it with one read(), then decodes it as
            // UTF-8; any IOException returns an empty string instead of throwing.
            var json: String
            try {
                val `is` = context.assets.open(path)

                val size = `is`.available()

                val buffer = ByteArray(size)

                `is`.read(buffer)

                `is`.close()

                json = String(buffer, charset("UTF-8"))


            } catch (ex: IOException) {
                ex.printStackTrace()
                return ""
            }

            return json
        }

        //Toast
        fun toast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun toast(context: Context, message: String, isLong: Boolean) {
            // isLong picks LENGTH_LONG; false gives the same result as the two-argument overload.
            Toast.makeText(context, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }

        //Share Content
        fun shareContent(context: Context, text: String) {
            val sendIntent = Intent()
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as the
            // application context. There is no chooser or resolve check, unlike shareText.
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(sendIntent)
        }

        //fragment Replace
        fun fragmentReplace(activity: AppCompatActivity, fragment: Fragment, resource: Int, backStack: Boolean) {
            // replace removes whatever fragments sit in the container first; with backStack the
            // entry is named by the fragment's simple class name, so Back restores the previous
            // fragment.
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(resource, fragment)
            if (backStack) {
                fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            }
            fragmentTransaction.commit()
        }

        //fragment Add
        fun fragmentAdd(activity: AppCompatActivity, fragment: Fragment, resource: Int, backStack: Boolean) {
            // add leaves existing fragments in the container and stacks the new one over them.
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            fragmentTransaction.add(resource, fragment)
            if (backStack) {
                fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            }
            fragmentTransaction.commit()
        }

        //Clear fragment Back History
        fun clearBackStack(activity: AppCompatActivity) {
            // Pops immediately to the first entry, inclusive, which removes every back-stack
            // entry; when the stack is empty nothing happens.
            val manager = activity.supportFragmentManager
            if (manager.backStackEntryCount > 0) {
                val first = manager.getBackStackEntryAt(0)
                manager.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }

        fun shareText(context: Context, subject: String, shareString: String) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareString)
            // resolveActivity finds out whether any installed app accepts text/plain SEND; without
            // one, a toast is shown instead of starting the chooser.
            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(sharingIntent, "Share"))
            } else {
                Toast.makeText(context, "No app found on your phone which can perform this action", Toast.LENGTH_SHORT).show()
            }
        }

        fun openLink(context: Context, url: String) {
            // ACTION_VIEW on the parsed URI lets the system pick a handler, for example a browser
            // for an http link; startActivity runs with no check that a handler exists.
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            context.startActivity(i)
        }
    }

    //Image Controller
    class Image {
        companion object {
            // Size in whole megabytes
            fun getSize(path: String): Float {
                val image = File(path)
                val byteSize = image.length()
                // Long division truncates before the float conversion, so only whole megabytes
                // come back: 1,572,864 bytes gives 1536 KB, then 1, i.e. 1.0. A missing file has
                // length 0 and gives 0.0.
                val mbSize = byteSize / 1024 / 1024
                return mbSize.toFloat()
            }

            fun isVideoFile(path: String): Boolean {
                // The MIME type is guessed only from the file name's extension, e.g. "clip.mp4"
                // gives "video/mp4"; an unknown extension returns null, which yields false.
                val mimeType = URLConnection.guessContentTypeFromName(path)
                return mimeType != null && mimeType.startsWith("video")
            }

            fun isImageFile(path: String): Boolean {
                val mimeType = URLConnection.guessContentTypeFromName(path)
                return mimeType != null && mimeType.startsWith("image")
            }

            fun getVideoThumbnail(path: String): Bitmap? {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)
            }

            /**
             * Accepts a String, which is parsed as a URI, or a Uri; any other type returns null. A
             * failure while loading is logged and also returns null.
             */
            fun getBitmap(context: Context, any: Any): Bitmap? {
                var bitmap: Bitmap? = null
                var imageUrl: Uri? = null
                if (any is String) {
                    imageUrl = Uri.parse(any)
                } else if (any is Uri) {
                    imageUrl = any
                }

                if (imageUrl == null)
                    return null

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUrl)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return bitmap
            }

            //Load Image From Link using GLide
            fun loadImage(imageView: ImageView, url: String?, errorResource: Int) {
                // A null or empty URL shows errorResource at once; otherwise Glide loads with no
                // error image, so a failed load does not show errorResource.
                if (url == null || url.isEmpty()) {
                    imageView.setImageResource(errorResource)
                } else {
                    Glide.with(imageView.context).load(url).into(imageView)
                }
            }

            //Load Image From Link using GLide
            fun loadImage(imageView: ImageView, url: String?) {
                // A null or empty URL does nothing, leaving whatever the view already shows.
                if (url == null || url.isEmpty()) {

                } else {
                    Glide.with(imageView.context).load(url).listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // Returning false in both callbacks lets Glide go on with its normal
                            // handling, so the result is still set into the ImageView.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    }).into(imageView)
                }
            }

            //Decode a Base64 string to a Bitmap
            fun decodeBase64ToBitmap(encodedImage: String): Bitmap? {
                // Base64.decode throws IllegalArgumentException on malformed input;
                // decodeByteArray returns null when the bytes are not a decodable image.
                val imageBytes = Base64.decode(encodedImage, Base64.DEFAULT)
                return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            }

            fun encodeToBase64(filePath: String): String? {
                // A missing file or one that is no image gives null, as getBitmap does.
                val image = BitmapFactory.decodeFile(filePath) ?: return null
                // Logs the bitmap's in-memory allocation size at error level, not the file size.
                Log.e("file size ", BitmapCompat.getAllocationByteCount(image).toString() + "")
                val stream = ByteArrayOutputStream()
                // Quality 100 with DEFAULT flags inserts line breaks into the output; the Bitmap
                // overload uses quality 70 and NO_WRAP, so the two overloads give different
                // strings for the same picture.
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
            }

            fun encodeToBase64(bitmap: Bitmap): String {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream) //compress to which format you want.
                return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
            }

            @Throws(IOException::class)
            fun saveImage(context: Context, imageData: String): File? {
                // Writes the decoded bytes unchanged to a new temp file in the cache directory
                // with a .png suffix, whatever the image format is. createTempFile may throw the
                // declared IOException; open or write failures are logged and return null.
                val imgBytesData = Base64.decode(imageData, Base64.DEFAULT)

                val file = File.createTempFile("image", ".png", context.cacheDir)

                val bos: BufferedOutputStream

                // The stream is opened in its own try, so the finally block below only ever closes
                // a stream that was created.
                try {
                    val fos = FileOutputStream(file)
                    bos = BufferedOutputStream(fos)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return null
                }

                try {
                    bos.write(imgBytesData)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                } finally {
                    try {
                        bos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                return file
            }
        }
    }

    //Alarm Controller
    class Alarm {
        companion object {
            /**
             * Aims at today at hour:minute with seconds zeroed, or at tomorrow when that time is
             * not still ahead. Example: at 14:30, hour 15 stays today, hour 9 moves to tomorrow,
             * and exactly 14:30 also moves to tomorrow. The alarm uses RTC, so it does not wake a
             * sleeping device.
             */
            fun setAlarm(context: Context, intent: Intent, hour: Int, minute: Int) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)

                if (!isToday(hour.toString() + ":" + minute)) { // check for today
                    calendar.add(Calendar.DATE, 1)
                }

                // Request code 1 and flags 0 match the PendingIntent built in cancelAlarm, so
                // calling this again with an equal intent replaces the alarm instead of adding a
                // second one.
                val alarmIntent = PendingIntent.getBroadcast(context, 1, intent, 0)

                // The earlier alarm for this PendingIntent is cancelled before the new one is set.
                alarmManager.cancel(alarmIntent)
                alarmManager.set(AlarmManager.RTC, calendar.timeInMillis, alarmIntent)
            }

            fun cancelAlarm(context: Context, intent: Intent) {
                val alarmIntent = PendingIntent.getBroadcast(context, 1, intent, 0)
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(alarmIntent)
                // Besides removing the alarm, this cancels the PendingIntent itself, so its later
                // sends fail.
                alarmIntent.cancel()
            }

            // True when the current time of day is still before the given "HH:mm" time
            private fun isToday(dateString: String): Boolean {
                // Both strings are parsed with the same HH:mm pattern, so only the time of day is
                // compared; the current time is built unpadded in the same way as the caller's
                // string.
                val sdf = SimpleDateFormat("HH:mm")
                val date1 = sdf.parse(dateString)
                val calendar = Calendar.getInstance()
                val date2 = sdf.parse(calendar.get(Calendar.HOUR_OF_DAY).toString() + ":" + calendar.get(Calendar.MINUTE))
                // Date.compareTo returns -1 only when now is strictly earlier than the target, so
                // an equal minute counts as not today.
                return date2.compareTo(date1) == -1
            }
        }
    }

    //Time Controller
    class Time {
        companion object {

            /**
             * In this pattern Z is a quoted literal, so parsing applies no offset from the text;
             * pair it with the UTC functions. The sssZ pattern instead reads and writes a numeric
             * offset such as +0000.
             */
            const val YYYY_MM_DDTHH_MM_SS_SSS_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            const val YYYY_MM_DD = "yyyy-MM-dd"
            const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"
            const val MMM_DD_YYYY = "MMM dd, yyyy"
            const val DD_MMM_YYYY = "dd MMM yyyy"
            const val YYYY_MM_DDTHH_MM_SS_sssZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
            const val DD_MMMM_YY = "dd MMMM, yy"

            /**
             * Formats the current moment in the device's default time zone.
             */
            fun getTime(format: String): String {
                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat(format)
                return sdf.format(cal.time)
            }

            /**
             * Formats the same moment as getTime, only with the formatter set to UTC.
             */
            fun getTimeUTC(format: String): String {
                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat(format)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.format(cal.time)
            }

            @Throws(ParseException::class)
            fun getTime(stringDate: String?, fromFormat: String, toFormat: String): String {
                // A null input gives an empty string; text that does not match fromFormat throws
                // ParseException.
                if (stringDate == null) {
                    return ""
                }

                var sdf = SimpleDateFormat(fromFormat)
                val date = sdf.parse(stringDate)

                sdf = SimpleDateFormat(toFormat)

                return sdf.format(date)
            }

            @Throws(ParseException::class)
            fun getTimeUTC(stringDate: String?, fromFormat: String, toFormat: String): String {
                if (stringDate == null) {
                    return ""
                }

                var sdf = SimpleDateFormat(fromFormat)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdf.parse(stringDate)
                sdf = SimpleDateFormat(toFormat)
                sdf.timeZone = TimeZone.getDefault()
                return sdf.format(date)
            }

            @Throws(ParseException::class)
            fun getDate(stringDate: String?, format: String): Date {
                // A null input returns the current moment instead of throwing; the text is read in
                // the default zone.
                return if (stringDate == null) {
                    Date()
                } else SimpleDateFormat(format).parse(stringDate)
            }

            @Throws(ParseException::class)
            fun getDateUTC(stringDate: String?, format: String): Date {
                // Same as getDate, except the text is read as UTC.
                if (stringDate == null) {
                    return Date()
                }

                val sdf = SimpleDateFormat(format)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.parse(stringDate)
            }

            @Throws(ParseException::class)
            fun getStringUTC(stringDate: String?, format: String): String {
                if (stringDate == null) {
                    return ""
                }

                // One formatter parses as UTC and then, after its zone is switched, formats in the
                // device zone with the same pattern; this matches getTimeUTC with equal from and
                // to formats.
                val sdf = SimpleDateFormat(format)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdf.parse(stringDate)
                sdf.timeZone = TimeZone.getDefault()
                return sdf.format(date)
            }
        }
    }

    class AdMobs {
        companion object {
            fun loadBanner(adView: AdView) {
                // A fresh default request is built for every load.
                val adRequestBanner = AdRequest.Builder().build()
                adView.loadAd(adRequestBanner)
            }

            fun loadInterstitialAd(activity: AppCompatActivity): InterstitialAd {
                // The ad unit id comes from string resources; loadAd runs on after the return, so
                // the caller gets back an ad that may still be loading.
                val interstitialAd = InterstitialAd(activity)
                interstitialAd.adUnitId = activity.getString(R.string.ADMOB_APP_UNIT_INTERSTITIAL_ID)
                val adRequestInterstitial = AdRequest.Builder().build()
                interstitialAd.loadAd(adRequestInterstitial)

                return interstitialAd
            }

            fun loadRewardedVideoAd(activity: AppCompatActivity, listener: RewardedVideoAdListener): RewardedVideoAd {
                val rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
                // The listener is attached before loadAd, so the outcome of the load reaches it.
                rewardedVideoAd.rewardedVideoAdListener = listener

                val adRequestRewardVideo = AdRequest.Builder().build()
                rewardedVideoAd.loadAd(activity.getString(R.string.ADMOB_APP_UNIT_REWARDED_ID), adRequestRewardVideo)

                return rewardedVideoAd
            }
        }
    }
}
