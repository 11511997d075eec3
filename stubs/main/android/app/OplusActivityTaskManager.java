package android.app;

import com.oplus.app.OplusTaskInfoChangeListener;

import java.util.List;

/** Stand-in for the vendor task manager: answers from the stock ActivityManager of the host. */
public final class OplusActivityTaskManager {
    private static final OplusActivityTaskManager INSTANCE = new OplusActivityTaskManager();

    private OplusActivityTaskManager() {
    }

    public static OplusActivityTaskManager getInstance() {
        return INSTANCE;
    }

    /** The tasks that are visible: on a stock host, the running tasks ActivityManager reports. */
    @SuppressWarnings("deprecation")
    public List<ActivityManager.RunningTaskInfo> getVisibleTasks(int displayId) {
        android.content.Context context = ActivityThread.currentApplication();
        if (context == null) {
            return new java.util.ArrayList<>();
        }
        ActivityManager am = context.getSystemService(ActivityManager.class);
        return am == null ? new java.util.ArrayList<>() : am.getRunningTasks(Integer.MAX_VALUE);
    }

    /**
     * Visible-task changes of the vendor's window modes (split screen, pocket studio): a stock host
     * has none, so a registered listener is never called.
     */
    public void registerTaskInfoChangeListener(OplusTaskInfoChangeListener listener, int type, int flags) {
    }

    public void unregisterTaskInfoChangeListener(OplusTaskInfoChangeListener listener) {
    }
}
