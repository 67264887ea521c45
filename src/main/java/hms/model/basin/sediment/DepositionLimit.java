/*
 * Base for the methods that cap sediment deposition. Each subclass gives its method type,
 * validation, record reading and limit. The shared SedimentModel context is set through setContext
 * and read through getContext.
 */
package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

public abstract class DepositionLimit
{
  SedimentModel context = null;

  public DepositionLimit()
  {
  }

  /**
   * Copies nothing, so the new limit's context stays null until setContext is called.
   */
  public DepositionLimit(DepositionLimit source)
  {
  }

  public abstract DepositionLimitMethod getType();

  /** The deposition limit method; the same as getType. */
  public DepositionLimitMethod getMethod() {
    return getType();
  }

  public abstract int validate();

  public abstract void setTimeStep(int seconds);

  public abstract void readRecords(List records);

  public abstract double computeLimit(double excess, double flow, double volume);

  public void reset()
  {
  }

  public void writeTo(PrintWriter stringWriter)
  {
    stringWriter.println("     Deposition Limit Method: " + getType());
  }

  protected SedimentModel getContext()
  {
    return context;
  }

  protected void setContext(SedimentModel newContext)
  {
    context = newContext;
  }
}
