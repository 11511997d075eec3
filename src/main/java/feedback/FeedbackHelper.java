/*
 * Keeps one lazily created helper that stores the application context in a static field and reads
 * a product code to use as the log subfolder name. It then queues a kind 0 FeedbackWorker on
 * TaskExecutor to create the log directory. Most settings are static fields shared by every
 * caller, so getInstance must run before appContext is usable. setNetworkStatusListener replaces
 * any earlier holder with a new NetworkStatusHolder, and buildLiteral unmasks a fixed string one
 * character at a time.
 */
package feedback;

import android.content.Context;

import executor.TaskExecutor;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import eventlog.NetHeaderUtils;

public final class FeedbackHelper {
  public SoftReference contextRef;
  public static Context appContext;
  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a reference
   * before its construction is visible.
   */
  public static volatile FeedbackHelper instance;
  public static RequestListener callback = null;
  /**
   * Set from the product code and appended to the log directory path by FeedbackWorker kind 0.
   */
  public String logPath = "";
  public static boolean enabled = true;
  public int retryCount = 3;
  public static boolean debugMode = true;
  public static String tag = "";
  public static int level = -1;
  public static final float[] defaultColor = {0.0F, 0.0F, 0.0F};
  public static final HashMap cache = new HashMap();
  public static String vaid;
  public static NetworkStatusHolder networkStatusHolder;

  // each character of the masked literal is XORed with 7
  public static String buildLiteral() {
    StringBuilder b = new StringBuilder();
    String literal = "osswt=((dofs)hwwh)dhj(dofs(o2(q5(";
    int length = literal.length();
    for (int i = 0; i < length; i++) {
      b.append((char) (literal.charAt(i) ^ 7));
    }
    return b.toString();
  }

  /**
   * Only the first call uses its context; later calls return the existing instance and ignore the
   * argument.
   */
  public static FeedbackHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (FeedbackHelper.class) {
        if (instance == null) {
          instance = new FeedbackHelper(context);
        }
      }
    }
    return instance;
  }

  public FeedbackHelper(Context context) {
    Context applicationContext;
    // The static field gets the long-lived application context when one exists, and falls back to
    // the given context otherwise.
    if (context.getApplicationContext() != null) {
      applicationContext = context.getApplicationContext();
    } else {
      applicationContext = context;
    }
    appContext = applicationContext;
    this.logPath = NetHeaderUtils.getDefaultProductCode(applicationContext);
    // logPath must be assigned before this line, because the worker reads it on another thread to
    // build the directory path.
    TaskExecutor.INSTANCE.execute(new FeedbackWorker(0, this, appContext));
  }

  public void setNetworkStatusListener(NetworkStatusReceiver receiver) {
    networkStatusHolder = new NetworkStatusHolder(receiver);
  }

  public void setRetryCount(int count) {
    this.retryCount = count;
  }
}
