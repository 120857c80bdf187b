package tasks;

import android.os.Handler;
import android.os.Looper;

import platform.Platform;

/**
 * Runs tasks one after another on the main thread, where the screen reads their results.
 */
public class TaskRunner {
    private final Platform platform;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TaskRunner(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void post(Task task) {
        handler.post(task);
    }
}
