/*
 * Base for the methods that cap erosion. Subclasses give the method type, validation, record
 * reading and limit. The SedimentModel context is set through setContext, and its time stepper
 * also serves as the routing element.
 */
package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

import hms.model.basin.routing.RoutingElement;

public abstract class ErosionLimit
{
  SedimentModel context = null;

  public abstract ErosionLimitMethod getErosionType();

  /** The erosion limit method; the same as getErosionType. */
  public ErosionLimitMethod getMethod() {
    return getErosionType();
  }

  public abstract int validate();

  public abstract void setTimeStep(int seconds);

  public abstract void readRecords(List records);

  public abstract double computeLimit(double concentration, double horizontalVolume, double verticalVolume);

  public void reset()
  {
  }

  public void writeTo(PrintWriter stringWriter)
  {
    stringWriter.println("     Erosion Limit Method: " + getErosionType());
  }

  protected SedimentModel getContext()
  {
    return context;
  }

  protected void setContext(SedimentModel element)
  {
    context = element;
  }

  /**
   * setContext must have been called first; with a null context this throws a
   * NullPointerException.
   */
  protected RoutingElement getRouting()
  {
    return getContext().getTimeStepper();
  }
}
