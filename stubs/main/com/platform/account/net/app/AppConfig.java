// Stand-in for the CloudNet SDK's client settings (environment, log level, region, headers).
package com.platform.account.net.app;

import com.platform.account.net.log.CloudLogLevel;

import header.BizHeaderManager;

public final class AppConfig {
    private final AppEnv appEnv;
    private final CloudLogLevel logLevel;

    private AppConfig(Builder builder) {
        appEnv = builder.appEnv;
        logLevel = builder.logLevel;
    }

    public AppEnv getAppEnv() {
        return appEnv;
    }

    /** The region whose host the dynamic host config picks; none here, so its "default" entry serves. */
    public String getRegion() {
        return null;
    }

    public boolean isHttps() {
        return true;
    }

    public BizHeaderManager getBizHeaderManager() {
        return null;
    }

    public Object getOkHttpClientConfig() {
        return null;
    }

    public Object getRetrofitConfig() {
        return null;
    }

    public static final class Builder {
        private AppEnv appEnv = AppEnv.RELEASE;
        private CloudLogLevel logLevel = CloudLogLevel.LEVEL_NONE;

        public Builder setAppEnv(AppEnv appEnv) {
            this.appEnv = appEnv;
            return this;
        }

        public Builder setLogLevel(CloudLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
