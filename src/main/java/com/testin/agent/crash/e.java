package com.testin.agent.crash;

/**
 * Worker thread that builds one crash report and either sends it or stores it, depending on the
 * upload mode.
 */
class e extends Thread {
    final d d_3;
    final int a_4;
    final String b;
    final String c;

    e(d handler, int reportType, String stack, String extra) {
        this.d_3 = handler;
        this.a_4 = reportType;
        this.b = stack;
        this.c = extra;
    }

    @Override
    public void run() {
        com.testin.agent.b.a reportItem = com.testin.agent.e.a.a(this.d_3.d_3, this.a_4, 10, "", this.b, this.c);
        int upmode = com.testin.agent.e.d.b(this.d_3.d_3);
        // Mode 0 sends now, and the send path sets the flag itself. Mode 1 only stores the item
        // and sets the flag in finally. Any other mode never sets it, so a caller waiting on the
        // flag keeps waiting.
        switch (upmode) {
            case 0:
                d.access$4900(this.d_3, reportItem);
                break;
            case 1:
                try {
                    com.testin.agent.e.a.a(this.d_3.d_3, reportItem);
                    break;
                } catch (Exception ex) {
                    d.a(ex);
                    break;
                } finally {
                    this.d_3.e = true;
                }
        }
        super.run();
    }
}
