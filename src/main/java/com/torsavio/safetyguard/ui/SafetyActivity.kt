package com.torsavio.safetyguard.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The safety-guard screen; the safety guard itself comes in with its own files.
 */
class SafetyActivity : AppCompatActivity()
