package hms.model.basin.canopy;

import hms.model.basin.GridCell2;

/**
 * An abstract class that holds a grid cell and a copy of a canopy
 * prepared for that cell.
 */
public abstract class CanopyProcess {
  /**
   * The cell this process works for. It is null after reset.
   */
  protected GridCell2 basin;
  /**
   * This process owns the canopy, so it disposes of it when it resets or replaces it.
   */
  protected Canopy canopy;
  
  /**
   * @param basin The GridCell2 for which this CanopyProcess will be used.
   */
  protected CanopyProcess(GridCell2 basin) {
    this.basin = basin;
  }

  /**
   * Releases the grid cell and disposes of the canopy.
   */
  public void reset() {
    basin = null;
    
    // The canopy is disposed, not just dropped, because it belongs only to this process.
    if (canopy != null)
      canopy.dispose();
    canopy = null;
  } //End of reset

  
  /**
   * The canopy method of the current canopy, UNSPECIFIED if none is set.
   */
  public CanopyMethod getMethod() {
    if (canopy != null)
      return canopy.getMethod();
    else return CanopyMethod.UNSPECIFIED;
  }
  
  
  /**
   * Sets the canopy this process copies.
   * @param with The canopy to copy.
   */
  public abstract void setCanopy(Canopy with);
  
  

  /**
   * @return The current canopy.
   */
  public Canopy getCanopy()
  {
    return canopy;
  } // End getCanopy


  /**
   * Returns the canopy's ET sum.
   * 
   * @return The sum of ET.
   */
  public double getFirstValue() {
    // A canopy must have been set. With none, this throws NullPointerException.
    return canopy.getEtSum();
  } // End getFirstValue


  /**
   * Returns the canopy's excess sum.
   * 
   * @return The sum of the excess.
   */
  public double getSecondValue() {
    return canopy.getExcessSum();
  } // End getSecondValue

} /* End of CanopyProcess */
