/*
 * Reads delimited text fields, length-prefixed byte runs and images from a byte array, between a
 * start offset and an exclusive limit. reuse hands out one shared static reader pointed at new
 * data, so every caller shares its position and end-of-record state. readString scans to the field
 * or record delimiter and marks a record's end. The byte and image readers use it to read a
 * decimal length field, then take that many bytes after it. advance skips the rest of the current
 * record, jumping over image and group fields by their stated lengths.
 */
package util;

import javax.microedition.lcdui.Image;

public final class ByteTokenReader {
	/**
	 * Index of the next unread byte; every reader moves it forward.
	 */
	public int position;
	public byte buffer[];
	private byte fieldEnd;
	private byte recordEnd;
	private byte imageToken;
	private byte groupToken = 0x1C;
	/**
	 * Set when readString meets the record delimiter or the limit; readString then returns null
	 * until skipRecord clears the flag.
	 */
	private boolean atEnd;
	/**
	 * Exclusive end of the readable data; scans stop here even when the array is longer.
	 */
	public int limit;

	public static ByteTokenReader instance;

	private ByteTokenReader(byte data[], int offset, int limit, byte fieldEnd, byte recordEnd) {
		buffer = data;
		position = offset;
		this.fieldEnd = fieldEnd;
		this.recordEnd = recordEnd;
		imageToken = 0x1D;
		this.limit = limit;
		atEnd = false;
	}

	/**
	 * Returns the single shared instance, creating it on the first call and otherwise overwriting
	 * its fields, so any reader obtained earlier is pointed at the new data as well.
	 */
	public static ByteTokenReader reuse(byte data[], int offset, int limit, byte fieldEnd, byte recordEnd)
	{
		if (instance == null) {
			instance = new ByteTokenReader(data, offset, limit, fieldEnd, recordEnd);
		} else {
			instance.buffer = data;
			instance.position = offset;
			instance.fieldEnd = fieldEnd;
			instance.recordEnd = recordEnd;
			instance.limit = limit;
			instance.imageToken = 0x1D;
			instance.atEnd = false;
		}
		return instance;
	}

	/**
	 * With bytes a b F c R, where F is fieldEnd and R is recordEnd, starting at 0: the first call
	 * returns "ab" and leaves position at 3. The second returns "c", sets atEnd and leaves
	 * position at 5. The third returns null without scanning. Reaching the limit before any
	 * delimiter returns null, sets atEnd and leaves position unchanged.
	 */
	public final String readString() {
		String s = null;
		if (atEnd) {
			return null;
		} else {
			int i = position;
			boolean flag = true;
			while (flag) {
				if (i >= limit) {
					atEnd = true;
					return null;
				} else {
					byte current;
					if ((current = buffer[i]) == fieldEnd) {
						flag = false;
					} else if (current == recordEnd) {
						flag = false;
						atEnd = true;
					} else if (current == 13) {
						// Rewrites byte 13 to 10 in the buffer itself, so the returned string and
						// any later read see 10.
						buffer[i] = 10;
						i++;
					} else {
						i++;
					}
				}
			}

			s = new String (buffer, position, i - position);
			// Steps past the delimiter byte so the next read starts on the following field.
			position = i + 1;
			return s;
		}
	}

	/**
	 * Returns the index just past the current record's delimiter, or -1 if the limit comes first.
	 * When the last readString already hit the record end, position is already past the delimiter,
	 * so it is returned once atEnd is cleared.
	 */
	private int skipRecord() {
		int i = position;
		if (atEnd) {
			atEnd = false;
			if (i >= limit) {
				return -1;
			}
		} else {
			while (!atEnd) {
				if (i >= limit) {
					return -1;
				}
				if (buffer[i] == recordEnd) {
					atEnd = true;
				}
				// An image field is skipped by its length rather than scanned, because its raw
				// bytes may contain delimiter values.
				if (buffer[i] == imageToken) {
					position = i;
					i = skipImageField();
					// consume the next field unless the record ends here
					if (i + 1 < limit && i + 1 < buffer.length && buffer[i+1] != recordEnd) {
						readString();
					}
				}
				if (i < limit && i < buffer.length && buffer[i] == groupToken) {
					position = i;
					i = skipGroupField();
					// consume the next field unless the record ends here
					if (i + 1 < limit && i + 1 < buffer.length && buffer[i+1] != recordEnd) {
						readString();
					}
				}
				i++;
			}
			if (atEnd) {
				atEnd = false;
			}
		}
		return i;
	}

	public final boolean isImageNext() {
		if (buffer[position] == imageToken) {
			return true;
		}
		return false;
	}

	public final boolean isImageHere() {
		if (buffer[position] == imageToken) {
			return true;
		}
		return false;
	}

	/**
	 * Bounds are checked only by System.arraycopy against the array, not against limit.
	 */
	public final byte[] readBytes(int i) {
		byte bytes[] = new byte[i];
		System.arraycopy(buffer, position, bytes, 0, i);
		position += i;
		return bytes;
	}

	public final byte[] readImageBytes() {
		if (buffer[position] != imageToken) {
			System.out.println(new StringBuffer().append("Not an imageToken: ").append(buffer[position]).toString());
			return null;
		}
		// The first readString consumes the field that starts at the token byte. The second must
		// hold a decimal byte count, or parseInt throws NumberFormatException.
		readString();
		int i = Integer.parseInt(readString());
		new StringBuffer().append("BAP-nI(), ilen = ").append(i).toString();
		if (!hasBytes(i)) {
			return null;
		}
		byte bytes[] = new byte[i];
		for (int j = 0; j < i; j++) {
			bytes[j] = buffer[j + position];
		}

		position += i;
		return bytes;
	}

	public final byte[] readLengthPrefixedBytes() {
		int i = Integer.parseInt(readString());
		if (!hasBytes(i)) {
			return null;
		}
		byte bytes[] = new byte[i];
		for (int j = 0; j < i; j++) {
			bytes[j] = buffer[j + position];
		}

		position += i;
		return bytes;
	}

	public final Image readImage() {
		if (buffer[position] != imageToken) {
			System.out.println(new StringBuffer().append("Not an imageToken: ").append(buffer[position]).toString());
			return null;
		}
		readString();
		int i = Integer.parseInt(readString());
		new StringBuffer().append("BAP-nI(), ilen = ").append(i).toString();
		return decodeImage(i);
	}

	public final Image decodeImage(int i) {
		Image image = null;
		// A length of zero or less, or one running past the data, yields null and leaves position
		// unmoved; createImage throws if the bytes are not a decodable image.
		if (i > 0 && hasBytes(i)) {
			if (entities.Config.copyImageBytes) {
				byte bytes[] = new byte[i];
				for (int j = 0; j < i; j++) {
					bytes[j] = buffer[j + position];
				}

				image = Image.createImage(bytes, 0, bytes.length);
			} else {
				image = Image.createImage(buffer, position, i);
			}
			position += i;
			if (entities.Config.doubleImages) {
				image = ui.ImageView.doubleImage(image);
			}
		}
		return image;
	}

	private boolean hasBytes(int n) {
		// Example: with limit 100 and position 90, n = 10 fits and n = 11 does not; the array
		// length is checked too, since limit may exceed it.
		return n >= 0 && position >= 0 && n <= limit - position && n <= buffer.length - position;
	}

	private int skipImageField() {
		readString();
		String s;
		if ((s = readString()) != null && s.length() != 0) {
			int i = Integer.parseInt(s);
			position += i;
		}
		return position;
	}

	/**
	 * A group field carries four header fields and then the byte length of its body, which is
	 * skipped as a block.
	 */
	private int skipGroupField() {
		// Skip the four header fields
		readString();
		readString();
		readString();
		readString();
		// Read group len
		String s;
		if ((s = readString()) != null && s.length() != 0) {
			int i = Integer.parseInt(s);
			position += i;
		}

		return position;
	}

	/**
	 * On false the position is left where skipRecord's scan stopped, not at a record start.
	 */
	public final boolean advance() {
		int n;
		if ((n = skipRecord()) < 0) {
			return false;
		}
		position = n;
		return true;
	}
}
