package com.renlenor.slog;

import com.renlenor.slog.printer.Printer;
import com.renlenor.slog.util.LogLevel;

/**
 * The app's logger: each call goes to every printer of the settings. Without printers nothing is
 * written.
 */
public class SLog {

    private static final SLogSettings settings = new SLogSettings();

    public static SLogSettings getSettings() {
        return settings;
    }

    public static void d(String tag, String msg) {
        print(LogLevel.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(LogLevel.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(LogLevel.ERROR, tag, msg);
    }

    private static void print(LogLevel level, String tag, String msg) {
        for (Printer printer : settings.getPrinters()) {
            printer.println(level, tag, msg, false, false, false, false, null);
        }
    }
}
