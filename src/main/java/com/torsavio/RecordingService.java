/*
 * An Android started service that records for one order: starting it with an "orderId" extra
 * begins recording, and destroying it stops recording. Companion gives static access to the flag
 * and logger, and lets an Activity start or stop the service. onStartCommand reads the id into
 * orderId, registers RecordObserver with RecordManager and StatusTracker, and starts both.
 * onDestroy stops recording with the same stored orderId. The static recording flag is shared by
 * all instances, and onStartCommand sets it to false.
 */
package com.torsavio;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bralevex.library.http.observer.RecordObserver;
import com.bralevex.library.http.record.RecordManager;
import com.bralevex.library.http.tracker.StatusTracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RecordingService extends Service {

    public static Logger logger = LoggerFactory.getLogger("RecordingService");

    public static boolean recording = false;
    public String orderId;
    public static final Companion Companion = new Companion();

    public final static class Companion {
        public Companion() {
        }

        public final boolean isRecording() {
            return RecordingService.isRecording();
        }

        public final void setRecording(boolean recording) {
            RecordingService.setRecording(recording);
        }

        public final Logger getLogger() {
            return RecordingService.getLogger();
        }

        public final void startRecordingService(String orderId, Activity activity) {
            Intent intent = new Intent(activity, RecordingService.class);
            intent.putExtra("orderId", orderId);
            activity.startService(intent);
            RecordingService.Companion.getLogger().info("startRecordingService orderid:{}", orderId);
        }

        public final void stopRecordingService(String orderId, Activity activity) {
            // Stopping the service leads to onDestroy, which stops recording with the service's
            // own stored orderId; the orderId passed here is not sent to the service.
            activity.stopService(new Intent(activity, RecordingService.class));
            RecordingService.Companion.getLogger().info("stopService orderid:{}");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; then nothing is started, and orderId keeps
        // its previous value, which is null on a fresh instance.
        if (intent != null) {
            setRecording(false);
            this.orderId = intent.getStringExtra("orderId");
            RecordManager.INSTANCE.addObserver(RecordObserver.INSTANCE);
            RecordManager.INSTANCE.startRecord(this.orderId);
            logger.info("onStartCommand orderid:{},voiceFile:{}", this.orderId);
            StatusTracker.INSTANCE.addObserver(RecordObserver.INSTANCE);
            StatusTracker.INSTANCE.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService
        // and stopService.
        return null;
    }

    @Override
    public void onDestroy() {
        logger.info("onDestroy");
        // orderId comes from the last start command that had an intent, so it is null if no such
        // command arrived.
        RecordManager.INSTANCE.stopRecord(this.orderId);
        super.onDestroy();
    }

    public static final boolean isRecording() {
        return recording;
    }

    public static final void setRecording(boolean recording) {
        RecordingService.recording = recording;
    }

    public static final Logger getLogger() {
        return logger;
    }
}
