/*
 * Chains prints to standard output, with each p overload returning the same instance so calls can
 * be strung together and ended with lf for a newline.
 */
package privelix.fusion;

public class Debug
{
  /**
   * Returns a new instance on every call; the object holds no state.
   */
  public static Debug o()
  {
    return new Debug();
  }
  public Debug p(String s) 
  {
    System.out.print(s);
    return this;
  }
  public Debug p(int s) 
  { 
    System.out.print(s); return this; 
  }
  public Debug p(long s) 
  { 
    System.out.print(s); return this; 
  }
  public Debug p(double s) 
  { 
    System.out.print(s); return this; 
  }
  public Debug p(boolean s) 
  { 
    System.out.print(s?"true":"false");
    return this; 
  }
  public Debug lf()
  {
    System.out.println(""); return this;

  }
  
  /**
   * Prints null as "<null>", an empty array as "[]", and {1.0,2.0} as "[ 1.0,2.0 ]"; the int and
   * long versions below use the same format.
   */
  public Debug p(double[] v)  
  {
    if (v == null) System.out.print("<null>");
    else if (v.length > 0) 
    {
      System.out.print("[ "+v[0]);
      for(int i = 1; i < v.length; ++i)
        System.out.print(","+v[i]);
      System.out.print(" ]");
    }
    else System.out.print("[]");
    return this;
  }
  
  public Debug p(int[] v) 
  { 
    if (v == null) System.out.print("<null>");
    else if (v.length > 0) 
    {
      System.out.print("[ "+v[0]);
      for(int i = 1; i < v.length; ++i)
        System.out.print(","+v[i]);
      System.out.print(" ]");
    }
    else System.out.print("[]");
    return this;
  }
  public Debug p(long[] v) 
  { 
    if (v == null) System.out.print("<null>");
    else if (v.length > 0) 
    {
      System.out.print("[ "+v[0]);
      for(int i = 1; i < v.length; ++i)
        System.out.print(","+v[i]);
      System.out.print(" ]");
    }
    else System.out.print("[]");
    return this;
  }
}
