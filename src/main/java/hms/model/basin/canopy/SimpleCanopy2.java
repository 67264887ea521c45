package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell2;

/**
 * This is the implementation for Canopy that interfaces with a SimpleCanopy
 * object or a GriddedCanopy (SimpleCanopy Grid).
 */
public class SimpleCanopy2 extends CanopyProcess {
  
  public SimpleCanopy2 (GridCell2 basin) {
    super(basin);
  }


  /**
   * Sets the canopy this process copies.
   * 
   * @param with The canopy to copy.
   * @throws IllegalArgumentException - if Canopy was not SIMPLE or GRIDDED_SIMPLE.
   */
  @Override
  public void setCanopy(Canopy with) {

    CanopyMethod method = with.getMethod();
    // Only SIMPLE and GRIDDED_SIMPLE are accepted. Other methods throw.
    switch (method) {
      case GRIDDED_SIMPLE:
        setGriddedCanopy((GriddedCanopy) with);
        break;
      case SIMPLE:
        setSimpleCanopy((SimpleCanopy) with);
        break;
        default:
          throw new IllegalArgumentException("Canopy method = "+ method);
    }
  }

  
  
  /**
   * Copies a simple canopy.
   * @param C The canopy to copy.
   */
  private void setSimpleCanopy(SimpleCanopy C) {

    if (canopy != null) {
      canopy.dispose();
      canopy = null;
    }
    canopy = new SimpleCanopy(C, C.owner);
    canopy.setUpdating(true);
  }

  /**
   * Copies the gridded canopy values at this process's cell into a new
   * simple canopy.
   * 
   * @param C The gridded canopy to copy.
   * @return 0 on success, -1 on failure.
   */
  private int setGriddedCanopy(GriddedCanopy C) {

    // Status becomes -1 when the cell lacks a capacity or crop coefficient value, or when the copy
    // reports uptake problems.
    int status = 0;
    
    //Apply the canopy grid elements
    SimpleCanopy C2 = new SimpleCanopy (C.owner);
    C2.setUpdating(true);
    C2.setFrozen(true);
    
    //Get the column and row
    int column = basin.getColumn();
    int row = basin.getRow();
    
    double b2 = C.getCapacity(column, row);
    // A missing cell value is still stored in the copy. The failure shows only in the status.
    if (b2 == -Float.MAX_VALUE)
      status = -1;
    C2.setCapacity(new HecDouble(b2));
    
    b2 = C.getCropCoefficient(column, row);
    if (b2 == -Float.MAX_VALUE)
      status = -1;
    C2.setCropCoefficient(new HecDouble(b2));
    
    C2.setInitialStorage(C.getDimension().getValue());
    
    C2.setUptakeMethod(C.getUptake().getUptakeMethod());
    C2.getUptake().assign(C.getUptake());
    
    // The new copy replaces the old one even when values were missing.
    if (canopy != null) {
      canopy.dispose();
      canopy = null;
    }
    canopy = C2;
    
    // Missing values return early, so error 44775 is reported only for cells that have both
    // values.
    if (status < 0)
      return status;
    
    if (canopy.validate() > 0) {
      // The cell is labelled "column,row", for example "12,7".
      String loc = String.valueOf(column) + "," + String.valueOf(row);
      Object[] label = new Object[] {loc};
      ErrorProcessor.notifyError(44775, label, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      status = -1;
    }
    
    return status;
      
  }

  
  
}
