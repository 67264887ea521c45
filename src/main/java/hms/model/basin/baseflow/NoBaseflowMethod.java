/*
 * The "None" baseflow choice: it has no parameters or series of its own and reports zero baseflow
 * at every time. computeSeries takes the basin transform's data set and writes zeros as the
 * baseflow series through the shared updateSeries. The data set's values go unchanged to the basin
 * outflow. An empty data set is reported as an error instead.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class NoBaseflowMethod
  extends AbstractBaseflowMethod
{
  public NoBaseflowMethod(BasinElement2 aBasin)
  {
    super(aBasin);
  }

  /**
   * The source holds nothing to copy, so this matches the plain constructor.
   */
  public NoBaseflowMethod(NoBaseflowMethod source, BasinElement2 aBasin)
  {
    super(aBasin);
  }

  @Override
  public BaseflowMethod getMethod()
  {
    return BaseflowMethod.BASEFLOW_NONE;
  }

  @Override
  public void storeSeries()
  {
    super.storeSeries();
  }

  @Override
  public void setEnabled(boolean aCondition) {}

  /**
   * Zero for any time, matching the zeros computeSeries writes.
   */
  @Override
  public double getValueAt(HecTime aTime)
  {
    return 0.0D;
  }

  /**
   * Returns the updateSeries result after a write, or 0 after reporting error 40001 when the data
   * set has no values. Example: transform values [3.0, 5.0] give a baseflow series [0.0, 0.0] and
   * an outflow of [3.0, 5.0].
   */
  @Override
  public int computeSeries()
  {
    int retval = 0;
    TimeSeriesData bwTsd = getBasin().getTransform().getDataSet();
    double[] elevs = bwTsd.getValues();
    int length = elevs.length;
    if (length > 0)
    {
      // zero baseflow; the other series takes the source values unchanged
      this.flowValues = new double[length];
      this.baseflowValues = new double[length];
      for (int i = 0; i < length; i++)
      {
        this.flowValues[i] = 0.0D;
        this.baseflowValues[i] = elevs[i];
      }

      retval = super.updateSeries();
      this.flowValues = null;
      this.baseflowValues = null;
      if (retval < 0) {
        return retval;
      }
    }
    // The error carries the basin name and the data set's B and F path parts, so the message can
    // name the empty record.
    if (length <= 0)
    {
      Object[] vals = new Object[3];
      vals[0] = this.basin.getName();
      vals[1] = bwTsd.getBPart();
      vals[2] = bwTsd.getFPart();
      ErrorProcessor.notifyError(40001, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

      return length;
    }
    return retval;
  }

  @Override
  public void copyFrom(AbstractBaseflowMethod aOtherMethod) {}

  @Override
  public int writeBrief(PrintWriter aPW)
  {
    super.writeBrief(aPW);
    aPW.println("  End Baseflow");
    return 0;
  }

  @Override
  public void onListChanged(List props) {}

  /**
   * Skips records already marked used, so each EndBaseflow marker is consumed by one reader only.
   * It returns 0 whether or not a marker is found, and an empty list changes nothing.
   */
  @Override
  public int processEndMarker(List aList)
  {
    int nProps = aList.size();
    for (int i = 0; i < nProps; i++)
    {
      PropertyRecord record = (PropertyRecord)aList.get(i);
      // mark the first unused end marker as consumed
      if ((!record.used) &&
        (record.key
        .compareToIgnoreCase("EndBaseflow") == 0))
      {
        record.used = true;
        break;
      }
    }
    return 0;
  }

  /**
   * Parameter edits take the shared notify-and-refresh path unchanged.
   */
  @Override
  protected void applyChange(ModelParameter aParameter)
  {
    super.applyAndRefresh(aParameter);
  }

  @Override
  public List getInputSeries()
  {
    return new ArrayList();
  }

  @Override
  public List getOutputSeries()
  {
    return new ArrayList();
  }

  @Override
  public List getStateSeries()
  {
    return new ArrayList();
  }

  @Override
  public List getParameterSeries()
  {
    return new ArrayList();
  }

  /**
   * No parameters belong here, so a visit finds no owner and createResult yields an empty value.
   */
  @Override
  public ParameterOwner visit(ModelParameter aParameter)
  {
    return null;
  }

  @Override
  public ParameterValue createResult(ModelParameter aParameter)
  {
    return new ParameterValue();
  }

  @Override
  public int applyValue(ModelParameter aParameter, HecDouble aNewValue)
  {
    return 0;
  }
}
