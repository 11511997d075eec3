/*
 * Settings panel row that shows connection progress for one device. Its state is connecting,
 * disconnecting or failed, picked from the "connect_type" int in the Bundle given at construction.
 * Each bind looks up the views, resets the device picture, applies the state and wires both cancel
 * buttons to the listeners. The listeners are read when a button is clicked, so they can be set
 * before or after binding.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.button.COUIButton
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.feature.settings.R

/**
 * 设备连接面板的preference
 */
class DeviceConnectPreference : COUIPreference {

    companion object {
        private const val TAG = "DeviceConnectPreference"
    }

    // 连接过程中面板显示
    private var mDeviceImage: ImageView? = null // 设备图片
    private var mDeviceTips: TextView? = null // 连接中的文字显示
    private var mCancelButton: COUIButton? = null

    // 连接中的取消按钮点击
    private var mCancelClickListener: CancelClickListener? = null // 取消按钮监听器

    // 连接失败的面板显示
    private var mFailView: LinearLayout? = null // 连接失败显示控件父布局
    private var mFailCancelButton: COUIButton? = null

    // 连接失败的取消按钮点击
    private var mFailCancelClickListener: FailCancelClickListener? = null // 连接失败的取消按钮监听器

    private var mBundle: Bundle? = null
    private var mContext: FragmentActivity? = null
    private var mCurrentPanelType // 当前连接面板类型
            = 0

    /**
     * The Bundle must be non-null when the row is bound, since the "!!" in initView throws
     * otherwise; a Bundle without "connect_type" gives 0, which changes no state.
     */
    constructor(context: FragmentActivity?, bundle: Bundle?) : super(context) {
        mContext = context
        mBundle = bundle
        init()
    }

    private fun init() {
        layoutResource = R.layout.fragment_device_connect_panel_page
    }

    private fun initView(viewRoot: View) {
        // These hard casts throw if the layout lacks any of these ids or holds other view types
        // under them.
        mDeviceImage = viewRoot.findViewById<View>(R.id.device_img) as ImageView
        mDeviceTips = viewRoot.findViewById<View>(R.id.device_tip) as TextView
        mCancelButton = viewRoot.findViewById<View>(R.id.cancel_btn) as COUIButton
        mFailView = viewRoot.findViewById<View>(R.id.ll_faile) as LinearLayout

        //连接失败
        mFailCancelButton = viewRoot.findViewById<View>(R.id.faile_cancel_btn) as COUIButton
        // The picture is reset to the default device image on each bind before the state is
        // applied, so only the failed state replaces it.
        mDeviceImage?.setImageResource(R.drawable.device_mac)
        mCurrentPanelType = mBundle?.getInt("connect_type")!!
        refreshConnectPanel(mCurrentPanelType)
        mCancelButton?.setOnClickListener { mCancelClickListener?.onClick() }
        // The fail button reports through mFailCancelClickListener, or mCancelClickListener when none is set.
        mFailCancelButton?.setOnClickListener {
            mFailCancelClickListener?.onFailCancelClick() ?: mCancelClickListener?.onClick()
        }

    }

    /**
     * 刷新设备连接面板
     *
     * @param type 面板类型
     */
    private fun refreshConnectPanel(type: Int) {
        mCurrentPanelType = type
        // Types 1 and 2 both show the connecting layout; 3 shows disconnecting, 4 shows failed,
        // and any other value leaves the views as the layout defines them.
        when (mCurrentPanelType) {
            1, 2 -> showConnectingView()
            3 -> showDisConnectingView()
            4 -> showConnectFailedView()
            else -> {
                // do nothing
            }
        }
    }

    /**
     * 连接失败
     */
    private fun showConnectFailedView() {
        // The failed state hides the normal cancel button and shows the fail layout, whose own
        // button handles cancelling.
        mFailView?.visibility = View.VISIBLE
        mCancelButton?.visibility = View.GONE
        mDeviceImage?.visibility = View.VISIBLE
        mDeviceTips?.text = mContext?.getString(R.string.remote_control_connect_failed)
        mDeviceImage?.setImageDrawable(mContext?.getDrawable(R.drawable.device_faile))
    }

    /**
     * 连接中
     */
    private fun showConnectingView() {
        mFailView?.visibility = View.GONE
        mCancelButton?.visibility = View.VISIBLE
        mDeviceTips?.text = mContext?.getString(R.string.remote_control_connecting)
        mCancelButton?.text = mContext?.getString(R.string.remote_control_cancel)
    }

    /**
     * 断开中
     */
    private fun showDisConnectingView() {
        mFailView?.visibility = View.GONE
        mCancelButton?.visibility = View.VISIBLE
        mDeviceTips?.text = mContext?.getString(R.string.remote_control_disconnecting)
        mCancelButton?.text = mContext?.getString(R.string.remote_control_cancel)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The row itself does not take clicks; only the buttons inside it respond.
        holder.itemView.isClickable = false
        initView(holder.itemView)
    }

    /**
     * 设置取消按钮点击事件监听
     */
    fun setCancelClickListener(clickListener: DeviceConnectPreference.CancelClickListener?) {
        // A null listener makes both cancel buttons do nothing, unless a fail listener is set for
        // the fail button.
        this.mCancelClickListener = clickListener
    }

    interface CancelClickListener {
        fun onClick()
    }

    fun setFailCancelListener(failCancelClickListener: DeviceConnectPreference.FailCancelClickListener) {
        this.mFailCancelClickListener = failCancelClickListener
    }

    interface FailCancelClickListener {
        fun onFailCancelClick()
    }
}
