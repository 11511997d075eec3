// Replaces the vendor platform's task-info listener base class (no registry serves it): the task
// manager calls onVisibleTasksInfoChange with the tasks now visible.
package com.oplus.app;

import android.app.ActivityManager;

import java.util.List;

public class OplusTaskInfoChangeListener {
    public void onVisibleTasksInfoChange(List<ActivityManager.RunningTaskInfo> list) {
    }
}
