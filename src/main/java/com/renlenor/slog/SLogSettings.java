package com.renlenor.slog;

import android.content.Context;

import com.renlenor.slog.formatter.MessageFormatter;
import com.renlenor.slog.printer.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What SLog writes with: the app context, the printers and the formatter given to each printer.
 */
public class SLogSettings {

    private Context context;
    private MessageFormatter formatter;
    private final List<Printer> printers = new CopyOnWriteArrayList<>();

    public Context getContext() {
        return context;
    }

    public SLogSettings setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    /**
     * The formatter goes to every printer, those added before and after.
     */
    public SLogSettings setFormatter(MessageFormatter formatter) {
        this.formatter = formatter;
        for (Printer printer : printers) {
            printer.setFormatter(formatter);
        }
        return this;
    }

    public SLogSettings addPrinter(Printer printer) {
        if (formatter != null) {
            printer.setFormatter(formatter);
        }
        printers.add(printer);
        return this;
    }

    /**
     * Removes every printer, calling onDestroy on each.
     */
    public void clearPrinters() {
        for (Printer printer : printers) {
            printer.onDestroy();
        }
        printers.clear();
    }

    List<Printer> getPrinters() {
        return printers;
    }
}
