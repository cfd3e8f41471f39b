package entities;

import util.ByteTokenReader;

/** Brand reply (loaded by name): brand id, application name and title, credits text. */
public final class BrandInfo extends AppDisplay {
	public boolean valid;
	public String appName;
	public String appTitle;
	public String brandId = "";
	public String credits;

	public final void parse(ByteTokenReader tok) {
		brandId = tok.readString();
		appName = tok.readString();
		appTitle = tok.readString();
		credits = tok.readString();
		valid = brandId != null && appName != null && appTitle != null;
	}

	/** 1 when less than a quarter of the heap is free after a collection, else 0. */
	public final int checkMemory() {
		Runtime rt = Runtime.getRuntime();
		rt.gc();
		return rt.freeMemory() * 4 < rt.totalMemory() ? 1 : 0;
	}
}
