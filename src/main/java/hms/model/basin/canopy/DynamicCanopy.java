package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.model.basin.GridCell2;

/**
 * This is the implementation for Canopy for dynamic use.
 */
public class DynamicCanopy extends CanopyProcess {
  
  /**
   * Constructor for use with GRID.
   */
  public DynamicCanopy (GridCell2 cell) {
    super (cell);
  }


  /**
   * Sets the canopy this process copies.
   * 
   * @param with The canopy to copy.
   * @throws IllegalArgumentException - if Canopy was not DYNAMIC.
   */
  @Override
  public void setCanopy(Canopy with) {
    // Only DYNAMIC is accepted. Any other method throws.
    if (with.getMethod().equals(CanopyMethod.DYNAMIC))
      setDynamicCanopy((CanopyElement) with);
    else throw new IllegalArgumentException("Canopy method = "+ with.getMethod());
  }
  
  
  /**
   * Copies the values of a dynamic canopy into a new simple canopy.
   * @param C The canopy to copy.
   */
  private void setDynamicCanopy(CanopyElement C) {

    if (canopy != null) {
      canopy.dispose();
      canopy = null;
    }
    // The dynamic canopy becomes a frozen SimpleCanopy. It takes the dynamic canopy's storage and
    // uptake.
    SimpleCanopy C2 = new SimpleCanopy (C.owner);
    C2.setUpdating(true);
    C2.setFrozen(true);
    C2.setInitialStorage(C.getStorageRange().getValue());
    
    C2.setUptakeMethod(C.getUptake().getUptakeMethod());
    C2.getUptake().assign(C.getUptake());
    
    // The capacity is read once here. Later changes to the dynamic canopy do not reach this copy.
    double maxStorage = C.getStorageCapacity();
    C2.setCapacity(new HecDouble(maxStorage));
    canopy = C2;
  }

  
  
}
