package com.brivatia.sunlogin.manager.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

/** Gets the bitmap of a screenshot of the remote desktop (read back by the renderer). */
public interface IScreenShotListener {
    void screenShot(Context context, Bitmap bitmap);
}
