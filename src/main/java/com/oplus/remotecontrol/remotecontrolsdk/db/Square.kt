/*
 * Immutable pair of integer width and height with value equality.
 */
package com.oplus.remotecontrol.remotecontrolsdk.db

data class Square(val width: Int, val height: Int)
