package privelix.fusion;

/**
 * Marks a variable whose value is a symmetric matrix.
 */
public interface SymmetricVariable extends Variable {
}
