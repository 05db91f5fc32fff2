package com.renlenor.slog.util;

/**
 * Log priorities, from the most verbose to the most severe; NETWORK marks request logs.
 */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    NETWORK,
    INFO,
    WARN,
    ERROR,
    WTF
}
