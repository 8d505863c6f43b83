/*
 * Lists the error kinds a caller can report, each pairing a code with a message and a detail.
 * Constants are built once and only read through the three accessors.
 */
package tr.com.ixvivio.evraka.evraka_eimza.model;

public enum EnumExceptionType {

    /**
     * Codes run from PLUGIN_1000 to PLUGIN_1009 in declaration order; each message repeats its
     * constant's name and each detail is empty.
     */
    TERMINAL_HANDLER_IS_NULL("PLUGIN_1000", "TERMINAL_HANDLER_IS_NULL", ""),
    CONNECTED_TERMINAL_COUNT_IS_ZERO("PLUGIN_1001", "CONNECTED_TERMINAL_COUNT_IS_ZERO", ""),
    ERR_WHILE_FETCHING_CERTIFICATES("PLUGIN_1002", "ERR_WHILE_FETCHING_CERTIFICATES", ""),
    ERR_WHILE_SIGNING_DOCUMENT("PLUGIN_1003", "ERR_WHILE_SIGNING_DOCUMENT", ""),
    GENERIC_ERROR("PLUGIN_1004", "GENERIC_ERROR", ""),
    ERR_WHILE_SELECTING_CERTIFICATE("PLUGIN_1005", "ERR_WHILE_SELECTING_CERTIFICATE", ""),
    ERR_SELECTING_CERTIFICATE_NULL("PLUGIN_1006", "ERR_SELECTING_CERTIFICATE_NULL", ""),
    ERR_WHILE_DECODING_BASE64("PLUGIN_1007", "ERR_WHILE_DECODING_BASE64", ""),
    ERR_WHILE_ENCODING_BASE64("PLUGIN_1008", "ERR_WHILE_ENCODING_BASE64", ""),
    ERR_SIGN_PASSWORD("PLUGIN_1009", "ERR_SIGN_PASSWORD", "");

    private final String errorCode;
    private final String errorMessage;
    private final String errorDetail;

    /**
     * Values are stored as given, with no checks.
     */
    EnumExceptionType(String errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public String errorCode() {
        return errorCode;
    }

    public String errorMessage() {
        return errorMessage;
    }

    public String errorDetail() {
        return errorDetail;
    }
}
