/*
 * Shows a splash screen, queues NotificationService work with a SET_ALARM intent, and then either
 * offers an update dialog or opens MainActivity after a delay. The choice comes from the stored
 * version row: status 1 with a code above 15 shows the dialog, and anything else redirects after
 * 1500 ms. init runs from both onCreate and onResume, so it first cancels pending redirects and
 * dismisses any earlier dialog. Skip redirects after 500 ms. Update only opens the store page, so
 * returning to the splash runs init again and re-checks the row.
 */
package com.coding.dmr.kotlin.ux.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.service.NotificationService
import com.coding.dmr.kotlin.util.AppInfo
import com.coding.dmr.kotlin.ux.model.Version
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

class SplashActivity : AppCompatActivity() {

    private lateinit var dataBase: DataBase
    /**
     * A single handler posts every redirect, so removeCallbacksAndMessages(null) in init can
     * cancel any redirect still pending.
     */
    private val handler = Handler()
    /**
     * Kept so a later init call can dismiss a dialog shown by an earlier one.
     */
    private var dialogUpdate: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        init()
        // The work is queued on every creation, after init has already scheduled a redirect or
        // shown the dialog.
        NotificationService.enqueueWork(this, Intent("SET_ALARM"))
    }

    private fun init() {
        // A later call replaces the redirect or dialog of an earlier one, so onCreate and onResume
        // together leave just one.
        handler.removeCallbacksAndMessages(null)
        dialogUpdate?.dismiss()
        dataBase = DataBase.build(this)
        val version = dataBase.getVersion("com.coding.dmr.kotlin")
        // A null row skips the check and falls through to the normal redirect.
        version?.let {
            // Offer an update when a newer version than this build (15) is published
            if (it.status == 1 && it.code > 15) {
				showDialogUpdate(it)
                // Return so no redirect is scheduled behind the dialog.
                return
            }
		}
		redirectHome(1500)
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    private fun showDialogUpdate(version: Version) {
        val view = View.inflate(this, R.layout.dialog_update_layout, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        val dialog = builder.create()
        dialogUpdate = dialog
        val title = view.findViewById<TextView>(R.id.title)
        val message = view.findViewById<TextView>(R.id.message)
        val skip = view.findViewById<Button>(R.id.action_skip)
        val update = view.findViewById<Button>(R.id.action_update)
        title.text = "${version.title}"
        message.text = "${version.message}"
        skip.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View) {
				// A shorter delay than the normal 1500 ms, since the user has already waited at
				// the dialog.
				redirectHome(500)
                dialog.dismiss()
            }
        })
        update.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View) {
                dialog.dismiss()
                // No redirect is posted here; the splash stays until onResume runs init again,
                // which shows the dialog again while the row still qualifies.
                AppInfo.openAppRating(this@SplashActivity, packageName)
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Example: a delay of 1500 starts MainActivity 1.5 s after the call unless init cancels it
     * first. Finishing removes the splash from the back stack.
     */
    private fun redirectHome(delay: Long) {
        handler.postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }, delay)
    }
}
