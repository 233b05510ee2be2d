package privelix.fusion;

/**
 *
 * Defines the possible status keys for a variable or constraint.
 */

public enum StatusKey
{
  /**
   * Unknown status.
   */
  Unknown,
  /**
   * The constraint or variable is in the basis.
   */
  Basic,
  /**
   * The constraint or variable is super basic.
   */
  SuperBasic,
  /**
   * The constraint or variable is at one of its bounds.
   */
  OnBound,
  /**
   * The constraint or variable is at its infinite bound.
   */
  Infinity
}
