/*
 * Shows a category header whose widget holds either a progress spinner or a clickable refresh
 * text. mLoadingType moves from BEFORE_LOADING to LOADING when loading starts and to AFTER_LOADING
 * when it is hidden. A single hideRunnable, posted on a main-thread handler, ends loading after a
 * delay (60 s by default) and tells the listener. Every start removes the pending runnable first,
 * so at most one auto-hide is queued. Binding rebuilds the widget views and restores them from the
 * stored state.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUILoadingPreferenceCategory
import com.coui.appcompat.progressbar.COUICompProgressIndicator
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DependSettingValueProxy
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.MyDeviceMessage
import com.oplus.remotecontrol.feature.settings.callback.LoadingCategoryListener
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("CoUseCustomPreference")
class RemoteLoadingPreferenceCategory : COUILoadingPreferenceCategory {
    private var mLoadingView: COUICompProgressIndicator? = null
    private var mLoadingTextView: TextView? = null
    /**
     * Starts at BEFORE_LOADING, so the first bind with a non-empty list starts loading.
     */
    private var mLoadingType = LoadingType.BEFORE_LOADING
    /**
     * Changed only by setDelayTime while loading; startLoadingWithAutoHide does not change it.
     */
    private var mDelayTime = DELAY_TIME
    /**
     * Bound to the main looper, so hideRunnable updates the views on the UI thread.
     */
    private val mLoadingHandler = Handler(Looper.getMainLooper())
    private var mDeviceMessageList: CopyOnWriteArrayList<MyDeviceMessage>? = null
    private var mLoadingListener: LoadingCategoryListener? = null

    /**
     * Runs when the delay ends. It requests a rebind, switches to AFTER_LOADING and calls
     * onHideLoading; only this timed path notifies the listener.
     */
    private val hideRunnable = Runnable {
        notifyChanged()
        hideLoadingView()
        mLoadingListener?.run {
            onHideLoading()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun hideLoadingView() {
        mLoadingType = LoadingType.AFTER_LOADING
        mLoadingView?.visibility = View.GONE
        mLoadingTextView?.visibility = View.VISIBLE

        // Paused here; startLoadingWithoutAutoHide cancels the animation before playing it, so a
        // restart begins from the start.
        mLoadingView?.animationView?.pauseAnimation()
    }

    fun setDeviceMessageList(deviceMessageList: CopyOnWriteArrayList<MyDeviceMessage>?) {
        this.mDeviceMessageList = deviceMessageList
    }

    fun setLoadingListener(loadListener: LoadingCategoryListener) {
        mLoadingListener = loadListener
    }

    fun getIsLoading(): Boolean {
        return mLoadingType == LoadingType.LOADING
    }

    /**
     * Removes the pending auto-hide, so a manual hide does not later trigger notifyChanged or
     * onHideLoading.
     */
    override fun hideLoading() {
        mLoadingHandler.removeCallbacks(hideRunnable)
        hideLoadingView()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        setWidgetLayoutRes(R.layout.coui_preference_category_widget_layout_loading)
        mLoadingView = widgetLayout.findViewById(R.id.catagory_loading)
        mLoadingTextView = widgetLayout.findViewById(R.id.text_in_loading)
        mLoadingTextView?.setOnClickListener {
            mLoadingListener?.run {
                onRefreshClick()
            }
        }
        LogUtils.d(TAG, "onBindViewHolder")

        // When remote control is unavailable, both views are hidden but mLoadingType is left as it
        // is, so a later bind can still start or finish loading.
        if (!DependSettingValueProxy.getRemoteControlAvailable(context)) {
            mLoadingView?.visibility = View.GONE
            mLoadingTextView?.visibility = View.GONE
            return
        }
        // An empty list ends loading at once; a null list goes on to the state check.
        if (mDeviceMessageList?.isEmpty() == true) {
            hideLoadingView()
            return
        }

        // LOADING reaches the empty branch, so rebinding during loading does not restart the
        // timer.
        when (mLoadingType) {
            LoadingType.BEFORE_LOADING -> {
                startLoading()
            }
            LoadingType.AFTER_LOADING -> {
                hideLoading()
            }
            else -> {}
        }
    }

    /**
     * Only takes effect while loading: the pending hide is replaced by one counted from now. For
     * example, 50 s into the default 60 s, setDelayTime(5000) hides after about 5 more seconds.
     * Calls made while not loading are ignored and the value is not kept.
     */
    fun setDelayTime(delayTime: Long) {
        if (getIsLoading()) {
            mLoadingHandler.removeCallbacks(hideRunnable)
            mDelayTime = delayTime
            mLoadingHandler.postDelayed(hideRunnable, mDelayTime)
        }
    }

    override fun startLoading() {
        startLoadingWithoutAutoHide()
        mLoadingHandler.postDelayed(hideRunnable, mDelayTime)
    }

    /**
     * The delay applies to this start only; later startLoading calls still use mDelayTime.
     */
    fun startLoadingWithAutoHide(delayTime: Long) {
        startLoadingWithoutAutoHide()
        mLoadingHandler.postDelayed(hideRunnable, delayTime)
    }

    /**
     * Removes any pending hide first so an older timer cannot end this new loading period early;
     * nothing is posted, so loading lasts until hideLoading or a later timed start.
     */
    fun startLoadingWithoutAutoHide() {
        mLoadingHandler.removeCallbacks(hideRunnable)
        mLoadingView?.animationView?.cancelAnimation()
        mLoadingType = LoadingType.LOADING
        mLoadingView?.visibility = View.VISIBLE
        mLoadingTextView?.visibility = View.GONE
        mLoadingView?.animationView?.playAnimation()
    }

    companion object {
        private const val TAG = "RemoteLoadingPreferenceCategory"
        private const val DELAY_TIME: Long = 60 * 1000
    }
}
