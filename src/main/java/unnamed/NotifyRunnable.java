package unnamed;

/**
 * Tells a task's listener, on the thread it is posted to, that loading of uri started. The task
 * makes it only with kind 10.
 */
public final class NotifyRunnable implements Runnable {
    public final MediaLoadingTask task;
    public final String uri;

    @Override
    public final void run() {
        this.task.eventListener.onLoadStarted(this.uri);
    }

    public NotifyRunnable(MediaLoadingTask task, String uri, DataSource dataSource, int kind) {
        this.task = task;
        this.uri = uri;
    }
}
