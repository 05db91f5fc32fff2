/*
 * Log printer for the slog framework that sends formatted messages to a java.util.logging Logger,
 * but only while a process-wide switch is on. println and printNetwork format through the injected
 * MessageFormatter when one is set. printChunked then splits long text, and logToLogger maps each
 * LogLevel to a Logger method. The switch is static, so each new instance's constructor and
 * enableConsolePrint change it for every instance.
 */
package com.selvirel.util.log;

import android.util.Log;

import com.renlenor.slog.formatter.MessageFormatter;
import com.renlenor.slog.printer.Printer;
import com.renlenor.slog.util.LogLevel;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SwitchConsolePrinter implements Printer {

    private static final String LOG_FORMAT = "%1$s: %2$s";

    private MessageFormatter formatter;

    private Logger logger;

    /**
     * Shared by all instances: the last constructor call sets it until enableConsolePrint turns it
     * on, and no method here turns it off again.
     */
    private static boolean consolePrintEnabled = false;

    public SwitchConsolePrinter(boolean isConsolePrint) {
        logger = Logger.getLogger("Qkd");
        consolePrintEnabled = isConsolePrint;
        logger.setLevel(Level.ALL);
    }

    public static void enableConsolePrint() {
        consolePrintEnabled = true;
        Log.d("SwitchConsolePrinter", "isConsolePrint:" + consolePrintEnabled);
    }

    /**
     * This printer writes only to the console logger, so the file level list is ignored, as are
     * the isWriteFile and filePath arguments below.
     */
    @Override
    public void addLevelForFile(List<LogLevel> filteredList) {
    }

    @Override
    public void setFormatter(MessageFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void println(LogLevel priority, String tag, String msg, boolean addNotation, boolean isIg, boolean hideThreadInfo, boolean isWriteFile, String filePath) {
        if (consolePrintEnabled) {
            // Without a formatter the raw message is printed, and the notation and thread-info
            // options have no effect.
            String output = formatter != null ? formatter.format(priority, tag, msg, addNotation, isIg, hideThreadInfo) : msg;
            printChunked(priority, tag, output);
        }
    }

    @Override
    public void printNetwork(LogLevel priority, String tag, String url, String type, String msg, boolean chunk, boolean addNotation, String filePath) {
        if (consolePrintEnabled) {
            String output = formatter != null ? formatter.formatNetwork(priority, tag, url, type, msg, chunk) : msg;
            printChunked(priority, tag, output);
        }
    }

    private void printChunked(LogLevel priority, String tag, String msg) {
        // Long output is split into pieces of at most 4063 characters, each logged as a separate
        // record with the same tag. For example, a 10000-character message gives 4063, 4063 and
        // 1874.
        int chunkSize = 4063;
        if (msg.length() <= chunkSize) {
            logToLogger(priority, tag, msg);
        } else {
            int index = 0;
            int length = msg.length();

            while (index < length) {
                int end = Math.min(index + chunkSize, length);
                String chunk = msg.substring(index, end);
                logToLogger(priority, tag, chunk);
                index = end;
            }
        }
    }

    private void logToLogger(LogLevel priority, String tag, String msg) {
        if (logger == null) {
            return;
        }

        // VERBOSE, DEBUG, NETWORK and INFO go to info, WARN goes to warning, and ERROR and WTF go
        // to severe; any other level falls back to info.
        switch (priority) {
            case VERBOSE:
            case DEBUG:
            case NETWORK:
            case INFO:
                logger.info(String.format(LOG_FORMAT, tag, msg));
                break;
            case WARN:
                logger.warning(String.format(LOG_FORMAT, tag, msg));
                break;
            case ERROR:
            case WTF:
                logger.severe(String.format(LOG_FORMAT, tag, msg));
                break;
            default:
                logger.info(String.format(LOG_FORMAT, tag, msg));
                break;

        }
    }


    @Override
    public void onDestroy() {
    }
}
