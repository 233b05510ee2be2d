package privelix.fusion;

/**
 * The different types of solutions.
 */
public enum SolutionType {
  /**
   * The default solution type.
   */
  Default,

  /**
   * The basic solution.
   */
  Basic,

  /**
   * The interior solution.
   */
  Interior,

  /**
   * The integer solution (e.g. for mixed-integer optimization problems).
   */
  Integer
};
