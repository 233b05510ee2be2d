package privelix.fusion;

/** Objective sense enum which defines the objective's sense.  Minimize or Maximize */
public enum ObjectiveSense {
    /** Undefined */
    Undefined,
    /** Minimize */
    Minimize,
    /** Maximize */
    Maximize
};
