/*
 * Shows a device panel inside a preference list: an image of the device, a status line, a cancel
 * button and a separate fail view. The layout is set at construction. Each bind looks up the views
 * again and reads device_type, model_id and connect_type from the Bundle to choose the image and
 * the panel text. Taps go to the listeners set through setCancelClickListener and
 * setFailCancelListener. These may be set before or after binding, because the click handlers read
 * them only when tapped.
 */
package com.oplus.remotecontrol.feature.desktop.widgets

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.button.COUIButton
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.imageloader.ImageLoader

class DeviceDisconnectPreference(
    private val mContext: FragmentActivity,
    private val mBundle: Bundle?
) : COUIPreference(mContext) {

    private var mCancelButton: COUIButton? = null
    private var mDeviceImage: ImageView? = null
    private var mDeviceTips: TextView? = null
    private var mCurrentPanelType = 0
    private var mCancelClickListener: CancelClickListener? = null
    private var mDeviceType = 0
    private var mModelId = ""
    private var mFailView: LinearLayout? = null
    private var mFailCancelButton: COUIButton? = null
    private var mFailCancelClickListener: FailCancelClickListener? = null

    init {
        init()
    }

    private fun init() {
        layoutResource = R.layout.fragment_device_disconnect_panel_page
    }

    /**
     * The views are looked up from the given item view, so the fields point at the views of the
     * latest bind.
     */
    private fun initView(view: View) {
        mDeviceImage = view.findViewById<View>(R.id.device_img) as ImageView
        mDeviceTips = view.findViewById<View>(R.id.device_tip) as TextView
        mCancelButton = view.findViewById<View>(R.id.cancel_btn) as COUIButton
        mFailView = view.findViewById<View>(R.id.ll_faile) as LinearLayout
        mFailCancelButton = view.findViewById<View>(R.id.faile_cancel_btn) as COUIButton
        // The fallbacks 11 and 3 apply only when mBundle is null. A non-null Bundle that lacks the
        // key gives 0 from getInt, and a connect_type of 0 matches no panel in
        // refreshConnectPanel.
        mDeviceType = mBundle?.getInt("device_type") ?: 11
        mModelId = mBundle?.getString("model_id") ?: ""
        ImageLoader.loadImage(mContext, mDeviceType, mModelId, mDeviceImage)
        mCurrentPanelType = mBundle?.getInt("connect_type") ?: 3
        refreshConnectPanel(mCurrentPanelType)
        mCancelButton?.setOnClickListener {
            if (mCancelClickListener != null) {
                mCancelClickListener?.onClick()
            }
        }
        // The fail-view button routes to mFailCancelClickListener, or to mCancelClickListener when none is set.
        mFailCancelButton?.setOnClickListener {
            if (mFailCancelClickListener != null) {
                mFailCancelClickListener?.onFailCancelClick()
            } else if (mCancelClickListener != null) {
                mCancelClickListener?.onClick()
            }
        }
    }

    /**
     * Value 2 shows the connecting text with the cancel label, and 3 shows the disconnected text
     * with the remote_control_knew label. Any other value changes no view. Both shown states hide
     * the fail view.
     */
    private fun refreshConnectPanel(connectType: Int) {
        mCurrentPanelType = connectType
        when (connectType) {
            2 -> {
                showConnectingView()
            }
            3 -> {
                showDisConnectingView()
            }
        }
    }

    private fun showConnectingView() {
        mFailView?.visibility = View.GONE
        mCancelButton?.visibility = View.VISIBLE
        mDeviceTips?.text = mContext.getString(R.string.remote_control_connecting)
        mCancelButton?.text = mContext.getString(R.string.remote_control_cancel)
    }

    private fun showDisConnectingView() {
        mFailView?.visibility = View.GONE
        mCancelButton?.visibility = View.VISIBLE
        mDeviceTips?.text = mContext.getString(R.string.remote_control_device_disconnected)
        mCancelButton?.text = mContext.getString(R.string.remote_control_knew)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // This is set after super has bound the row, so the row itself takes no taps and only the
        // buttons respond. initView runs on every bind because the holder's views can change
        // between binds.
        holder.itemView.isClickable = false
        initView(holder.itemView)
    }

    fun setCancelClickListener(cancelClickListener: CancelClickListener?) {
        mCancelClickListener = cancelClickListener
    }

    fun setFailCancelListener(failCancelClickListener: FailCancelClickListener) {
        mFailCancelClickListener = failCancelClickListener
    }

    fun interface CancelClickListener {
        fun onClick()
    }

    fun interface FailCancelClickListener {
        fun onFailCancelClick()
    }

    companion object {
        private const val TAG = "DeviceDisconnectPreference"
    }
}
