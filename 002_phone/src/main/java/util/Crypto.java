package util;

/**
 * The request cipher used when Config.plainUrls is off. Its algorithm is not part of this code,
 * so encrypt refuses (HttpFetcher reports it as an encryption error); the app sends plain URLs.
 */
public final class Crypto {

	public static String encrypt(int key, String s) {
		throw new IllegalArgumentException("request cipher not available; use plain URLs");
	}

	public static String encode(String s) {
		return AppUtil.encode(s);
	}
}
