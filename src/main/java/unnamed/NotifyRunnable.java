package unnamed;

/** Tells a task's listener about its load on the thread it is posted to. kind 10: loading of uri started. */
public final class NotifyRunnable implements Runnable {
    public final MediaLoadingTask task;
    public final String uri;
    public final DataSource dataSource;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 10:
                this.task.eventListener.onLoadStarted(this.uri);
                break;
            default:
                throw new IllegalStateException("Unknown kind " + this.kind);
        }
    }

    public NotifyRunnable(MediaLoadingTask task, String uri, DataSource dataSource, int kind) {
        this.task = task;
        this.uri = uri;
        this.dataSource = dataSource;
        this.kind = kind;
    }
}
