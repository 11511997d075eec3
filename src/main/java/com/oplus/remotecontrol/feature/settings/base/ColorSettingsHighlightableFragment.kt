/*
 * Adds scroll-to-and-highlight of one preference, chosen by key, to a preference fragment.
 * onCreateAdapter reads the key from the fragment arguments or the activity intent and builds a
 * HighlightablePreferenceGroupAdapter. When preferences are bound, a data observer is attached to
 * the list's adapter. After that, any data change, each onResume and the registration itself
 * schedule a delayed highlight request. The adapter ignores requests once one has succeeded, and
 * that flag is saved in the instance state so a recreated screen does not highlight again.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import com.coui.appcompat.preference.COUIPreferenceWithAppbarFragment

abstract class ColorSettingsHighlightableFragment : COUIPreferenceWithAppbarFragment() {

    companion object {
        /**
         * Wait, in milliseconds, between a trigger and the call to the adapter's requestHighlight.
         */
        private const val DELAY_HIGHLIGHT_DURATION_MILLIS: Long = 800

        private const val SAVE_HIGHLIGHTED_KEY = "android:preference_highlighted"
    }

    /**
     * Built in onCreateAdapter and null before that. Highlight calls made while it is null do
     * nothing.
     */
    private var mAdapter: HighlightablePreferenceGroupAdapter? = null

    /**
     * The adapter the observer is attached to. It is kept so the observer is detached from that
     * same adapter even if listView's adapter has changed.
     */
    private var mCurrentRootAdapter: RecyclerView.Adapter<*>? = null
    private var mIsDataSetObserverRegistered = false

    /**
     * Every kind of change, including moves and removals, schedules a highlight, because the key's
     * position may have shifted.
     */
    private val mDataSetObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                highlightPreferenceIfNeeded()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                highlightPreferenceIfNeeded()
            }

            override fun onChanged() {
                highlightPreferenceIfNeeded()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                highlightPreferenceIfNeeded()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                highlightPreferenceIfNeeded()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                highlightPreferenceIfNeeded()
            }
        }

    /**
     * Returns when the fragment is not added. Otherwise it posts a fresh main-thread task, and a
     * burst of changes queues several tasks. Once one succeeds, the adapter's isHighlightRequested
     * flag makes the rest return at once. The adapter's own notifyItemChanged also reaches the
     * observer and schedules one more request, which that flag stops.
     */
    fun highlightPreferenceIfNeeded() {
        if (!isAdded) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            mAdapter?.requestHighlight(listView)
        }, DELAY_HIGHLIGHT_DURATION_MILLIS)
    }

    /**
     * Restored from saved state and handed to the adapter, so a recreated fragment skips
     * highlighting.
     */
    private var mPreferenceHighlighted = false

    @SuppressLint("RestrictedApi")
    override fun onBindPreferences() {
        registerObserverIfNeeded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != savedInstanceState) {
            mPreferenceHighlighted = savedInstanceState.getBoolean(SAVE_HIGHLIGHTED_KEY)
        }
    }

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        // The fragment-argument key is used first. Intent extras are read only when the arguments
        // are absent or the key is empty. If neither has a key, the adapter gets null and never
        // highlights.
        var key: String?
        key = if (null != arguments) {
            requireArguments().getString(HighlightablePreferenceGroupAdapter.EXTRA_FRAGMENT_ARG_KEY)
        } else {
            null
        }
        val intent = activity?.intent
        if (TextUtils.isEmpty(key) && intent != null) {
            val bundle = intent.extras
            key = bundle?.getString(HighlightablePreferenceGroupAdapter.EXTRA_FRAGMENT_ARG_KEY)
        }
        val result =
            HighlightablePreferenceGroupAdapter(
                preferenceScreen,
                key,
                mPreferenceHighlighted
            )
        mAdapter = result
        return result
    }

    override fun onResume() {
        super.onResume()
        highlightPreferenceIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (null != mAdapter) {
            // Saves whether the adapter has highlighted. Nothing is saved when no adapter was
            // built, and the restore then reads false.
            outState.putBoolean(SAVE_HIGHLIGHTED_KEY, mAdapter?.isHighlightRequested!!)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onUnbindPreferences() {
        unregisterObserverIfNeeded()
    }

    fun registerObserverIfNeeded() {
        // Detaches from the previous adapter before attaching to the current listView adapter, so
        // the observer sits on only one adapter. It then requests a highlight for the data already
        // present.
        if (!mIsDataSetObserverRegistered) {
            mCurrentRootAdapter?.unregisterAdapterDataObserver(
                mDataSetObserver
            )
            mCurrentRootAdapter = listView.adapter
            mCurrentRootAdapter?.registerAdapterDataObserver(
                mDataSetObserver
            )
            mIsDataSetObserverRegistered = true
            highlightPreferenceIfNeeded()
        }
    }

    fun unregisterObserverIfNeeded() {
        // The flag is reset even when no adapter was held, so the next bind registers again.
        if (mIsDataSetObserverRegistered) {
            if (mCurrentRootAdapter != null) {
                mCurrentRootAdapter?.unregisterAdapterDataObserver(
                    mDataSetObserver
                )
                mCurrentRootAdapter = null
            }
            mIsDataSetObserverRegistered = false
        }
    }
}
