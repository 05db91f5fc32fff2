package com.norvarel.framework.push.support.model;

import com.norvarel.framework.push.support.basic.IMessageReceiver;
import com.norvarel.framework.push.support.report.IReportService;

/**
 * What the app gives the push framework at InternalManager.init: its receiver, the distribution
 * channel, the alias type, and the app name and versions that the push back end requests carry.
 */
public class PushConfig {
    public IMessageReceiver messageReceiver;
    public String channel;
    public String aliasType;
    public String appName;
    public String appVersion = "";
    public String buildVersion = "";
    public IReportService reportService;

    public IReportService getReportService() {
        return reportService;
    }
}
