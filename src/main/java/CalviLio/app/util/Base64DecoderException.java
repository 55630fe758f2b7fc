/*
 * Checked exception for decode failures; only the no-argument constructor reports itself to
 * RuntimeMonitor.
 */
package CalviLio.app.util;

import monitor.RuntimeMonitor;

public class Base64DecoderException extends Exception {
    private static final long serialVersionUID = 1L;

    public Base64DecoderException() {
        RuntimeMonitor.onCreate(this);
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
