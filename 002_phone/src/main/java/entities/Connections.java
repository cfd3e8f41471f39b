package entities;

/** Connection types offered by the server in the start-up reply (filled by LocationStore). */
public final class Connections {
	public int type;
	public boolean enabled;
	public static Connections[] all;
	public static int currentType;
}
