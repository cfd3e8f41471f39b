/*
 * Loads a PNG resource whose second chunk holds a palette, copies that palette into entries and
 * lets callers recolour entries in place. updateEntry patches one colour, and writePalette
 * rewrites the palette bytes and their CRC-32 inside pngBytes. createImage then decodes the
 * patched bytes into a new image; until it is called, image keeps the old colours.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class PngLoader
{

  PngLoader()
  {
    failed = false;
    dataLength = 0;
    writePos = 0;
    entryCount = 0;
    cellsPerRow = 0;
    ready = false;
  }

  void writePalette()
  {
    int i = 0;
    int j = writePos;
    chunkBytes[i++] = 80;
    chunkBytes[i++] = 76;
    chunkBytes[i++] = 84;
    chunkBytes[i++] = 69;
    for(int k = 0; k < entryCount; k++)
    {
      chunkBytes[i++] = (byte)(entries[k].red & 0xff);
      chunkBytes[i++] = (byte)(entries[k].green & 0xff);
      chunkBytes[i++] = (byte)(entries[k].blue & 0xff);
      pngBytes[j++] = (byte)(entries[k].red & 0xff);
      pngBytes[j++] = (byte)(entries[k].green & 0xff);
      pngBytes[j++] = (byte)(entries[k].blue & 0xff);
    }

    // The CRC covers the type and data bytes and is stored big-endian right after the data.
    int l = crc32(chunkBytes, chunkBytes.length);
    for(int i1 = 0; i1 < 4; i1++)
      pngBytes[j++] = (byte)(l >> 24 - (i1 << 3) & 0xff);

  }

  void createImage()
  {
    ready = true;
    try
    {
      image = Image.createImage(pngBytes, 0, dataLength);
      ready = false;
    }
    catch(Exception exception)
    {
      failed = true;
      errorText = exception.toString();
    }
  }

  void load(int i, String s)
  {
    cellsPerRow = i;
    int j = 0;
    int k = 0;
    InputStream inputstream = null;
    try
    {
      inputstream = getClass().getResourceAsStream(s);
      dataLength = inputstream.available();
      pngBytes = new byte[dataLength];
      if(inputstream != null)
        inputstream.read(pngBytes, 0, dataLength);
    }
    catch(Exception _ex) { }
    finally
    {
      try
      {
        if(inputstream != null)
          inputstream.close();
      }
      catch(Exception _ex) { }
    }
    // Combines the four bytes after the 8-byte signature, which form the first chunk's length
    // field. It then skips the signature, length, type, data and CRC to reach the next chunk's
    // length field; for a first chunk of length 13, j1 becomes 16+13+4 = 33.
    for(int i1 = 0; i1 < 4; i1++)
      j = j + (pngBytes[8 + i1] & 0xff) << 24 - (i1 << 3);

    int j1 = 16 + j + 4;
    for(int k1 = 0; k1 < 4; k1++)
      k = k + (pngBytes[j1 + k1] & 0xff) << 24 - (k1 << 3);

    // Each palette entry takes three bytes, so a 48-byte chunk gives 16 entries. chunkBytes holds
    // the 4 type bytes plus the data, which is the span the chunk CRC covers.
    entryCount = k / 3;
    chunkBytes = new byte[4 + k];
    entries = new PuzzleCell[entryCount];
    for(int l1 = 0; l1 < entryCount; l1++)
      entries[l1] = new PuzzleCell();

    j1 += 8;
    // writePos records where the palette data starts, so writePalette can overwrite it in place.
    writePos = j1;
    for(int i2 = 0; i2 < entryCount; i2++)
    {
      entries[i2].red = pngBytes[j1++] & 0xff;
      entries[i2].green = pngBytes[j1++] & 0xff;
      entries[i2].blue = pngBytes[j1++] & 0xff;
    }

    try
    {
      image = Image.createImage(pngBytes, 0, pngBytes.length);
    }
    catch(Exception _ex) { }
    width = image.getWidth();
    height = image.getHeight();
    cellWidth = width / cellsPerRow;
  }

  /**
   * Only the first entry with a matching RGB value is changed, and its index is returned. When
   * nothing matches, -1 is returned and the palette is not rewritten.
   */
  int updateEntry(int i, int j, int k, int l, int i1, int j1)
  {
    for(int k1 = 0; k1 < entryCount; k1++)
      if(entries[k1].red == i && entries[k1].green == j && entries[k1].blue == k)
      {
        entries[k1].setValues(l, i1, j1);
        writePalette();
        return k1;
      }

    return -1;
  }

  int crcTableEntry(int i)
  {
    int j = i;
    for(int k = 0; k < 8; k++)
      if((j & 1) == 1)
        j = 0xedb88320 ^ j >>> 1;
      else
        j >>>= 1;

    return j;
  }

  int crcUpdate(int i, byte abyte0[], int j)
  {
    int k = i;
    for(int l = 0; l < j; l++)
      k = crcTableEntry((k ^ abyte0[l]) & 0xff) ^ k >>> 8;

    return k;
  }

  int crc32(byte abyte0[], int i)
  {
    return ~crcUpdate(-1, abyte0, i);
  }

  int dataLength;
  int width;
  int height;
  int cellWidth;
  Image image;
  PuzzleCell entries[];
  int entryCount;
  byte chunkBytes[];
  byte pngBytes[];
  int cellsPerRow;
  int writePos;
  boolean ready;
  boolean failed;
  String errorText;
}
