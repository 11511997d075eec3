// Stand-in for the CloudNet SDK's log level.
package com.platform.account.net.log;

public enum CloudLogLevel {
    LEVEL_NONE, LEVEL_VERBOSE
}
