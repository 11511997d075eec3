/*
 * Gives settings screens a shared toolbar, divider and app-bar setup on top of the
 * highlight-capable preference fragment. onCreate caches the context and activity. onCreateView
 * then wires the toolbar's back arrow, title and colours, hides the divider under the immersive
 * theme and sets list indentation flags. onConfigurationChanged re-applies the status bar mode and
 * re-colours the toolbar, divider and app bar for the new configuration, and onResume sets the
 * title again. Subclasses only supply getTitle.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.window.embedding.ActivityEmbeddingController
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.grid.COUIPercentWidthRecyclerView
import com.coui.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.util.StatusBarUtils
import com.oplus.remotecontrol.feature.settings.util.ThemeBundleUtils
import com.support.appcompat.R.attr
import com.support.appcompat.R.drawable
import com.support.preference.R.id as supportId

abstract class BaseSettingsFragment : ColorSettingsHighlightableFragment() {

    companion object {
        private const val TAG = "BaseSettingsFragment"
    }

    /**
     * Set in onCreate. The toolbar, colour and status bar code read it, so they skip their work
     * while it is still null.
     */
    private var mActivity: Activity? = null

    var mContext: Context? = null
    /**
     * Toolbar found in the inflated root. It stays null when the layout has none, and then
     * onCreateView and onResume skip all toolbar setup.
     */
    private var mToolbar: COUIToolbar? = null

    /**
     * An empty string makes onCreateView fall back to the app name, and makes onResume leave the
     * current title as it is.
     */
    abstract override fun getTitle(): String

    @Suppress("DEPRECATION")
    private fun refreshAppBarLayout() {
        // Found through the activity rather than the fragment's own view. A missing view or a
        // detached fragment just skips the recolour.
        val view = activity?.findViewById<AppBarLayout>(supportId.appbar_layout)
        val color = activity?.getColor(R.color.default_color)
        if (color != null) {
            view?.setBackgroundColor(color)
        }
    }

    @Suppress("DEPRECATION")
    private fun refreshDividerLine() {
        val view = activity?.findViewById<View>(R.id.divider_line)
        // The divider colour is read from the theme attribute at call time, so it follows the
        // configuration now in effect.
        val color = activity?.let {
            COUIContextUtil.getAttrColor(
                it,
                attr.couiColorDivider
            )
        }
        if (color != null) {
            view?.setBackgroundColor(color)
        }
    }

    @Suppress("DEPRECATION")
    private fun refreshToolbar(configuration: Configuration) {
        val toolbar = activity?.findViewById<COUIToolbar>(R.id.toolbar)
        if (toolbar != null) {
            LogUtils.d(TAG, "refreshToolbar")
            mActivity?.let { activity ->
                toolbar.setBackgroundColor(activity.getColor(R.color.default_color))
                if ((configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    toolbar.setTitleTextColor(Color.WHITE)
                } else {
                    toolbar.setTitleTextColor(
                        ContextCompat.getColor(activity, R.color.default_color_d9000000)
                    )
                }
            }

            // Closes any open popup menus, then calls the toolbar's own refresh after the colours
            // are set.
            toolbar.run {
                dismissPopupMenus()
                refresh()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In gesture navigation the window gets the full-screen setup. Otherwise only the status
        // bar visibility is set, and only when the activity has been cached.
        StatusBarUtils.apply {
            if (isGestureNavMode(mActivity)) {
                initFullScreenWindow(mActivity, false)
            } else {
                mActivity?.let {
                    setStatusBarVisibility(
                        it
                    )
                }
            }
        }

        // Each refresh looks its view up again through the activity instead of holding a
        // reference.
        refreshToolbar(newConfig)
        refreshDividerLine()
        refreshAppBarLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached here, so code that runs before onCreate sees both as null.
        mContext = context
        mActivity = activity
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null root from the superclass ends setup early, with no toolbar or list work.
        val rootView = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        mActivity?.let {
            // In an embedded activity the list loses its percentage indent. The parent-child
            // hierarchy flag is set in both cases. Both casts need the preference list to be a
            // COUIPercentWidthRecyclerView, and any other list type throws here.
            val isEmbedded = ActivityEmbeddingController.getInstance(it).isActivityEmbedded(it)
            LogUtils.d(TAG, "isEmbedded $isEmbedded")
            if (isEmbedded) {
                val recyclerView = listView as COUIPercentWidthRecyclerView
                recyclerView.setPercentIndentEnabled(false)
            }
            val recyclerView = listView as COUIPercentWidthRecyclerView
            recyclerView.setIsParentChildHierarchy(true)
        }

        mToolbar = rootView.findViewById(R.id.toolbar)

        val dividerLine = rootView.findViewById<View>(R.id.divider_line)
        // The divider is made visible first and hidden again under the immersive theme, so its
        // state depends only on that flag.
        dividerLine?.visibility = View.VISIBLE
        if (ThemeBundleUtils.immersiveTheme && null != dividerLine) {
            dividerLine.visibility = View.GONE
        }

        // Layouts without a toolbar return here, which leaves mToolbar null for onResume.
        if (null === mToolbar) {
            return rootView
        }

        mToolbar?.setNavigationIcon(drawable.coui_back_arrow)
        mToolbar?.setNavigationOnClickListener {
            // The back arrow finishes the whole host activity.
            mActivity?.finish()
        }
        val title = getTitle()
        if (TextUtils.isEmpty(title)) {
            mToolbar?.setTitle(R.string.app_name)
        } else {
            mToolbar?.setTitle(title)
        }
        mToolbar?.setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
        mActivity?.let {
            val color = it.getColor(R.color.default_color)
            mToolbar?.setBackgroundColor(color)
        }

        // Here night mode comes from the fragment's current resources, while refreshToolbar uses
        // the changed configuration it is given.
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            mToolbar?.setTitleTextColor(Color.WHITE)
        } else {
            mContext?.let { context ->

                mToolbar?.setTitleTextColor(
                    ContextCompat.getColor(context, R.color.default_color_d9000000)
                )
            }
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (null === mToolbar) {
            return
        }
        // A non-empty title is applied again on every resume, so a changed getTitle result shows
        // up when the screen returns.
        if (TextUtils.isEmpty(getTitle())) {
            return
        }
        LogUtils.d(TAG, "onResume")
        mToolbar?.setTitle(getTitle())
    }
}
