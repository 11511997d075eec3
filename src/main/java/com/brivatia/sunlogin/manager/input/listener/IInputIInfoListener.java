package com.brivatia.sunlogin.manager.input.listener;

/** Text typed through the IME (OrayInputConnection), to send to the remote PC. */
public interface IInputIInfoListener {
    void commitText(String text);

    void deleteComposingText(int count);
}
