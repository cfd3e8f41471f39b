package phone;

/**
 * Stand-in for the handset's app store (billing is not rebuilt): every purchase is answered
 * unpaid.
 */
final class Store {

	static boolean purchase(String product) {
		return false;
	}
}
