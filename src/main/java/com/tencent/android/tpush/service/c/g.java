/*
 * Carries one report request for its owner a. Type 1 calls a.reportReceived with null, type 2
 * calls a.reportClicked with -1, and any other type only logs an unknown-type message.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    Context context;

    int reportType;

    final a manager;

    public g(a owner, Context context, int reportType) {
        this.manager = owner;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        switch (this.reportType) {
            case 1:
                a.reportReceived(this.manager, this.context, null);
                return;
            case 2:
                a.reportClicked(this.manager, this.context, -1L);
                return;
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
