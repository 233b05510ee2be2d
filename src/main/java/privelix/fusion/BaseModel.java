/*
 * Wraps a low-level solver Task and buffers linear variables locally. Each variable's bound key,
 * bounds and name go into parallel arrays that double in size when full. flushx appends only the
 * not-yet-sent tail to the task, and most methods that touch the task's variables, objective,
 * matrix, bounds, cones or solutions call it first. Other methods pass constraints, semidefinite
 * variables, cones and parameters to the task, mostly turning PrivelixException into
 * UnexpectedError. task_solve runs the optimizer and copies each defined solution into a
 * SolutionStruct with mapped status enums. synched is cleared by modifying calls and set only
 * after a successful solve.
 */
package privelix.fusion;

import java.io.Closeable;
import java.io.Writer;

import privelix.DataCallback;
import privelix.Env;
import privelix.PrivelixException;
import privelix.Task;
import privelix.accmode;
import privelix.boundkey;
import privelix.dinfitem;
import privelix.fusion.Utils.Tools;
import privelix.iinfitem;
import privelix.liinfitem;

/**
 * BaseModel contains the native code interface, and is the base class for
 * model classes.
 * <p>
 * It owns a {@link privelix.Task} object, which is the PRIVELIX low-level API.
 * <p>
 * Linear variables are buffered locally and flushed to the task before
 * operations that depend on the task's variables.
 */
public class BaseModel implements Closeable {
  /**
   * Shared by every model and created on the first globalEnv call; dispose does not release it.
   */
  private static Env _global_env = null;
  /**
   * Incremented on every globalEnv call, including the license setters and each constructor, and
   * decremented once per task released in dispose.
   */
  private static int                  env_counter = 0;
  /**
   * Null after dispose, or when a constructor failed and released the task it had created.
   */
  private /*final*/ Task                 task;
  final private     String             modelname;


  /**
   * Results of the last task_solve, one per solution type; each is null when the task did not
   * define that type or the solve failed. The copy constructor clones them.
   */
  protected SolutionStruct sol_itr = null;
  protected SolutionStruct sol_bas = null;
  protected SolutionStruct sol_itg = null;

  private DataCallback        user_callback    = null;
  /**
   * Registered as the task's progress callback. task_break_solve raises its flag and task_solve
   * lowers it before each optimize, so a break request applies to the current or next solve.
   */
  private BreakCallback       breaksolve       = new BreakCallback();

  /**
   * Parallel arrays indexed by model variable index; their length is the buffer capacity, starting
   * at 128 and doubling in addx.
   */
  private double[] blx, bux;
  private boundkey[] bkx;
  private String[] namex;
  /**
   * numx counts every allocated variable; numflushedx counts how many of them have already been
   * appended to the task, so [numflushedx, numx) is the pending tail.
   */
  private int numx;
  private int numflushedx;

  /**
   * Receives the task's log messages; while null, messages are dropped.
   */
  private Writer logwriter;

  /**
   * Is the PRIVELIX task in the synchronized state
   */
  protected boolean synched;

  /**
   * Sends only the pending tail. For example, numflushedx=3 and numx=5 give nx=2: two variables
   * are appended, then their keys and bounds are written to task indices 3 and 4 taken from buffer
   * slots 3 and 4. Names are not sent here; flushxnames does that.
   */
  private void flushx () {
    int nx = numx - numflushedx;
    if (nx > 0) {
      double[] lx = new double[nx];
      double[] ux = new double[nx];
      boundkey[] bkc = new boundkey[nx];

      System.arraycopy(blx,numflushedx,lx,0,nx);
      System.arraycopy(bux,numflushedx,ux,0,nx);
      System.arraycopy(bkx,numflushedx,bkc,0,nx);

      try {
        // Variables must exist in the task before the bound slice over [numflushedx, numx) can
        // refer to them, so append comes first.
        task.appendvars(nx);
        task.putboundslice(accmode.var, numflushedx, numx, bkc, lx, ux);
      }
      catch (privelix.PrivelixException e) {
        throw new UnexpectedError(e.toString());
      }
      // Advanced only after both task calls return, so a later flush never skips variables that
      // were sent.
      numflushedx = numx;
    }
  }
  /**
   * Reserves n buffer slots and returns the index of the first. Because flushx appends in buffer
   * order, this index is also the variable's index in the task once flushed.
   */
  private int addx (int n) {
    int s = numx;
    if (n+numx > bkx.length) {
      // The empty loop body doubles the capacity until the new size fits: with capacity 128,
      // numx=0 and n=600, ns goes 256, 512, 1024.
      int ns; for (ns = 2*bkx.length; ns < n+numx; ns *= 2);
      double[] newlx = new double[ns];
      System.arraycopy(blx,0,newlx,0,numx);
      double[] newux = new double[ns];
      System.arraycopy(bux,0,newux,0,numx);
      boundkey[] newbkx = new boundkey[ns];
      System.arraycopy(bkx,0,newbkx,0,numx);
      String[] newnamex = new String[ns];
      System.arraycopy(namex,0,newnamex,0,numx);
      blx = newlx;
      bux = newux;
      bkx = newbkx;
      namex = newnamex;
    }

    // Only the count grows here; nothing is sent to the task until the next flushx.
    numx += n;

    // New slots start as free variables; their bound values are not written, since a free key uses
    // neither.
    for (int i = s; i < numx; ++i)
      bkx[i] = boundkey.fr;

    return s;
  }

  /** Set the number of variables in the model. Need to use carefully */
  protected void task_setnumvar(int nnumvar) {
    // Changes only the count. The buffers and numflushedx are left as they are.
    numx = nnumvar;
  }

  /** Flush the variable buffer, in order to get the correct variable names assigned */
  protected void flushxnames() {
    // Flushing first ensures the task holds all numx variables before the name list covers indices
    // 0..numx-1.
    flushx();
    int[] subj = new int[numx];
    for (int i = 0; i < numx; ++i)
      subj[i] = i;

    task.putvarnamelist(subj,namex);
  }

  /**  Add a linear variable x_i of the specified type. Returns the new variable index. */
  public int alloc_linearvar(String name, RelationKey rel, double b) {
    // Maps the relation to a bound key. LessThan with b=5 gives key up with upper bound 5, and the
    // lower slot is left unset. Any relation other than the three named ones gives a fixed
    // variable with both bounds equal to b.
    synched = false;
    int i = this.addx(1);
    namex[i] = name;
    switch(rel) {
      case IsFree:
        bkx[i] = boundkey.fr;
        break;
      case LessThan:
        bkx[i] = boundkey.up;
        bux[i] = b;
        break;
      case GreaterThan:
        bkx[i] = boundkey.lo;
        blx[i] = b;
        break;
      default:
        bkx[i] = boundkey.fx;
        blx[i] = bux[i] = b;
        break;
    }
    return i;
  }

  /** Add a ranged linear variable with bounds [lb, ub]. Returns the new variable index. */
  public int alloc_rangedvar(String name, double lb, double ub) {
    // Stores key ra with both bounds. The variable reaches the task on the next flushx, like
    // alloc_linearvar.
    synched = false;
    int i = this.addx(1);
    namex[i] = name;
    bkx[i] = boundkey.ra;
    blx[i] = lb;
    bux[i] = ub;
    return i;
  }

  /** Return the global environment. Allocate if needed. */
  static protected Env globalEnv() {
    // Creates the Env lazily. The counter is incremented whether or not the Env already existed.
    try {
      if (_global_env == null)
        _global_env = new Env();
      env_counter++;
      return _global_env;
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  protected static void env_putlicensecode(int[] code) {
    globalEnv().putlicensecode(code);
  }
  protected static void env_putlicensepath(String licensePath) {
    globalEnv().putlicensepath(licensePath);
  }
  protected static void env_putlicensewait(boolean licenceWait) {
    // The Env takes an int flag, so true becomes 1 and false becomes 0.
    globalEnv().putlicensewait(licenceWait ?1 : 0);
  }

  /**
   * Makes a copy of another model: clones its task, its variable buffer and its solutions. The
   * buffered variables are flushed first, so the copy's task holds them all.
   */
  protected BaseModel(BaseModel innerModel) {
    // Copy constructor. The source is flushed first, so the cloned task already holds every
    // buffered variable; that is why numflushedx is set to the full numx below.
    this.modelname = innerModel.modelname;
    innerModel.flushx();
    this.task      = new Task(innerModel.task);
    boolean success = false;
    try { // make sure we dispose the task if anything fails here
      task.putintparam(privelix.iparam.log_expand, 0);
      // The buffers are cloned so that later allocations in either model do not write into the
      // other's arrays.
      this.blx = innerModel.blx.clone();
      this.bux = innerModel.bux.clone();
      this.bkx = innerModel.bkx.clone();
      this.namex = innerModel.namex.clone();
      numx = innerModel.numx;
      numflushedx = innerModel.numx;

      sol_itr  = (innerModel.sol_itr == null) ? null : innerModel.sol_itr.clone();
      sol_bas  = (innerModel.sol_bas == null) ? null : innerModel.sol_bas.clone();
      sol_itg  = (innerModel.sol_itg == null) ? null : innerModel.sol_itg.clone();
      // The log writer is not copied; the copy drops log output until task_setLogHandler is called
      // on it.
      logwriter = null;

      // The callback reads logwriter at each message, so a later task_setLogHandler takes effect
      // without registering again. IOExceptions are ignored so a failing writer cannot interrupt
      // the task.
      task.set_Stream(privelix.streamtype.log,new privelix.Stream() {
        @Override public void stream(String msg) {
          if (logwriter != null) {
            try {
              logwriter.write(msg);
              logwriter.flush();
            }
            catch (java.io.IOException e) {}
          }
        }
      });
      // The copy gets its own BreakCallback, so a break request on one model does not stop the
      // other.
      task.set_Progress(breaksolve);
      // If anything above throws, success stays false and the finally block releases the new task;
      // the exception still propagates.
      success = true; // no failure happened
    } finally {
      if (!success) { // delete the task if we failed
        task.dispose();
        task = null;
      }
    }
  }
  
  /**
   * Constructor. Allocate a model, internal structures, and the MSK task. Optionally takes a name.
   */
  protected BaseModel(String name, String dummy) {
    // A null name leaves the task name unset.
    this.modelname = name;
    this.task      = new Task(globalEnv(),0,0);
    boolean success = false;
    try {
      task.putintparam(privelix.iparam.log_expand, 0);
      if (name != null)
        task.puttaskname(name);
      // Initial buffer capacity is 128 variables; addx grows it by doubling.
      this.blx = new double[128];
      this.bux = new double[128];
      this.bkx = new boundkey[128];
      this.namex = new String[128];
      numx = 0;
      numflushedx = 0;
      logwriter=null;

      task.set_Stream(privelix.streamtype.log,new privelix.Stream() {
        @Override public void stream(String msg) {
          if (logwriter != null) {
            try {
              logwriter.write(msg);
              logwriter.flush();
            }
            catch (java.io.IOException e) { }
          }
        }
      });
      task.set_Progress(breaksolve);
      success = true;
    } finally {
      if (!success) { // dispose the task if anything went wrong here
        task.dispose();
        task = null;
      }
    }
  }


  /**
   * Looks up the info item by its string name through SolverInfo; an unknown name raises NameError
   * before the task is queried. The integer and long variants below work the same way.
   */
  protected double task_get_dinf (String item) {
    dinfitem itm = SolverInfo.getdouinf(item);
    if (itm == null)
      throw new NameError("Invalid double info name");
    return task.getdouinf(itm);
  }
  protected int task_get_iinf (String item) {
    iinfitem itm = SolverInfo.getintinf(item);
    if (itm == null)
      throw new NameError("Invalid integer info name");
    return task.getintinf(itm);
  }
  protected long task_get_liinf (String item) {
    liinfitem itm = SolverInfo.getlintinf(item);
    if (itm == null)
      throw new NameError("Invalid long integer info name");
    return task.getlintinf(itm);
  }

  /**
   * The overload chosen by the Java type of val decides whether the named parameter is set as a
   * string, double or int.
   */
  protected void task_put_param (String name, String val) { task.putnastrparam(name,val); }
  protected void task_put_param (String name, double val) { task.putnadouparam(name,val); }
  protected void task_put_param (String name, int val)    { task.putnaintparam(name,val); }

  /**
   * Takes effect on the next log message, because the stream callback reads this field each time.
   */
  protected void task_setLogHandler(Writer lw) { logwriter = lw; }
  protected void task_setCallbackHandler(DataCallback cbh) {
    this.user_callback = cbh;
    // The break handler is asked first, so task_break_solve still stops the solve; null leaves
    // the break handler alone as the progress callback.
    task.set_Progress(cbh == null ? breaksolve : new DataCallback() {
      @Override public int callback(privelix.callbackcode code, double[] dinf, int[] iinf, long[] liinf) {
        return breaksolve.progress(code) != 0 ? 1 : user_callback.callback(code, dinf, iinf, liinf);
      }
    });
  }

  /**
   * Writes rows i..j-1. Row i+k takes entries aptrb[k] up to but not including aptrb[k+1] of asub
   * and aval, so aptrb needs j-i+1 entries. For example, i=2, j=4 and aptrb={0,3,5}: row 2 gets
   * entries 0..2 and row 3 gets entries 3..4.
   */
  protected void task_putarowslice(
      int i, int j,
      long[] aptrb,
      int[] asub,
      double[] aval)
  {
    synched = false;
    // Columns in asub may refer to buffered variables, which must exist in the task first.
    flushx();
    try {
      int[] aptrb_i = new int[j-i];
      int[] aptre_i = new int[j-i];
      int[] asub_i = new int[j-i];
      for (int k = 0; k < j-i; ++k) {
        asub_i[k] = i+k;
        aptrb_i[k] = (int)aptrb[k];
        aptre_i[k] = (int)aptrb[k+1];
      }
      task.putarowlist(asub_i, aptrb_i, aptre_i, asub, aval);
    }
    catch (PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Only the first num triplets are sent. An array whose length differs from num is copied down to
   * its first num entries; an array of exactly num is passed as is. For example, num=2 with arrays
   * of length 4 sends entries 0 and 1.
   */
  protected void task_putaijlist(
      int [] subi,
      int [] subj,
      double [] valij,
      long num)
  {
    synched = false;
    flushx();

    int[] subi_i;
    if (subi.length != num) {
      subi_i = new int[(int)num];
      System.arraycopy(subi, 0, subi_i, 0, (int)num);
    }
    else subi_i = subi;

    int[] subj_i;
    if (subj.length != num) {
      subj_i = new int[(int)num];
      System.arraycopy(subj, 0, subj_i, 0, (int)num);
    }
    else subj_i = subj;

    double[] valij_i;
    if (valij.length != num) {
      valij_i = new double[(int)num];
      System.arraycopy(valij, 0, valij_i, 0, (int)num);
    }
    else valij_i = valij;

    try { task.putaijlist(subi_i, subj_i, valij_i); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }

  protected int task_append_barmatrix(
      int dim,
      int[] ii,
      int[] jj,
      double[] vv) {

    // The task returns the new matrix index as a long; it is narrowed to int.
    return (int)task.appendsparsesymmat(dim,ii,jj,vv);
  }

  /**
   * Sets bar A(i,j) to the single stored matrix k with weight 1.0.
   */
  protected void task_putbaraij(int i, int j, int k) {
    long[] ks = new long[1];
    double[] alpha = new double[1];
    ks[0] = k;
    alpha[0] = 1.0;

    task.putbaraij(i,j,ks,alpha);
  }

  /**
   * Sums the listed matrices, each with weight 1.0; the int indices are widened to the long array
   * the task takes.
   */
  protected void task_putbaraij(int i, int j, int[] ks) {
    long[] ls = new long[ks.length];
    for (int n = 0; n < ks.length; ++n)
      ls[n] = ks[n];
    double[] alpha = new double[ks.length];
    for (int n = 0; n < ks.length; ++n)
      alpha[n] = 1.0;

    task.putbaraij(i,j,ls,alpha);
  }

  protected void task_putbarcj(int j, int k) {
    long[] ks = new long[1];
    double[] alpha = new double[1];
    ks[0] = k;
    alpha[0] = 1.0;

    task.putbarcj(j,ks,alpha);
  }

  protected void task_putbarcj(int j, int[] ks) {
    long[] ls = new long[ks.length];
    for (int n = 0; n < ks.length; ++n)
      ls[n] = ks[n];
    double[] alpha = new double[ks.length];
    for (int n = 0; n < ks.length; ++n)
      alpha[n] = 1.0;

    task.putbarcj(j,ls,alpha);
  }

  /**
   * A null name is stored as an empty string.
   */
  protected void task_putobjectivename(String cn) {
    try {
      if (cn != null)
        task.putobjname(cn);
      else
        task.putobjname("");
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Builds a dense coefficient vector over every task variable, so any coefficient not listed
   * becomes zero. Repeated indices are summed: subj={1,1} with cof={2,3} gives c[1]=5. task_putc,
   * by contrast, keeps the last value.
   */
  protected void task_putobjective(boolean max, int[] subj, double[] cof, double con) {
    synched = false;
    flushx();
    try {
      // Read after flushx, so the count includes variables that were only buffered.
      double[] clinear = new double[task.getnumvar()];
      int[] clinsubj = Tools.range(clinear.length);
      for (int i = 0; i < subj.length; ++i)
        clinear[subj[i]] += cof[i];
      task.putclist(clinsubj,clinear);
      task.putcfix(con);
      task.putobjsense(max ? privelix.objsense.maximize : privelix.objsense.minimize);
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }

  }

  /**
   * Trims the task back to the given counts. Cones, constraints and semidefinite variables beyond
   * them are removed. Linear variables beyond numvar are not removed; they are fixed at zero,
   * which keeps all variable indices valid. Cones go first, before the variables they may contain
   * are changed.
   */
  protected void task_cleanup(int numvar, int numcon, int numcone, int numbarvar) {
    try {
      int NUMVAR = task.getnumvar();
      int NUMCON = task.getnumcon();
      int NUMCONE = task.getnumcone();
      int NUMBARVAR = task.getnumbarvar();

      if (numcone < NUMCONE)
        task.removecones(Tools.range(numcone,NUMCONE));

      if (numvar < NUMVAR) {
        // One zero array serves as both lower and upper bounds for the fixed variables.
        double[] zerobounds = new double [NUMVAR-numvar];
        boundkey[] bkx_i = new boundkey[NUMVAR-numvar];
        for (int i = 0; i < NUMVAR-numvar; ++i)
          bkx_i[i] = boundkey.fx;
        task.putvarboundslice(numvar,NUMVAR,bkx_i,zerobounds,zerobounds);
      }
      if (numcon < NUMCON) {
        task.removecons(Tools.range(numcon,NUMCON));
      }
      if (numbarvar < NUMBARVAR) {
        task.removebarvars(Tools.range(numbarvar,NUMBARVAR));
      }
    }
    catch (PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /** Flush the buffers, set parameters, and write to disk. */
  protected void task_write(String filename) {
    try {

      // Sends the variable names, so the written file carries them.
      flushxnames();
      flushx();
      // These parameters make the file include solutions and skip items its format cannot hold;
      // they stay set on the task afterwards.
      task.putintparam(privelix.iparam.opf_write_solutions,1);
      task.putintparam(privelix.iparam.write_ignore_incompatible_items,1);
      task.writedata(filename);
    }
    catch (privelix.PrivelixException e) {
      // The stack trace goes to standard output before the error is wrapped.
      e.printStackTrace(System.out);
      throw new UnexpectedError(e.toString());
    }
  }

  protected Task task_get() {
    return task;
  }

  /**
   * Maps the task's solution status to a primal and dual status pair, and its problem status to
   * ProblemStatus. The integer statuses leave the dual Unknown. A primal infeasibility certificate
   * is a dual-side object, so prim_infeas_cer gives dstatus Certificate and pstatus Unknown.
   */
  final private void convertSolutionStatus(privelix.soltype whichsol, SolutionStruct sol,
                               privelix.solsta solstatus, privelix.prosta probstatus) {
    switch (solstatus) {
    case optimal:
        sol.pstatus = SolutionStatus.Optimal;
        sol.dstatus = SolutionStatus.Optimal;
        break;
    case near_optimal:
        sol.pstatus = SolutionStatus.NearOptimal;
        sol.dstatus = SolutionStatus.NearOptimal;
        break;
    case integer_optimal:
        sol.pstatus = SolutionStatus.Optimal;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case near_integer_optimal:
        sol.pstatus = SolutionStatus.NearOptimal;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case prim_and_dual_feas:
        sol.pstatus = SolutionStatus.Feasible;
        sol.dstatus = SolutionStatus.Feasible;
        break;
    case near_prim_and_dual_feas:
        sol.pstatus = SolutionStatus.NearFeasible;
        sol.dstatus = SolutionStatus.NearFeasible;
        break;
    case prim_feas:
        sol.pstatus = SolutionStatus.Feasible;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case near_prim_feas:
        sol.pstatus = SolutionStatus.NearFeasible;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case dual_feas:
        sol.pstatus = SolutionStatus.Unknown;
        sol.dstatus = SolutionStatus.Feasible;
        break;
    case near_dual_feas:
        sol.pstatus = SolutionStatus.Unknown;
        sol.dstatus = SolutionStatus.NearFeasible;
        break;
    case prim_infeas_cer:
        sol.pstatus = SolutionStatus.Unknown;
        sol.dstatus = SolutionStatus.Certificate;
        break;
    case near_prim_infeas_cer:
        sol.pstatus = SolutionStatus.Unknown;
        sol.dstatus = SolutionStatus.NearCertificate;
        break;
    case dual_infeas_cer:
        sol.pstatus = SolutionStatus.Certificate;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case near_dual_infeas_cer:
        sol.pstatus = SolutionStatus.NearCertificate;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case prim_illposed_cer:
        sol.pstatus = SolutionStatus.Unknown;
        sol.dstatus = SolutionStatus.IllposedCert;
        break;
    case dual_illposed_cer:
        sol.pstatus = SolutionStatus.IllposedCert;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    case unknown:
    default:
        sol.pstatus = SolutionStatus.Unknown;
        sol.dstatus = SolutionStatus.Unknown;
        break;
    }

    // Each near_ problem status is mapped to the same value as its exact counterpart.
    switch (probstatus) {
    case unknown: sol.probstatus = ProblemStatus.Unknown; break;
    case prim_and_dual_feas: sol.probstatus = ProblemStatus.PrimalAndDualFeasible; break;
    case prim_feas: sol.probstatus = ProblemStatus.PrimalFeasible; break;
    case dual_feas: sol.probstatus = ProblemStatus.DualFeasible; break;
    case prim_infeas: sol.probstatus = ProblemStatus.PrimalInfeasible; break;
    case dual_infeas: sol.probstatus = ProblemStatus.DualInfeasible; break;
    case prim_and_dual_infeas: sol.probstatus = ProblemStatus.PrimalAndDualInfeasible; break;
    case ill_posed:    sol.probstatus = ProblemStatus.IllPosed; break;
    case near_prim_and_dual_feas: sol.probstatus = ProblemStatus.PrimalAndDualFeasible; break;
    case near_prim_feas: sol.probstatus = ProblemStatus.PrimalFeasible; break;
    case near_dual_feas: sol.probstatus = ProblemStatus.DualFeasible; break;
    case prim_infeas_or_unbounded: sol.probstatus = ProblemStatus.PrimalInfeasibleOrUnbounded; break;
    default:
        sol.probstatus = ProblemStatus.Unknown;
        break;
    }
  }

  protected void task_break_solve() {
    // Only raises the flag on the shared BreakCallback; the solve stops through the progress
    // callback the task polls.
    breaksolve.setbreak(true);
  }

  /**
   * Calls the optimize() method on the MSK task, and retrieves the solutions.
   */
  protected void task_solve() throws OptimizeError {
    // Order: flush the buffer, reset the break flag, optimize, log the summary, then rebuild every
    // solution from the task. If any step after optimize throws, the finally block leaves all
    // three solutions null.
    boolean success = false;
    this.synched = false;
    flushx();
    try {
      privelix.rescode res = privelix.rescode.ok;
      try {
        breaksolve.setbreak(false);
        task.optimize();
        task.solutionsummary(privelix.streamtype.log);
      }
      catch (privelix.Error e) {
        // Errors from optimize become OptimizeError; warnings are ignored and solution retrieval
        // goes on.
        throw new OptimizeError(e.toString());
      }
      catch (privelix.Warning e) { }

      int numcon = task.getnumcon();
      int numvar = task.getnumvar();
      int numcone = task.getnumcone();
      int numbaraij = task.getnumbarvar();

      boolean bas = task.solutiondef(privelix.soltype.bas);
      boolean itr = task.solutiondef(privelix.soltype.itr);
      boolean itg = task.solutiondef(privelix.soltype.itg);

      // Results from an earlier solve are dropped, so a type the task no longer defines reads as
      // null.
      this.sol_itr = null;
      this.sol_bas = null;
      this.sol_itg = null;

      // One-element arrays serve as output parameters for getsolution and the objective getters.
      privelix.prosta[] prosta = new privelix.prosta[1];
      privelix.solsta[] solsta = new privelix.solsta[1];
      double tmp[] = new double[1];

      if (itr) {
        this.sol_itr = new SolutionStruct(numvar,numcon,numcone,numbaraij);

        task.getsolution(privelix.soltype.itr, prosta, solsta,
            null,null,null, sol_itr.xc, sol_itr.xx, sol_itr.y, sol_itr.slc, sol_itr.suc, sol_itr.slx, sol_itr.sux, sol_itr.snx);
        if (numbaraij > 0) {
          for (int i = 0; i < numbaraij; ++i) {
            int dim = task.getdimbarvarj(i);
            // A symmetric dim×dim matrix is stored as one triangle of dim*(dim+1)/2 values; dim=3
            // gives 6.
            sol_itr.barx[i] = new double[dim*(dim+1)/2];
            sol_itr.bars[i] = new double[dim*(dim+1)/2];
            task.getbarxj(privelix.soltype.itr,i,sol_itr.barx[i]);
            task.getbarsj(privelix.soltype.itr,i,sol_itr.bars[i]);
          }
        }
        task.getprimalobj(privelix.soltype.itr,tmp);
        sol_itr.pobj = tmp[0];
        task.getdualobj(privelix.soltype.itr,tmp);
        sol_itr.dobj = tmp[0];
        convertSolutionStatus(privelix.soltype.itr,sol_itr,solsta[0],prosta[0]);
      }

      if (bas) {
        this.sol_bas = new SolutionStruct(numvar,numcon,numcone,numbaraij);

        task.getsolution(privelix.soltype.bas, prosta, solsta,
            null,null,null, sol_bas.xc, sol_bas.xx, sol_bas.y, sol_bas.slc, sol_bas.suc, sol_bas.slx, sol_bas.sux, sol_bas.snx);
        if (numbaraij > 0) {
          for (int i = 0; i < numbaraij; ++i) {
            int dim = task.getdimbarvarj(i);
            sol_bas.barx[i] = new double[dim*(dim+1)/2];
            sol_bas.bars[i] = new double[dim*(dim+1)/2];
            task.getbarxj(privelix.soltype.bas,i,sol_bas.barx[i]);
            task.getbarsj(privelix.soltype.bas,i,sol_bas.bars[i]);
          }
        }
        task.getprimalobj(privelix.soltype.bas,tmp);
        sol_bas.pobj = tmp[0];
        task.getdualobj(privelix.soltype.bas,tmp);
        sol_bas.dobj = tmp[0];
        convertSolutionStatus(privelix.soltype.bas,sol_bas,solsta[0],prosta[0]);
      }
      if (itg) {
        this.sol_itg = new SolutionStruct(numvar,numcon,numcone,numbaraij);

        // The integer solution is fetched with primal values only; its dual arrays are left as
        // SolutionStruct created them, and dobj is not set.
        task.getsolution(privelix.soltype.itg, prosta, solsta,
            null,null,null, sol_itg.xc, sol_itg.xx, null, null, null, null, null, null);
        if (numbaraij > 0) {
          for (int i = 0; i < numbaraij; ++i) {
            int dim = task.getdimbarvarj(i);
            sol_itg.barx[i] = new double[dim*(dim+1)/2];
            sol_itg.bars[i] = new double[dim*(dim+1)/2];
            task.getbarxj(privelix.soltype.itg,i,sol_itg.barx[i]);
            task.getbarsj(privelix.soltype.itg,i,sol_itg.bars[i]);
          }
        }
        task.getprimalobj(privelix.soltype.itg,tmp);
        sol_itg.pobj = tmp[0];
        convertSolutionStatus(privelix.soltype.itg,sol_itg,solsta[0],prosta[0]);
      }
      success = true;   // marks success
      // synched becomes true only here, after every defined solution was read.
      this.synched = true;
    }
    catch (privelix.PrivelixException e) { throw new UnexpectedError(e.toString()); }
    finally {
      if (!success) {
        sol_itr = null;
        sol_bas = null;
        sol_itg = null;
      }
    }
  }

  protected int task_barvardim(int i) { return task.getdimbarvarj(i); }
  protected int task_numbarvar() {
    try { return task.getnumbarvar(); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }
  protected int task_numcon() {
    try { return task.getnumcon(); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }
  protected int task_numvar() {
    // Returns the buffered count, which includes variables not yet flushed; the other counts below
    // query the task.
    try { return numx; }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }
  protected int task_numcone() {
    try { return task.getnumcone(); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }

  protected void task_con_name(int i, String s) {
    try { task.putconname(i, s); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }
  protected void task_var_name(int i, String s) {
    // Only the buffer is updated; the name reaches the task in flushxnames.
    try { namex[i] = s; }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }
  protected void task_cone_name(int i, String s) {
    try { task.putconename(i, s); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }
  protected void task_barvar_name(int i, String s) {
    try { task.putbarvarname(i, s); }
    catch (PrivelixException e) { throw new UnexpectedError(e.toString()); }
  }


  /**
   * Every task variable gets a coefficient, zero unless listed. Repeated indices overwrite, so
   * subj={1,1} with cof={2,3} gives c[1]=3.
   */
  protected void task_putc(int[] subj, double[] cof, double con) {
    synched = false;
    flushx();
    try {
      int numvar = task.getnumvar();
      int[] subjall = new int[numvar];
      double[] cofall = new double[numvar];
      for (int i = 0; i < numvar; ++i)
        subjall[i] = i;
      for (int i = 0; i < subj.length; ++i)
        cofall[subj[i]] = cof[i];
      task.putclist(subjall,cofall);
      task.putcfix(con);
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Applies one bound key to the whole range [startidx, endidx). When both arrays are null, a
   * single zero array serves as both bounds.
   */
  private void task_putboundslice(privelix.accmode am, int startidx, int endidx, double[] lb, double[] ub, boundkey bk) {
    synched = false;
    flushx();
    int len = endidx-startidx;
    boundkey[] bkx_i = new boundkey[len];
    for (int i = 0; i < len; ++i)
      bkx_i[i] = bk;
    if (lb == null && ub == null)
      lb = ub = new double[len];

    try {
      task.putboundslice(am,startidx,endidx,bkx_i,lb,ub);
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Each null bound array is replaced by its own zero array of length idx.length.
   */
  private void task_putboundlist(privelix.accmode am, int[] idx, double[] lb, double[] ub, boundkey bk) {
    synched = false;
    flushx();
    int len = idx.length;
    if (lb == null) lb = new double[len];
    if (ub == null) ub = new double[len];
    boundkey[] bkx_i = new boundkey[len];
    for (int i = 0; i < len; ++i)
      bkx_i[i] = bk;

    try {
      task.putboundlist(am,idx,bkx_i,lb,ub);
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  protected void task_con_putboundslice_fx(int i, int j, double[] b) {
    synched = false;

    // Fixed, lower and upper slices pass b as both bounds; the key decides which bound the task
    // uses.
    task_putboundslice(privelix.accmode.con,i,j,b,b,boundkey.fx);
  }
  protected void task_con_putboundslice_lo(int i, int j, double[] b) {
    synched = false;
    task_putboundslice(privelix.accmode.con,i,j,b,b,boundkey.lo);
  }
  protected void task_con_putboundslice_up(int i, int j, double[] b) {
    synched = false;
    task_putboundslice(privelix.accmode.con,i,j,b,b,boundkey.up);
  }
  protected void task_con_putboundslice_ra(int i, int j, double[] lb, double[] ub) {
    synched = false;
    task_putboundslice(privelix.accmode.con,i,j,lb,ub,boundkey.ra);
  }
  protected void task_con_putboundslice_fr(int i, int j) {
    synched = false;
    task_putboundslice(privelix.accmode.con,i,j,null,null,boundkey.fr);
  }

  protected void task_var_putboundslice_fx(int i, int j, double[] b) {
    synched = false;
    task_putboundslice(privelix.accmode.var,i,j,b,b,boundkey.fx);
  }
  protected void task_var_putboundslice_lo(int i, int j, double[] b) {
    synched = false;
    task_putboundslice(privelix.accmode.var,i,j,b,b,boundkey.lo);
  }
  protected void task_var_putboundslice_up(int i, int j, double[] b) {
    synched = false;
    task_putboundslice(privelix.accmode.var,i,j,b,b,boundkey.up);
  }
  protected void task_var_putboundslice_ra(int i, int j, double[] lb, double[] ub) {
    synched = false;
    task_putboundslice(privelix.accmode.var,i,j,lb,ub,boundkey.ra);
  }
  protected void task_var_putboundslice_fr(int i, int j) {
    synched = false;
    task_putboundslice(privelix.accmode.var,i,j,null,null,boundkey.fr);
  }

  protected void task_con_putboundlist_fx(int[] idx, double[] b) {
    task_putboundlist(privelix.accmode.con,idx,b,b,boundkey.fx);
  }
  protected void task_con_putboundlist_lo(int[] idx, double[] b) {
    task_putboundlist(privelix.accmode.con,idx,b,b,boundkey.lo);
  }
  protected void task_con_putboundlist_up(int[] idx, double[] b) {
    task_putboundlist(privelix.accmode.con,idx,b,b,boundkey.up);
  }
  protected void task_con_putboundlist_ra(int[] idx, double[] lb, double[] ub) {
    flushx();
    task_putboundlist(privelix.accmode.con,idx,lb,ub,boundkey.ra);
  }

  /**
   * Reserve n new linear variables; returns the index of the first one.
   */
  protected int task_append_var(int n) {
    // The new variables are free and unnamed until a name or bound is set; they reach the task on
    // the next flushx.
    return addx(n);
  }
  /**
   * Appends n semidefinite variables of the same dimension and returns the index of the first,
   * taken as the count before appending. Works on the task directly, without the linear buffer.
   */
  protected int task_append_barvar(int dim, int n) {
    try {
      int NUMBARVAR = task.getnumbarvar();
      int[] dims = new int[n];
      for (int i = 0; i < n; ++i)
        dims[i] = dim;

      task.appendbarvars(dims);
      return NUMBARVAR;
    }
    catch (PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }


  protected int task_append_con(int n) {
    try {
      // The count before appending is the index of the first new constraint.
      int NUMCON = task.getnumcon();

      task.appendcons(n);
      return NUMCON;
    }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Appends conedim*conenum cones of coneidx members each and returns the first new index. Cone
   * members are spaced conenum apart, and each block of coneidx*conenum variables starts at
   * varidx+i*coneidx*conenum. Example: coneidx=3, conenum=2, conedim=1, varidx=10 gives cones
   * {10,12,14} and {11,13,15}.
   */
  private int task_append_qcone(privelix.conetype ct, int coneidx, int varidx, int coneacc, int conedim, int conenum) {
    // Cone members must exist in the task, so buffered variables are sent first.
    flushx();
    try {
      int NUMCONE = task.getnumcone();

      int[] subj_good = new int[coneidx];

      for (int i = 0; i < conedim; ++i) {
        for (int j = 0; j < coneidx; ++j)
          subj_good[j] = varidx + conenum*(j+i*coneidx);
        for (int j = 0; j < conenum; ++j) {
          task.appendcone(ct, 0.0, subj_good);
          // Moves every member index forward by one for the next cone in the same block.
          for (int k = 0; k < coneidx; ++k)
            subj_good[k] += 1;
        }
      }

      return NUMCONE;
    }
    catch (PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Appends quadratic cones; returns the index of the first new cone.
   * @param coneidx number of entries in the cone
   * @param varidx location of first entry
   */
  protected int task_append_quadcone(int coneidx, int varidx, int coneacc, int conedim, int conenum) {
    return task_append_qcone(privelix.conetype.quad,coneidx,varidx,coneacc,conedim,conenum);
  }

  /**
   * Appends rotated quadratic cones; returns the index of the first new cone.
   * @param coneidx number of entries in the cone
   * @param varidx location of first entry
   */
  protected int task_append_rquadcone(int coneidx, int varidx, int coneacc, int conedim, int conenum) {
    return task_append_qcone(privelix.conetype.rquad,coneidx,varidx,coneacc,conedim,conenum);
  }

  /**
   * Marks the listed variables as integer; the flush makes sure any buffered indices exist in the
   * task.
   */
  protected void task_var_putintlist(int[] idx) {
    flushx();
    try {
      privelix.variabletype[] type = new privelix.variabletype[idx.length];
      for (int i = 0; i < idx.length; ++i)
        type[i] = privelix.variabletype.type_int;
      task.putvartypelist(idx, type); }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  protected void task_var_putcontlist(int[] idx) {
    flushx();
    try {
      privelix.variabletype[] type = new privelix.variabletype[idx.length];
      for (int i = 0; i < idx.length; ++i)
        type[i] = privelix.variabletype.type_cont;
      task.putvartypelist(idx, type); }
    catch (privelix.PrivelixException e) {
      throw new UnexpectedError(e.toString());
    }
  }

  /**
   * Writes primal values into the chosen stored solution for variables [beg, end); the flush makes
   * the range exist in the task.
   */
  protected void task_putxx_slice(SolutionType soltype, int beg, int end, double[] xx) {
    flushx();
    switch (soltype) {
    case Interior:
      task.putxxslice (privelix.soltype.itr, beg, end, xx);
      break;
    case Integer:
      task.putxxslice (privelix.soltype.itg, beg, end, xx);
      break;
    case Basic:
      task.putxxslice (privelix.soltype.bas, beg, end, xx);
      break;
    }
  }

  public void dispose() {
    // task is set to null before disposing, so a second call, from close or finalize, does
    // nothing.
    if (task != null) {
      Task t  = this.task;
      this.task = null;
      t.dispose();
      env_counter--;
    }
  }

  /**
   * Releases the task if the model was never disposed.
   */
  protected void finalize() { dispose(); }

  /**
   * Lets a model be used in try-with-resources; close and dispose share the same single-release
   * path.
   */
  public void close() { dispose(); }

  private long cumtime = 0;

}
