package logging;

import android.util.Log;

/**
 * The app's log level, read where a failure is only worth logging.
 */
public class LogConfig {
    public static int level = Log.WARN;
}
