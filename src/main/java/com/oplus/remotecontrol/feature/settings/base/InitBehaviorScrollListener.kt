/*
 * Forwards every RecyclerView scroll callback to a SecondaryTitleBehavior, which then redraws its
 * divider from the list's current position.
 */
package com.oplus.remotecontrol.feature.settings.base

import androidx.recyclerview.widget.RecyclerView

internal class InitBehaviorScrollListener(
    private val behavior: SecondaryTitleBehavior,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        behavior.onListScroll()
    }
}
