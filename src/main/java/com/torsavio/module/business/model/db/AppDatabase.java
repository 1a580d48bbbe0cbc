package com.torsavio.module.business.model.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.bralevex.library.http.s0.h;
import com.bralevex.library.http.z8.f;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * The null argument only selects the marker constructor, which delegates to the no-argument
     * one.
     */
    public static final DatabaseProvider provider = new DatabaseProvider(null);
    public static volatile AppDatabase instance;

    public abstract com.bralevex.library.http.w4.a getPushMessageDao();


    public abstract com.bralevex.library.http.w4.c getTcpMsgDao();

    public static final AppDatabase getInstance()
    {
        return instance;
    }

    public static final void setInstance(AppDatabase appDatabase)
    {
        instance = appDatabase;
    }

    public static final class DatabaseProvider {
        public DatabaseProvider() {
        }

        public DatabaseProvider(f marker) {
            this();
        }

        /**
         * Double-checked locking. The volatile instance lets the unlocked read see a fully built
         * database, and the second read inside the lock stops two threads from building two
         * databases.
         */
        public final AppDatabase getDatabase(Context context) {
            AppDatabase tempInstance = AppDatabase.getInstance();
            if (tempInstance != null) {
                return tempInstance;
            } else {
                synchronized (this) {
                    AppDatabase database = AppDatabase.getInstance();
                    if (database == null) {
                        database = AppDatabase.provider.buildDatabase(context);
                        AppDatabase.setInstance(database);
                    }

                    return database;
                }
            }
        }

        public final AppDatabase buildDatabase(Context context) {
            // Uses the application context so the database keeps no reference to an activity.
            // "app.db" is the file name.
            RoomDatabase.a builder = h.a(context.getApplicationContext(), AppDatabase.class, "app.db");
            builder.b();
            RoomDatabase database = builder.a();
            return (AppDatabase) database;
        }
    }
}
