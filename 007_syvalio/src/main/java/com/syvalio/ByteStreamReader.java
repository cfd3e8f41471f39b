/*
 * Reads length-prefixed byte blocks from a ByteSource: first a length decoded by LongCodec, then
 * that many bytes.
 */
package com.syvalio;

public class ByteStreamReader {

	private ByteSource source;

	public ByteStreamReader(ByteSource source) {
		this.source = source;
	}

	public final byte[] readAll() throws DataException {
		final long length = readLength();
		return readChunk(length);
	}
	
	public final long readLength() throws DataException {
		return LongCodec.readFrom(source);
	}

	public byte[] readChunk(long length) throws DataException {
		// The long is cast to int, so lengths above the int range wrap.
		return source.readBytes((int) length);
	}
}
