/*
 * Sediment method choice that produces no sediment. Computing it sizes the shared sediment state
 * to the project's run, zeroes it and passes it on through updateSediment. It has no parameters
 * and no errors, and nothing is copied from another method.
 */
package hms.model.basin.sedimentmethod;

import hms.model.basin.SourceComponent;
import hms.model.project.ProjectSettings2;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentState;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class ZeroSedimentMethod
  extends SedimentMethodBase
{
  public ZeroSedimentMethod(SourceComponent aParent)
  {
    super(aParent);
  }

  public ZeroSedimentMethod(ZeroSedimentMethod aSource, SourceComponent aParent)
  {
    super(aSource, aParent);
  }

  @Override
  public SourceSedimentMethod getMethodType()
  {
    return SourceSedimentMethod.ZERO;
  }

  @Override
  public void setPosition(int aIndex) {}

  @Override
  public int countErrors()
  {
    return 0;
  }

  /**
   * Always returns 0; the values come only from state.zeroValues, with no parameter involved.
   */
  @Override
  public int computeSedimentSeries()
  {
    SedimentState state = getSedimentSettings();
    // The state gets the run's time window and one value a step before clearing, so the cleared
    // state covers the current run.
    ProjectSettings2 run = getBasin().getProjectSettings();
    state.setTimeWindow(run.getStartTime(), run.getEndTime(), run.getTimeStep());
    state.setValueCount(run.getTimeSteps());
    state.zeroValues();
    updateSediment();
    return 0;
  }

  @Override
  public void copyFrom(SedimentMethodBase aNewMethod) {}

  /**
   * Prints the base summary, then a closing line.
   */
  @Override
  public synchronized void writeSummary(PrintWriter aPW)
  {
    super.writeSummary(aPW);
    aPW.println("     End Sediment Method: ");
  }

  /**
   * Consumes at most one record, the first unused EndSedimentMethod key compared
   * case-insensitively, and leaves every other record unused. An empty list does nothing.
   */
  @Override
  public void readProperties(List aList) {
    int nProps = aList.size();
    for (int i = 0; i < nProps; i++)
    {
      PropertyRecord record = (PropertyRecord)aList.get(i);
      // mark the first unused end marker as consumed
      if ((!record.used) &&
        (record.key
        .equalsIgnoreCase("EndSedimentMethod")))
      {
        record.used = true;
        return;
      }
    }
  }
}
