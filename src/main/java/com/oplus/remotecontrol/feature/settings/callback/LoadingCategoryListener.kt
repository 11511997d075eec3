/*
 * Two no-argument callbacks, one for a refresh click and one for hiding loading.
 */
package com.oplus.remotecontrol.feature.settings.callback

interface LoadingCategoryListener {

    fun onRefreshClick()

    fun onHideLoading()
}
