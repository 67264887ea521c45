/*
 * Stores, for one basin element, the names of five parameter grids for a gridded Green and Ampt
 * loss method, and resolves each name to a ParameterGrid through DataManager using a fixed grid
 * type. The name setters are the central path: readParameters, copyFrom, renameGrid and clearGrid
 * all go through them, and each setter resets the cached grid, swaps the grid binding and tells
 * listeners. Cell values are read with the getXValue methods, which fill the cache on first use,
 * and validate checks that every grid is named, found and holds data. compute does no simulation;
 * it reports an error and returns -1.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.PairedDataReference;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Loss rate method whose five Green and Ampt inputs (impervious area, suction, conductivity,
 * initial and maximum water content) each come from a named parameter grid rather than per-element
 * values. Every grid has a name, a lazily cached ParameterGrid and a CurveNumberGridLink, and the three
 * are kept in step by the setters and dispose.
 */
public class GriddedGreenAmpt extends LossRateBase
{
  // File Parameters
  protected String initialContentGridName;
  /**
   * Each grid field caches the lookup for the name above it; null means not resolved yet, and the
   * setters, dispose and both constructors set it back to null so that the next value read or
   * validate looks the name up again.
   */
  protected ParameterGrid initialContentGrid;
  /**
   * Initial and maximum content are both looked up as WATER_CONTENT grids, so renameGrid and
   * clearGrid may match both for one name; suction uses WATER_POTENTIAL, conductivity
   * PERCOLATION_RATE and impervious IMPERVIOUS_AREA.
   */
  protected String maximumContentGridName;
  protected ParameterGrid maximumContentGrid;
  protected String suctionGridName;
  protected ParameterGrid suctionGrid;
  protected String conductivityGridName;
  protected ParameterGrid conductivityGrid;
  protected String imperviousGridName;
  protected ParameterGrid imperviousGrid;

  /**
   * A binding exists only while its name is non-empty and DataManager found a grid for that name
   * when it was set; the old one is released and nulled before a new one is made, and again in
   * dispose.
   */
  private CurveNumberGridLink imperviousGridBinding;
  private CurveNumberGridLink conductivityGridBinding;
  private CurveNumberGridLink initialContentGridBinding;
  private CurveNumberGridLink maximumContentGridBinding;
  private CurveNumberGridLink suctionGridBinding;

  /**
   * Copies only the grid names from g; cached grids start null and are resolved again on first
   * use, and this copy makes its own bindings rather than sharing those of g. Unlike the setters,
   * no listener is notified here.
   */
  public GriddedGreenAmpt (GriddedGreenAmpt g, BasinElement2 basinelement)
  {
    super(g, basinelement);
    imperviousGridName = g.imperviousGridName;
    imperviousGrid = null;
    // A null or empty name gets no lookup and so no binding; the same guard repeats for the other
    // four grids below.
    if (imperviousGridName != null  &&  imperviousGridName.length() > 0)
    {
      ParameterGrid grid = DataManager.findParameterGrid(imperviousGridName, ParameterGridType.IMPERVIOUS_AREA);
      if (grid != null)
        imperviousGridBinding = new CurveNumberGridLink(this, grid);
    }
    suctionGridName = g.suctionGridName;
    suctionGrid = null;
    if (suctionGridName != null  &&  suctionGridName.length() > 0)
    {
      ParameterGrid grid =
        DataManager.findParameterGrid(suctionGridName,
        ParameterGridType.WATER_POTENTIAL);
      if (grid != null)
        suctionGridBinding = new CurveNumberGridLink(this, grid);
    }
    conductivityGridName = g.conductivityGridName;
    conductivityGrid = null;
    if (conductivityGridName != null  &&  conductivityGridName.length() > 0)
    {
      ParameterGrid grid =
        DataManager.findParameterGrid(conductivityGridName,
        ParameterGridType.PERCOLATION_RATE);
      if (grid != null)
        conductivityGridBinding = new CurveNumberGridLink(this, grid);
    }
    initialContentGridName = g.initialContentGridName;
    initialContentGrid = null;
    if (initialContentGridName != null  &&  initialContentGridName.length() > 0)
    {
      ParameterGrid grid =
        DataManager.findParameterGrid(initialContentGridName,
        ParameterGridType.WATER_CONTENT);
      if (grid != null)
        initialContentGridBinding = new CurveNumberGridLink(this, grid);
    }
    maximumContentGridName = g.maximumContentGridName;
    maximumContentGrid = null;
    if (maximumContentGridName != null  &&  maximumContentGridName.length() > 0)
    {
      // The same WATER_CONTENT type as the initial content grid is used, so when both names are
      // equal the two lookups ask for the same grid.
      ParameterGrid grid =
        DataManager.findParameterGrid(maximumContentGridName,
        ParameterGridType.WATER_CONTENT);
      if (grid != null)
        maximumContentGridBinding = new CurveNumberGridLink(this, grid);
    }
  }

  /**
   * Builds the method with all five grid names empty, so validate reports every grid as missing
   * and writeParameters writes none of them until names are set.
   */
  public GriddedGreenAmpt(BasinElement2 element)
  {
    super(element);
    int unitSystem = element.getUnitSystem();
    // This method has no scalar parameters. The loss parameter is an undefined placeholder set to
    // the element's unit system, so base class code still has an object to work with.
    percentImpervious =
        new ModelParameter(
            UndefinedParameter.UNDEFINED,
            new ParameterValue());
    percentImpervious.setTimeStep(unitSystem);
    percentImpervious.assignFromDouble(new HecDouble(0.0, -1));
    imperviousGridName = "";
    imperviousGrid = null;
    imperviousGridBinding = null;
    initialContentGridName = "";
    initialContentGrid = null;
    initialContentGridBinding = null;
    maximumContentGridName = "";
    maximumContentGrid = null;
    maximumContentGridBinding = null;
    conductivityGridName = "";
    conductivityGrid = null;
    conductivityGridBinding = null;
    suctionGridName = "";
    suctionGrid = null;
    suctionGridBinding = null;
  }

  /**
   * Release the grid bindings and cached grids.
   */
  @Override
  public synchronized void dispose()
  {
    // Each binding is released once and then nulled, so a second dispose skips it; the cached
    // grids are dropped afterwards and super.dispose runs last, after this class's own state is
    // cleared.
    if (imperviousGridBinding != null)
    {
      imperviousGridBinding.release();
      imperviousGridBinding = null;
    }
    if (suctionGridBinding != null)
    {
      suctionGridBinding.release();
      suctionGridBinding = null;
    }
    if (conductivityGridBinding != null)
    {
      conductivityGridBinding.release();
      conductivityGridBinding = null;
    }
    if (initialContentGridBinding != null)
    {
      initialContentGridBinding.release();
      initialContentGridBinding = null;
    }
    if (maximumContentGridBinding != null)
    {
      maximumContentGridBinding.release();
      maximumContentGridBinding = null;
    }
    imperviousGrid = null;
    suctionGrid = null;
    initialContentGrid = null;
    maximumContentGrid = null;
    conductivityGrid = null;
    super.dispose();
  }

  /**
   * Returns whether the compute process allows evapotranspiration to occur at
   * the same time in this element.
   */
  @Override
  public boolean allowsSimultaneousEt()
  {
    return (true);
  }

  /**
   * Return the grid loss rate method identifier.
   */
  @Override
  public LossRateMethod getMethod()
  {
    return LossRateMethod.GRIDDED_GREEN_AMPT;
  }

  /**
   * Report that loss rate method cannot be simulated.
   */
  @Override
  public int compute()
  {
    // Every call posts error 44650 to the display list with the basin name and returns -1; no loss
    // is computed by this class.
    ErrorProcessor.notifyError(
      44650,
      new Object[] {basin.getName()},
      ErrorLevel.ERROR,
      ErrorDestination.DISPLAYLIST);
    return (-1);
  }

  /**
   * Get the conductivity grid name.
   */
  public synchronized String getConductivityGridName()
  {
    return conductivityGridName;
  }

  /**
   * Get the initial content grid name.
   */
  public synchronized String getInitialContentGridName()
  {
    return initialContentGridName;
  }

  /**
   * Get the maximum content grid name.
   */
  public synchronized String getMaximumContentGridName()
  {
    return maximumContentGridName;
  }

  /**
   * Get the suction grid name.
   */
  public synchronized String getSuctionGridName()
  {
    return suctionGridName;
  }

  /**
   * Gets the impervious grid name.
   */
  public synchronized String getImperviousGridName()
  {
    return imperviousGridName;
  }

  /**
   * Set the impervious grid name.
   *
   * @return 0 = success, < 0 = error
   */
  public synchronized int setImperviousGridName(String value)
  {
    // Names that match under the DataUtil name comparator return 0 at once, with no rebinding and
    // no notification; a null on either side skips this test, so setting null always runs the full
    // path.
    if (imperviousGridName != null
      && value != null
      && DataUtil
          .getNameComparator()
          .compare(imperviousGridName, value)
        == 0)
    {
      return (0);
    }
    imperviousGridName = value;
    // Dropping the cache makes the next getImperviousValue or validate look the new name up
    // instead of using the old grid.
    imperviousGrid = null;
    // The old binding is released before a new one is made, so at most one binding is held per
    // grid.
    if (imperviousGridBinding != null)
    {
      imperviousGridBinding.release();
      imperviousGridBinding = null;
    }
    // An empty or null name leaves no binding at all; this is how clearGrid detaches a grid.
    if (imperviousGridName != null && imperviousGridName.length() > 0)
    {
      ParameterGrid grid = DataManager.findParameterGrid(imperviousGridName,
                                                ParameterGridType.IMPERVIOUS_AREA);
      if (grid != null)
        imperviousGridBinding = new CurveNumberGridLink(this, grid);
    }
    // Listeners are told only after the name and binding are updated, so they see the new state;
    // the result is 0 on every path.
    notifyImperviousGridChanged();
    return 0;
  }

  /**
   * Set the initial content grid name.
   *
   * @return 0 = success; < 0 = error
   */
  public synchronized int setInitialContentGridName(String value)
  {
    if (initialContentGridName != null
        && value != null
        && DataUtil
            .getNameComparator()
            .compare(initialContentGridName, value)
            == 0)
    {
      return (0);
    }
    initialContentGridName = value;
    initialContentGrid = null;
    if (initialContentGridBinding != null)
    {
      initialContentGridBinding.release();
      initialContentGridBinding = null;
    }
    if (initialContentGridName != null && initialContentGridName.length() > 0)
    {
      // A name with no matching grid is still stored; the missing grid surfaces later as a
      // validate error, not here.
      ParameterGrid grid = DataManager.findParameterGrid(initialContentGridName, ParameterGridType.WATER_CONTENT);
      if (grid != null)
      {
        initialContentGridBinding = new CurveNumberGridLink(this, grid);
      }
    }
    notifyInitialContentGridChanged();
    return (0);
  }

  /**
   * Set maximum content grid name.
   *
   * @return 0 = success; < 0 = error
   */
  public synchronized int setMaximumContentGridName(String value)
  {
    if (maximumContentGridName != null
      && value != null
      && DataUtil
          .getNameComparator()
          .compare(maximumContentGridName, value)
        == 0)
    {
      return (0);
    }
    maximumContentGridName = value;
    maximumContentGrid = null;
    if (maximumContentGridBinding != null)
    {
      maximumContentGridBinding.release();
      maximumContentGridBinding = null;
    }
    if (maximumContentGridName != null && maximumContentGridName.length() > 0)
    {
      // Looked up with the same type as the initial content grid, so both names may resolve to one
      // grid.
      ParameterGrid grid = DataManager.findParameterGrid(maximumContentGridName, ParameterGridType.WATER_CONTENT);
      if (grid != null)
      {
        maximumContentGridBinding = new CurveNumberGridLink(this, grid);
      }
    }
    notifyMaximumContentGridChanged();
    return (0);
  }

  /**
   * Set conductivity grid name.
   *
   * @return 0 = success; < 0 = error
   */
  public synchronized int setConductivityGridName(String value)
  {
    if (conductivityGridName != null
      && value != null
      && DataUtil
          .getNameComparator()
          .compare(conductivityGridName, value)
        == 0)
    {
      return (0);
    }
    conductivityGridName = value;
    conductivityGrid = null;
    if (conductivityGridBinding != null)
    {
      conductivityGridBinding.release();
      conductivityGridBinding = null;
    }
    if (conductivityGridName != null && conductivityGridName.length() > 0)
    {
      // Conductivity names are resolved as PERCOLATION_RATE grids, matching getConductivityValue
      // and validate.
      ParameterGrid grid = DataManager.findParameterGrid(conductivityGridName, ParameterGridType.PERCOLATION_RATE);
      if (grid != null)
      {
        conductivityGridBinding = new CurveNumberGridLink(this, grid);
      }
    }
    notifyConductivityGridChanged();
    return (0);
  }

  /**
   * Set suction grid name.
   *
   * @return 0 = success; < 0 = error
   */
  public synchronized int setSuctionGridName(String value)
  {
    if (suctionGridName != null
      && value != null
      && DataUtil
          .getNameComparator()
          .compare(suctionGridName, value)
        == 0)
    {
      return (0);
    }
    suctionGridName = value;
    suctionGrid = null;
    if (suctionGridBinding != null)
    {
      suctionGridBinding.release();
      suctionGridBinding = null;
    }
    if (suctionGridName != null && suctionGridName.length() > 0)
    {
      // Suction names are resolved as WATER_POTENTIAL grids, matching getSuctionValue and
      // validate.
      ParameterGrid grid = DataManager.findParameterGrid(suctionGridName, ParameterGridType.WATER_POTENTIAL);
      if (grid != null)
      {
        suctionGridBinding = new CurveNumberGridLink(this, grid);
      }
    }
    notifySuctionGridChanged();
    return (0);
  }

  /**
   * Returns the grid value for the impervious grid at the specified location. 
   * @param row
   * @param col
   * @return Impervious grid value, or an undefined value if the grid is not available
   */
  public double getImperviousValue(int row, int col)
  {
    // The field is read once into a local, so the null test and the getValue call use the same
    // reference even if a setter clears the field in between. A failed lookup caches null, so each
    // call for an unresolved name repeats the search.
    ParameterGrid grid = imperviousGrid;
    if (grid == null)
    {
      grid = DataManager.findParameterGrid(imperviousGridName, ParameterGridType.IMPERVIOUS_AREA);
      imperviousGrid = grid;
    }
    if (grid != null)
      return (grid.getValue(row, col));
    // Callers get this sentinel instead of an exception when no grid is found, and must test for
    // it before using the value.
    return (-3.4028234663852886E38);
  }

  /**
   * Returns the grid value for the conductivity grid at the specified location
   * @param row
   * @param col
   * @return an undefined value if the grid is not available
   */
  public double getConductivityValue(int row, int col)
  {
    ParameterGrid grid = conductivityGrid;
    if (grid == null)
    {
      // Same lazy lookup as getImperviousValue, with PERCOLATION_RATE as the grid type.
      grid = DataManager.findParameterGrid(conductivityGridName, ParameterGridType.PERCOLATION_RATE);
      conductivityGrid = grid;
    }
    if (grid != null)
      return (grid.getValue(row, col));
    return (-3.4028234663852886E38);
  }

  /**
   * Returns the grid value for the suction grid at the specified location 
   * @param row
   * @param col
   * @return Undefined value if the grid is not available
   */
  public double getSuctionValue(int row, int col)
  {
    ParameterGrid grid = suctionGrid;
    if (grid == null)
    {
      // Same lazy lookup, with WATER_POTENTIAL as the grid type.
      grid = DataManager.findParameterGrid(suctionGridName, ParameterGridType.WATER_POTENTIAL);
      suctionGrid = grid;
    }
    if (grid != null)
      return (grid.getValue(row, col));
    return (-3.4028234663852886E38);
  }

  /**
   * Returns the grid value for the maximum content grid at the specified location 
   * @param row
   * @param col
   * @return Undefined value if the grid is not available
   */
  public double getMaximumContentValue(int row, int col)
  {
    ParameterGrid grid = maximumContentGrid;
    if (grid == null)
    {
      // Same lazy lookup, with the WATER_CONTENT type also used for the initial content grid.
      grid = DataManager.findParameterGrid(maximumContentGridName, ParameterGridType.WATER_CONTENT);
      maximumContentGrid = grid;
    }
    if (grid != null)
      return (grid.getValue(row, col));
    return (-3.4028234663852886E38);
  }

  /**
   * Returns the grid value for the initial content grid at the specified location
   * @param row
   * @param col 
   * @return Undefined value if the grid is not available
   */
  public double getInitialContentValue(int row, int col)
  {
    ParameterGrid grid = initialContentGrid;
    if (grid == null)
    {
      // Same lazy lookup; a name equal to the maximum content name returns values from the same
      // grid.
      grid = DataManager.findParameterGrid(initialContentGridName, ParameterGridType.WATER_CONTENT);
      initialContentGrid = grid;
    }
    if (grid != null)
      return (grid.getValue(row, col));
    return (-3.4028234663852886E38);
  }

  /**
   * Adds all the grid references of the loss rate method to the collection.
   *
   * @param references
   */
  @Override
  public void addDataReferences(DataCollection references)
  {
    // The base references go in first; each named grid then adds one reference typed as in its
    // lookup, and empty names add none. If initial and maximum content share a name, two
    // references with the same name and type are added.
    super.addDataReferences(references);
    if (imperviousGridName != null && imperviousGridName.length() > 0)
    {
      references.add(
        new PairedDataReference(
          references,
          imperviousGridName,
          ParameterGridType.IMPERVIOUS_AREA));
    }
    if (conductivityGridName != null && conductivityGridName.length() > 0)
    {
      references.add(
        new PairedDataReference(
          references,
          conductivityGridName,
          ParameterGridType.PERCOLATION_RATE));
    }
    if (suctionGridName != null && suctionGridName.length() > 0)
    {
      references.add(
        new PairedDataReference(
          references,
          suctionGridName,
          ParameterGridType.WATER_POTENTIAL));
    }
    if (initialContentGridName != null && initialContentGridName.length() > 0)
    {
      references.add(
        new PairedDataReference(
          references,
          initialContentGridName,
          ParameterGridType.WATER_CONTENT));
    }
    if (maximumContentGridName != null && maximumContentGridName.length() > 0)
    {
      references.add(
        new PairedDataReference(
          references,
          maximumContentGridName,
          ParameterGridType.WATER_CONTENT));
    }
  }

  /**
   * Replaces a specified grid reference in the loss rate method.
   * @param oldRef
   * @param newRef
   * @param gridType
   * @return Number of replacements made.
   */
  @Override
  public int renameGrid(
    String oldRef,
    String newRef,
    ParameterGridType gridType)
  {
    // Only names under the given grid type are compared, so a WATER_POTENTIAL rename never touches
    // a content grid with the same name. Under WATER_CONTENT both checks run: when initial and
    // maximum content both name SoilA, renaming SoilA adds 2 to the base count.
    int replacements = super.renameGrid(oldRef, newRef, gridType);

    if (gridType.equals(ParameterGridType.WATER_CONTENT))
    {
      if (DataUtil.getNameComparator().equals(oldRef, getInitialContentGridName()))
      {
        // Going through the setter rebinds the grid and notifies listeners, just as a direct edit
        // of the name would.
        setInitialContentGridName(newRef);
        ++replacements;
      }
      if (DataUtil.getNameComparator().equals(oldRef, getMaximumContentGridName()))
      {
        setMaximumContentGridName(newRef);
        ++replacements;
      }
    }
    else if (gridType.equals(ParameterGridType.WATER_POTENTIAL))
    {
      if (DataUtil.getNameComparator().equals(oldRef, getSuctionGridName()))
      {
        setSuctionGridName(newRef);
        ++replacements;
      }
    }
    else if (gridType.equals(ParameterGridType.PERCOLATION_RATE))
    {
      if (DataUtil.getNameComparator().equals(oldRef, getConductivityGridName()))
      {
        setConductivityGridName(newRef);
        ++replacements;
      }
    }
    else if (gridType.equals(ParameterGridType.IMPERVIOUS_AREA))
    {
      if (DataUtil.getNameComparator().equals(oldRef, getImperviousGridName()))
      {
        setImperviousGridName(newRef);
        ++replacements;
      }
    }
    return replacements;
  }

  /**
   * Clears a specified grid reference in the loss rate method. After clearing,
   * the grid reference field is empty.
   *
   * @param ref
   * @param gridType
   * @return Number of replacements made.
   */
  @Override
  public int clearGrid(String ref, ParameterGridType gridType)
  {
    // Uses the same matching as renameGrid, but sets the name to empty, which leaves no binding
    // and makes validate report the grid as missing; the count also works the same way, up to 2
    // for WATER_CONTENT.
    int replacements = super.clearGrid(ref, gridType);
    if (gridType.equals(ParameterGridType.WATER_CONTENT))
    {
      if (DataUtil.getNameComparator().equals(ref, getInitialContentGridName()))
      {
        setInitialContentGridName("");
        ++replacements;
      }
      if (DataUtil.getNameComparator().equals(ref, getMaximumContentGridName()))
      {
        setMaximumContentGridName("");
        ++replacements;
      }
    }
    else if (gridType.equals(ParameterGridType.WATER_POTENTIAL))
    {
      if (DataUtil.getNameComparator().equals(ref, getSuctionGridName()))
      {
        setSuctionGridName("");
        ++replacements;
      }
    }
    else if (gridType.equals(ParameterGridType.PERCOLATION_RATE))
    {
      if (DataUtil.getNameComparator().equals(ref, getConductivityGridName()))
      {
        setConductivityGridName("");
        ++replacements;
      }
    }
    else if (gridType.equals(ParameterGridType.IMPERVIOUS_AREA))
    {
      if (DataUtil.getNameComparator().equals(ref, getImperviousGridName()))
      {
        setImperviousGridName("");
        ++replacements;
      }
    }
    return replacements;
  }

  /**
   * Verify that necessary data is defined in order to compute the derived
   * class of the loss rate method.
   * @return Number of errors.
   */
  @Override
  public int validate()
  {
    // Each of the five grids goes through the same three checks in turn, each with its own
    // message: empty name, name not found, grid without data. At most one error is counted per
    // grid, so with every name empty the result is the base count plus 5.
    int errors = 0;
    errors += super.validate();
    // Messages for an empty name carry only the basin name; the other messages also carry the grid
    // name first.
    Object[] extra = { basin.getName() };


    // Impervious grid
    if (imperviousGridName.length() == 0)
    {
      ErrorProcessor.notifyError(
        44651,
        extra,
        ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else
    {
      // A grid that is found stays in the cache, so validate also primes later getImperviousValue
      // calls.
      if (imperviousGrid == null)
        imperviousGrid =
          DataManager.findParameterGrid(imperviousGridName,
                                            ParameterGridType.IMPERVIOUS_AREA);

      // isDataAvailable is asked only of a grid that was found, so a missing grid yields one
      // error, not two.
      if (imperviousGrid == null)
      {
        ErrorProcessor.notifyError(
          44653,
          new Object[] {imperviousGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
      else if (!imperviousGrid.isDataAvailable(true))
      {
        ErrorProcessor.notifyError(
          44652,
          new Object[] {imperviousGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
    }

    // Suction grid
    if (suctionGridName.length() == 0)
    {
      ErrorProcessor.notifyError(
        44657,
        extra,
        ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else
    {
      if (suctionGrid == null)
        suctionGrid =
          DataManager.findParameterGrid(suctionGridName, ParameterGridType.WATER_POTENTIAL);

      if (suctionGrid == null)
      {
        ErrorProcessor.notifyError(
          44659,
          new Object[] {suctionGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
      else if (!suctionGrid.isDataAvailable(true))
      {
        ErrorProcessor.notifyError(
          44658,
          new Object[] {suctionGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
    }

    // Conductivity grid
    if (conductivityGridName.length() == 0)
    {
      ErrorProcessor.notifyError(
        44654,
        extra,
        ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else
    {
      if (conductivityGrid == null)
        conductivityGrid =
          DataManager.findParameterGrid(conductivityGridName,
                                            ParameterGridType.PERCOLATION_RATE);

      if (conductivityGrid == null)
      {
        ErrorProcessor.notifyError(
          44656,
          new Object[] {conductivityGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
      else if (!conductivityGrid.isDataAvailable(true))
      {
        ErrorProcessor.notifyError(
          44655,
          new Object[] {conductivityGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
    }

    // Initial content grid
    if (initialContentGridName.length() == 0)
    {
      ErrorProcessor.notifyError(
        44660,
        extra,
        ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else
    {
      if (initialContentGrid == null)
        initialContentGrid =
          DataManager.findParameterGrid(initialContentGridName,
                                            ParameterGridType.WATER_CONTENT);

      if (initialContentGrid == null)
      {
        ErrorProcessor.notifyError(
          44662,
          new Object[] {initialContentGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
      else if (!initialContentGrid.isDataAvailable(true))
      {
        ErrorProcessor.notifyError(
          44661,
          new Object[] {initialContentGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
    }

    // Maximum content grid
    if (maximumContentGridName.length() == 0)
    {
      ErrorProcessor.notifyError(
        44663,
        extra,
        ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else
    {
      if (maximumContentGrid == null)
        maximumContentGrid =
          DataManager.findParameterGrid(maximumContentGridName, ParameterGridType.WATER_CONTENT);

      if (maximumContentGrid == null)
      {
        ErrorProcessor.notifyError(
          44665,
          new Object[] {maximumContentGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
      else if (!maximumContentGrid.isDataAvailable(true))
      {
        ErrorProcessor.notifyError(
          44664,
          new Object[] {maximumContentGridName, basin.getName()},
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        ++errors;
      }
    }

    return errors;
  }

  /**
   * Copies the five names only when lrb reports the same method, which the cast relies on; any
   * other method is ignored. Each name goes through its setter, so equal names are skipped while
   * changed ones rebind and notify.
   */
  @Override
  public synchronized void copyFrom(LossRateBase lrb)
  {
    if (lrb.getMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))
    {
      GriddedGreenAmpt other = (GriddedGreenAmpt) lrb;
      setImperviousGridName(other.getImperviousGridName());
      setSuctionGridName( other.getSuctionGridName());
      setInitialContentGridName( other.getInitialContentGridName());
      setMaximumContentGridName( other.getMaximumContentGridName());
      setConductivityGridName( other.getConductivityGridName());
    }
  }

  /**
   * Each call replaces the accumulator with a new BasinAccumulator bound to this method.
   */
  @Override
  public void createAccumulator()
  {
    accumulator = new BasinAccumulator(this);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void setActive(boolean bActive)
  {
    super.setActive(bActive);
  }


  @Override
  public void release()
  {
    super.release();
  }

  /**
   * Returns -1 for any list, empty or not; grid names are read through readParameters instead.
   */
  @Override
  public int applyParameters(List records)
  {
    return(-1);
  }


  @Override
  public synchronized int writeParameters(PrintWriter writer)
  {
    // The base output comes first, and a nonzero base result is passed on with nothing from this
    // class written.
    int retVal = super.writeParameters(writer);
    if(retVal != 0)
    {
      return retVal;
    }
    // Empty names write no line, so a method with only a suction grid writes just the Suction Grid
    // line.
    if (imperviousGridName.length() > 0)
      writer.println("     Impervious Grid: " + imperviousGridName);
    if (suctionGridName.length() > 0)
      writer.println("     Suction Grid: " + suctionGridName);
    if (conductivityGridName.length() > 0)
      writer.println("     Conductivity Grid: " + conductivityGridName);
    if (initialContentGridName.length() > 0)
      writer.println("     Initial Content Grid: " + initialContentGridName);
    if (maximumContentGridName.length() > 0)
      writer.println("     Maximum Content Grid: " + maximumContentGridName);
    return (0);
  }

  @Override
  public boolean readParameters(List records)
  {
    int recordCount = records.size();
    PropertyRecord record;
    String key;
    String value;

    // Records already marked used are skipped and each matched key is marked used, so one list can
    // be shared by several readers. Keys match without regard to case; a later record for the same
    // key replaces an earlier name through the setter.
    for (int recordIndex = 0; recordIndex < recordCount; recordIndex++)
    {
      record = (PropertyRecord) records.get(recordIndex);
      if (record.used)
        continue; // Entry already read.
      key = record.key;
      value = record.value;

      if (key.compareToIgnoreCase("ImperviousGrid") == 0)
      {
        record.used = true;
        setImperviousGridName(value);
      }
      else if (key.compareToIgnoreCase("SuctionGrid") == 0)
      {
        record.used = true;
        setSuctionGridName(value);
      }
      else if (key.compareToIgnoreCase("ConductivityGrid") == 0)
      {
        record.used = true;
        setConductivityGridName(value);
      }
      else if (key.compareToIgnoreCase("InitialContentGrid") == 0)
      {
        record.used = true;
        setInitialContentGridName(value);
      }
      else if (key.compareToIgnoreCase("MaximumContentGrid") == 0)
      {
        record.used = true;
        setMaximumContentGridName(value);
      }
      else if (KeywordUtil.isMethodKeyword(key))
      {
        // A method keyword ends the scan at that record, leaving it and all later records unread
        // by this method.
        return(false);
      }
    }
    // Both exits return false, whether or not any key matched.
    return(false);
  }

  /**
   * Base listeners are told first through notifyListeners. The list is copied under its lock and
   * walked outside it, so a callback that changes the listener list does not disturb the walk.
   * Listeners that are not a GriddedGreenAmptObserver throw ClassCastException on the cast and are
   * skipped.
   */
  private void notifyImperviousGridChanged()
  {
    int index;
    GriddedGreenAmptObserver observer;
    List observers;

    notifyListeners();
    synchronized (listeners)
    {
      observers = new ArrayList(listeners);
    }
    for (index = 0; index < observers.size(); index++)
    {
      try
      {
        observer = (GriddedGreenAmptObserver) observers.get(index);
        // The name is read at call time, so it is the value the setter has just stored.
        observer.imperviousGridChanged(imperviousGridName);
      }
      catch (ClassCastException cce)
      {
      }
    }
  }

  /**
   * Same pattern as notifyImperviousGridChanged, calling initialContentGridChanged with the
   * current name.
   */
  private void notifyInitialContentGridChanged()
  {
    int index;
    GriddedGreenAmptObserver observer;
    List observers;

    notifyListeners();
    synchronized (listeners)
    {
      observers = new ArrayList(listeners);
    }
    for (index = 0; index < observers.size(); index++)
    {
      try
      {
        observer = (GriddedGreenAmptObserver) observers.get(index);
        observer.initialContentGridChanged(initialContentGridName);
      }
      catch (ClassCastException cce)
      {
      }
    }
  }

  /**
   * Same pattern, calling maximumContentGridChanged with the current name.
   */
  private void notifyMaximumContentGridChanged()
  {
    int index;
    GriddedGreenAmptObserver observer;
    List observers;

    notifyListeners();
    synchronized (listeners)
    {
      observers = new ArrayList(listeners);
    }
    for (index = 0; index < observers.size(); index++)
    {
      try
      {
        observer = (GriddedGreenAmptObserver) observers.get(index);
        observer.maximumContentGridChanged(maximumContentGridName);
      }
      catch (ClassCastException cce)
      {
      }
    }
  }

  /**
   * Same pattern, calling suctionGridChanged with the current name.
   */
  private void notifySuctionGridChanged()
  {
    int index;
    GriddedGreenAmptObserver observer;
    List observers;

    notifyListeners();
    synchronized (listeners)
    {
      observers = new ArrayList(listeners);
    }
    for (index = 0; index < observers.size(); index++)
    {
      try
      {
        observer = (GriddedGreenAmptObserver) observers.get(index);
        observer.suctionGridChanged(suctionGridName);
      }
      catch (ClassCastException cce)
      {
      }
    }
  }

  /**
   * Same pattern, calling conductivityGridChanged with the current name.
   */
  private void notifyConductivityGridChanged()
  {
    int index;
    GriddedGreenAmptObserver observer;
    List observers;

    notifyListeners();
    synchronized (listeners)
    {
      observers = new ArrayList(listeners);
    }
    for (index = 0; index < observers.size(); index++)
    {
      try
      {
        observer = (GriddedGreenAmptObserver) observers.get(index);
        observer.conductivityGridChanged(conductivityGridName);
      }
      catch (ClassCastException cce)
      {
      }
    }
  }

  /**
   * This method exposes no parameters of its own, so any change is handled entirely by the base
   * class applyParameter.
   */
  @Override
  protected void onParameterChanged(ModelParameter parameter)
  {
    super.applyParameter(parameter);
  }

  	/**
  	 * Each of these returns a new empty list on every call, so a caller that adds to the result
  	 * changes nothing here.
  	 */
  	@Override
  	public List getSimulationParameters() {
  		return new ArrayList<ModelParameter>();
  	}
  	@Override
  	public List getSummaryParameters() {
  		return new ArrayList<ModelParameter>();
  	}
  	@Override
  	public List getStateParameters() {
  		return new ArrayList<ModelParameter>();
  	}
  	@Override
  	public List getDisplayParameters() {
  		return new ArrayList<ModelParameter>();
  	}
  	@Override
  	public List getFractionParameters() {
  		return new ArrayList<ModelParameter>();
  	}
  	/**
  	 * A new, unfilled ParameterValue comes back for any param, including null.
  	 */
  	@Override
  	public ParameterValue getParameterValue(ModelParameter param)
  	{
  		ParameterValue pValue = new ParameterValue();
  		return pValue;
  	}

	/**
	 * Returns null for every param.
	 */
	@Override
	public ParameterOwner visit(ModelParameter param) {
		return null;
	}
	
	/**
	 * Reports success with 0 but stores nothing, so the given value is dropped.
	 */
	@Override
	public int setParameterValue(ModelParameter modelParam, HecDouble pdParamDatum) {
		return 0;
	}
}
