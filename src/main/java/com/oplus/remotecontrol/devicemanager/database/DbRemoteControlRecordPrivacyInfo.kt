/*
 * Room row for collect_privacy; leaving id at 0 lets the database assign it.
 */
package com.oplus.remotecontrol.devicemanager.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "collect_privacy")
data class DbRemoteControlRecordPrivacyInfo(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val type: Int,
    val content: String,
    val timestamp: Long
)
