package privelix.fusion;

/** Denotes the relation between the left hand side and the right hand side of an expression with respect to an expression-level domain. */
public enum RelationKey {
  /** &#8721;<sub><em>j</em></sub> e<sub><em>i,j</em></sub>x<sub><em>j</em></sub> = w<sub><em>i</em></sub> &#8704; i */
  EqualsTo,
  /** &#8721;<sub><em>j</em></sub> e<sub><em>i,j</em></sub>x<sub><em>j</em></sub> <= w<sub><em>i</em></sub> &#8704; i */
  LessThan,
  /** &#8721;<sub><em>j</em></sub> e<sub><em>i,j</em></sub>x<sub><em>j</em></sub> >= w<sub><em>i</em></sub> &#8704; i */
  GreaterThan,
  /** Free domain. */
  IsFree,
  /** w<sub><em>i</em>,1</sub> &le; (&#8721;<sub><em>j</em></sub> e<sub><em>i,j</em></sub>x<sub><em>j</em></sub>)<sub><em>i</em></sub> &le; w<sub><em>i</em>,2</sub> &#8704; i */
  InRange
}
