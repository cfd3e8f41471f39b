package util;

/** The (empty) base of Settings. */
public class BaseSettings {
}
