/*
 * Tests for SwitchConsolePrinter, an SLog printer whose console output is captured through a
 * java.util.logging handler on the Qkd logger. The first test relies on the printer the
 * application set up, which starts switched off. The second installs its own printer built with
 * true and checks how a long message is split. tearDown detaches the handler and clears SLog's
 * printers after each test.
 */
package com.selvirel.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlenor.slog.SLog;
import com.renlenor.slog.util.SysUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class SwitchConsolePrinterTest {

    /**
     * Every record published on the Qkd logger while the handler is attached, in arrival order.
     */
    private final List<LogRecord> records = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @After
    public void tearDown() {
        Logger.getLogger("Qkd").removeHandler(handler);
        SLog.getSettings().clearPrinters();
    }

    @Test
    public void theAppsLogReachesTheConsoleOnlyOnceSwitchedOn() {
        // the application gave SLog its context and a console printer that starts off
        assertTrue(SysUtils.getDevInfo().startsWith("App version name: "));
        Logger.getLogger("Qkd").addHandler(handler);

        // While console printing is off, nothing reaches the logger.
        SLog.d("Tag", "hidden");
        assertTrue(records.isEmpty());

        SwitchConsolePrinter.enableConsolePrint();
        SLog.d("Tag", "shown");
        SLog.e("Tag", "failed");
        // SLog.d is published at INFO with the message as "tag: text". SLog.e is published at
        // SEVERE.
        assertEquals(Level.INFO, records.get(0).getLevel());
        assertEquals("Tag: shown", records.get(0).getMessage());
        assertEquals(Level.SEVERE, records.get(records.size() - 1).getLevel());
    }

    @Test
    public void longMessagesArePrintedInPieces() {
        SLog.getSettings().clearPrinters();
        SLog.getSettings().addPrinter(new SwitchConsolePrinter(true));
        Logger.getLogger("Qkd").addHandler(handler);
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 10000; i++) {
            msg.append('x');
        }
        SLog.i("Tag", msg.toString());
        // 10000 characters come out as three records, each carrying the "Tag: " prefix. The last
        // holds 1874 characters, so the first two hold the other 8126 between them.
        assertEquals(3, records.size());
        assertEquals("Tag: ".length() + 1874, records.get(2).getMessage().length());
    }
}
