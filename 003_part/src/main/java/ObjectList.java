public class ObjectList {
  private Object[] elements;
  private int growthPercent;
  private int count;
  private static String[] strings = {
  	decodeString(decodeChars("")),
  	decodeString(decodeChars("")),
  	decodeString(decodeChars("")),
  	decodeString(decodeChars("")),
  	decodeString(decodeChars(""))};
  
  /**
   * Returns an ObjectList with a default capacity of 10 and a default
   * growth percentage of 75%.
   */
  public ObjectList() {
    this(10, 75);
  }
  
  /**
   * Creates an ObjectList with an initial capacity of 'initialSize'
   * and a growth percentage of 'growPercent' whenever capacity is reached.
   */
  public ObjectList(int initialSize, int growPercent) {
    elements = new Object[initialSize];
    growthPercent = growPercent;
  }
  
  /**
   * Returns the number of elements in this list.
   */
  public int size() {
    return count;
  }
  
  /**
   * Returns the object at index 'i' of the list.  Indexing starts
   * at 0.
   */
  public Object get(int i) {
    if ((0 <= i) && (i < count)) {
      return elements[i];
    } else {
      throw new IndexOutOfBoundsException(strings[1] + i + strings[2] +
        count + strings[0]);
    }
  }
  
  /**
   * Adds an object to the end of the list.  A count of the objects is
   * kept.
   */
  public void add(Object o) {
    if (o == null) {
      throw new IllegalArgumentException(strings[4]);
    }
    if (count >= elements.length) {
      grow();
    }
    elements[count] = o;
    count++;
  }
  
  /**
   * Returns a string representation of the contained objects.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(23 * count);
    sb.append(super.toString()).append(strings[3]);
    for (int i = 0; i < count; i++) {
      sb.append(elements[i]);
      sb.append('\n');
    }
    sb.append('}');
    return sb.toString();
  }
  
  /**
   * Copies the 'count' contained objects into the given array and
   * returns it.
   */
  public Object[] toArray(Object[] array) {
    System.arraycopy(elements, 0, array, 0, count);
    return array;
  }
  
  private void grow() {
    int oldSize = elements.length;
    int increment = oldSize * growthPercent / 100;
    int newSize = oldSize + increment;
    newSize = newSize == oldSize ? oldSize + 1 : newSize;
    Object[] newElements = new Object[newSize];
    System.arraycopy(elements, 0, newElements, 0, count);
    elements = newElements;
  }
  
  private static char[] decodeChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
                chars[0] ^= 21;
        }
        return chars;
	}
	
	private static String decodeString(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
        	chars[i] ^= ((i % 5 == 0) ? 18 : (i % 5 == 1) ? 115 : (i % 5 == 2) ? 29 : ((i % 5 == 3) ? 44 : 21));
        }
        return new String(chars);
	}
} // ObjectList
