/*
 * Builds and hands out one shared Room database at schema version 2, holding device info, device
 * property and privacy record tables, and exposes its DAO. Callers go through the companion
 * getInstance, which defers to a private holder that creates the database lazily, so every caller
 * shares one instance. An upgrade from version 1 runs MIGRATION_1_2, and any other schema change
 * without a migration drops and recreates the tables.
 */
package com.oplus.remotecontrol.devicemanager.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.remotecontrol.core.common.log.LogUtils

@Database(
    entities = [DbRemoteControlDeviceInfo::class, DeviceProperty::class, DbRemoteControlRecordPrivacyInfo::class],
    version = 2,
    exportSchema = false
)
abstract class RemoteControlDeviceDatabase : RoomDatabase() {
    abstract fun remoteControlDao(): RemoteControlDao

    private object RemoteControlDeviceDatabaseHolder {
        /**
         * Volatile makes a fully built instance visible to threads that read it outside the lock.
         */
        @Volatile
        private var instance: RemoteControlDeviceDatabase? = null
        fun getInstance(context: Context): RemoteControlDeviceDatabase {
            // The first check skips the lock once the database exists. The second check, inside
            // the lock, stops two threads that both saw null from each building a database.
            return instance ?: synchronized(this) {
                instance ?: createDatabase(context).also {
                    instance = it
                }
            }
        }

        private fun createDatabase(context: Context): RemoteControlDeviceDatabase {
            LogUtils.d(TAG, "buildDatabase")
            // Main-thread queries are allowed, so the DAO's non-suspend calls can run on the UI
            // thread without Room throwing.
            return Room.databaseBuilder(
                context,
                RemoteControlDeviceDatabase::class.java,
                DATABASE_NAME
            )
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                //当数据库结构变动时，清除数据库数据，并重新创建
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    companion object {
        const val TAG = "RemoteControlDeviceDatabase"
        fun getInstance(context: Context): RemoteControlDeviceDatabase {
            return RemoteControlDeviceDatabaseHolder.getInstance(context)
        }

        /**
         * Adds only the collect_privacy table and leaves the existing device tables as they are.
         * IF NOT EXISTS means the statement does nothing if the table is already there.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS collect_privacy " +
                        "('id' INTEGER PRIMARY KEY NOT NULL, 'type' INTEGER NOT NULL, 'content' TEXT NOT NULL, 'timestamp' INTEGER NOT NULL)")
            }
        }

        const val DATABASE_NAME = "remotecontrol_db"
    }
}
