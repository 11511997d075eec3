/*
 * Binds a fixed set of on-screen keyboard key views to shared listeners and pairs each key's view
 * id with the key name sent for it. The companion holds two things. The keyId array lists the key
 * view ids in order and is walked to attach listeners. The mKey map goes from view id to name; all
 * instances share it, and constructing an instance fills it. onInitClickView and onInitTouchView
 * give one listener to every key in keyId. That listener must therefore tell keys apart by the
 * view it receives, for example by looking up that view's id in mKey.
 */
package com.oplus.remotecontrol.keyboard.view

import android.view.View
import com.oplus.remotecontrol.feature.keyboard.R
import java.util.HashMap

/**
 * Wraps the view passed on to XmlView. Every id in keyId must resolve to a descendant of the view
 * that is later handed to the listener setup methods.
 */
class KeyboardBaseView(view: View?) : XmlView(view) {
    companion object {
        /**
         * The constants 0 to 72 give each key's position in keyId; for example, MAC_Q = 32 is the
         * slot holding desktop_keyboard_q. Adding or reordering keys in keyId shifts these
         * positions, so the constants have to move in step.
         */
        private const val MAC_ESC = 0
        private const val MAC_F1 = 1
        private const val MAC_F2 = 2
        private const val MAC_F3 = 3
        private const val MAC_F4 = 4
        private const val MAC_F5 = 5
        private const val MAC_F6 = 6
        private const val MAC_F7 = 7
        private const val MAC_F8 = 8
        private const val MAC_F9 = 9
        private const val MAC_F10 = 10
        private const val MAC_F11 = 11
        private const val MAC_F12 = 12
        private const val MAC_LOCK = 13
        private const val MAC_BO = 14
        private const val MAC_1 = 15
        private const val MAC_2 = 16
        private const val MAC_3 = 17
        private const val MAC_4 = 18
        private const val MAC_5 = 19
        private const val MAC_6 = 20
        private const val MAC_7 = 21
        private const val MAC_8 = 22
        private const val MAC_9 = 23
        private const val MAC_0 = 24
        private const val MAC_HENG = 25
        private const val MAC_DENG = 26
        private const val MAC_DELETE = 27
        private const val MAC_TAB = 28
        private const val MAC_SHU = 29
        private const val MAC_LEFT_K = 30
        private const val MAC_RIGHT_K = 31
        private const val MAC_Q = 32
        private const val MAC_W = 33
        private const val MAC_E = 34
        private const val MAC_R = 35
        private const val MAC_T = 36
        private const val MAC_Y = 37
        private const val MAC_U = 38
        private const val MAC_I = 39
        private const val MAC_O = 40
        private const val MAC_P = 41
        private const val MAC_CAP = 42
        private const val MAC_MAO = 43
        private const val MAC_A = 44
        private const val MAC_S = 45
        private const val MAC_D = 46
        private const val MAC_F = 47
        private const val MAC_G = 48
        private const val MAC_H = 49
        private const val MAC_J = 50
        private const val MAC_K = 51
        private const val MAC_L = 52
        private const val MAC_YINHAO = 53
        private const val MAC_RETURN = 54
        private const val MAC_LEFT_SHIFT = 55
        private const val MAC_SMALL = 56
        private const val MAC_BIG = 57
        private const val MAC_WENHAO = 58
        private const val MAC_Z = 59
        private const val MAC_X = 60
        private const val MAC_C = 61
        private const val MAC_V = 62
        private const val MAC_B = 63
        private const val MAC_N = 64
        private const val MAC_M = 65
        private const val MAC_RIGHT_SHIFT = 66
        private const val MAC_CTRL = 67
        private const val MAC_OPTION = 68
        private const val MAC_COMMAND = 69
        private const val MAC_KONG = 70
        private const val MAC_COMMAND_RIGHT = 71
        private const val MAC_OPTION_RIGHT = 72
        private const val MAC_TOUCH = 73

        /**
         * View ids of the 73 keys, in the order the MAC_ constants index. Both listener methods
         * iterate over exactly this array, so a key view whose id is missing here gets no
         * listener. Because keyId is a var, reassigning it changes which views later calls reach.
         */
        var keyId = intArrayOf(
            R.id.desktop_keyboard_esc,
            R.id.desktop_keyboard_f1,
            R.id.desktop_keyboard_f2,
            R.id.desktop_keyboard_f3,
            R.id.desktop_keyboard_f4,
            R.id.desktop_keyboard_f5,
            R.id.desktop_keyboard_f6,
            R.id.desktop_keyboard_f7,
            R.id.desktop_keyboard_f8,
            R.id.desktop_keyboard_f9,
            R.id.desktop_keyboard_f10,
            R.id.desktop_keyboard_f11,
            R.id.desktop_keyboard_f12,
            R.id.desktop_keyboard_lock,
            R.id.desktop_keyboard_bo,
            R.id.desktop_keyboard_1,
            R.id.desktop_keyboard_2,
            R.id.desktop_keyboard_3,
            R.id.desktop_keyboard_4,
            R.id.desktop_keyboard_5,
            R.id.desktop_keyboard_6,
            R.id.desktop_keyboard_7,
            R.id.desktop_keyboard_8,
            R.id.desktop_keyboard_9,
            R.id.desktop_keyboard_0,
            R.id.desktop_keyboard_heng,
            R.id.desktop_keyboard_jia,
            R.id.desktop_keyboard_delete,
            R.id.desktop_keyboard_tab,
            R.id.desktop_keyboard_shu,
            R.id.desktop_keyboard_leftk,
            R.id.desktop_keyboard_rightk,
            R.id.desktop_keyboard_q,
            R.id.desktop_keyboard_w,
            R.id.desktop_keyboard_e,
            R.id.desktop_keyboard_r,
            R.id.desktop_keyboard_t,
            R.id.desktop_keyboard_y,
            R.id.desktop_keyboard_u,
            R.id.desktop_keyboard_i,
            R.id.desktop_keyboard_o,
            R.id.desktop_keyboard_p,
            R.id.desktop_keyboard_caps,
            R.id.desktop_keyboard_mao,
            R.id.desktop_keyboard_a,
            R.id.desktop_keyboard_s,
            R.id.desktop_keyboard_d,
            R.id.desktop_keyboard_f,
            R.id.desktop_keyboard_g,
            R.id.desktop_keyboard_h,
            R.id.desktop_keyboard_j,
            R.id.desktop_keyboard_k,
            R.id.desktop_keyboard_l,
            R.id.desktop_keyboard_yinhao,
            R.id.desktop_keyboard_return,
            R.id.desktop_keyboard_shift,
            R.id.desktop_keyboard_small,
            R.id.desktop_keyboard_big,
            R.id.desktop_keyboard_xie,
            R.id.desktop_keyboard_z,
            R.id.desktop_keyboard_x,
            R.id.desktop_keyboard_c,
            R.id.desktop_keyboard_v,
            R.id.desktop_keyboard_b,
            R.id.desktop_keyboard_n,
            R.id.desktop_keyboard_m,
            R.id.desktop_keyboard_shift1,
            R.id.desktop_keyboard_control,
            R.id.desktop_keyboard_option,
            R.id.desktop_keyboard_commandleft,
            R.id.desktop_keyboard_kong,
            R.id.desktop_keyboard_commandright,
            R.id.desktop_keyboard_optionright
        )

        // Maps each key view id to the key name sent for it
        val mKey: MutableMap<Int, String> = HashMap()
    }

    /**
     * Kotlin runs this after the XmlView constructor has returned, so mKey is only filled from
     * that point on.
     */
    init {
        addData()
    }

    /**
     * Writes every key name into the shared companion map. Each new instance calls this again, but
     * the keys are fixed view ids, so later calls overwrite the same entries with equal values
     * instead of adding new ones. The map keeps one entry per key id.
     */
    fun addData() {
        // Names are written in two forms. Digits and letters appear as plain characters.
        // Upper-case names such as ESCAPE, BACK, CAPITAL and OEM_MINUS match Windows virtual-key
        // names without the VK_ prefix.
        mKey.put(R.id.desktop_keyboard_esc, "ESCAPE")

        mKey.put(R.id.desktop_keyboard_f1, "F1")
        mKey.put(R.id.desktop_keyboard_f2, "F2")
        mKey.put(R.id.desktop_keyboard_f3, "F3")
        mKey.put(R.id.desktop_keyboard_f4, "F4")
        mKey.put(R.id.desktop_keyboard_f5, "F5")
        mKey.put(R.id.desktop_keyboard_f6, "F6")
        mKey.put(R.id.desktop_keyboard_f7, "F7")
        mKey.put(R.id.desktop_keyboard_f8, "F8")
        mKey.put(R.id.desktop_keyboard_f9, "F9")
        mKey.put(R.id.desktop_keyboard_f10, "F10")
        mKey.put(R.id.desktop_keyboard_f11, "F11")
        mKey.put(R.id.desktop_keyboard_f12, "F12")
        // The lock key is sent under the same name as F5, so anything that only reads the name
        // treats both keys alike.
        mKey.put(R.id.desktop_keyboard_lock, "F5")
        mKey.put(R.id.desktop_keyboard_bo, "OEM_3")
        mKey.put(R.id.desktop_keyboard_1, "1")
        mKey.put(R.id.desktop_keyboard_2, "2")
        mKey.put(R.id.desktop_keyboard_3, "3")
        mKey.put(R.id.desktop_keyboard_4, "4")
        mKey.put(R.id.desktop_keyboard_5, "5")
        mKey.put(R.id.desktop_keyboard_6, "6")
        mKey.put(R.id.desktop_keyboard_7, "7")
        mKey.put(R.id.desktop_keyboard_8, "8")
        mKey.put(R.id.desktop_keyboard_9, "9")
        mKey.put(R.id.desktop_keyboard_0, "0")
        // Punctuation keys on this row and the rows below are sent under OEM_ names rather than as
        // their characters; here heng gives OEM_MINUS and jia gives OEM_PLUS.
        mKey.put(R.id.desktop_keyboard_heng, "OEM_MINUS")
        mKey.put(R.id.desktop_keyboard_jia, "OEM_PLUS")
        // The delete key view sends BACK, which is the backspace name, not a forward-delete name.
        mKey.put(R.id.desktop_keyboard_delete, "BACK")

        mKey.put(R.id.desktop_keyboard_tab, "TAB")
        mKey.put(R.id.desktop_keyboard_shu, "OEM_5")
        mKey.put(R.id.desktop_keyboard_leftk, "OEM_4")
        mKey.put(R.id.desktop_keyboard_rightk, "OEM_6")

        mKey.put(R.id.desktop_keyboard_q, "q")
        mKey.put(R.id.desktop_keyboard_w, "w")
        mKey.put(R.id.desktop_keyboard_e, "e")
        mKey.put(R.id.desktop_keyboard_r, "r")
        mKey.put(R.id.desktop_keyboard_t, "t")
        mKey.put(R.id.desktop_keyboard_y, "y")
        mKey.put(R.id.desktop_keyboard_u, "u")
        mKey.put(R.id.desktop_keyboard_i, "i")
        mKey.put(R.id.desktop_keyboard_o, "o")
        mKey.put(R.id.desktop_keyboard_p, "p")

        mKey.put(R.id.desktop_keyboard_caps, "CAPITAL")
        mKey.put(R.id.desktop_keyboard_mao, "OEM_1")
        mKey.put(R.id.desktop_keyboard_a, "a")
        mKey.put(R.id.desktop_keyboard_s, "s")
        mKey.put(R.id.desktop_keyboard_d, "d")
        mKey.put(R.id.desktop_keyboard_f, "f")
        mKey.put(R.id.desktop_keyboard_g, "g")
        mKey.put(R.id.desktop_keyboard_h, "h")
        mKey.put(R.id.desktop_keyboard_j, "j")
        mKey.put(R.id.desktop_keyboard_k, "k")
        mKey.put(R.id.desktop_keyboard_l, "l")
        mKey.put(R.id.desktop_keyboard_yinhao, "OEM_7")

        // return is lower-case, unlike the other named keys, so a receiver that compares names
        // exactly has to expect this spelling.
        mKey.put(R.id.desktop_keyboard_return, "return")

        mKey.put(R.id.desktop_keyboard_shift, "SHIFT")
        mKey.put(R.id.desktop_keyboard_small, "OEM_COMMA")
        mKey.put(R.id.desktop_keyboard_big, "OEM_PERIOD")
        mKey.put(R.id.desktop_keyboard_xie, "OEM_2")

        mKey.put(R.id.desktop_keyboard_z, "z")
        mKey.put(R.id.desktop_keyboard_x, "x")
        mKey.put(R.id.desktop_keyboard_c, "c")
        mKey.put(R.id.desktop_keyboard_v, "v")
        mKey.put(R.id.desktop_keyboard_b, "b")
        mKey.put(R.id.desktop_keyboard_n, "n")
        mKey.put(R.id.desktop_keyboard_m, "m")
        // The right shift sends the same SHIFT as the left one. Below, the right command key also
        // repeats LWIN and the right option key repeats LALT, so the name alone never tells left
        // from right.
        mKey.put(R.id.desktop_keyboard_shift1, "SHIFT")
        mKey.put(R.id.desktop_keyboard_control, "CONTROL")
        // The option keys send LALT and the command keys send LWIN, so the Mac-style labels arrive
        // under PC modifier names.
        mKey.put(R.id.desktop_keyboard_option, "LALT")
        mKey.put(R.id.desktop_keyboard_commandleft, "LWIN")
        mKey.put(R.id.desktop_keyboard_kong, "SPACE")
        mKey.put(R.id.desktop_keyboard_commandright, "LWIN")
        mKey.put(R.id.desktop_keyboard_optionright, "LALT")
    }

    /**
     * Calls the XmlView version first, then attaches the same click listener to each key in keyId
     * order. A null listener is passed through as-is to every key.
     */
    override fun onInitClickView(view: View?, listener: View.OnClickListener?) {
        super.onInitClickView(view, listener)

        val mNumOfKey: Int = keyId.size
        var i = 0
        while (i < mNumOfKey) {
            // Throws NullPointerException if view is null or lacks any id in keyId, because the !!
            // applies to the whole safe-call result. Keys earlier in the array keep the listener
            // already set on them.
            view?.findViewById<View>(keyId.get(i))!!.setOnClickListener(listener)
            i++
        }
    }

    /**
     * Does the same walk as onInitClickView but sets touch listeners, so the touch events of every
     * key reach one handler. That handler can tell the key from the view it is given.
     */
    override fun onInitTouchView(view: View?, listener: View.OnTouchListener?) {
        super.onInitTouchView(view, listener)

        val mNumOfKey: Int = keyId.size
        var i = 0
        while (i < mNumOfKey) {
            // The same !! rule holds here: a null view or a missing key id stops the loop with an
            // exception partway through.
            view?.findViewById<View>(keyId.get(i))!!.setOnTouchListener(listener)
            i++
        }
    }
}
