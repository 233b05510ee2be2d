package privelix.fusion;

/**
 * A linear domain for symmetric matrix variables; only the lower triangle is instantiated.
 */
public class SymmetricLinearDomain extends LinearDomain {
  /**
   * Wraps an existing linear domain; only subclasses and this package can construct it.
   */
  protected SymmetricLinearDomain(LinearDomain d) { super(d); }
}
