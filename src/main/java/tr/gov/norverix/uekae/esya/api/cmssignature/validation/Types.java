package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

public class Types {

    /** The kind of a timestamp whose message imprint is checked. */
    public enum TS_Type {
        CONTENT, EST, ESC, ES_REFS, ESA, ESAv3
    }

    /**
     * There are three outcomes, and NOTFOUND is kept apart from UNSUCCESS.
     */
    public enum CheckerResult_Status {
        SUCCESS, UNSUCCESS, NOTFOUND
    }
}
