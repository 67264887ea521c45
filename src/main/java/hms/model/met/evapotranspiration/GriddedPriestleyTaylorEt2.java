/*
 * Holds the gridded Priestley-Taylor settings for a meteorology: the coefficient and the names of
 * the temperature, solar radiation and crop coefficient grids. It creates the per-subbasin
 * GriddedPriestleyTaylor components, reads its settings from property records in applyBasins and
 * writes them in write. For each compute step it loads a temperature grid window covering that
 * step and hands it to the affected subbasins' components. Renaming a grid swaps the
 * GridParameterListener that watches it, and each such listener calls notifyModified here when its
 * grid changes. Changes made through this object's setters are announced with setModified and to
 * registered ParameterChangeListener objects.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.RadiationController;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Class gridded priestley taylor evapotranspiration is the parameter object
 * and
 * gridded priestley taylor is the component.
 */
public class GriddedPriestleyTaylorEt2 extends EvapotransController {

  /**
   * getParams and the parameter notice both hand out new ParameterValue objects built from this
   * field.
   */
  protected ParameterValue params;
  /**
   * Set in place by setTimeWindow; computeGrids and computeBasinSeries declare locals with the
   * same names and do not read these fields.
   */
  HecTime startTime,  endTime;
  int interval;

  protected String temperatureGrid = "";
  /**
   * Cache of the grid found for temperatureGrid, filled by loadTemperatureSource and read by
   * loadGrid.
   */
  protected ParameterGrid temperatureData = null;
  protected String solarRadiationGrid = "";
  protected ParameterGrid solarGridData = null;
  protected String cropCoefficientGrid = "";
  protected ParameterGrid cropCoefficientData = null;

  /**
   * One listener for each named grid that could be found; each is released and cleared on dispose
   * or when its name changes.
   */
  private GridParameterListener temperatureListener = null;
  private GridParameterListener solarListener = null;
  private GridParameterListener cropListener = null;

  /**
   * Create an instance of priestley taylor.
   * @param met Meteorology
   */
  public GriddedPriestleyTaylorEt2(Meteorology met) {
    super(met);
    params = new ParameterValue(Constants.PRIESTLEY_TAYLOR_COEFFICIENT, getUnitSystem());
    startTime = new HecTime();
    endTime = new HecTime();
  }

  public GriddedPriestleyTaylorEt2(GriddedPriestleyTaylorEt2 source, Meteorology met) {
    super(source, met);

    params = new ParameterValue(source.params);
    startTime = new HecTime();
    endTime = new HecTime();

    // Names are copied and new listeners are attached to the grids found by name, so a name with
    // no matching grid gets no listener.
    temperatureGrid = new String(source.temperatureGrid);
    if (temperatureGrid!=null && temperatureGrid.length()>0) {
      ParameterGrid grid = DataManager.findParameterGrid(temperatureGrid, ParameterGridType.TEMPERATURE);
      if (grid != null) temperatureListener = new GridParameterListener(this, this, grid);
    }

    solarRadiationGrid = new String(source.solarRadiationGrid);
    if (solarRadiationGrid!=null && solarRadiationGrid.length()>0) {
      ParameterGrid grid = DataManager.findParameterGrid(solarRadiationGrid, ParameterGridType.SOLAR_RADIATION);
      if (grid != null) solarListener = new GridParameterListener(this, this, grid);
    }

    cropCoefficientGrid = new String(source.cropCoefficientGrid);
    if (cropCoefficientGrid!=null && cropCoefficientGrid.length()>0) {
      ParameterGrid grid = DataManager.findParameterGrid(cropCoefficientGrid, ParameterGridType.CROP_COEFFICIENT);
      if (grid != null) cropListener = new GridParameterListener(this, this, grid);
    }

  }


  @Override
  public void dispose() {
    // Listeners are released after the base disposal and set to null, so a second dispose has
    // nothing left to release.
    super.dispose();
    if (temperatureListener != null) {
      temperatureListener.release();
      temperatureListener = null;
    }
    if (solarListener != null) {
      solarListener.release();
      solarListener = null;
    }
    if (cropListener != null) {
      cropListener.release();
      cropListener = null;
    }


  }

  /**
   * getMethodType
   * Determine the EvapoTransMethod type associated with this Evapotranspiration method.
   * @return EvapotransMethod
   */
  @Override
  public EvapotransMethod getMethod() {
    return EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
  }

  /**
   * createSettings
   * Create an instance of the actual evapotranspiration calculation component.
   * @param basin Subbasin
   * @return EvapotransSettings
   */
  @Override
  public synchronized EvapotransSettings createSettings(Subbasin basin) {
    // On any exception the failure is reported with the basin name and null is returned, so
    // callers must check for null; copySettings does the same.
    try {
      return new GriddedPriestleyTaylor(getUnitSystem(),basin,this);
    }
    catch (Exception e) {
      Object[] errobj = new Object[1];
      errobj[0]=basin.getName();
      ErrorProcessor.notifyError(21611,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    return null;
  }

  /**
   * copySettings
   * Copy an instance of the actual evapotranspiration calculation component.
   * @param source EvapotransSettings
   * @param basin Subbasin
   * @return EvapotransSettings
   */
  @Override
  public synchronized EvapotransSettings copySettings(EvapotransSettings source, Subbasin basin) {
    try {
      // A source of any other type fails the cast inside the try and ends in the same reported
      // error and null result.
      return new GriddedPriestleyTaylor((GriddedPriestleyTaylor) source, basin, this);
    }
    catch (Exception e) {
      Object[] errobj = new Object[1];
      errobj[0]=basin.getName();
      ErrorProcessor.notifyError(21611,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    return null;
  }

  public synchronized String getTemperatureGrid() { return temperatureGrid; }

  public synchronized String getCropCoefficientGrid() { return cropCoefficientGrid; }

  public synchronized ParameterValue getParams() { return new ParameterValue(params); }

  public synchronized void setTemperatureGrid(String name) {
    if (temperatureGrid!=null && name!=null) {
      // A name equal to the current one under the data name comparator returns at once without
      // notifying; a null on either side skips the comparison, so the change always goes ahead.
      if (DataUtil.getNameComparator().equals(temperatureGrid, name)) return;
    }
    temperatureGrid = name;
    if (temperatureListener!=null) {
      temperatureListener.release();
      temperatureListener = null;
    }
    // The old listener is released before the lookup, so a name with no matching grid leaves no
    // listener; listeners are notified after the swap.
    ParameterGrid grid = DataManager.findParameterGrid(temperatureGrid, ParameterGridType.TEMPERATURE);
    if (grid != null) temperatureListener = new GridParameterListener(this, this, grid);
    notifyTemperatureListeners();
  }

  public synchronized void setSolarRadiationGrid(String name) {
    // The name is passed on only when the meteorology's shortwave radiation controller is a
    // GridRadiation; otherwise the call has no effect.
    RadiationController radcon = getMeteorology().getShortWaveRadiation();
    if (radcon != null) {
      if (radcon instanceof GridRadiation) {
        GridRadiation gr = (GridRadiation) radcon;
        gr.setGridName(name);
      }
    }

  }

  public synchronized void setCropCoefficientGrid(String name) {
    // Same early return and listener swap as setTemperatureGrid, applied to the crop coefficient
    // grid.
    if (cropCoefficientGrid!=null && name!=null) {
      if (DataUtil.getNameComparator().equals(cropCoefficientGrid, name)) return;
    }
    cropCoefficientGrid = name;
    if (cropListener!=null) {
      cropListener.release();
      cropListener = null;
    }
    ParameterGrid grid = DataManager.findParameterGrid(cropCoefficientGrid, ParameterGridType.CROP_COEFFICIENT);
    if (grid != null) cropListener = new GridParameterListener(this, this, grid);
    notifyCropListeners();
  }

  /**
   * Text equal, ignoring case, to the current value's string returns 0 with no notice; otherwise
   * the parse status is returned and listeners are notified whatever that status is.
   */
  public synchronized int setParamByName(String name) {

    // Check or set
    if (params.toString().equalsIgnoreCase(name)) return 0;

    // Parse the value
    int status = params.parseValue(name);
    notifyParamsListeners();

    return status;
  }

  /**
   * Returns 0 without notifying when the value equals the current one; otherwise notifies and
   * returns the status from setHecValue.
   */
  public synchronized int setPriestleyTaylorCoefficient(HecDouble value) {
    // Check or set
    if (params.getValue().equals(value)) return 0;

    // Parse the value
    int status = params.setHecValue(value);
    notifyParamsListeners();

    return status;
  }

  @Override
  public int validateComponents(List errorlist) {
    // Each problem adds one to the base count. Example: an empty temperature name plus an
    // undefined coefficient adds 2.
    int errorcount = super.validateComponents(errorlist);
    if (temperatureGrid == null || temperatureGrid.length() == 0) {
      errorcount += 1;
      ErrorProcessor.notifyError(21606,
                                 null,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else {
      // Loading here also fills the cache used by loadGrid; a name with no grid is reported twice,
      // as 21600 inside loadTemperatureSource and as 21612 here.
      ParameterGrid tempdata = this.loadTemperatureSource();
      if (tempdata == null || !tempdata.isDataAvailable(false)) {
        errorcount += 1;
        Object[] errobj = new Object[1];
        errobj[0] = temperatureGrid;
        ErrorProcessor.notifyError(21612,
                                   errobj,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    if (!params.isDefined()) {
      errorcount += 1;
      ErrorProcessor.notifyError(21609,
                                 null,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } else {
      // Only a defined coefficient reaches this check, and any nonzero status counts as one error.
      int errstat = params.checkStatus();
      if (errstat != 0) {
        ++errorcount;
        ErrorProcessor.notifyError(21610,
                                   null,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return errorcount;
  }

  @Override
  public void collectData(DataCollection dc) {
    // A data reference is added only for a non-empty name, and this covers all three grids.
    if (cropCoefficientGrid!=null && cropCoefficientGrid.length()>0)
      dc.add(new PairedDataReference(dc, cropCoefficientGrid, ParameterGridType.CROP_COEFFICIENT));
    if(this.solarRadiationGrid!=null && solarRadiationGrid.length()>0)
      dc.add(new PairedDataReference(dc, solarRadiationGrid, ParameterGridType.SOLAR_RADIATION));
    if(this.temperatureGrid!=null && temperatureGrid.length()>0)
      dc.add(new PairedDataReference(dc, temperatureGrid, ParameterGridType.TEMPERATURE));
  }

  @Override
  public void applyDataCollection(DataCollection dc) {
    super.applyDataCollection(dc);
    // The base collection is applied first, then this object's grid references are added to it.
    collectData(dc);
  }

  @Override
  public int replaceParameterGrid(String oldName, String newName, ParameterGridType gridType) {
    // Only the temperature grid is matched here; a match renames it through setTemperatureGrid,
    // which rebinds its listener and notifies, and adds one to the base count.
    int refCount = super.replaceParameterGrid(oldName, newName, gridType);
    if (gridType.equals(ParameterGridType.TEMPERATURE) && DataUtil.getNameComparator().equals(oldName, getTemperatureGrid())) {
      setTemperatureGrid(newName);
      ++refCount;
    }
    return refCount;
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int interval) {
    // Values are copied into the existing HecTime objects rather than replacing them.
    startTime.set(start);
    endTime.set(end);
    this.interval = interval;
  }


  @Override
  public int write(PrintWriter out) {
    out.println();
    // Lines are written only for a defined coefficient and non-empty names, then End:, then the
    // base output, whose return value is returned.
    out.println("Evapotranspiration Method Parameters: " + getMethodType().toString());

    writeLastModified(out);

    if (params.isDefined()) {
      out.println("     Priestley-Taylor Coefficient: " + params.format(2));
    }
    if (temperatureGrid != null && temperatureGrid.length() > 0) out.println("     Temperature Grid Name: " + temperatureGrid);
    if (solarRadiationGrid != null && solarRadiationGrid.length() > 0) out.println("     Solar Radiation Grid Name: " + solarRadiationGrid);
    if (cropCoefficientGrid != null && cropCoefficientGrid.length() > 0) out.println("     Crop Coefficient Grid Name: " + cropCoefficientGrid);

    out.println("End:");

    return super.write(out);

  }

  @Override
  public void applyBasins(List recordlist) {

    // Updating is turned off while records are applied and turned back on after the loop.
    this.setUpdating(false);

    parseLastModified(recordlist);

    // Process the parameter records
    int nrec = recordlist.size();
    for (int irec = 0; irec < nrec; ++irec) {
      PropertyRecord record = (PropertyRecord) recordlist.get(irec);
      // Records already used by an earlier reader are skipped, each match is marked used, and the
      // loop stops at End, leaving later records for other readers.
      if (record.used) continue;
      if (record.key.equalsIgnoreCase("Priestley-TaylorCoefficient")) {
        ParameterValue lparams = new ParameterValue();
        // The coefficient text is parsed by a scratch ParameterValue with parse mode 2, and only
        // its value reaches the setter, which notifies only on a change.
        lparams.setParseMode(2);
        lparams.parseValue(record.value);
        this.setPriestleyTaylorCoefficient(lparams.getValue());

        record.used = true;
      }
      else if (record.key.equalsIgnoreCase("TemperatureGridName")) {
        this.setTemperatureGrid(record.value);
        record.used = true;
      } else if (record.key.equalsIgnoreCase("SolarRadiationGridName")) {
        this.setSolarRadiationGrid(record.value);
        record.used = true;
      } else if (record.key.equalsIgnoreCase("CropCoefficientGridName")) {
        this.setCropCoefficientGrid(record.value);
        record.used = true;
      } else if (record.key.equalsIgnoreCase("End")) {
        record.used = true;
        break;
      }
    }
    this.setUpdating(true);
  }

  @Override
  public int computeGrids(List basinList, HecTime calculationTime, int timeStep) {
    // Create the time bounds of the grid to be loaded
    // calculationTime is the END of the time interval
    // find the start time

    HecTime endTime = new HecTime(calculationTime);

    // find the start time
    HecTime startTime = new HecTime(endTime);
    // calculationTime ends the step, so the window runs from timeStep minutes earlier up to it; a
    // 60-minute step ending at 12:00 starts at 11:00.
    startTime.subtractMinutes(timeStep);

    GridData rptr = this.loadGrid(startTime, endTime);
    // loadGrid has already reported the failure, so -1 is returned with no further message.
    if (rptr == null) {
      // error message has been output
      return -1;
    }

    // Write the data to each GriddedPriestleyTaylor component
    int status = 0;
    Iterator bit = basinList.iterator();
    while (bit.hasNext()) {
      Subbasin basin = (Subbasin) bit.next();
      // Every basin in the list must use a GriddedPriestleyTaylor component, otherwise this cast
      // throws ClassCastException.
      GriddedPriestleyTaylor ept = (GriddedPriestleyTaylor) basin.getEvapotranspiration();
      // The difference of the two bounds is scaled by 60 and passed as seconds; it depends only on
      // the bounds, so every basin gets the same value.
      int seconds = (endTime.value() - startTime.value()) * 60;
      ept.assignGridValues(calculationTime,
                           seconds,
		    rptr);
    }

    return status;
  }

  @Override
  public int computeBasinSeries(List gridCells, int priorOrdinate, HecTime endOfStep, int stepLength) {
    int status = 0;

    // Create the time bounds of the grid to be loaded
    // endOfStep is the END of the time interval
    // find the start time

    HecTime endTime = new HecTime(endOfStep);

    // find the start time
    HecTime startTime = new HecTime(endTime);
    startTime.subtractMinutes(stepLength);

    // Same window and loading as computeGrids, but the grid goes to each grid cell's subbasin
    // component, so a subbasin with several cells receives it once per cell.
    GridData rptr = this.loadGrid(startTime, endTime);
    if (rptr == null) {
      // error message has been output
      return -1;
    }

    // Write the data to each GriddedPriestleyTaylor component
    Iterator cit = gridCells.iterator();
    while (cit.hasNext()) {
      BasinElement2 context = (BasinElement2) cit.next();
      GriddedPriestleyTaylor ept = (GriddedPriestleyTaylor) context.getSubbasin().getEvapotranspiration();
      int seconds = (endTime.value() - startTime.value()) * 60;
      ept.assignGridValues(endOfStep,
                           seconds,
  		    rptr);
      if (status != 0) break;
    }

    return status;
  }

  /**
   * Returns null after reporting the failure, either because no temperature grid could be found or
   * because the window read set a negative status, which is reported with both bounds.
   */
  private GridData loadGrid(HecTime startTime, HecTime endTime) {

    intContainer statPtr = new intContainer();

    // Make sure the source is loaded
    if (temperatureData == null) this.loadTemperatureSource();

    // load the temperature grid
    GridData rptr = null;
    // While the cache is empty the source is looked up again on each call, so every failing step
    // repeats the lookup report.
    if (temperatureData != null) {
      rptr = temperatureData.getGridWindow(startTime,
                                           endTime,
                                           2,
                                           statPtr);
      if (statPtr.value < 0) {
        Object[] errobj = new Object[2];
        errobj[0] = startTime.toString();
        errobj[1] = endTime.toString();
        ErrorProcessor.notifyError(21603,
                                   errobj,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        rptr = null;
      }
    }

    return rptr;

  }

  /**
   * Looks up the grid named by temperatureGrid, reports an error
   * if it cannot be found, and stores the result.
   */
  private ParameterGrid loadTemperatureSource() {
    ParameterGrid result = null;
    if (temperatureGrid != null && temperatureGrid.length()>0) {
      result = DataManager.getParameterGridManager().findGrid(temperatureGrid, ParameterGridType.TEMPERATURE);
    }
    // An empty name and a name with no grid both report 21600 with that name; the result is cached
    // either way, so a failed lookup clears any grid cached before.
    if (result == null) {
      Object[] errobj = new Object[1];
      errobj[0] = temperatureGrid;
      ErrorProcessor.notifyError(21600,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    }
    // Save the pointer
    temperatureData = result;
    return result;
  }

  private void notifyTemperatureListeners() {
    // The object is marked modified first; then each ParameterChangeListener is told, and
    // listeners of other types fail the cast and are skipped.
    setModified();
    for (Iterator it=getListeners().iterator(); it.hasNext(); ) {
      try {
        ParameterChangeListener listener = (ParameterChangeListener) it.next();
        listener.onTemperatureGridChanged(temperatureGrid);
      } catch (ClassCastException ignore) {}
    }
  }

  private void notifyCropListeners() {
    setModified();
    for (Iterator it=getListeners().iterator(); it.hasNext(); ) {
      try {
        ParameterChangeListener listener = (ParameterChangeListener) it.next();
        listener.onCropGridChanged(cropCoefficientGrid);
      } catch (ClassCastException ignore) {}
    }
  }

  private void notifyParamsListeners() {
    setModified();
    List listeners = getListeners();
    // One ParameterValue is built from params, and the same instance goes to every listener.
    ParameterValue lparams = new ParameterValue(params);
    for (Iterator it=listeners.iterator(); it.hasNext(); ) {
      try {
        ParameterChangeListener listener = (ParameterChangeListener) it.next();
        listener.onParamsChanged(lparams);
      } catch (ClassCastException ignore) {}
    }
  }


	/** The same as getMethod. */
	public EvapotransMethod getMethodType() {
		return getMethod();
	}

	/** The same as applyBasins. */
	public void readParams(List p0) {
		applyBasins(p0);
	}

	/** The same as setTimeWindow. */
	public void setWindow(HecTime p0, HecTime p1, int p2) {
		setTimeWindow(p0, p1, p2);
	}
}
