package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/**
 * Internal class representing a set of Variables that is part of a Model.
 */
public abstract class ModelVariable extends BaseVariable {
  /**
  * ID of the Variable.
  */
  protected long varid;

  /** 
   * Name of the Variable.
   */
  protected String name;

  /**
   * Clones a ModelVariable.
   *
   * @param var  variable to clone.
   * @param m  Model the clone will be part of.
   */
  protected ModelVariable (final ModelVariable var, Model m) {
    super(var,m);
    this.name  = var.name;
    this.varid = var.varid;
  }

  /**
   * Creates a new ModelVariable.
   *
   * @param m Parent Model object
   * @param name Name of Variable object
   * @param vars Shape of the Variable
   * @param varid Variable ID
   */
  protected ModelVariable(Model m, String name, Set vars, long varid) {
    super(m,vars);
    this.name  = name;
    this.varid = varid;
  }

  /**
   * send name strings to the task.
   */
  abstract protected void flushNames();

  @Override
  public void elementName(long i, StringBuffer sb) {
    // An unnamed variable is printed as "_", e.g. "_[1,2]".
    sb.a(name.length() == 0 ? "_" : name).a("[").a(shape_p.indexToString(i)).a("]");
  }
  
  @Override
  public Variable slice(int [] starts, int [] stops) { 
      // Each dimension needs both a start and a stop.
      if (starts.length != stops.length)
          throw new LengthError("Mismatching array lengths");
      Set shp = shape_p.slice(starts, stops);
      
      /* compute strides */
      long [] strides = new long[shape_p.nd];
      // Row-major strides, as in ModelConstraint.slice; offset is the flat index of the first
      // element of the slice.
      strides[shape_p.nd-1] = 1;

      for (int j = shape_p.nd-1; j > 0; --j)
          strides[j-1] = strides[j]*shape_p.dim(j);

      long offset = 0;
      for (int i = 0; i < strides.length; ++i)
          offset += strides[i]*starts[i];

      return new SliceVariable(this,shp,offset,strides);      
  }  
  
  @Override
  public Variable slice(int start, int stop) {
      // A flat range slice is only allowed on one-dimensional variables.
      if (shape_p.nd != 1) throw new DimensionError("Wrong size of slice");
      long [] strides = { 1 };
      return new SliceVariable(this,shape_p.slice(start, stop), start, strides);
  }

  /**
  * Clones the ModelVariable to a given Model.
  *
  * @param m Parent Model object
  * @return Cloned ModelVariable.
  */
  abstract protected ModelVariable clone(Model m);
}
