package hms.model.basin.canopy;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement2;
import hms.model.basin.GridCell2;
import hms.model.data.ParameterGrid;

import java.util.Iterator;
import java.util.List;

/**
 * Crop coefficient method that stores its data in a grid.
 */
public class VariableGridCropCoefficient extends CropCoefficientCanopy {

  /**
   * Creates a new instance of VariableGridCropCoeffieicnt
   */
  public VariableGridCropCoefficient(Canopy canopy) {
    super(canopy);
  }

  public VariableGridCropCoefficient(VariableGridCropCoefficient rhs, Canopy canopy) {
    super(rhs, canopy);
  }

  /**
   * Returns VARIABLE_GRID
   *
   * @see CropCoefficientBase#getMethod()
   */
  @Override
  public CropCoefficientMethod getCropCoefficientMethod() {
  	return getMethod();
  }

  
  public CropCoefficientMethod getMethod() {
    return CropCoefficientMethod.VARIABLE_GRID;
  }

  /**
   * Clears cached coefficient data.
   */
  @Override
  protected void reset() {
  }

  /**
   * Returns the crop coefficient of the basin, averaged over its grid cells.
   */
  @Override
  public double computeCoefficient(HecTime simulationTime, int cellIndex) {
  	return getCoefficient(simulationTime, cellIndex);
  }

  
  public double getCoefficient(HecTime aDate, int aTimeInterval) {
    double result = -3.4028234663852886E38;
    BasinElement2 basinContext = getCanopy().getParent();

    if (basinContext.hasGridCell()) {
      // The grid window is the interval ending at aDate. For example, 12:00 with 60 minutes reads
      // 11:00 to 12:00.
      HecTime startTime = new HecTime(aDate);
      HecTime endTime = new HecTime(startTime);
      endTime.subtractMinutes(aTimeInterval);

      GridData gridData = loadGrid(endTime, startTime);

      // Average the values, weighted by the cell weights
      double sum = 0.0;
      double sumArea = 0.0;
      int missingCount = 0;

      // Loop over all the cells in the basin
      List cells = basinContext.getGridCell().getCellList();
      for (Iterator i = cells.iterator(); i.hasNext();) {
        GridCell2 gridCell = (GridCell2) i.next();
        // Each cell's value is weighted by getPrecipDepth(). Cells holding the missing marker are
        // counted but not added.
        double area = gridCell.getPrecipDepth();
        result = gridData.getValueAt(gridCell.getColumn(), gridCell.getRow());
        if (result != -3.4028234663852886E38) {
          sumArea += area;
          sum += (area * result);
        } else {
          missingCount++;
        }
      }
      // At least one missing value was detected - this is NOT allowed
      if (missingCount > 0) {
        // Any missing cell fails the call, reporting the missing and total cell counts.
        Object[] args = { missingCount, cells.size(), basinContext.getName() };
        ErrorProcessor.notifyError(45200, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(45200, args));
      }

      // Don't divide by 0
      if (sumArea > 0.0) {
        // Weights 1 and 3 with values 0.8 and 1.2 give (0.8 + 3.6) / 4 = 1.1.
        result = sum / sumArea;
      }
    } else {
      // Unlike the time series method, a basin without flow storage is an error here.
      Object[] args = { basinContext.getName() };
      ErrorProcessor.notifyError(45201, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(45201, args));
    }

    return result;
  }

  @Override
  public void updateStep(int methodIndex, HecTime startTime, int intervalMinutes) {
    BasinElement2 basinContext = getCanopy().getParent();
    if (basinContext.hasGridCell()) {
      // This is the same window as getCoefficient: the interval ending at startTime.
      HecTime endTime = new HecTime(startTime);
      HecTime prevTime = new HecTime(endTime);
      prevTime.subtractMinutes(intervalMinutes);

      // Load the grid
      GridData gridData = loadGrid(prevTime, endTime);

      // Now walk over each cell and set the crop coefficient
      int missingCount = 0;
      List cells = basinContext.getGridCell().getCellList();
      for (Iterator i = cells.iterator(); i.hasNext();) {
        GridCell2 gridCell = (GridCell2) i.next();
        SimpleCanopy se = (SimpleCanopy) gridCell.getCanopy().getCanopy();
        // Each cell takes its own grid value, with no averaging.
        double cropCoeff = gridData.getValueAt(gridCell.getColumn(), gridCell.getRow());
        if (cropCoeff != -3.4028234663852886E38) {
          se.setCropCoefficient(new HecDouble(cropCoeff));
        } else {
          missingCount++;
        }
      }

      // Cells before a missing one have already been updated when this throws.
      if (missingCount > 0) {
        Object[] args = { missingCount, cells.size(), basinContext.getName(), startTime };
        ErrorProcessor.notifyError(45203, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(45203, args));
      }
    }
  }

  /**
   * Assistant method - loads a grid from the underlying data source. If this method should fail to load the grid, a message is sent to the
   * error processor with the appropriate error number before a run-time exception is thrown.
   *
   * @param startTime Starting date/time of the grid to load
   * @param endTime Ending date/time of the grid to load
   * @return The GridData instance representing a variable crop coefficients
   * @throws ModelRuntimeException if the grid could not be loaded
   */
  private GridData loadGrid(HecTime startTime, HecTime endTime) {
    intContainer intc = new intContainer();

    GridData result = null;
    ParameterGrid grid = getCoefficientGrid();
    // With no coefficient grid set, a run-time exception is thrown.
    if (grid == null) {
      throw new ModelRuntimeException("No crop coefficient grid is set for " + getCanopy().getParent().getName());
    }
    if (grid != null) {
      result = grid.getGridWindow(startTime, endTime, 2, intc);
      // A negative status from getGridWindow means the load failed.
      if (intc.value < 0) {
        Object[] args = { startTime.toString(), endTime.toString() };
        ErrorProcessor.notifyError(45202, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException();
      }
    }
    return result;
  }
}
