/*
 * Holds the line separator, read from SysUtils once when the class loads.
 */
package com.renlenor.slog;

import com.renlenor.slog.util.SysUtils;

public class SLogConstants {
    public static final String LINE_SEPARATOR = SysUtils.getLineSeparator();
}
