package util;

/**
 * A (static) Settings class.
 */
public final class Settings extends BaseSettings {
	/**
	 * Public and mutable; it starts true until code assigns it.
	 */
	public static boolean enabled = true;
}
