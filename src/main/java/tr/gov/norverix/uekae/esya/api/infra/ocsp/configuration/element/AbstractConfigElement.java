package tr.gov.norverix.uekae.esya.api.infra.ocsp.configuration.element;

/** Base of the elements of the OCSP configuration. */
public abstract class AbstractConfigElement {

    /**
     * Static, so one value is shared by every element and subclass.
     */
    public static boolean sharedFlag;
}
