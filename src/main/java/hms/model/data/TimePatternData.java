/*
 * Reads the time pattern's values on the first getValues call and returns that same array
 * afterwards; DSSFileName always passes false to the library.
 */
package hms.model.data;

import hec.heclib.dss.HecTimePattern;
import hec.heclib.util.doubleArrayContainer;

public class TimePatternData extends HecTimePattern
{
  protected double[] values;

  public double[] getValues()
  {
    if (values == null)
    {
      doubleArrayContainer temp = new doubleArrayContainer();
      read(temp);
      values = temp.array;
    }
    return values;
  }

  public String DSSFileName()
  {
    return super.DSSFileName(false);
  }
}
