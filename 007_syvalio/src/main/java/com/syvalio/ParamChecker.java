/*
 * Checks that an XML element has class, name and dir attributes; a null element skips all checks.
 */
package com.syvalio;

public final class ParamChecker {

	public ParamChecker(XmlElement raw) {
		if (raw == null) return;

		ArgReader.requireAttribute(raw, "class");
		ArgReader.requireAttribute(raw, "name");
		ArgReader.requireAttribute(raw, "dir");
	}

}
