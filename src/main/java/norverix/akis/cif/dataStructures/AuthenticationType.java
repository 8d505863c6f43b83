package norverix.akis.cif.dataStructures;

/**
 * Purpose of an authentication key set with MSE; it selects the high nibble of the algorithm byte.
 */
public enum AuthenticationType {
	ASYM_DEVICE_AUTH_SM,
	ROLE_AUTH_SM,
	ASYM_DEVICE_AUTH_CDS,
	ASYM_DEVICE_AUTH_SM_CDS
}
