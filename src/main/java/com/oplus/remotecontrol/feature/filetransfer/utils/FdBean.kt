package com.oplus.remotecontrol.feature.filetransfer.utils

import android.os.ParcelFileDescriptor

/**
 * A file opened for reading: the raw descriptor handed to the engine (0 when opening failed) and
 * the ParcelFileDescriptor it was detached from.
 */
data class FdBean(val fd: Int, val pfd: ParcelFileDescriptor?)
