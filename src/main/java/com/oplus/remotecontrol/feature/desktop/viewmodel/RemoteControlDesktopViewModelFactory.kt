/*
 * Creates RemoteControlDesktopViewModel with the application and an optional Bundle; any other
 * requested class throws IllegalArgumentException.
 */
package com.oplus.remotecontrol.feature.desktop.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RemoteControlDesktopViewModelFactory(private val application: Application, private val bundle: Bundle?) :
    ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also matches when modelClass is a supertype, such as ViewModel itself.
        if (modelClass.isAssignableFrom(RemoteControlDesktopViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RemoteControlDesktopViewModel(application, bundle) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
