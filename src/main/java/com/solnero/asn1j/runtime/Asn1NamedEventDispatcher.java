package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the named element events of an encode or decode run (start of a component, its
 * character content, its end) to the registered handlers.
 */
public class Asn1NamedEventDispatcher {
    private final List<Asn1ElementTracker> handlers = new ArrayList<Asn1ElementTracker>();

    public void addNamedEventHandler(Asn1ElementTracker handler) {
        // Handlers get events in the order they were added. A handler added twice gets each event
        // twice.
        handlers.add(handler);
    }

    /**
     * @param name  the component name
     * @param index the index within a SEQUENCE OF / SET OF, or -1
     */
    public void startElement(String name, int index) {
        // A handler that throws stops delivery to the handlers after it.
        for (Asn1ElementTracker handler : handlers)
            handler.startElement(name, index);
    }

    public void endElement(String name, int index) {
        for (Asn1ElementTracker handler : handlers)
            handler.endElement(name, index);
    }

    public void characters(String text) {
        for (Asn1ElementTracker handler : handlers)
            handler.characters(text);
    }
}
