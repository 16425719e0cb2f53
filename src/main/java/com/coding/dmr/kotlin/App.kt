package com.coding.dmr.kotlin

import android.app.Application

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import io.github.kbiakov.codeview.classifier.CodeProcessor

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this, OnInitializationCompleteListener { })
        CodeProcessor.init(this)
        // Every install subscribes to the "all" topic, so messages sent to that topic reach every
        // device. The default app is made here from the app's resources, as no provider starts it.
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().subscribeToTopic("all")
    }
}
