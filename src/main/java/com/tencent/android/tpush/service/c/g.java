package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    Context b;

    int a_4;

    final a c;

    public g(a owner, Context context, int reportType) {
        this.c = owner;
        this.b = context;
        this.a_4 = reportType;
    }

    @Override
    public void run() {
        // Report type 1 and 2 select which owner report runs; any other value is only logged and
        // nothing is sent.
        switch (this.a_4) {
            case 1:
                a.access$4900(this.c, this.b, null);
                return;
            case 2:
                a.access$5800(this.c, this.b, -1L);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
