/*
 * Builds a gridded erosion total over the cells of each GridCell in getValues. accumulateOutput
 * adds each cell's share into one series created on first use. writeTimeSeries passes the totals
 * to the inherited writeOutput and then zeroes every cell. writeGrid sets the name and grid
 * information and also zeroes every cell, so each write starts a new total. writeRecord only sets
 * the DSS pathname parts and file name.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.basin.ComponentResults;
import hms.model.basin.GridCell;
import hms.model.basin.GridCell2;
import hms.model.data.DataUtil;
import hms.model.data.GriddedDataSeries;
import hms.model.data.UnitValue;

import java.util.Iterator;
import java.util.List;

public class ErosionProcess extends ComponentResults
{
  private GriddedDataSeries output;

  public ErosionProcess(List elements)
  {
    super(elements);
  }

  public GriddedDataSeries getOutput()
  {
    if (output == null)
    {
      // Created on first use with units KG and LB and the factor from UnitValue; every method
      // reaches the series through this getter.
      double factor = UnitValue.conversionFactor(170, 270);
      output = new GriddedDataSeries(DssDataType.PER_CUM, new UnitValue("KG", "LB", factor));
    }

    return output;
  }

  @Override
  public void writeGrid(String fileName, GridInfo pathname)
  {
    setName(fileName);
    getOutput().setGridInfo(pathname);

    clearOutput();
  }

  @Override
  public void writeTimeSeries(HecTime startTime, HecTime endTime, int interval)
  {
    writeOutput(getOutput(), startTime, endTime, interval);

    clearOutput();
  }

  private void clearOutput()
  {
    Iterator iterator = getValues().iterator();
    GriddedDataSeries output = getOutput();
    output.setPartMode(2);

    while (iterator.hasNext())
    {
      GridCell element = (GridCell)iterator.next();

      for (Object obj : element.getCellList())
      {
        GridCell2 record = (GridCell2)obj;
        output.setValueAt(record.getColumn(), record.getRow(), 0.0);
      }
    }
  }

  public void accumulateOutput()
  {
    Iterator iterator = getValues().iterator();
    GriddedDataSeries output = getOutput();
    output.setPartMode(2);

    while (iterator.hasNext())
    {
      GridCell element = (GridCell)iterator.next();

      for (Object obj : element.getCellList())
      {
        GridCell2 record = (GridCell2)obj;
        int col = record.getColumn();
        int row = record.getRow();
        double oldValue = output.getValueAt(col, row);
        // Each cell adds getUndefinedValue scaled by precipitation depth over cell depth; for
        // example 4 × (2 / 8) adds 1.
        double addend = record.getUndefinedValue() * (record.getPrecipDepth() / record.getCellDepth());
        output.setValueAt(col, row, oldValue + addend);
      }
    }
  }

  @Override
  public void writeRecord(String fileName, String startTime, String interval)
  {
    String elementName = getName();
    GriddedDataSeries output = getOutput();
    output.setPathnameParts(elementName, startTime, DataUtil.getDefaultPart(), interval);
    output.setDssFileName(fileName);
  }
}
