/*
 * Pairs a reassignable file path with read-only file data held as a string.
 */
package com.oplus.remotecontrol.core.model.data

data class Thumbnail(var filePath: String = "", val fileData: String = "")
