package com.renlenor.slog.printer;

import com.renlenor.slog.formatter.MessageFormatter;
import com.renlenor.slog.util.LogLevel;

import java.util.List;

/**
 * An output of SLog; SLog hands every log call to each printer in its settings.
 */
public interface Printer {

    /**
     * The levels that this printer also writes to a file.
     */
    void addLevelForFile(List<LogLevel> filteredList);

    void setFormatter(MessageFormatter formatter);

    void println(LogLevel priority, String tag, String msg, boolean addNotation, boolean isIg, boolean hideThreadInfo, boolean isWriteFile, String filePath);

    void printNetwork(LogLevel priority, String tag, String url, String type, String msg, boolean chunk, boolean addNotation, String filePath);

    void onDestroy();
}
