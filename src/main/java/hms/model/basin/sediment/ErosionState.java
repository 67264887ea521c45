/*
 * Erosion parameters for the method NONE. Most overrides do nothing or return 0, no series are
 * produced, and writing prints only a blank line and the method line.
 */
package hms.model.basin.sediment;

import hms.model.basin.BasinElement2;
import hms.model.data.TimeSeriesSelector;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ErosionState extends ErosionParams
{
  public ErosionState(BasinElement2 newContext)
  {
    super(newContext);
  }

  public ErosionState(ErosionState source, BasinElement2 target)
  {
    super(source, target);
  }

  @Override
  public ErosionMethod getMethod()
  {
    return ErosionMethod.NONE;
  }

  @Override
  public void setInterval(int seconds)
  {
  }

  @Override
  public int validate()
  {
    return 0;
  }

  @Override
  public void copyFrom(ErosionParams source)
  {
  }

  @Override
  public int readRecords(List records)
  {
    return 0;
  }

  @Override
  public void setActive(boolean newStatus)
  {
  }

  @Override
  public int getSize()
  {
    // Delegates to the inherited computeConcentrations with a new default TimeSeriesSelector.
    return computeConcentrations(new TimeSeriesSelector());
  }

  @Override
  public void writeProperties(PrintWriter stringWriter)
  {
    stringWriter.println();
    stringWriter.println("     Erosion: " + getMethod().toString());
  }

  @Override
  public void readProperties(List records)
  {
  }

  @Override
  public List getSeries()
  {
    // Returns a new empty list on every call.
    return new ArrayList();
  }

  @Override
  public void compute()
  {
    // Each call replaces the inherited accumulator with a new ErosionCalculator built on this
    // state.
    accumulator = new ErosionCalculator(this);
  }
}
