/*
 * Base trace line holding only the short trace part, which subclasses read through getSt.
 */
package h3kv8.trace.analyzer.l3s;

import h3kv8.trace.ShortTrace;

public class L3SPortTraceLine implements L3SDefinitions {
    
    private ShortTrace st = null;

    public L3SPortTraceLine(ShortTrace st) {
        this.st = st;
    }

    public ShortTrace getSt() {
        return st;
    }

}
