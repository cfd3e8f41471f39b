/*
 * Base for writers that collect bytes in an in-memory buffer; subclasses override prepare so
 * pending data reaches the buffer before getBuffer or size reads it.
 */
package com.syvalio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ByteWriter {

	public ByteArrayOutputStream buffer;

	public ByteWriter() {
		buffer = new ByteArrayOutputStream();
	}

	public void prepare() {
		// No-op
	}

	public final ByteArrayOutputStream getBuffer() {
		prepare();
		return buffer;
	}
	
	public final int size() {
		prepare();
		return buffer.size();
	}

	public final void close() {
		try {
				buffer.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Does not call prepare; the encoded bytes go straight into the buffer.
	 */
	public final void writeLong(long value) {
		final byte[] bytes = LongCodec.toBytes(value);
		buffer.write(bytes, 0, bytes.length);
	}

}
