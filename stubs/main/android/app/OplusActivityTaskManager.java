package android.app;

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
}
