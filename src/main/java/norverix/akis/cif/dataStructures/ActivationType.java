package norverix.akis.cif.dataStructures;

/**
 * Kind of card activation; GEM is sent as P2 = 01, the other as 00.
 */
public enum ActivationType {
	GEM,
	NORMAL
}
