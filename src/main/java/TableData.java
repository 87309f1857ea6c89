/**
 * Plain holder pairing a count with int, String and short arrays.
 */
public class TableData {
  public int count = 0;
  public int[] ints;
  public String[] strings;
  public short[] shorts;

  public TableData() {
  }
}
