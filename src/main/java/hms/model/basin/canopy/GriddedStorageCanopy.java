/*
 * Computes one interception storage capacity for a basin element as the average of a
 * storage-capacity parameter grid over the element's cells, weighted by each cell's precipitation
 * depth. reset fills the capacity field and getCapacity reads it, so reset must run first; when no
 * usable average exists, the field keeps the -Float.MAX_VALUE marker.
 */
package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement2;
import hms.model.basin.GridCell2;
import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Iterator;
import java.util.List;

/**
 * This class uses a grid to define the canopy interception capacity. The
 * capacity is the weighted average of the grid values over the cells of
 * the parent element.
 */
public class GriddedStorageCanopy extends GridInterceptionCanopy
{
  private double capacity;

  public GriddedStorageCanopy(Canopy owner)
  {
    super(owner);
  }

  @Override
  public InterceptionCapacityMethod getMethod()
  {
    return InterceptionCapacityMethod.FIXED_GRID;
  }

  @Override
  protected double getCapacity()
  {
    // The marker means reset found no weighted cells, so the error is reported and the run stops
    // instead of using the marker as a capacity.
    if(capacity == -Float.MAX_VALUE) {
      Object[] args = new Object[]{getOwner().getParent().getName()};
      ErrorProcessor.notifyError(45121, args, ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      throw new ModelRuntimeException(ErrorProcessor.getMessage(45121, args));
    }
    
    return capacity;
  }
  
  @Override
  protected void reset()
  {
    // Stays in place if the element has no grid cell or every cell is skipped.
    capacity = -Float.MAX_VALUE;
    ParameterGrid grid = DataManager.findParameterGrid(getGridName(),
        ParameterGridType.STORAGE_CAPACITY);
    BasinElement2 elem = getOwner().getParent();
    
    if(elem.hasGridCell()) {
      double total = 0.;
      double sum = 0.;
      int nBad = 0;
      List cells = elem.getGridCell().getCellList();
      
      for(Iterator it = cells.iterator(); it.hasNext();) {
        GridCell2 cell = (GridCell2) it.next();
        double weight = cell.getPrecipDepth();
        double value = grid.getValue(cell.getColumn(), cell.getRow());
        
        if(value != -Float.MAX_VALUE) {
          total += weight;
          sum += weight * value;
        } else nBad++;
      } //End for each cell
      
      // Skipped cells only warn, because the average still uses the remaining cells.
      if(nBad > 0) {
        Object[] args = new Object[]{new Integer(nBad),
          new Integer(cells.size()), elem.getName()};
        ErrorProcessor.notifyError(45120, args, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }
      
      // Example: weights 2 and 1 with values 10 and 4 give 24 / 3 = 8.
      if(total > 0.) capacity = sum / total;
    } // End if flow storage is defined
  }
} /* End of GriddedStorageCanopy */
