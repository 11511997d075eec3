// Stand-in for the feedback SDK's holder of its log folder (set by FeedbackWorker kind 0).
package feedbacklog;

public final class LogPathHolder {
    public static final LogPathHolder instance = new LogPathHolder();

    public String logDir;
}
