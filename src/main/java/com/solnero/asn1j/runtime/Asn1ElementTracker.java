package com.solnero.asn1j.runtime;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Named event handler that tracks the element being processed: the innermost open element, or
 * the last one closed when none is open.
 */
public class Asn1ElementTracker {
    private final Deque<String> open = new ArrayDeque<String>();
    private String last;

    public void startElement(String name, int index) {
        open.push(name);
        last = name;
    }

    public void endElement(String name, int index) {
        // An end event with no open element leaves the stack untouched. Only last changes.
        if (!open.isEmpty())
            open.pop();
        last = name;
    }

    public void characters(String text) {
    }

    public String getCurrentElement() {
        // While elements are open, the innermost one wins. Once all are closed, the name from the
        // last event is reported.
        return open.isEmpty() ? last : open.peek();
    }
}
