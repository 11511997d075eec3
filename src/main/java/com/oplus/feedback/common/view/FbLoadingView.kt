/*
 * Inflates a loading layout into this view, keeps references to its container and progress bar,
 * and styles them at once through updateLoadingStyle, which can be called again later to reapply
 * the drawable and background color.
 */
package com.oplus.feedback.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.customer.feedback.sdk.R

class FbLoadingView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var progressBar: ProgressBar? = null
    var loadingContainer: View? = null

    init {
        inflate(context, R.layout.fb_loading_view, this)
        loadingContainer = findViewById(R.id.rl_loading)
        progressBar = findViewById(R.id.pb_loading)
        val loadingText = findViewById<TextView>(R.id.tv_loading)
        // Must run after both lookups above, because with null fields every styling call is
        // skipped.
        updateLoadingStyle()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateLoadingStyle() {
        val indeterminateDrawable = context.getDrawable(R.drawable.fb_progress_anim)
        // Keep the old drawable's bounds so the replacement is laid out the same way
        val bounds = progressBar?.indeterminateDrawable?.bounds
        loadingContainer?.setBackgroundColor(
            context.getColor(R.color.fb_loading_container_background_color)
        )
        progressBar?.indeterminateDrawable = indeterminateDrawable
        // With no previous drawable, the bounds fall back to an empty Rect.
        progressBar?.indeterminateDrawable?.setBounds(bounds ?: Rect())
    }
}
