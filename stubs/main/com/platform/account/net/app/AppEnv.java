// Stand-in for the CloudNet SDK's server environment.
package com.platform.account.net.app;

public enum AppEnv {
    RELEASE, TEST
}
