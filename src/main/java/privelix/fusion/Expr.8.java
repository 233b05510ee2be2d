package privelix.fusion;

// Holds the vstack, hstack and stack overloads of Expr. Each overload wraps its
// arguments as expressions and delegates to stack_ with the axis to stack along.

public final class Expr implements Expression {
  /**
   * Create vstack(e1,e2,e3)
   */

  public static Expression vstack (Variable e1, Variable e2, Expression e3) { return stack_(new Expression[]{ e1.asExpr(),e2.asExpr(),e3 },0); }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Variable e1, Expression e2, double e3) { return stack_(new Expression[]{ e1.asExpr(),e2,constTerm(e3) },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Variable e1, Expression e2, Variable e3) { return stack_(new Expression[]{ e1.asExpr(),e2,e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Variable e1, Expression e2, Expression e3) { return stack_(new Expression[]{ e1.asExpr(),e2,e3 },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, double e2, double e3) { return stack_(new Expression[]{ e1,constTerm(e2),constTerm(e3) },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, double e2, Variable e3) { return stack_(new Expression[]{ e1,constTerm(e2),e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, double e2, Expression e3) { return stack_(new Expression[]{ e1,constTerm(e2),e3 },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Variable e2, double e3) { return stack_(new Expression[]{ e1,e2.asExpr(),constTerm(e3) },0);
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Variable e2, Variable e3) { return stack_(new Expression[]{ e1,e2.asExpr(),e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Variable e2, Expression e3) { return stack_(new Expression[]{ e1,e2.asExpr(),e3 },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Expression e2, double e3) { return stack_(new Expression[]{ e1,e2,constTerm(e3) },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Expression e2, Variable e3) { return stack_(new Expression[]{ e1,e2,e3.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2,e3)
   */
  public static Expression vstack (Expression e1, Expression e2, Expression e3) { return stack_(new Expression[]{ e1,e2,e3 },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (double e1, Variable e2) { return stack_(new Expression[]{ constTerm(e1),e2.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (double e1, Expression e2) { return stack_(new Expression[]{ constTerm(e1),e2 },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Variable e1, double e2) { return stack_(new Expression[]{ e1.asExpr(),constTerm(e2) },0);
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Variable e1, Variable e2) { return stack_(new Expression[]{ e1.asExpr(),e2.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Variable e1, Expression e2) { return stack_(new Expression[]{ e1.asExpr(),e2 },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Expression e1, double e2) { return stack_(new Expression[]{ e1,constTerm(e2) },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Expression e1, Variable e2) { return stack_(new Expression[]{ e1,e2.asExpr() },0); 
  }

  /** 
   * Create vstack(e1,e2)
   */
  public static Expression vstack (Expression e1, Expression e2) { return stack_(new Expression[]{ e1,e2 },0); 
  }

  /** 
   * Create vstack(exprs[0],exprs[1],...,exprs[exprs.length-1]). See also {@link #vstack(Expression,Expression,Expression)}.
   */
  public static Expression vstack (Expression[] exprs) { if (exprs == null) throw new NullPointerException("Argument exprs may not be null");
    // Every element is checked before stack_ is called, so stack_ never gets a null element from
    // this overload. An empty array passes both checks and is passed to stack_ unchanged. The
    // caller's own array is passed on, not a copy.
    for (Expression e : exprs) { if (e == null) throw new NullPointerException("Arguments for vstack may not be null"); } return stack_(exprs,0); }


  /**
   * Axis 1 stacks horizontally, while every vstack overload passes axis 0. This three-Expression
   * overload is the only fixed-arity hstack that checks its arguments itself, so a null here fails
   * before stack_ runs. In the other overloads a null Variable fails with a NullPointerException
   * at asExpr(), and a null Expression goes straight to stack_.
   */
  public static Expression hstack(Expression e1,Expression e2, Expression e3) { if (e1 == null || e2 == null || e3 == null) throw new NullPointerException("Arguments e1, e2 and e3 may not be null"); return stack_(new Expression[]{e1,e2,e3},1);}

  /**
   * Each argument keeps its position in the array, so the pieces appear in call order along axis
   * 1. A double becomes a term through constTerm and a Variable through asExpr().
   */
  public static Expression hstack(Expression e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1,e2,e3.asExpr()},1);}

  public static Expression hstack(Expression e1,Expression e2, double e3) { return stack_(new Expression[]{e1,e2,constTerm(e3)},1);}

  public static Expression hstack(Expression e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3},1);}

  public static Expression hstack(Expression e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3.asExpr()},1);}

  public static Expression hstack(Expression e1,Variable e2, double e3) { return stack_(new Expression[]{e1,e2.asExpr(),constTerm(e3)},1);}

  public static Expression hstack(Expression e1,double e2, Expression e3) { return stack_(new Expression[]{e1,constTerm(e2),e3},1);}

  public static Expression hstack(Expression e1,double e2, Variable e3) { return stack_(new Expression[]{e1,constTerm(e2),e3.asExpr()},1);}

  /**
   * Both doubles are wrapped separately with constTerm, so the result has one constant entry for
   * each of them next to e1, in the order given.
   */
  public static Expression hstack(Expression e1,double e2, double e3) { return stack_(new Expression[]{e1,constTerm(e2),constTerm(e3)},1);}

  public static Expression hstack(Variable e1,Expression e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3},1);}

  public static Expression hstack(Variable e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3.asExpr()},1);}

  public static Expression hstack(Variable e1,Expression e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2,constTerm(e3)},1);}

  public static Expression hstack(Variable e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3},1);}

  public static Expression hstack(Variable e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3.asExpr()},1);}

  public static Expression hstack(Variable e1,Variable e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),constTerm(e3)},1);}

  public static Expression hstack(Variable e1,double e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3},1);}

  public static Expression hstack(Variable e1,double e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3.asExpr()},1);}

  /**
   * The Variable is converted first because the array must hold Expression elements only, and
   * stack_ takes just that array and the axis.
   */
  public static Expression hstack(Variable e1,double e2, double e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),constTerm(e3)},1);}

  public static Expression hstack(double e1,Expression e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2,e3},1);}

  public static Expression hstack(double e1,Expression e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2,e3.asExpr()},1);}

  public static Expression hstack(double e1,Expression e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2,constTerm(e3)},1);}

  public static Expression hstack(double e1,Variable e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3},1);}

  public static Expression hstack(double e1,Variable e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3.asExpr()},1);}

  public static Expression hstack(double e1,Variable e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),constTerm(e3)},1);}

  public static Expression hstack(double e1,double e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3},1);}

  public static Expression hstack(double e1,double e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3.asExpr()},1);}

  /**
   * The two-argument overloads follow the same pattern as the three-argument ones: convert each
   * argument in place, then delegate with axis 1.
   */
  public static Expression hstack(Variable e1,Expression e2) { return stack_(new Expression[]{e1.asExpr(),e2},1);}

  public static Expression hstack(Variable e1,Variable e2) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr()},1);}

  public static Expression hstack(Variable e1,double e2) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2)},1);}

  public static Expression hstack(double e1,Expression e2) { return stack_(new Expression[]{constTerm(e1),e2},1);}

  public static Expression hstack(double e1,Variable e2) { return stack_(new Expression[]{constTerm(e1),e2.asExpr()},1);}

  public static Expression hstack(Expression e1,Variable e2) { return stack_(new Expression[]{e1,e2.asExpr()},1);}

  public static Expression hstack(Expression e1,double e2) { return stack_(new Expression[]{e1,constTerm(e2)},1);}

  /**
   * Neither argument is checked here, so a null is passed to stack_ as is.
   */
  public static Expression hstack(Expression e1,Expression e2) { return stack_(new Expression[]{e1,e2},1);}

  /**
   * This matches the array form of vstack except for the axis and the message text. The loop
   * checks every element before delegating, so either the whole array is rejected or the whole
   * array is stacked.
   */
  public static Expression hstack(Expression[] ros) { if (ros == null) throw new NullPointerException("Argument exprs may not be null");  for (Expression ro : ros) { if (ro == null) throw new NullPointerException("Arguments for hstack may not be null"); } return stack_(ros,1);}

  /**
   * The axis is passed to stack_ without any range check here. With axis 0 this gives the same
   * result as the matching vstack overload, and with axis 1 the same as hstack.
   */
  public static Expression stack(int axis, Expression e1,Expression e2, Expression e3) { return stack_(new Expression[]{e1,e2,e3},axis);}

  public static Expression stack(int axis, Expression e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1,e2,e3.asExpr()},axis);}

  /**
   * The double is turned into a term before stacking, so stack_ sees only Expression objects no
   * matter which argument types were mixed.
   */
  public static Expression stack(int axis, Expression e1,Expression e2, double e3) { return stack_(new Expression[]{e1,e2,constTerm(e3)},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1,e2.asExpr(),e3.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2, double e3) { return stack_(new Expression[]{e1,e2.asExpr(),constTerm(e3)},axis);}

  public static Expression stack(int axis, Expression e1,double e2, Expression e3) { return stack_(new Expression[]{e1,constTerm(e2),e3},axis);}

  public static Expression stack(int axis, Expression e1,double e2, Variable e3) { return stack_(new Expression[]{e1,constTerm(e2),e3.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,double e2, double e3) { return stack_(new Expression[]{e1,constTerm(e2),constTerm(e3)},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2,e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,Expression e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2,constTerm(e3)},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3},axis);}

  /**
   * All three Variables are converted with asExpr() in argument order. A null Variable throws
   * before the array is built, so stack_ is never reached.
   */
  public static Expression stack(int axis, Variable e1,Variable e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2, double e3) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr(),constTerm(e3)},axis);}

  public static Expression stack(int axis, Variable e1,double e2, Expression e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3},axis);}

  public static Expression stack(int axis, Variable e1,double e2, Variable e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),e3.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,double e2, double e3) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2),constTerm(e3)},axis);}

  public static Expression stack(int axis, double e1,Expression e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2,e3},axis);}

  public static Expression stack(int axis, double e1,Expression e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2,e3.asExpr()},axis);}

  public static Expression stack(int axis, double e1,Expression e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2,constTerm(e3)},axis);}

  public static Expression stack(int axis, double e1,Variable e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3},axis);}

  public static Expression stack(int axis, double e1,Variable e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),e3.asExpr()},axis);}

  public static Expression stack(int axis, double e1,Variable e2, double e3) { return stack_(new Expression[]{constTerm(e1),e2.asExpr(),constTerm(e3)},axis);}

  public static Expression stack(int axis, double e1,double e2, Expression e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3},axis);}

  public static Expression stack(int axis, double e1,double e2, Variable e3) { return stack_(new Expression[]{constTerm(e1),constTerm(e2),e3.asExpr()},axis);}

  /**
   * The two-argument stack overloads mirror the two-argument hstack ones, but take the axis from
   * the caller instead of fixing it at 1.
   */
  public static Expression stack(int axis, Variable e1,Expression e2) { return stack_(new Expression[]{e1.asExpr(),e2},axis);}

  public static Expression stack(int axis, Variable e1,Variable e2) { return stack_(new Expression[]{e1.asExpr(),e2.asExpr()},axis);}

  public static Expression stack(int axis, Variable e1,double e2) { return stack_(new Expression[]{e1.asExpr(),constTerm(e2)},axis);}

  public static Expression stack(int axis, double e1,Expression e2) { return stack_(new Expression[]{constTerm(e1),e2},axis);}

  public static Expression stack(int axis, double e1,Variable e2) { return stack_(new Expression[]{constTerm(e1),e2.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,Variable e2) { return stack_(new Expression[]{e1,e2.asExpr()},axis);}

  public static Expression stack(int axis, Expression e1,double e2) { return stack_(new Expression[]{e1,constTerm(e2)},axis);}

  public static Expression stack(int axis, Expression e1,Expression e2) { return stack_(new Expression[]{e1,e2},axis);}

  /**
   * Unlike the array forms of vstack and hstack, this overload checks neither the array nor its
   * elements. Null handling is left to stack_, and the same array reference is passed along.
   */
  public static Expression stack(int axis, Expression[] ros) { return stack_(ros,axis);}

}
