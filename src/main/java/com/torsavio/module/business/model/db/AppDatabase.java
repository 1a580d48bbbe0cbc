/*
 * Room database over the two message entities, plus one lazily built shared instance. getDatabase
 * does a fast unlocked read, then rechecks under the provider's lock before building, so
 * concurrent first callers end up with a single database.
 */
package com.torsavio.module.business.model.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torsavio.module.business.model.entity.MessageEntity;
import com.torsavio.module.business.model.entity.TcpMsgEntity;

@Database(entities = {MessageEntity.class, TcpMsgEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static final DatabaseProvider provider = new DatabaseProvider();
    // Volatile so a database built under the lock is fully visible to threads that read it without
    // the lock.
    public static volatile AppDatabase instance;

    public abstract PushMessageDao getPushMessageDao();


    public abstract TcpMsgDao getTcpMsgDao();

    public static final AppDatabase getInstance()
    {
        return instance;
    }

    // Replaces the cached instance directly, without taking the provider's lock.
    public static final void setInstance(AppDatabase appDatabase)
    {
        instance = appDatabase;
    }

    public static final class DatabaseProvider {
        public DatabaseProvider() {
        }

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
            // The application context is used, so the database does not hold the caller's
            // short-lived context.
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app.db");
            // Room would otherwise throw when queried on the main thread.
            builder.allowMainThreadQueries();
            return builder.build();
        }
    }
}
