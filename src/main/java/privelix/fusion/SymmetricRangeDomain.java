package privelix.fusion;

/**
 * A ranged domain for symmetric matrix variables; only the lower triangle is instantiated.
 */
public class SymmetricRangeDomain extends RangeDomain {
  /**
   * Wraps an existing ranged domain; only subclasses and this package can construct it.
   */
  protected SymmetricRangeDomain(RangeDomain d) { super(d); }
}
