package com.testin.agent.crash;

/**
 * The report thread of d.b(...), which does not wait for it: the same work as e.
 */
class f extends e {
    /**
     * Passes the same arguments on to e unchanged.
     */
    f(d handler, int reportType, String stack, String extra) {
        super(handler, reportType, stack, extra);
    }
}
