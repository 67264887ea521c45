package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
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
 * This class is an abstract implementation of a constant crop
 * coefficient defined using a grid.
 */
public abstract class CropCoefficientCanopy extends CropCoefficientBase {
  /** Name of the grid, empty string if not set */
  private String gridName;
  /** The grid, null if not set */
  private ParameterGrid coefficientGrid;
  
  /** Listener to the grid */
  private CanopyTextRelay coefficientListener;

  /**
   * Constructor of the interception model. This constructor leaves the
   * grid name empty.
   * @param owner The parent canopy model
   */
  public CropCoefficientCanopy(Canopy owner)
  {
    super(owner);
    // An empty name means no grid, so getGridName is not null after this constructor.
    gridName = "";
    coefficientGrid = null;
    coefficientListener = null;
  } // End of Constructor
  
  /**
   * Copy constructor; the grid name is copied.
   * @param original The object to copy
   * @param owner The parent canopy object
   */
  public CropCoefficientCanopy(CropCoefficientCanopy original, Canopy owner)
  {
    super(owner);
    // Only the name is copied. The grid itself is looked up lazily.
    gridName = original.getGridName();
    coefficientGrid = null;
    coefficientListener = null;
    
    //Preserve grid changes
    if(gridName != null && gridName.length() > 0) {
      ParameterGrid grid = DataManager.findParameterGrid(gridName,
        ParameterGridType.CROP_COEFFICIENT);
      // A listener is made only for a grid that exists. A missing grid is reported later by
      // validate.
      if(grid != null)
        coefficientListener = new CanopyTextRelay(this, grid);
    }
  } // End of Copy constructor

  /**
   * Returns the name of the parameter grid.
   * @return The coefficient grid name
   */
  public synchronized String getGridName()
  {
    return gridName;
  } // End getGridName

  /**
   * Sets the name of the parameter grid. If the name matches the
   * current grid name, no change is made. Grid listeners are tossed
   * and recreated. Dependent objects are informed that a change
   * has been made.
   * @param newName The new grid name
   */
  public synchronized void setGridName(String newName)
  {
    //Was this already defined
    if(gridName != null && newName != null && DataUtil.getNameComparator().
        compare(gridName, newName) == 0) return;
    
    //Set the grid name, then get a link to the actual grid.
    gridName = newName;
    // The cached grid is cleared so the next lookup uses the new name.
    coefficientGrid = null;

    //Preserve grid changes
    if(coefficientListener != null) {
      // The old listener is released first, so this canopy stops watching the previous grid.
      coefficientListener.release();
      coefficientListener = null;
    }
    // A null or empty name leaves no listener, but elements are still notified below.
    if(gridName != null && gridName.length() > 0) {
      ParameterGrid grid = DataManager.findParameterGrid(gridName,
        ParameterGridType.CROP_COEFFICIENT);
      if(grid != null)
        coefficientListener = new CanopyTextRelay(this, grid);
    }

    //Inform the parent and the elements of the change
    notifyElements(newName);
  } // End of setGridName

  /**
   * Values come from the grid, so a capacity index has no effect.
   */
  @Override
  public void setStepIndex(int index) {

  }

  @Override
  public int getCount() {
    int nErrors = 0;

    BasinElement2 basin = this.getCanopy().getParent();
    String basinName = basin.getName();

    // This check does not depend on the grid checks, so one call can report up to two errors.
    if(!basin.hasGridCell()) {
      Object[] args = new Object[] { basinName };
      ErrorProcessor.notifyError(45163, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      nErrors++;
    } // End if flow storage not ready

    // Validate the grid definition.
    String gridName = getGridName();
    // An empty name is error 45160 and skips the grid lookup.
    if (gridName.length() == 0) {
      Object[] args = new Object[] { basinName };
      ErrorProcessor.notifyError(45160, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      nErrors++;
    }
    else {
      // The grid found here is cached for later getCoefficientGrid calls.
      if (coefficientGrid == null) {
        coefficientGrid = DataManager.getParameterGridManager()
            .findParameterGrid(gridName, ParameterGridType.CROP_COEFFICIENT);
      }

      if (coefficientGrid == null) {
        Object[] args = new Object[] { gridName, basinName };
        ErrorProcessor.notifyError(45161, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
      else if (!coefficientGrid.isDataAvailable(true)) {
        Object[] args = new Object[] { gridName, basinName };
        ErrorProcessor.notifyError(45162, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
    }

    return nErrors;
  } // End of validate

  /**
   * This method attempts to rename old references to the variable and 
   * grid using the new values.
   * @param oldName The previous grid name
   * @param newName The new grid name
   * @param type The grid's type
   * @return The number of changes made
   */
  @Override
  public int renameGrid(String oldName, String newName, ParameterGridType type)
  {
    //Let the parent rename its grids
    int count = super.renameGrid(oldName, newName, type);

    //Now the grid data
    if(type.equals(ParameterGridType.CROP_COEFFICIENT)) {
      if(DataUtil.getNameComparator().equals(oldName, getGridName())) {
        // setGridName notifies the canopy listeners and the elements, so a rename reaches them.
        this.setGridName(newName);
        count++;
      } // End if coefficient grid
    } // End if crop coefficient type

    return count;
  } // End of renameGrid

  /**
   * This method attempts to delete references to grids of the specified
   * name
   * @param name The grid name
   * @param type The grid's type
   * @return The number of changes made
   */
  @Override
  public int clearGrid(String name, ParameterGridType type)
  {
    //Let the parent remove its grids
    int count = super.clearGrid(name, type);

    //Now the grid data
    if(type.equals(ParameterGridType.CROP_COEFFICIENT)) {
      if(DataUtil.getNameComparator().equals(name, getGridName())) {
        // Removing the grid sets an empty name, which validate then reports as 45160.
        this.setGridName("");
        count++;
      } // End if coefficient grid
    } // End if crop coefficient type

    return count;
  } // End of clearGrid

  /**
   * Copies the data from the original to this model.
   * @param other The original data.
   */
  @Override
  public void copyFrom(CropCoefficientBase other)
  {
    if(other instanceof CropCoefficientCanopy) {
      CropCoefficientCanopy original = (CropCoefficientCanopy) other;
      // Only the grid name is taken, and only from another CropCoefficientCanopy.
      this.setGridName(original.getGridName());
    }
  } // End of copyFrom

  @Override
  public void applyParameters(List parameters) {
  	readParameters(parameters);
  }

  
  public void readParameters(List lines) {
    for (Iterator it = lines.iterator(); it.hasNext();) {
      PropertyRecord p = (PropertyRecord) it.next();

      // Records already used by another reader are skipped.
      if (p.used)
        continue;

      if (p.key.equalsIgnoreCase("CropCoefficientGridName")) {
        this.setGridName(p.value);
        p.used = true;
      }
      else if(p.key.equalsIgnoreCase("EndCanopy")) {
        // An EndCanopy record ends the block. Records after it stay unread.
        break;
      } // End else end parameters
    }
  } // End of readParameters

  @Override
  public void writeSummary(PrintWriter writer) {
    super.writeSummary(writer);
    // The line is left out when no grid is set.
    if (this.gridName.length() > 0)
      writer.println("     Crop Coefficient Grid Name: " + this.gridName);
  }

  /**
   * Notifies the parent model and any listening elements that the grid
   * used for crop coefficients has been changed.
   * @param newName The new grid name
   */
  private void notifyElements(String newName)
  {
    //Tell other models that they need to start over
    getCanopy().notifyListeners();

    //Pass on the change to the elements
    Collection list = copyObservers();
    for(Iterator it = list.iterator(); it.hasNext();)
      try {
        // Observers that are not CropCoefficientElement fail the cast and are skipped.
        CropCoefficientElement elem = (CropCoefficientElement) it.next();
        elem.notifyGridChanged(newName);
      } catch(ClassCastException e) //CropCoefficientElement cast failed.
      {
      } // End catch
  } // End of notifyElements

  /**
   * Returns the grid used for crop coefficients. If the value has not
   * yet been set, attempts to set the value. If the value cannot be set,
   * the method returns null.
   * @return The crop coefficient grid
   */
  protected ParameterGrid getCoefficientGrid()
  {
    if(coefficientGrid == null) {
      ParameterGrid grid = null;
      String gridName = getGridName();
      ParameterGridType type = ParameterGridType.CROP_COEFFICIENT;
  
      // The lookup runs only for a non-empty name.
      if(gridName != null && gridName.length() > 0) grid = DataManager.
          getParameterGridManager().findParameterGrid(gridName, type);
  
      // coefficientGrid stays null on failure, so each later call repeats the lookup and reports
      // 45161 again.
      if(grid == null) {
        Object[] label = new Object[] {this.gridName,
            getCanopy().getParent().getName()};
        ErrorProcessor.notifyError(45161, label, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      } // End if grid not found
      coefficientGrid = grid;
    }

    return coefficientGrid;
  } // End of getCoefficientGrid


} /* End of CropCoefficientCanopy */
