package privelix.fusion;

/**
 \htmlonlyblock
 \internal
 \endhtmlonlyblock

 \cconly*/
public class IntegerDomain 

{
  /**
   * Protected, so only this package and subclasses can create instances.
   */
  protected IntegerDomain() {}
}
