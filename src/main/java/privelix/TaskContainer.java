package privelix;

/** Holder for a PRIVELIX task. */
public class TaskContainer
{
  /** PRIVELIX task. */
  public Task     task = null;
  
  /**
   * Constructor.
   */
  public TaskContainer()
  {
  }
  
  /**
   * Set the PRIVELIX task.
   * @param x Some PRIVELIX task
   * @throws Warning 
   * @throws Error 
   */
  public void set(Task x) throws Error, Warning
  {
    // Stores the reference as given, and null is accepted.
    this.task = x;
  }

  /**
   * Return the PRIVELIX task.
   * @throws Warning 
   * @throws Error 
   */
  public Task get() throws Error, Warning
  {
    // Returns null until set() has been called.
    return this.task;
  }
}
