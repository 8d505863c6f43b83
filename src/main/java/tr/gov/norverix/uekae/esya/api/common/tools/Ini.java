package tr.gov.norverix.uekae.esya.api.common.tools;

import java.util.Properties;

/** An ini file's entries, held as properties, with their comments. */
public class Ini {

    private static final String COMMENT_PREFIX = "; ";

    final Properties properties = new Properties();

    /** The comment text without its leading comment marks. */
    String normalizeComment(String comment) {
        if (comment == null)
            return null;
        String c = comment.trim();
        // Strips a run of ';' or '#' marks, each possibly followed by spaces, e.g. "; # note"
        // gives "note".
        while (c.startsWith(";") || c.startsWith("#"))
            c = c.substring(1).trim();
        return c;
    }

    /** The comment as ini lines. */
    String formatComment(String comment) {
        if (comment == null || comment.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        // Splits on LF or CRLF. Each line gets its own "; " prefix and the platform line ending.
        for (String line : comment.split("\\r?\\n"))
            sb.append(COMMENT_PREFIX).append(line).append(System.lineSeparator());
        return sb.toString();
    }
}
