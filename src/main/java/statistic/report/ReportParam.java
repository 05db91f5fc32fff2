/*
 * Builds one report's parameters in insertion order; a repeated key keeps its first position but
 * takes the latest value.
 */
package statistic.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameters of one report.
 */
public class ReportParam {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static ReportParam create(String key, String value) {
        return new ReportParam().append(key, value);
    }

    public ReportParam append(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        // Returns the builder's own map, so later appends show up in it.
        return params;
    }
}
