package privelix.fusion.Utils;

import java.util.Hashtable;

/** A class for mapping strings to integers. */
public class StringIntMap
{
  private Hashtable<String,Integer> table;

  /**
   * Takes ownership of the given table without copying it; only clone calls this.
   */
  private StringIntMap (Hashtable<String,Integer> table)
  {
      this.table = table;
  }

  /** Create a new empty map. */
  public StringIntMap ()
  {
    this.table = new Hashtable<String,Integer>();
  }


  /**
   * Check if a value is present for a key.
   *
   * @param key Key that identifies the value.
   *
   * @return True, if a value is stored for {@code key}; false otherwise.
   */
  public boolean
  hasItem (String key)
  {
    // Hashtable rejects null keys, so a null key throws NullPointerException here and in setItem.
    return table.get(key) != null;
  }


  /**
   * Get value for a key.
   *
   * @param key Key that identifies the value.
   *
   * @return Value belonging to {@code key} if present in the map, otherwise -1.
   */
  public int
  getItem (String key)
  {
    Integer v = table.get(key);
    // A stored -1 cannot be told apart from a missing key; check hasItem first.
    if (v == null)
      return -1;
    else
      return v.intValue();
  }


  /**
   * Set item in the map.
   *
   * @param key Key that identifies the value.
   * @param v Value associated with the key {@code key}.
   */
  public void
  setItem (String key, int v)
  {
    table.put(key,v);
  }



  /**
   * Get map values.
   *
   * @return Array of values stored in the map.
   */
  public int[]
  values ()
  {
    int _j = 0;
    int[] r = new int[size()];
    for (int v : table.values ())
      r[_j++] = v;
    return r;
  }


  /**
   * Get map keys.
   *
   * @return Array of keys stored in the map.
   */
  public String[]
  keys ()
  {
    int _j = 0;
    // Key order follows Hashtable iteration and is unspecified.
    String[] r = new String[size()];
    for (String k : table.keySet ())
      r[_j++] = k;
    return r;
  }


  /**
   * Number of items in the map.
   *
   * @return Number of items in the map.
   */
  public int
  size()
  {
    return table.size();
  }


  /**
   * Create a copy of this map.
   *
   * @return A copy of this map.
   */
  @Override
  public StringIntMap
  clone ()
  {
    // The copy is shallow, but String and Integer are immutable, so the two maps stay independent.
    return new StringIntMap((Hashtable<String,Integer>)(table.clone()));
  }
}
