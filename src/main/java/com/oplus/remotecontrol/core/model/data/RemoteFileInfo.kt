/*
 * Holds mutable metadata for one file or directory entry; every property has a default, so an
 * empty instance can be created and filled in later.
 */
package com.oplus.remotecontrol.core.model.data

/**
 * audioChannels defaults to -1, while the other numeric properties default to zero.
 */
data class RemoteFileInfo(
    var name: String? = null,
    var path: String? = null,
    var alias: String? = null,
    var fileNums: Int = 0,
    var isDirectory: Boolean = false,
    var creationDate: Long = 0,
    var modificationDate: Long = 0,
    var audioChannels: Int = -1,
    var lastOpenedDate: Long = 0,
    var videoDuration: Float = 0.0f,
    var size: Long = 0,
    var fileDimension: List<Int> = emptyList(),
    var id: String? = null
)
