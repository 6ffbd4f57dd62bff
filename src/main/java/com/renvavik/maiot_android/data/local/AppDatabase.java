/*
 * Room database declaration exposing one abstract DAO getter per data area; Room supplies the
 * implementations.
 */
package com.renvavik.maiot_android.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.android.gms.common.api.d_2;

import app.database.CardDao;
import app.database.ConnectionHolderOne;
import app.database.RecordingDao;
import app.database.ServerDataDao;
import app.database.UserDataDao;

public abstract class AppDatabase extends RoomDatabase {
    public static final d_2 Companion = new d_2(27, (byte) 0);

    /**
     * Shared slot for the database object; volatile makes a write by one thread visible to the
     * others.
     */
    public static volatile AppDatabase instance;

    public abstract ConnectionHolderOne getDeviceDao();

    public abstract CardDao getCardDao();

    public abstract RecordingDao getUsageDao();

    public abstract ServerDataDao getSyncDao();

    public abstract UserDataDao getRecordDao();

    public ConnectionHolderOne deviceDao() {
        return getDeviceDao();
    }

    public CardDao cardDao() {
        return getCardDao();
    }

    public RecordingDao recordingDao() {
        return getUsageDao();
    }

    public ServerDataDao serverDataDao() {
        return getSyncDao();
    }

    /**
     * The single database of the app, built on first use from the application context, so every
     * caller shares one instance whatever context it passes. Room finds the generated
     * AppDatabase_Impl beside this class by name.
     */
    public static AppDatabase l(Context context) {
        AppDatabase result = instance;
        if (result == null) {
            synchronized (AppDatabase.class) {
                result = instance;
                if (result == null) {
                    result = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "maiot_database").build();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * The same single instance as l.
     */
    public static AppDatabase getInstance(Context context) {
        return l(context);
    }
}
