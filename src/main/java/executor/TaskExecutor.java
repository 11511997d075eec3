package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The shared background executor for short tasks (native connects, file copies). */
public final class TaskExecutor {
    public static final Executor INSTANCE = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "task-executor");
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }
}
