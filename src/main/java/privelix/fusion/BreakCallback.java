/*
 * Progress callback that returns 1 from progress while setbreak(true) is in effect, and 0
 * otherwise.
 */
package privelix.fusion;

import privelix.Progress;

class BreakCallback extends Progress
{
  private boolean breakflag;

  public BreakCallback()
  {
    breakflag = false;
  }

  public void setbreak(boolean value) { breakflag = value; }

  public int progress (privelix.callbackcode caller)
  {
    return breakflag ? 1 : 0;
  }
}
