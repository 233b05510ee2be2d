/*
 * Holds only a shape, set once by the protected constructor.
 */
package privelix.fusion;

public class LinPSDDomain 
{
  protected Set shape;
  
  protected LinPSDDomain(Set shape)
  {
    this.shape = shape;
  }

}
