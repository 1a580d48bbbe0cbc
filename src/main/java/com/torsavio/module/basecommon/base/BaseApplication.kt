/*
 * Keeps the Application instance in one static lateinit field set in onCreate. appContext,
 * getAppContext() and getContext() all return that same object.
 */
package com.torsavio.module.basecommon.base

import android.app.Application
import android.content.Context

/**
 * Application base: keeps the application context for code that has none of its own.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Before this runs, reading any of the accessors throws
        // UninitializedPropertyAccessException, because the field is lateinit.
        context = this
    }

    companion object {
        private lateinit var context: Context

        /** Kotlin callers read it as a property; Java and the others call getAppContext(). */
        @JvmStatic
        val appContext: Context
            /**
             * Without JvmName, the static getter of appContext would take the JVM name
             * getAppContext and clash with the function below.
             */
            @JvmName("appContext") get() = context

        @JvmStatic
        fun getAppContext(): Context = context

        @JvmStatic
        fun getContext(): Context = context
    }
}
