/*
 * Shows one device row in a settings list. The full constructor stores a MyDeviceMessage together
 * with the row's index, the list size and an account flag. Every bind of the row view looks up the
 * child views again and paints the icon, name, connection label, offline icon and divider from
 * that message. Tapping the row sends the message's fields in an explicit intent to open a device
 * panel activity in another package, then continues to the base click handling.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.MyDeviceMessage
import com.oplus.remotecontrol.feature.settings.util.DialogUtil
import com.oplus.remotecontrol.imageloader.ImageLoader

@SuppressLint("CoUseCustomPreference")
class MyDevicePreference : COUIPreference {
    /**
     * Kept separately so that string lookup, image loading, the offline dialog and startActivity
     * all use the context passed to the constructor.
     */
    private lateinit var mContext: Context
    private var mImageView: ImageView? = null
    private var mConnectView: TextView? = null
    private var mTextView: TextView? = null
    private var mDividerView: View? = null
    /**
     * Null when one of the two short constructors is used; initView then only caches the views and
     * logs, and onClick sends null extras.
     */
    private var mMyDeviceMessage: MyDeviceMessage? = null
    /**
     * Compared with mSize in setDividerVisibility; for example, position 2 of size 3 is the last
     * row.
     */
    private var mPosition = 0
    private var mSize = 0
    /**
     * Set on each bind from sameAccountFlag and sent to the panel as 1 or 0, so it stays false
     * until the first bind.
     */
    private var mIsSameAccountFlag = false
    /**
     * Set only by the full constructor; while false the divider is shown whatever the position.
     */
    private var mIsSameAccountDevice = false
    private var mIfExistConnectedDevice = false
    private var mOffLineView: ImageView? = null

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        myDeviceMessage: MyDeviceMessage?,
        position: Int,
        size: Int,
        isSameAccountDevice: Boolean,
        isExitConnectedDevice: Boolean
    ) : super(context, attrs) {
        mContext = context
        mMyDeviceMessage = myDeviceMessage
        mPosition = position
        mSize = size
        mIsSameAccountDevice = isSameAccountDevice
        mIfExistConnectedDevice = isExitConnectedDevice
        init(context)
    }

    /**
     * The layout ids looked up in initView must exist in this layout, or the matching fields stay
     * null and their updates are skipped.
     */
    private fun init(context: Context) {
        layoutResource = R.layout.my_device_preference
    }

    @SuppressLint("SetTextI18n")
    private fun initView(view: View) {
        mDividerView = view.findViewById(R.id.divider_line)
        mImageView = view.findViewById(R.id.connected_device_icon)
        mTextView = view.findViewById(R.id.connected_device_name)
        mConnectView = view.findViewById(R.id.connected)
        mOffLineView = view.findViewById(R.id.iv_offline)
        if (null != mMyDeviceMessage) {
            LogUtils.d(
                TAG, "MyDeviceMessage mName =${mMyDeviceMessage?.deviceName}"
            )

            setClickListener()
            val deviceType: Int? = mMyDeviceMessage?.deviceType

            ImageLoader.loadImage(mContext, deviceType, mMyDeviceMessage?.icon, mImageView)
            // Only the exact value 1 counts as the same account; 0, any other number and a null
            // message field all give false.
            mIsSameAccountFlag = mMyDeviceMessage?.sameAccountFlag == 1
            // A null or empty name leaves the text view as the layout or an earlier bind left it.
            if (!TextUtils.isEmpty(mMyDeviceMessage?.deviceName)) {
                mTextView?.text = mMyDeviceMessage?.deviceName
            }
            // connect state: 2 connected, 1 connectable, 0 offline
            when (mMyDeviceMessage?.connectState) {
                2 -> {
                    mImageView?.alpha = 1F
                    mConnectView?.alpha = 1F
                    mTextView?.alpha = 1F
                    mConnectView?.alpha = 1F
                    mOffLineView?.visibility = View.GONE
                    mConnectView?.text =
                        mContext.getString(R.string.remote_control_device_connected)
                }

                1 -> {
                    mImageView?.alpha = 1F
                    mConnectView?.alpha = 1F
                    mTextView?.alpha = 1F
                    mConnectView?.alpha = 1F
                    mOffLineView?.visibility = View.GONE
                    mConnectView?.text =
                        mContext.getString(R.string.remote_control_device_connectable)
                }

                0 -> {
                    mImageView?.alpha = 0.3F
                    mConnectView?.alpha = 0.3F
                    mTextView?.alpha = 0.3F
                    mConnectView?.alpha = 0.3F
                    mOffLineView?.visibility = View.VISIBLE
                    mConnectView?.text =
                        mContext.getString(R.string.remote_control_device_offline)
                }

                else -> {}
            }
            setDividerVisibility()
        } else {
            LogUtils.i(TAG, "onetDevices is null")
        }
    }

    /**
     * Registered again on each bind, so it replaces the earlier listener on a freshly found view.
     */
    private fun setClickListener() {
        mOffLineView?.setOnClickListener {
            LogUtils.d(TAG, "mOffLineView click")
            DialogUtil.showWithDirection(mContext, mOffLineView)
        }
    }

    /**
     * Example: a same-account row at position 4 of size 5 hides its divider, and the same row at
     * position 3 shows it. Rows that are not same-account always show the divider.
     */
    private fun setDividerVisibility() {
        if (null != mDividerView) {
            if (!mIsSameAccountDevice) {
                mDividerView?.visibility = View.VISIBLE
            } else if (mPosition == mSize - 1) {
                mDividerView?.visibility = View.GONE
            } else {
                mDividerView?.visibility = View.VISIBLE
            }
        } else {
            LogUtils.i(TAG, "mDividerView is null")
        }
    }

    /**
     * Returns false so the base preference draws no divider of its own, leaving divider_line as
     * the only separator.
     */
    override fun drawDivider(): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        initView(holder.itemView)
    }

    /**
     * If no activity handles the intent, the exception is logged and super.onClick still runs, so
     * preference click listeners fire either way.
     */
    override fun onClick() {
        LogUtils.d(TAG, "onClick ${mMyDeviceMessage?.deviceName}")
        try {
            val intent = Intent("com.oplus.linker.synergy.macdevicepanel")
            intent.setPackage("com.oplus.linker")
            intent.putExtra("device_type", mMyDeviceMessage?.deviceType)
            intent.putExtra("deviceId", mMyDeviceMessage?.deviceId)
            // Sent under the "from" key as the fixed value 6.
            intent.putExtra("from", DEVICE_SETTING_TYPE)
            // Uses the flag from the last bind, so a click before any bind sends 0.
            intent.putExtra("sameAccount", if (mIsSameAccountFlag) 1 else 0)
            intent.putExtra("deviceName", mMyDeviceMessage?.deviceName)
            intent.putExtra("icon", mMyDeviceMessage?.icon)
            intent.putExtra("remoteDeviceId", mMyDeviceMessage?.remoteDeviceId)
            // Needed because startActivity is called on the stored context, which need not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "my-device exception: $e")
        }
        super.onClick()
    }

    companion object {
        private const val TAG = "MyDevicePreference"

        private const val DEVICE_SETTING_TYPE = 6
        private const val DELAY_TIME = 200
        private const val ALPHA_GRAY = 0.3f
    }
}
