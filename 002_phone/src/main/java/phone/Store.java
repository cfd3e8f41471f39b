package phone;

/**
 * Stand-in for the handset's app store (billing is not rebuilt): every purchase is answered
 * unpaid.
 */
final class Store {

	/** Never set here: only a test sets it, to play a paid purchase. */
	static boolean paid;

	static boolean purchase(String product) {
		return paid;
	}
}
