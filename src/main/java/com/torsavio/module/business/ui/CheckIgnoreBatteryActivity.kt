/*
 * A screen with no layout. On create it opens the system's exemption request if one is needed,
 * then finishes at once.
 */
package com.torsavio.module.business.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

/**
 * Asks the system to leave the app out of battery optimisation, so the driver stays reachable,
 * then closes.
 */
class CheckIgnoreBatteryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // If the app is already exempt, nothing is shown and the activity just closes.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            // The package URI names this app in the request. The system screen is its own
            // activity, so finish() below does not close it.
            startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
        }
        finish()
    }
}
