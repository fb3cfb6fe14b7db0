/*
 * Worker thread for d's synchronous report. It builds a report item with 10 as the fourth argument
 * from the stack and extra text. In mode 0, read from e.d.b, the item is sent through
 * d.sendReport. In mode 1 it is only handed to e.a.a and the report is marked finished.
 */
package com.testin.agent.crash;

class e extends Thread {
    final d handler;
    final int reportType;
    final String stack;
    final String extra;

    e(d handler, int reportType, String stack, String extra) {
        this.handler = handler;
        this.reportType = reportType;
        this.stack = stack;
        this.extra = extra;
    }

    @Override
    public void run() {
        com.testin.agent.b.a reportItem = com.testin.agent.e.a.a(this.handler.context, this.reportType, 10, "", this.stack, this.extra);
        int upmode = com.testin.agent.e.d.b(this.handler.context);
        switch (upmode) {
            case 0:
                d.sendReport(this.handler, reportItem);
                break;
            case 1:
                try {
                    com.testin.agent.e.a.a(this.handler.context, reportItem);
                    break;
                } catch (Exception ex) {
                    d.a(ex);
                    break;
                } finally {
                    // Set in finally so the waiting caller is released even if e.a.a throws; mode
                    // 0 relies on d's own finally instead.
                    this.handler.reportFinished = true;
                }
        }
        super.run();
    }
}
