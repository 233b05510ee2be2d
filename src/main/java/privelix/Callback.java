/*
 * Declares an empty abstract base type, extended here by DataCallback.
 */
package privelix;

public abstract class Callback {
}
