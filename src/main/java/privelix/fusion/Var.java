/*
 * Builds new variable views over existing variables by reshaping, flattening, flipping, permuting,
 * repeating and stacking them. Reshape, flip and permute views are SliceVariable objects described
 * by a shape, a start offset and one stride per dimension. Stacks are CompoundVariable objects
 * joined along one dimension. Most public entry points funnel into reshape(Variable, Set) or
 * dstack, and repeating is done by stacking n references to the same variable. Both stacking
 * routines first require every variable with a non-null model to share one model, then check
 * dimensions before building the compound.
 */
package privelix.fusion;

/**
 * This static class controls certain data routines for creating new variables.
 */
public class Var {
  /**
   * Drops dimensions of length one by copying every dimension longer than one into a shape of
   * realnd entries. For example, a (3,1,4) variable whose realnd is 2 is reshaped to (3,4). If
   * realnd equals nd, no dimension is dropped and X itself is returned.
   */
  public static Variable compress(Variable X) {
    int nd = X.getShape().realnd();

    if (nd == X.getShape().nd) return X;
    // A single remaining dimension uses the one-dimensional reshape, so the result has exactly one
    // axis holding all of the size elements.
    if (nd == 1) return reshape(X, (int)X.getShape().size);
    else {
      int[] shapedata = new int[nd];

      {
        int dstidx = 0;
        for (int i = 0; i < X.getShape().nd; i++) if (X.getShape().dim(i) > 1) shapedata[dstidx++] = X.getShape().dim(i);
      }
      return reshape(X, new NDSet(shapedata));
    }
  }

  /**
   * Returns a reshaped one-dimensional variable view of variable X
   */
  public static Variable reshape(Variable X, int n) {
    // The reshape must keep the element count, because a view only reinterprets the existing
    // elements.
    if (n != X.getShape().size) throw new DimensionError("New shape has wrong number of elements");

    // Offset 0 and stride 1 walk X's elements in linear order, so view index i is element i of X.
    return new SliceVariable(X, new IntSet(n), 0, new long[] { 1 });
  }

  /**
   * Returns a reshaped two-dimensional variable view of variable X
   */
  public static Variable reshape(Variable X, int n1, int n2) {
    // The product n1*n2 must equal the element count, for example 2*3 for six elements.
    if (n1 * n2 != X.getShape().size) throw new DimensionError("New shape has wrong number of elements");

    // Strides {n2,1} lay the view out row by row. In a 2x3 view, element (1,2) maps to 1*3+2 = 5.
    return new SliceVariable(X, new NDSet(n1, n2), 0, new long[] { n2, 1 });
  }

  /**
   * Returns a flattened one-dimensional variable view of a variable.
   */
  public static Variable flatten(Variable X) {
    // A one-dimensional variable is already flat and is returned unchanged rather than wrapped.
    if (X.getShape().nd == 1) return X;
    else return reshape(X, Set.make((int)X.getShape().size));
  }

  /**
   * Returns a reshaped variable view of variable X
   */
  public static Variable reshape(Variable X, int[] dim) {
    return reshape(X, Set.make(dim));
  }

  /**
   * Returns a reshaped variable view of variable X
   */
  public static Variable reshape(Variable X, Set shape) {
    // Any target shape is accepted if its total size matches X's size.
    if (shape.size != X.getShape().size) throw new DimensionError("New shape has wrong number of elements");

    // The strides come from the target shape's own stride(i) values, so the view enumerates X's
    // elements in linear order under the new dimensions.
    return new SliceVariable(X, shape, 0, new Object() {
      public long[] func(Set shape) {
        int dstidx = 0;
        long[] dstshape = new long[shape.nd];
        for (int i = 0; i < shape.nd; i++) dstshape[dstidx++] = shape.stride(i);

        return dstshape;
      }
    }.func(shape));
  }

  /**
   * Builds the same view as reshape(Variable, Set) but skips the size check, so callers must pass
   * a shape whose size matches X.
   */
  protected static Variable reshape_(Variable X, Set shape) {
    long[] stride = new Object() {
      public long[] func(Set shape) {
        int dstidx = 0;
        long[] dstshape = new long[shape.nd];
        for (int i = 0; i < shape.nd; i++) dstshape[dstidx++] = shape.stride(i);

        return dstshape;
      }
    }.func(shape);

    return new SliceVariable(X, shape, 0, stride);
  }

  /**
   * Reverses the listed axes by moving the start to the last element along each axis and negating
   * that axis's stride. For a length-4 vector with stride 1, the offset becomes 3 and the stride
   * -1, so view index i reads element 3-i.
   */
  protected static Variable index_flip_(Variable x, int[] axes) {
    long[] stride = new Object() {
      public long[] func(Variable x) {
        int dstidx = 0;
        long[] dstshape = new long[x.getShape().nd];
        for (int i = 0; i < x.getShape().nd; i++) dstshape[dstidx++] = x.getShape().stride(i);

        return dstshape;
      }
    }.func(x);
    int[] shape = new Object() {
      public int[] func(Variable x) {
        int dstidx = 0;
        int[] dstshape = new int[x.getShape().nd];
        for (int i = 0; i < x.getShape().nd; i++) dstshape[dstidx++] = x.getShape().dim(i);

        return dstshape;
      }
    }.func(x);

    long offset = 0;

    /* Manually ravel offset and flip strides */
    for (int j = 0; j < axes.length; j++) {
      // Each flipped axis adds stride times (length-1) to the offset, so the view starts at that
      // axis's far end.
      offset += stride[axes[j]] * (shape[axes[j]] - 1);
      stride[axes[j]] = -stride[axes[j]];
    }

    return new SliceVariable(x, x.getShape(), offset, stride);
  }

  /**
   * Dimension i of the result takes the length and stride of dimension perm[i] of x. For a 2x3
   * variable with strides {3,1}, perm {1,0} gives a 3x2 view with strides {1,3}, which is its
   * transpose.
   */
  protected static Variable index_permute_(Variable x, int[] perm) {
    long[] stride = new Object() {
      public long[] func(Variable x, int[] perm) {
        int dstidx = 0;
        long[] dstshape = new long[x.getShape().nd];
        for (int i = 0; i < x.getShape().nd; i++) dstshape[dstidx++] = x.getShape().stride(perm[i]);

        return dstshape;
      }
    }.func(x, perm);
    int[] shape = new Object() {
      public int[] func(Variable x, int[] perm) {
        int dstidx = 0;
        int[] dstshape = new int[x.getShape().nd];
        for (int i = 0; i < x.getShape().nd; i++) dstshape[dstidx++] = (int)x.getShape().dim(perm[i]);

        return dstshape;
      }
    }.func(x, perm);

    // The offset stays 0 because permuting axes does not move the first element.
    return new SliceVariable(x, new NDSet(shape), 0, stride);
  }

  /**
   * Repeats a variable horizontally a given number of times
   * 
   * @param x the variable to repeat
   * @param n a number of times to repeat
   */
  public static Variable hrepeat(Variable x, int n) {
    // Horizontal repetition stacks along dimension 1, while vrepeat and repeat use dimension 0.
    return drepeat(x, 1, n);
  }

  /**
   * Repeats a variable vertically a given number of times
   */
  public static Variable vrepeat(Variable x, int n) {
    return drepeat(x, 0, n);
  }

  /**
   * Repeat a vector a given number of times
   */
  public static Variable repeat(Variable x, int n) {
    return drepeat(x, 0, n);
  }

  /**
   * Repeat a vector a given number of times along dimension d
   */
  public static Variable repeat(Variable x, int d, int n) {
    return drepeat(x, d, n);
  }

  /**
   * Repeat a vector a given number of times; a negative d inserts a new first dimension
   */
  private static Variable drepeat(Variable x, int d, int n) {
    // n = 0 yields an empty NilVariable, and n = 1 returns x itself rather than a new view.
    if (n < 0) throw new LengthError("Cannot repeat less than 0 times");
    if (n == 0) return new NilVariable();
    if (n == 1) return x;

    // A negative d stacks n copies along dimension 0 and then reshapes the result to (n, dims of
    // x). For example, x of shape (2,3) with n=4 gives 24 elements viewed as (4,2,3).
    if (d < 0) {
      // Inserting dimension
      int[] dims = new int[x.getShape().nd + 1];
      dims[0] = n;
      for (int i = 0; i < x.getShape().nd; i++) {
        dims[i + 1] = x.getShape().dim(i);
      }

      return reshape(dstack(new Object() {
        public Variable[] func(final Variable x, final int n) {
          int i = 0, j = 0;

          // The array holds n references to the same variable x; no copies are made.
          Variable[] dst = new Variable[n - i];

          while (i < n) {
            dst[j] = x;
            ++i;
            ++j;
          }
          return dst;
        }
      }.func(x, n), 0), new NDSet(dims));
    } else {
      // With d >= 0, n references to x are stacked along dimension d using dstack's usual shape
      // checks.
      return dstack(new Object() {
        public Variable[] func(final Variable x, final int n) {
          int i = 0, j = 0;

          Variable[] dst = new Variable[n - i];

          while (i < n) {
            dst[j] = x;
            ++i;
            ++j;
          }
          return dst;
        }
      }.func(x, n), d);
    }
  }

  /**
   * Stacking
   */
  public static Variable stack(Variable[][] x) {
    // Every element with a non-null model must share the first model found; otherwise a ModelError
    // is thrown.
    Model model = null;
    for (int i = 0; i < x.length; ++i)
      for (int j = 0; j < x[i].length; ++j)
        if (model == null) model = x[i][j].getModel();
        else if (x[i][j].getModel() != null && x[i][j].getModel() != model)
          throw new ModelError("Variables belong to different models");

    int count_noempty = 0;

    /* Count non-empty rows */
    for (int i = 0; i < x.length; i++) if (x[i].length > 0) ++count_noempty;

    Variable[] dst = new Variable[count_noempty];

    // If every row is empty, the result is an empty NilVariable.
    if (count_noempty == 0) return new NilVariable();
    else {
      int f = 0;
      for (int i = 0; i < x.length; ++i)
        if (x[i].length != 0) {
          if (x[i].length == 1) {
            /* Single element row: 1D variables become columns */
            dst[f] = x[i][0].getShape().nd == 1 ? reshape(x[i][0], x[i][0].getShape().dim(0), 1) : x[i][0];
            f++;
          } else {

            // In a row with several elements, zero-size variables are dropped and the remaining
            // one-dimensional ones become columns. The row is then joined along dimension 1.
            int counting = 0;
            for (int j = 0; j < x[i].length; ++j)
              if (x[i][j].getShape().size > 0) ++counting;
            Variable stack_over_ij[] = new Variable[counting];

            int intoff = 0;

            for (int j = 0; j < x[i].length; ++j) {
              Variable xij = x[i][j];
              if (xij.getShape().size > 0) {
                if (xij.getShape().nd == 1) stack_over_ij[intoff] = reshape(xij, xij.getShape().dim(0), 1);
                else stack_over_ij[intoff] = xij;
                intoff++;
              }
            }

            dst[f] = new CompoundVariable(stack_over_ij, 1);
            f++;
          }
        }
      // Rows are joined along dimension 0, but a single non-empty row is returned directly.
      return dst.length == 1 ? dst[0] : new CompoundVariable(dst, 0);
    }
  }

  /**
   * Stack variables vertically
   */
  public static Variable vstack(Variable v1, Variable v2, Variable v3) {
    return dstack(new Variable[] { v1, v2, v3 }, 0);
  }

  /**
   * Stack variables vertically
   */
  public static Variable vstack(Variable v1, Variable v2) {
    return dstack(new Variable[] { v1, v2 }, 0);
  }

  /**
   * Stack variables vertically
   */
  public static Variable vstack(Variable[] e) {
    return dstack(e, 0);
  }

  /**
   * Stack variables horizontally
   */
  public static Variable hstack(Variable v1, Variable v2, Variable v3) {
    return dstack(new Variable[] { v1, v2, v3 }, 1);
  }

  /**
   * Stack variables horizontally
   */
  public static Variable hstack(Variable v1, Variable v2) {
    return dstack(new Variable[] { v1, v2 }, 1);
  }

  /**
   * Stack variables horizontally
   */
  public static Variable hstack(Variable[] e) {
    return dstack(e, 1);
  }

  /**
   * Stack variables along axis
   */
  public static Variable stack(Variable v1, Variable v2, Variable v3, int axis) {
    return dstack(new Variable[] { v1, v2, v3 }, axis);
  }

  /**
   * Stack variables along axis
   */
  public static Variable stack(Variable v1, Variable v2, int axis) {
    return dstack(new Variable[] { v1, v2 }, axis);
  }

  /**
   * Stack variables along axis
   */
  public static Variable stack(Variable[] e, int axis) {
    return dstack(e, axis);
  }

  /**
   * Stack variables along dimension d
   */
  protected static Variable dstack(Variable[] x, int d) {
    Model model = null;
    for (int k = 0; k < x.length; ++k)
      if (model == null) model = x[k].getModel();
      else if (x[k].getModel() != null && x[k].getModel() != model) {
        // The error names both models and shows "?" for an empty name.
        privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer();
        String m1 = model.getName().length() > 0 ? model.getName() : "?";
        String m2 = x[k].getModel().getName().length() > 0 ? x[k].getModel().getName() : "?";

        sb.a("Variables belong to different models: '").a(m1).a("' and '").a(m2).a("'");
        throw new ModelError(sb.toString());
      }

    // An empty input gives NilVariable, and a single input is returned without any dimension
    // check.
    if (x.length == 0) return new NilVariable();
    else if (x.length == 1) return x[0];
    else {
      // The working rank is at least d+1 and at least the largest nd among the inputs, so the
      // stacking axis always exists.
      int newnd = d + 1;

      for (int k = 0; k < x.length; k++) if (x[k].getShape().nd > newnd) newnd = x[k].getShape().nd;

      final int[] newshape = new Object() {
        public int[] func(final Variable[] x, final int newnd) {
          int i = 0, j = 0;

          int[] dst = new int[newnd - i];

          while (i < newnd) {
            dst[j] = x[0].getShape().dim(i);
            ++i;
            ++j;
          }
          return dst;
        }
      }.func(x, newnd);

      Variable[] tt = new Variable[x.length];

      tt[0] = reshape(x[0], new NDSet(newshape));
      // Every later variable must match x[0] in all dimensions except d. For example, (2,3) and
      // (2,5) stacked along d=1 pass this check.
      for (int i = 1; i < x.length; i++) {
        for (int j = 0; j < newnd; j++) if (j != d && x[i].getShape().dim(j) != newshape[j])
          throw new DimensionError("Variable dimensions do not match");

        // newshape[d] is set to each variable's own length along d before reshaping, so pieces may
        // differ in that dimension only.
        newshape[d] = x[i].getShape().dim(d);
        tt[i] = reshape(x[i], new NDSet(newshape));
      }

      // The reshaped pieces are joined along d. In the example above the result is 2 x 8.
      return new CompoundVariable(tt, d);
    }
  }
}
