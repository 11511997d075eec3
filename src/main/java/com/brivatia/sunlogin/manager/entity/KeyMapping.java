/*
 * Two lookup tables turn Android input into key name strings, which the table comment describes as
 * Windows keyboard codes. mAndroidStringMap is keyed by a typed character string and
 * mAndroidKeysMap by a KeyEvent key code; a miss returns null from either. Both are public static
 * mutable maps filled once by initializer blocks when the class loads. Several inputs share one
 * output name, so neither table can be inverted uniquely.
 */
package com.brivatia.sunlogin.manager.entity;

import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    /**
     * Neither table produces LWIN or RWIN, so these two names stand on their own.
     */
    public static final String LEFT_WIN_COMMAND = "LWIN";
    public static final String RIGHT_WIN_COMMAND = "RWIN";
    /**
     * An anonymous HashMap subclass filled by an instance initializer; HashMap is Serializable,
     * which is why the subclass declares serialVersionUID.
     */
    public static final Map<String, String> mAndroidStringMap = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            // The space character is the only key that is not a digit, letter or punctuation mark.
            put(" ", "SPACE");
            put("0", "0");
            put("1", "1");
            put("2", "2");
            put("3", "3");
            put("4", "4");
            put("5", "5");
            put("6", "6");
            put("7", "7");
            put("8", "8");
            put("9", "9");

            // Only lower-case letters are keys, so "Q" returns null; the values stay lower case,
            // unlike the upper-case letters in mAndroidKeysMap.
            put("q", "q");
            put("w", "w");
            put("e", "e");
            put("r", "r");
            put("t", "t");
            put("y", "y");
            put("u", "u");
            put("i", "i");
            put("o", "o");
            put("p", "p");

            put("a", "a");
            put("s", "s");
            put("d", "d");
            put("f", "f");
            put("g", "g");
            put("h", "h");
            put("j", "j");
            put("k", "k");
            put("l", "l");

            put("z", "z");
            put("x", "x");
            put("c", "c");
            put("v", "v");
            put("b", "b");
            put("n", "n");
            put("m", "m");

            // Punctuation gets the same names as the matching key codes below, e.g. "`" and
            // KEYCODE_GRAVE both give OEM_3.
            put("`", "OEM_3");

            // "*" and "+" map to the keypad names MULTIPLY and ADD, while "-" and "=" map to
            // main-row OEM_MINUS and OEM_PLUS.
            put("*", "MULTIPLY");
            put("-", "OEM_MINUS");
            put("+", "ADD");
            put("=", "OEM_PLUS");

            put("[", "OEM_4");
            put("]", "OEM_6");
            put("\\", "OEM_5");
            put(";", "OEM_1");
            put("'", "OEM_7");
            put(",", "OEM_COMMA");
            put(".", "OEM_PERIOD");
            put("/", "OEM_2");
        }
    };

    /*android码转windows键盘码*/
    public static final SparseArray<String> mAndroidKeysMap = new SparseArray<String>() {

        {
            // Soft left and right share LEFT and RIGHT with the D-pad keys below.
            put(KeyEvent.KEYCODE_SOFT_LEFT, "LEFT");
            put(KeyEvent.KEYCODE_SOFT_RIGHT, "RIGHT");
            put(KeyEvent.KEYCODE_0, "0");
            put(KeyEvent.KEYCODE_1, "1");
            put(KeyEvent.KEYCODE_2, "2");
            put(KeyEvent.KEYCODE_3, "3");
            put(KeyEvent.KEYCODE_4, "4");
            put(KeyEvent.KEYCODE_5, "5");
            put(KeyEvent.KEYCODE_6, "6");
            put(KeyEvent.KEYCODE_7, "7");
            put(KeyEvent.KEYCODE_8, "8");
            put(KeyEvent.KEYCODE_9, "9");
            // STAR shares MULTIPLY with NUMPAD_MULTIPLY, and later PLUS shares ADD with
            // NUMPAD_ADD.
            put(KeyEvent.KEYCODE_STAR, "MULTIPLY");
            put(KeyEvent.KEYCODE_POUND, "POUND");
            put(KeyEvent.KEYCODE_DPAD_UP, "UP");
            put(KeyEvent.KEYCODE_DPAD_DOWN, "DOWN");
            put(KeyEvent.KEYCODE_DPAD_LEFT, "LEFT");
            put(KeyEvent.KEYCODE_DPAD_RIGHT, "RIGHT");
            // Letters map to upper-case names whether or not shift is held, since only the key
            // code is looked up.
            put(KeyEvent.KEYCODE_A, "A");
            put(KeyEvent.KEYCODE_B, "B");
            put(KeyEvent.KEYCODE_C, "C");
            put(KeyEvent.KEYCODE_D, "D");
            put(KeyEvent.KEYCODE_E, "E");
            put(KeyEvent.KEYCODE_F, "F");
            put(KeyEvent.KEYCODE_G, "G");
            put(KeyEvent.KEYCODE_H, "H");
            put(KeyEvent.KEYCODE_I, "I");
            put(KeyEvent.KEYCODE_J, "J");
            put(KeyEvent.KEYCODE_K, "K");
            put(KeyEvent.KEYCODE_L, "L");
            put(KeyEvent.KEYCODE_M, "M");
            put(KeyEvent.KEYCODE_N, "N");
            put(KeyEvent.KEYCODE_O, "O");
            put(KeyEvent.KEYCODE_P, "P");
            put(KeyEvent.KEYCODE_Q, "Q");
            put(KeyEvent.KEYCODE_R, "R");
            put(KeyEvent.KEYCODE_S, "S");
            put(KeyEvent.KEYCODE_T, "T");
            put(KeyEvent.KEYCODE_U, "U");
            put(KeyEvent.KEYCODE_V, "V");
            put(KeyEvent.KEYCODE_W, "W");
            put(KeyEvent.KEYCODE_X, "X");
            put(KeyEvent.KEYCODE_Y, "Y");
            put(KeyEvent.KEYCODE_Z, "Z");
            put(KeyEvent.KEYCODE_COMMA, "OEM_COMMA");
            put(KeyEvent.KEYCODE_PERIOD, "OEM_PERIOD");
            put(KeyEvent.KEYCODE_ALT_LEFT, "LALT");
            put(KeyEvent.KEYCODE_ALT_RIGHT, "RALT");
            put(KeyEvent.KEYCODE_SHIFT_LEFT, "LSHIFT");
            put(KeyEvent.KEYCODE_SHIFT_RIGHT, "RSHIFT");
            put(KeyEvent.KEYCODE_TAB, "TAB");
            put(KeyEvent.KEYCODE_SPACE, "SPACE");
            // KEYCODE_DEL is Android's backspace and maps to BACK, while FORWARD_DEL maps to
            // DELETE.
            put(KeyEvent.KEYCODE_ENTER, "RETURN");
            put(KeyEvent.KEYCODE_DEL, "BACK");
            put(KeyEvent.KEYCODE_GRAVE, "OEM_3");
            put(KeyEvent.KEYCODE_MINUS, "OEM_MINUS");
            put(KeyEvent.KEYCODE_EQUALS, "OEM_PLUS");
            put(KeyEvent.KEYCODE_LEFT_BRACKET, "OEM_4");
            put(KeyEvent.KEYCODE_RIGHT_BRACKET, "OEM_6");
            put(KeyEvent.KEYCODE_BACKSLASH, "OEM_5");
            put(KeyEvent.KEYCODE_SEMICOLON, "OEM_1");
            put(KeyEvent.KEYCODE_APOSTROPHE, "OEM_7");
            put(KeyEvent.KEYCODE_SLASH, "OEM_2");
            put(KeyEvent.KEYCODE_AT, "AT");
            put(KeyEvent.KEYCODE_PLUS, "ADD");
            // Page up and page down are named PRIOR and NEXT.
            put(KeyEvent.KEYCODE_PAGE_UP, "PRIOR");
            put(KeyEvent.KEYCODE_PAGE_DOWN, "NEXT");
            put(KeyEvent.KEYCODE_ESCAPE, "ESCAPE");
            put(KeyEvent.KEYCODE_FORWARD_DEL, "DELETE");
            put(KeyEvent.KEYCODE_CTRL_LEFT, "LCTRL");
            put(KeyEvent.KEYCODE_CTRL_RIGHT, "RCTRL");
            put(KeyEvent.KEYCODE_CAPS_LOCK, "CAPITAL");
            put(KeyEvent.KEYCODE_SCROLL_LOCK, "SCROLL");
            // SYSRQ becomes SNAPSHOT and BREAK becomes PAUSE.
            put(KeyEvent.KEYCODE_SYSRQ, "SNAPSHOT");
            put(KeyEvent.KEYCODE_BREAK, "PAUSE");
            put(KeyEvent.KEYCODE_MOVE_HOME, "HOME");
            put(KeyEvent.KEYCODE_MOVE_END, "END");
            put(KeyEvent.KEYCODE_INSERT, "INSERT");
            put(KeyEvent.KEYCODE_F1, "F1");
            put(KeyEvent.KEYCODE_F2, "F2");
            put(KeyEvent.KEYCODE_F3, "F3");
            put(KeyEvent.KEYCODE_F4, "F4");
            put(KeyEvent.KEYCODE_F5, "F5");
            put(KeyEvent.KEYCODE_F6, "F6");
            put(KeyEvent.KEYCODE_F7, "F7");
            put(KeyEvent.KEYCODE_F8, "F8");
            put(KeyEvent.KEYCODE_F9, "F9");
            put(KeyEvent.KEYCODE_F10, "F10");
            put(KeyEvent.KEYCODE_F11, "F11");
            put(KeyEvent.KEYCODE_F12, "F12");
            put(KeyEvent.KEYCODE_NUM_LOCK, "NUMLOCK");
            // Keypad digits get NUMPAD names, distinct from the main-row digits 0 to 9.
            put(KeyEvent.KEYCODE_NUMPAD_0, "NUMPAD0");
            put(KeyEvent.KEYCODE_NUMPAD_1, "NUMPAD1");
            put(KeyEvent.KEYCODE_NUMPAD_2, "NUMPAD2");
            put(KeyEvent.KEYCODE_NUMPAD_3, "NUMPAD3");
            put(KeyEvent.KEYCODE_NUMPAD_4, "NUMPAD4");
            put(KeyEvent.KEYCODE_NUMPAD_5, "NUMPAD5");
            put(KeyEvent.KEYCODE_NUMPAD_6, "NUMPAD6");
            put(KeyEvent.KEYCODE_NUMPAD_7, "NUMPAD7");
            put(KeyEvent.KEYCODE_NUMPAD_8, "NUMPAD8");
            put(KeyEvent.KEYCODE_NUMPAD_9, "NUMPAD9");
            put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, "MULTIPLY");
            put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, "DIVIDE");
            put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, "SUBTRACT");
            put(KeyEvent.KEYCODE_NUMPAD_ADD, "ADD");
            // The keypad dot maps to DECIMAL, while the main-row period gives OEM_PERIOD.
            put(KeyEvent.KEYCODE_NUMPAD_DOT, "DECIMAL");
        }
    };
}
