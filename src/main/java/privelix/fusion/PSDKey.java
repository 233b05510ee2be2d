package privelix.fusion;

/**
 * A key for determining if a matrix is (conic PSD or lower triangular PSD)
 */
public enum PSDKey {IsSymPSD, IsTrilPSD}
