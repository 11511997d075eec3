package com.brivatia.desktop;

/**
 * These are drawable resource ids, kept exactly as the names are spelled.
 */
public final class R$drawable {
    /**
     * The fields are public and non-final, so any caller can reassign them.
     */
    public static int cursor_dragging = 2131231578;
    public static int cursor_mornal = 2131231579;
    public static int cursor_right_click = 2131231580;

    private R$drawable() {
    }
}
