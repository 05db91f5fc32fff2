/*
 * Holds the base addresses and app identifiers of the services the SDK uses, grouped by service in
 * nested constant classes. Online, pre-release and test variants of a host sit side by side for
 * callers to choose from. Values have no trailing slash, so QkdHttpUrl paths, which begin with
 * "/", can be appended directly.
 */
package com.selvirel.sdk;

/**
 * 域名配置，一行配一个服务，值最后不要加/
 */
public final class HostConfig {
    /**
     * Throwing from the private constructor blocks creating an instance even through reflection,
     * so the class serves only as a namespace for its nested constants.
     */
    private HostConfig() {
        throw new AssertionError();
    }

    public static final class Account {
        //账户 账号服务 online
        public static final String ACCOUNT_URL = "http://account.example";
        //账户 账号服务 pre
        public static final String ACCOUNT_PRE_URL = "http://staging.account.example";
        //账户 账号服务 test
        public static final String ACCOUNT_TEST_URL = "http://qa.account.example";
    }

    public static final class WeChat {
        public static final String API_URL = "https://api.weixin.qq.com";
    }

    public static final class YyAccount {
        //账户 账号服务 online
        public static final String OAUTH_URL = "https://auth.example";
        //账户 账号服务 pre
        public static final String OAUTH_PRE_URL = "https://staging.auth.example";
        //账户 账号服务 qa
        public static final String OAUTH_QA_URL = "http://qa.auth.example";
    }

    public static final class YyAppId {
        public static final String APP_ID = "YOUR_APP_ID";
        public static final String APP_ID_BACKUP = "YOUR_APP_ID";
        public static final String APP_TYPE = "YOUR_TEST_APP_ID";
    }

    public static final class Push {
        // Recall push服务 online
        public static final String PUSH_URL = "http://notify.example";
        /**
         * The backup entry equals the primary one, so switching to it reaches the same host;
         * STATISTICS_BACKUP_URL below is likewise equal to its primary.
         */
        public static final String PUSH_BACKUP_URL = "http://notify.example";
        // Recall push服务 test
        public static final String PUSH_TEST_URL = "https://qa.notify.example";
    }

    public static final class Statistics {
        //统计服务 online
        public static final String STATISTICS_URL = "http://stats.example";
        public static final String STATISTICS_BACKUP_URL = "http://stats.example";
        //统计服务 test
        public static final String STATISTICS_TEST_URL = "http://qa.stats.example";
    }

    public static final class AliServer {
        //声音识别
        public static final String GATEWAY_URL = "http://nls-gateway.cn-shanghai.aliyuncs.com";
    }

}
