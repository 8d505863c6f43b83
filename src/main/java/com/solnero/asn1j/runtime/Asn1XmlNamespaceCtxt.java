package com.solnero.asn1j.runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
* This class is the central mapper for namespace information pertaining on a per
* record and file basis, so a mapper per SAX parser.
 */
public class Asn1XmlNamespaceCtxt {
    public static final String NULL_NS_URI = "";
    public static final String DEFAULT_NS_PREFIX = "";
    /**
     * Kept in step with uriToPrefixes; the default prefix is stored here only, never in the
     * reverse map.
     */
    private Map /* <String prefix, String uri> */ prefixToUri = new HashMap();
    private Map /* <String uri, SortedSet <String prefix>> */ uriToPrefixes = new HashMap();

    /**
     * Returns the empty prefix for the default namespace, else the alphabetically first bound
     * prefix, or null when none is bound.
     */
    public String getExistingPrefix(String uri) {
        if (isDefaultNamespaceURI(uri)) {
            return DEFAULT_NS_PREFIX;
        }

        SortedSet prefixes = (SortedSet) uriToPrefixes.get(uri);

        if ((prefixes != null) && !prefixes.isEmpty()) {
            //Return the very first one found.
            return(String) prefixes.first();
        }

        return null;
    }

    /**
     * Translates the given prefix to its URI, or NULL_NS_URI when the
     * prefix has no associated URI.
     */
    public String getNamespaceURI(String prefix) {
        String uri = (String)prefixToUri.get(prefix);
        return (uri != null) ? uri : NULL_NS_URI;
    }

    /**
     * Returns the URI the prefix was bound to before, or the empty string if it was unbound.
     */
    public String addNamespace(String uri, String prefix) {
        if (!DEFAULT_NS_PREFIX.equals(prefix)) {
            Set prefixes = (Set) uriToPrefixes.get(uri);
            if (prefixes == null) {
                prefixes = new TreeSet();
                uriToPrefixes.put(uri, prefixes);
            }
            prefixes.add(prefix);
        }
        //Just note: Only adding the prefix may overwrite a previous prefix.
        String previousUri = (String) prefixToUri.put(prefix, uri);
        if (previousUri == null) {
            previousUri = DEFAULT_NS_PREFIX;
        } else if (!DEFAULT_NS_PREFIX.equals(prefix) && !previousUri.equals(uri)) {
            //get the old URI and remove the prefix
            Set previousPrefixes = (Set)uriToPrefixes.get(previousUri);
            // Unbinds the prefix from its old URI so the reverse map never lists a stale prefix.
            previousPrefixes.remove(prefix);
        }
        return previousUri;
    }

    public String getPrefix(String uri) {
        SortedSet prefixes = (SortedSet) uriToPrefixes.get(uri);

        if ((prefixes != null) && !prefixes.isEmpty()) {
            //Return the very first one found.
            return (String) prefixes.first();
        } else {
            // An unmapped URI is bound to a new prefix as a side effect.
            return addUniquePrefix(uri);
        }
    }

    /**
     * Returns true if the given URI is the one mapped to the default prefix.
     * @param uri A namespace URI
     */
    public boolean isDefaultNamespaceURI(String uri) {
        // The constructor maps the default prefix, so this get never returns null unless that
        // entry is replaced with null.
        return prefixToUri.get(DEFAULT_NS_PREFIX).equals(uri);
    }

    public Set prefixes() {
        return Collections.unmodifiableSet(prefixToUri.keySet());
    }

    public Asn1XmlNamespaceCtxt () {
        prefixToUri.put(DEFAULT_NS_PREFIX, NULL_NS_URI);
    }

    /**
     * Tries "ns", then "ns2", "ns3" and so on until one is unused.
     */
    public String addUniquePrefix(String uri) {
        String prefix = "ns";

        if (!prefixToUri.containsKey(prefix)) {
            addNamespace(uri, prefix);
            return prefix;
        }

        StringBuffer prefixBuffer = new StringBuffer(prefix);
        // postfix can never exceed Integer.MAX_VALUE, so the loop ends only when a free prefix is
        // found.
        for (int postfix = 2; postfix <= Integer.MAX_VALUE; ++postfix) {
            prefixBuffer.delete(prefix.length(), Integer.MAX_VALUE);
            prefixBuffer.append(postfix);
            String candidate = prefixBuffer.toString();
            if (!prefixToUri.containsKey(candidate)) {
                addNamespace(uri, candidate);
                return candidate;
            }
        }
        return null;
    }
}
