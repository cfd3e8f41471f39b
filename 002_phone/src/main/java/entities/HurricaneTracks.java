package entities;

/** The active hurricane tracks named in the start-up reply (filled by LocationStore). */
public final class HurricaneTracks {
	public String name;
	public static HurricaneTracks[] tracks;
}
