/*
 * Posts one batch as a form: the inherited common parameters plus the events list serialized to a
 * JSON string under "events". The form passes through applySecurity and is sent asynchronously to
 * the statistics host's report path. The Retrofit interface is created lazily through
 * InstanceHolder on the first send. The response is ignored and a failure only prints its stack
 * trace. Report has already cleared these events, so they are not sent again.
 */
package statistic.report;

import com.google.gson.Gson;
import com.selvirel.sdk.BaseQkdHttpService;
import com.selvirel.sdk.HostConfig;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.network.HttpConnector;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends a batch of reports, with the common parameters, to the statistics server.
 */
class ReportService extends BaseQkdHttpService {

    interface IReportService {
        @FormUrlEncoded
        @POST
        Call<Response> report(@Url String url, @FieldMap Map<String, Object> params);
    }

    static void send(List<Map<String, Object>> events) {
        Map<String, Object> params = buildCommonParams();
        params.put("events", new Gson().toJson(events));
        InstanceHolder.service.report(HostConfig.Statistics.STATISTICS_URL + QkdHttpUrl.Other.HUOHUO_REPORT,
                applySecurity(params)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private static class InstanceHolder {
        private static final IReportService service = HttpConnector.InstanceHolder.retrofit.create(IReportService.class);
    }
}
