package tr.com.ixvivio.evraka.evraka_eimza.model;

/** Signature formats: EYP_EPES adds the signing time and the P4_1 policy; CAdES signs a hash. */
public enum ImzaFormati {
    EYP_EPES,
    CAdES,
    EYP
}
