/*
 * Wraps a StringBuilder behind short appenders that each return the same instance, so text can be
 * built in one chained expression. Arrays are written as bracketed comma lists, with <null> for a
 * null array. consolePrint prints the text and then empties the buffer, so one instance can be
 * reused.
 */
package privelix.fusion.Utils;

/** A class for efficient string manipulation. */
public class StringBuffer {
  private StringBuilder sb;

  public StringBuffer() { sb = new StringBuilder(); }

  /**
   * Sets the length to zero rather than allocating a new builder, so the existing capacity is
   * reused.
   */
  public StringBuffer clear() { sb.setLength(0); return this; }

  public StringBuffer a(int val)        { sb.append(val); return this; }
  public StringBuffer a(long val)       { sb.append(val); return this; }
  public StringBuffer a(double val)     { sb.append(val); return this; }
  public StringBuffer a(String val)     { sb.append(val); return this; }
  public StringBuffer a(boolean val)    { sb.append(val); return this; }
  /**
   * For example {"a","b"} gives [a,b], an empty array gives [], and a null element is written as
   * null.
   */
  public StringBuffer a(String[] vals) {
    if (vals == null)
      sb.append("<null>");
    else if (vals.length > 0) {
      sb.append('[');
      // The first element goes before the loop so that commas fall only between elements.
      sb.append(vals[0]);
      for (int i=1; i<vals.length; i++) {
	sb.append(',');
	sb.append(vals[i]);
      }
      sb.append(']');
    }
    else
      sb.append("[]");
    return this;
  }

  public StringBuffer a(int[] vals) {
    if (vals == null)
      sb.append("<null>");
    else if (vals.length > 0) {
      sb.append('[');
      sb.append(vals[0]);
      for (int i=1; i<vals.length; i++) {
	sb.append(',');
	sb.append(vals[i]);
      }
      sb.append(']');
    }
    else
      sb.append("[]");
    return this;
  }
  public StringBuffer a(long[] vals) {
    if (vals == null)
      sb.append("<null>");
    else if (vals.length > 0) {
      sb.append('[');
      sb.append(vals[0]);
      for (int i=1; i<vals.length; i++) {
	sb.append(',');
	sb.append(vals[i]);
      }
      sb.append(']');
    }
    else
      sb.append("[]");
    return this;
  }
  public StringBuffer a(double[] vals) {
    if (vals == null)
      sb.append("<null>");
    else if (vals.length > 0) {
      sb.append('[');
      sb.append(vals[0]);
      for (int i=1; i<vals.length; i++) {
	sb.append(',');
	sb.append(vals[i]);
      }
      sb.append(']');
    }
    else
      sb.append("[]");
    return this;
  }

  public StringBuffer lf() { sb.append("\n"); return this; }

  @Override
  public String toString() { return sb.toString(); }

  /**
   * The buffer is cleared after printing, so the next chain starts from empty text.
   */
  public StringBuffer consolePrint() { System.out.println(sb.toString()); clear(); return this; }
}
