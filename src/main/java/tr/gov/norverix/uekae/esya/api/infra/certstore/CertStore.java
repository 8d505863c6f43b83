package tr.gov.norverix.uekae.esya.api.infra.certstore;

/** A store of certificates, kept encrypted under a password. */
public class CertStore {
}
