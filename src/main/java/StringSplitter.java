/*
 * Splits text at every occurrence of a separator string, collecting the pieces in a Vector and
 * copying them into an array. The char overload turns the separator into a string first. Null or
 * empty text returns null rather than an empty array.
 */
import java.util.Random;
import java.util.Vector;

public class StringSplitter {
  private static Random random = new Random();

  public StringSplitter() {
  }

  public static String[] split(String text, char separator) {
    return split(text, String.valueOf(separator));
  }

  public static String[] split(String text, String separator) {
    String[] parts = null;
    if(text != null && text.length() > 0) {
      int separatorLength = separator.length();
      Vector pieces = new Vector();
      int start = 0;
      int firstIndex = text.indexOf(separator, start);
      int textLength = text.length();
      int index;
      if(firstIndex >= 0) {
        // Adjacent separators give empty pieces: "a,,b" split on "," yields "a", "", "b". A
        // trailing separator gives a trailing empty string.
        while((index = text.indexOf(separator, start)) != -1) {
          pieces.addElement(text.substring(start, index));
          start = index + separatorLength;
        }

        pieces.addElement(text.substring(start, textLength));
      } else {
        pieces.addElement(text);
      }

      parts = new String[index = pieces.size()];

      for(int i = 0; i < index; ++i) {
        parts[i] = (String)pieces.elementAt(i);
      }

      pieces = null;
      System.gc();
    }

    return parts;
  }
}
