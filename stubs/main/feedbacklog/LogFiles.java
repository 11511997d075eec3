// Stand-in for the feedback SDK's log file naming: one file a day, <logDir>fb_yyyyMMdd.log.
package feedbacklog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogFiles {
    private LogFiles() {
    }

    /** The path of the day's log file, or "" when it does not exist. */
    public static String findLogFile(String dir, long now) {
        String name = "fb_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now)) + ".log";
        File file = new File(dir, name);
        return file.exists() ? file.getPath() : "";
    }
}
