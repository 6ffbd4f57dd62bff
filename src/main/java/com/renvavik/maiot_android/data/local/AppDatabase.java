/*
 * Room database declaration exposing one abstract DAO getter per data area; Room supplies the
 * implementations.
 */
package com.renvavik.maiot_android.data.local;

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
}
