package util;

/**
 * Encodes the code and phone number fields (ic, ipn). The server's cipher is not known, so this is
 * the plainest reversible form: the bytes as lower-case hex. The stand-in server reverses it.
 */
public final class Encoder {

	public static String encode(int key, String s) {
		StringBuffer sb = new StringBuffer();
		byte[] b = s.getBytes();
		for (int i = 0; i < b.length; i++) {
			sb.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
