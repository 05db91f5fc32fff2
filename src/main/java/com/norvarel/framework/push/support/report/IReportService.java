package com.norvarel.framework.push.support.report;

/**
 * Report hook of the push config (PushConfig.getReportService).
 */
public interface IReportService {
}
