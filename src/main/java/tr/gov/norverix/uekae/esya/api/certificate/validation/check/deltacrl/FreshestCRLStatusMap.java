package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

/**
 * Gives each FreshestCRLCheckStatus constant a small nonzero number, stored at that constant's
 * ordinal, so code can branch on the status by number; any constant not mapped here stays 0. Each
 * assignment catches NoSuchFieldError on its own, so the table still loads when a constant is
 * missing at runtime.
 */
class FreshestCRLStatusMap
{

    static final int[] statusIndexes = new int[FreshestCRLChecker.FreshestCRLCheckStatus.values().length];

    static {
        try {
            statusIndexes[FreshestCRLChecker.FreshestCRLCheckStatus.FRESHEST_CRL_EXISTS.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) { }
        try {
            statusIndexes[FreshestCRLChecker.FreshestCRLCheckStatus.FRESHEST_CRL_NOT_EXISTS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }
    }
}
