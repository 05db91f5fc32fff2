package com.renlenor.slog.formatter;

import com.renlenor.slog.util.LogLevel;

/**
 * Turns one log call into the text a printer writes.
 */
public interface MessageFormatter {

    String format(LogLevel priority, String tag, String msg, boolean addNotation, boolean isIg, boolean hideThreadInfo);

    String formatNetwork(LogLevel priority, String tag, String url, String type, String msg, boolean chunk);
}
