/*
 * Tags four operators with codes 0 to 3, readable only within the package and without reverse
 * lookup.
 */
package privelix;

public enum scopr {
  ent(0),
  exp(1),
  log(2),
  pow(3)  ;

  private final int value;

  scopr(int value) {
    this.value = value;
  }

  int getValue() { return value; }
}
