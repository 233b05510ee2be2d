/*
 * Names the two cone kinds that a QConeDomain can describe.
 */
package privelix.fusion;

public enum QConeKey {
    InQCone,
    InRotatedQCone,
    ;
}
