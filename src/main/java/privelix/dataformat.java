package privelix;

import java.util.HashMap;

/** An enumerated type dataformat. */
public enum dataformat
{
  cb  (7),
  extension  (0),
  free_mps  (5),
  json_task  (8),
  lp  (2),
  mps  (1),
  op  (3),
  task  (6),
  /**
   * Codes run from 0 to 8 and match the data_format_* values in Val. The listing is alphabetical,
   * so look entries up by value and not by ordinal.
   */
  xml  (4);

  public final int value;

  private static HashMap<Integer,dataformat> valuemap;

  /**
   * Built once, when the class loads. Unmapped codes make fromValue return null.
   */
  static
  {
    dataformat.valuemap = new HashMap<Integer,dataformat>(9);
    for (dataformat v : dataformat.values())
      dataformat.valuemap.put(v.value,v);
  }

  /**
   * Must equal the nine declared constants.
   */
  protected static int size() { return 9; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static dataformat fromValue(int value) {return dataformat.valuemap.get(value);}

  private dataformat(int value)
  {
    this.value = value;
  }
}
