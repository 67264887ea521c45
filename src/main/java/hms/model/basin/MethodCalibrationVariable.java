package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * A calibration parameter used to modify the computation or definition
 * of a method.
 */
public class MethodCalibrationVariable extends CalibrationVariable
{
  /**
   * Required constructor.
   */
  public MethodCalibrationVariable(CalibrationParameters params)
  {
    // The owning parameter set supplies the elements this variable updates.
    super(params);
  }

  /**
   *  Describe the variable type.  Use a simple classification scheme.
   */
  @Override
  public CalibrationVariableType getVariableType()
  {
    return CalibrationVariableType.METHOD;
  }

  /**
   * Compute the parameter value based on this query.  Compute the actual
   * parameter from the original value, update the object value, and
   * request an update from all valid sources.
   */
  @Override
  public int valueIndex(HecDouble value)
  {
    CalibrationParameters parent = this.getBasin();
    ParameterValue v = this.getParameterValue();
    v.setValue(value);
    HecDouble rawValue = new HecDouble(v.getValue2());
    List elements = parent.getElements();
      // Update all elements with the new value.
      int error = 0;
    BasinComponent element;
      for (Iterator e = elements.iterator(); e.hasNext(); )
      {
        element = (BasinComponent)e.next();
        error += element.setFlowFor(this.getCalibrationVariable(), rawValue);
      }

      return error;
  }

  /**
   * This method is not implemented for this class.
   */
  @Override
  public ParameterValue getParameterValue()
  {
    return null;
  }

    @Override
    public void printDetails(PrintWriter report)
    {
      super.printDetails(report);
      report.println("     End Calibration Variable:");
    }

    @Override
    public void parseFields(List records)
    {
      super.parseFields(records);
      // Mark the end record as read.
      PropertyRecord record;
      for (Iterator e = records.iterator(); e.hasNext(); )
      {
        record = (PropertyRecord)e.next();
        if (record.used) continue;
        if (record.key.equalsIgnoreCase("EndCalibrationVariable"))
        {
          record.used = true;
          break;
        }
      }
    }
}
