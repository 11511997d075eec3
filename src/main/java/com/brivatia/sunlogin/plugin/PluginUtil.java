/*
 * Static drawing and bitmap helpers; the private jni-prefixed ones have no Java callers here. A
 * weakly held application context, set by initialize, lets jniCreateEmptyBitmap fall back to the
 * screen size, and jniGetMatrix reuses one static Matrix and two RectF scratch objects.
 */
package com.brivatia.sunlogin.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class PluginUtil {

  /**
   * Shared by every jniGetMatrix call: the returned Matrix is overwritten by the next call, so
   * callers must use it first.
   */
  private static final Matrix mMatrix = new Matrix();
  private static final RectF mTempRect1 = new RectF();
  private static final RectF mTempRect2 = new RectF();

  private static WeakReference<Context> mContext;

  private static void jniDrawBitmap(Canvas canvas, Bitmap bitmap, Matrix matrix, Paint paint) {
    canvas.drawBitmap(bitmap, matrix, paint);
  }

  private static void jniDrawBitmap(Canvas canvas, Bitmap bitmap, Rect rect) {
    // A null source rect draws the whole bitmap scaled into rect, with no Paint.
    canvas.drawBitmap(bitmap, null, rect, null);
  }

  private PluginUtil() {
  }

  public static int dp2px(int dpValue, Context context) {
    // The float result is truncated toward zero, e.g. 10 dp at density 1.5 gives 15.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
            context.getResources().getDisplayMetrics());
  }

  public static int getScreenHeight(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return windowManager.getDefaultDisplay().getHeight();
  }

  public static int getScreenWidth(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return windowManager.getDefaultDisplay().getWidth();
  }

  public static void initialize(Context context) {
    mContext = new WeakReference<>(context.getApplicationContext());
  }

  private static Bitmap jniCreateEmptyBitmap(int width, int height, String name) {
    Bitmap.Config config = Bitmap.Config.valueOf(name);
    // Only an exact zero in either dimension triggers the fallback, and then both are replaced:
    // 720x1280 with no context, the screen size if it can be read, else 720 and 1280 dp in pixels,
    // e.g. 1440x2560 at density 2.
    if (width == 0 || height == 0) {
      if (mContext == null || mContext.get() == null) {
        width = 720;
        height = 1280;
      } else {
        // Preset so height stays 1280 if a lookup throws before assigning it.
        height = 1280;
        Context context = mContext.get();
        try {
          width = getScreenWidth(context);
          height = getScreenHeight(context);
        } catch (Exception e) {
          e.printStackTrace();
          try {
            width = dp2px(720, context);
            height = dp2px(1280, context);
          } catch (Exception e1) {
            e1.printStackTrace();
            width = 720;
          }
        }
      }
    }
    return Bitmap.createBitmap(width, height, config);
  }

  private static Matrix jniGetMatrix(Rect source, Rect target, int scaleType) {
    Matrix.ScaleToFit scaleToFit;
    // 0 and unknown values map to START, 1 to CENTER, 2 to END, 3 to FILL.
    switch (scaleType) {
      case 1:
        scaleToFit = Matrix.ScaleToFit.CENTER;
        break;
      case 2:
        scaleToFit = Matrix.ScaleToFit.END;
        break;
      case 3:
        scaleToFit = Matrix.ScaleToFit.FILL;
        break;
      case 0:
      default:
        scaleToFit = Matrix.ScaleToFit.START;
        break;
    }
    mMatrix.reset();
    mTempRect1.set(source.left, source.top, source.right, source.bottom);
    mTempRect2.set(target.left, target.top, target.right, target.bottom);
    // E.g. a 100x50 source into a 200x200 target with CENTER scales by 2 to 200x100 and shifts it
    // down 50 to center it.
    mMatrix.setRectToRect(mTempRect1, mTempRect2, scaleToFit);
    return mMatrix;
  }
}
