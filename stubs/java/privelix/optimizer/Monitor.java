// Stand-in for the native optimizer that privelix.Task hands its models to (the real one can't be
// had here): how the optimizer reports to the Task while it runs.
package privelix.optimizer;

public interface Monitor
{
  /** One line of log text, newline included. */
  void log(String text);
  /**
   * Called once per interior-point iteration (mio true inside branch and bound) with the
   * current primal and dual objective; a non-zero answer stops the solve.
   */
  int progress(boolean mio, int iteration, double pobj, double dobj, double time);
}
