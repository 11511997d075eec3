/*
 * Binds every key of an on-screen keyboard layout to shared click and touch listeners, and keeps a
 * shared table from each key's view id to that key's name string. XmlView's constructor first
 * calls onInitClickView and then onInitTouchView, which walk keyId and attach the listeners to
 * each key view. Only after that does this class's init block run addData, which fills mKey. Both
 * keyId and mKey live in the companion object, so every instance reads the same id list and writes
 * the same map. Building a second instance just overwrites the entries with identical values.
 */
package com.oplus.remotecontrol.keyboard.view

import android.view.View

import com.oplus.remotecontrol.feature.keyboard.R

class KeyboardWinBaseView(view: View?) : XmlView(view) {

    companion object {
        /**
         * Each MAC_ constant is a position in keyId, not a key code. For example, MAC_ESC = 0
         * selects desktop_keyboard_esc, MAC_1 = 15 selects desktop_keyboard_1 and MAC_0 = 24
         * selects desktop_keyboard_0. Reordering keyId therefore changes which key view each
         * constant points at.
         */
        private const val MAC_ESC = 0
        private const val MAC_0 = 24
        private const val MAC_1 = 15
        private const val MAC_2 = 16
        private const val MAC_3 = 17
        private const val MAC_4 = 18
        private const val MAC_5 = 19
        private const val MAC_6 = 20
        private const val MAC_7 = 21
        private const val MAC_8 = 22
        private const val MAC_9 = 23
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
        private const val MAC_BO = 14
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
        private const val MAC_LOCK = 13
        private const val MAC_CAP = 42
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
        private const val MAC_MAO = 43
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

        /**
         * Key view ids in layout order, 73 entries from index 0 to 72, lining up with the MAC_
         * positions above. The two listener loops attach only to these ids, so a key view left out
         * of this list is not wired by them.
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

        /**
         * Maps a key view id to the key name string for that key. addData fills it on every
         * construction, and it is shared across instances because it sits in the companion object.
         * A lookup for an id with no entry returns null.
         */
        val mKey: MutableMap<Int, String> = HashMap()
    }

    /**
     * Runs from XmlView's init, before this subclass's own init block. The view must be non-null
     * and must contain every id in keyId, because the !! throws a NullPointerException when view
     * is null or a lookup finds nothing.
     */
    override fun onInitClickView(view: View?, listener: View.OnClickListener?) {
        super.onInitClickView(view, listener)
        for (id in keyId) {
            view?.findViewById<View>(id)!!.setOnClickListener(listener)
        }
    }

    /**
     * Walks keyId the same way as onInitClickView but sets the touch listener, with the same need
     * for every id to resolve in view. XmlView calls this after the click listeners are set.
     */
    override fun onInitTouchView(view: View?, listener: View.OnTouchListener?) {
        super.onInitTouchView(view, listener)
        for (id in keyId) {
            view?.findViewById<View>(id)!!.setOnTouchListener(listener)
        }
    }

    /**
     * Runs after XmlView's init has already wired the listeners, so the key table is filled last
     * during construction.
     */
    init {
        addData()
    }

    /**
     * Fills mKey with letters first, then function keys and digits, then the remaining keys. The
     * remaining keys carry Windows-style virtual-key names without the VK_ prefix, such as OEM_3
     * or LWIN.
     */
    private fun addData() {
        // 添加字母信息
        addLetterData()
        // 添加数字信息
        addNumData()

        mKey[R.id.desktop_keyboard_esc] = "ESCAPE"
        mKey[R.id.desktop_keyboard_bo] = "OEM_3"
        mKey[R.id.desktop_keyboard_heng] = "OEM_MINUS"
        mKey[R.id.desktop_keyboard_jia] = "OEM_PLUS"
        // The id named delete carries BACK and the id named lock carries DELETE, so the key name
        // comes from this table rather than from the view id's name.
        mKey[R.id.desktop_keyboard_delete] = "BACK"
        mKey[R.id.desktop_keyboard_tab] = "TAB"
        mKey[R.id.desktop_keyboard_shu] = "OEM_5"
        mKey[R.id.desktop_keyboard_leftk] = "OEM_4"
        mKey[R.id.desktop_keyboard_rightk] = "OEM_6"
        mKey[R.id.desktop_keyboard_caps] = "CAPITAL"
        mKey[R.id.desktop_keyboard_mao] = "OEM_1"
        mKey[R.id.desktop_keyboard_yinhao] = "OEM_7"
        mKey[R.id.desktop_keyboard_return] = "return"
        // Both shift views, desktop_keyboard_shift and desktop_keyboard_shift1, map to the same
        // SHIFT string, so a lookup in mKey cannot tell them apart.
        mKey[R.id.desktop_keyboard_shift] = "SHIFT"
        mKey[R.id.desktop_keyboard_small] = "OEM_COMMA"
        mKey[R.id.desktop_keyboard_big] = "OEM_PERIOD"
        mKey[R.id.desktop_keyboard_xie] = "OEM_2"
        mKey[R.id.desktop_keyboard_shift1] = "SHIFT"
        mKey[R.id.desktop_keyboard_control] = "CONTROL"
        // The modifier row keeps its Mac-position ids but carries Windows names. On the left,
        // option becomes LALT and command becomes LWIN; on the right, the command id carries LALT
        // and the option id carries CONTROL.
        mKey[R.id.desktop_keyboard_option] = "LALT"
        mKey[R.id.desktop_keyboard_commandleft] = "LWIN"
        mKey[R.id.desktop_keyboard_kong] = "SPACE"
        mKey[R.id.desktop_keyboard_commandright] = "LALT"
        mKey[R.id.desktop_keyboard_optionright] = "CONTROL"
        mKey[R.id.desktop_keyboard_lock] = "DELETE"
    }

    /**
     * Each letter key maps to its lowercase character, and no shift state is applied here.
     */
    private fun addLetterData() {
        mKey[R.id.desktop_keyboard_q] = "q"
        mKey[R.id.desktop_keyboard_w] = "w"
        mKey[R.id.desktop_keyboard_e] = "e"
        mKey[R.id.desktop_keyboard_r] = "r"
        mKey[R.id.desktop_keyboard_t] = "t"
        mKey[R.id.desktop_keyboard_y] = "y"
        mKey[R.id.desktop_keyboard_u] = "u"
        mKey[R.id.desktop_keyboard_i] = "i"
        mKey[R.id.desktop_keyboard_o] = "o"
        mKey[R.id.desktop_keyboard_p] = "p"
        mKey[R.id.desktop_keyboard_a] = "a"
        mKey[R.id.desktop_keyboard_s] = "s"
        mKey[R.id.desktop_keyboard_d] = "d"
        mKey[R.id.desktop_keyboard_f] = "f"
        mKey[R.id.desktop_keyboard_g] = "g"
        mKey[R.id.desktop_keyboard_h] = "h"
        mKey[R.id.desktop_keyboard_j] = "j"
        mKey[R.id.desktop_keyboard_k] = "k"
        mKey[R.id.desktop_keyboard_l] = "l"
        mKey[R.id.desktop_keyboard_z] = "z"
        mKey[R.id.desktop_keyboard_x] = "x"
        mKey[R.id.desktop_keyboard_c] = "c"
        mKey[R.id.desktop_keyboard_v] = "v"
        mKey[R.id.desktop_keyboard_b] = "b"
        mKey[R.id.desktop_keyboard_n] = "n"
        mKey[R.id.desktop_keyboard_m] = "m"
    }

    /**
     * Despite the name, this puts both the function keys F1 to F12 and the digit row 1 through 0,
     * each as its plain label text.
     */
    private fun addNumData() {
        mKey[R.id.desktop_keyboard_f1] = "F1"
        mKey[R.id.desktop_keyboard_f2] = "F2"
        mKey[R.id.desktop_keyboard_f3] = "F3"
        mKey[R.id.desktop_keyboard_f4] = "F4"
        mKey[R.id.desktop_keyboard_f5] = "F5"
        mKey[R.id.desktop_keyboard_f6] = "F6"
        mKey[R.id.desktop_keyboard_f7] = "F7"
        mKey[R.id.desktop_keyboard_f8] = "F8"
        mKey[R.id.desktop_keyboard_f9] = "F9"
        mKey[R.id.desktop_keyboard_f10] = "F10"
        mKey[R.id.desktop_keyboard_f11] = "F11"
        mKey[R.id.desktop_keyboard_f12] = "F12"
        mKey[R.id.desktop_keyboard_1] = "1"
        mKey[R.id.desktop_keyboard_2] = "2"
        mKey[R.id.desktop_keyboard_3] = "3"
        mKey[R.id.desktop_keyboard_4] = "4"
        mKey[R.id.desktop_keyboard_5] = "5"
        mKey[R.id.desktop_keyboard_6] = "6"
        mKey[R.id.desktop_keyboard_7] = "7"
        mKey[R.id.desktop_keyboard_8] = "8"
        mKey[R.id.desktop_keyboard_9] = "9"
        mKey[R.id.desktop_keyboard_0] = "0"
    }
}
