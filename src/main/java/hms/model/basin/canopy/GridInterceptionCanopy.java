package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelParameter;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This canopy model defines an interception capacity with a 
 * ParameterGrid.
 */
public abstract class GridInterceptionCanopy extends InterceptionCapacityModel {
  /**
   * Null until setGridName or assignList sets it.
   */
  private String gridName;
  
  /** The grid, null if not loaded */
  private ParameterGrid grid;
  
  /** Listener to the grid */
  private InterceptionGridListener gridListener;

  public GridInterceptionCanopy(Canopy owner) {
    super(owner);
  }


  /**
   * Returns the name of the parameter grid.
   * 
   * @return The grid name
   */
  public synchronized String getGridName() {
    return gridName;
  } // End getGridName

  /**
   * Sets the grid interception capacity. If the grid name changes,
   * the grid is obtained and the parent is informed that it
   * should start over. All listening elements are sent a
   * message that their grid has changed.
   * 
   * @param newName The new grid name
   */
  public synchronized void setGridName(String newName) {
    // An unchanged name returns with the listener kept and no notification. A null on either side
    // always counts as a change.
    if (gridName != null && newName != null
        && DataUtil.getNameComparator().compare(gridName, newName) == 0) {
      return;
    }
    gridName = newName;
    
    // The cached grid is cleared so getCount looks it up under the new name.
    grid = null;
    // Preserve grid changes
    if (gridListener != null) {
      // Release the old listener before watching another grid.
      gridListener.release();
      gridListener = null;
    }
    if (gridName != null && gridName.length() > 0) {
      // This local grid is used only for the listener. The cached field stays null until getCount
      // fills it.
      ParameterGrid grid = DataManager.findParameterGrid(gridName,
          ParameterGridType.STORAGE_CAPACITY);
      if (grid != null)
        gridListener = new InterceptionGridListener(this, grid);
    }
    // Listeners and elements are told even when the name was cleared.
    notifyElements(newName);
  } // End setGridName

  
  /**
   * Capacity comes from the grid, so an index has no effect.
   */
  @Override
  public void setCapacityIndex(int index) {
  }

  @Override
  public int getCount() {
    int nErrors = 0;
    String label = this.getOwner().getParent().getName();

    String gridName = getGridName();
    // A missing or empty name is error 45100 and skips the grid lookup.
    if (gridName == null || gridName.length() == 0) {
      Object[] msgLabel = new Object[] { label };
      ErrorProcessor.notifyError(45100, msgLabel, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      nErrors++;
    }
    else {
      if (grid == null) {
        // The grid found here is cached until the name changes.
        grid = DataManager.getParameterGridManager().findParameterGrid(
            gridName, ParameterGridType.STORAGE_CAPACITY);
      }

      if (grid == null) {
        Object[] msgLabel = new Object[] { gridName, label };
        ErrorProcessor.notifyError(45101, msgLabel, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
      else if (!grid.isDataAvailable(true)) {
        Object[] msgLabel = new Object[] { gridName, label };
        ErrorProcessor.notifyError(45102, msgLabel, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
    }

    return nErrors;
  } // End of getCount

  @Override
  public void assign(InterceptionCapacityModel other) {
    if (other instanceof GridInterceptionCanopy) {
      GridInterceptionCanopy original = (GridInterceptionCanopy) other;
      // Only the grid name is copied. setGridName handles the listener and notification.
      this.setGridName(original.getGridName());
    }
  } // End of assign

  @Override
  public int renameGrid(String oldName, String newName, ParameterGridType type) {
    // Let the parent rename its grids
    int nChanges = super.renameGrid(oldName, newName, type);

    // Now the grid data
    if (type.equals(ParameterGridType.STORAGE_CAPACITY)) {
      if (DataUtil.getNameComparator().equals(oldName, getGridName())) {
        this.setGridName(newName);
        nChanges++;
      } // End if capacity grid
    } // End if storage capacity type

    return nChanges;
  } // End of renameGrid

  @Override
  public int clearGrid(String name, ParameterGridType type) {
    // Let the parent remove its grids
    int nErrors = super.clearGrid(name, type);

    // Now the grid data
    if (type.equals(ParameterGridType.STORAGE_CAPACITY)) {
      if (DataUtil.getNameComparator().equals(name, getGridName())) {
        // Removal clears the name, which getCount then reports as 45100.
        this.setGridName("");
        nErrors++;
      } // End if capacity grid
    } // End if storage capacity type

    return nErrors;
  } // End of clearGrid

  /**
   * There is no scalar parameter, so there is nothing to apply.
   */
  @Override
  protected void apply(ModelParameter value) {
  }

  /**
   * Reads the non-observer data from a list of property records, stopping
   * at the end of the canopy block.
   * @param lines The input data.
   */
  @Override
  public void assignList(List lines)
  {
    //Read in the data
    for(Iterator it = lines.iterator(); it.hasNext();) {
      PropertyRecord p = (PropertyRecord) it.next();

      if(p.used) continue;
      
      if(p.key.equalsIgnoreCase("InterceptionCapacityGrid")) {
        this.setGridName(p.value);
        p.used = true;
      } else if(p.key.equalsIgnoreCase("EndCanopy")) {
        // An EndCanopy record ends the block. Records after it stay unread.
        break;
      } // End else end parameters
    } // End foreach value
  } // End of assignList

  @Override
  public void writeSummary(PrintWriter out) {
    super.writeSummary(out);
    if (this.gridName != null && this.gridName.length() > 0)
      out.println("     Interception Capacity Grid: " + this.gridName);
  }

  /**
   * The grid listener calls this when the watched grid's title, path or a key value changes.
   */
  protected void refresh() {
    this.getOwner().notifyListeners();
  } // End refresh
  
  /**
   * Notifies the model elements of a grid change by passing the new
   * grid name.
   * @param newName The new grid name
   */
  private void notifyElements(String newName)
  {
    //Tell other models that they need to start over
    getOwner().notifyListeners();
    
    //Pass on the change to the elements
    Collection list = this.getObservers();
    for(Iterator it = list.iterator(); it.hasNext();)
      try {
        // Observers that are not InterceptionGridElement fail the cast and are skipped.
        InterceptionGridElement elem = (InterceptionGridElement) it.next();
        elem.notifyGridChanged(newName);
      } catch(ClassCastException e) //InterceptionGridElement cast failed.
      {
      } // End catch
  } // End of notifyElements

}
