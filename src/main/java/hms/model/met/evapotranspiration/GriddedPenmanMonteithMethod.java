/*
 * Computes a subbasin's Penman-Monteith evapotranspiration from its grid cells, each of which must
 * hold a GriddedPenmanMonteithEt. loadGridValues copies each cell's temperature, humidity, wind
 * speed, pressure and albedo from an EtGridHolder into that cell's component. Humidity comes from
 * either dewpoint or relative humidity, chosen by the settings' vapor pressure type.
 * computeEtStep, through checkTimeWindow, has every cell compute its step and stores the
 * precipitation-depth-weighted average rate for the subbasin. A lazily created temperature series
 * shares the base results' file, B and F parts and time window, and is refreshed in applyCount.
 * The PenmanMonteithAverager created as this component's accumulator writes into that series.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell2;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.AirProperties;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.WaterSurfaceType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Gridded Penman-Monteith: uses gridded temperature, dewpoint or
 * relative humidity, and wind speed.
 */
public class GriddedPenmanMonteithMethod extends EvapotransSettings {
  /**
   * Parameter object that supplies the vapor pressure calculation type read in loadGridValues;
   * both constructors store the instance passed in.
   */
  private GriddedPenmanMonteithEt2 settings;

  // Buffered temperature values
  private TimeSeriesData timeSeries;

  public GriddedPenmanMonteithMethod(int unitSystem,
                                     Subbasin basin,
                                     GriddedPenmanMonteithEt2 params) {
    super(unitSystem, basin);
    settings = params;
  }

  /**
   * Builds from an existing component through the base copy constructor, but keeps the settings
   * object passed as params rather than the source's.
   */
  public GriddedPenmanMonteithMethod(GriddedPenmanMonteithMethod component,
                                     Subbasin sub,
                                     GriddedPenmanMonteithEt2 params) {
    super(component, sub);
    settings = params;
  }


  public boolean isGridded() {
    return true;
  }

  /**
   * Delegates to checkTimeWindow, so each ET step both computes every cell and stores the subbasin
   * average.
   */
  @Override
  public int computeEtStep(int stepIndex, HecTime stepTime, int stepInterval) {
    return this.checkTimeWindow(stepIndex, stepTime, stepInterval);
  }

  /**
   * getMethodType()
   * Determine the EvapotransMethod type associated with this Evapotranspiration method.
   * @return EvapotransMethod
   */
  @Override
  public EvapotransMethod getMethod() {
    return EvapotransMethod.GRIDDED_PENMAN_MONTEITH;
  }

 @Override
 public Set getBasinSet() {
    return Collections.emptySet();
}

  @Override
  public MetComponentType getComponentType() {
    return MetComponentType.griddedPenmanMonteithEvapotranspiration;
  }

  public int getMinCount() {
    return 0;
  }

  @Override
  public int checkMissingData() {
    return 0;
  }

  @Override
  public int checkTimeWindow(int stepIndex, HecTime stepTime, int stepInterval) {
    // Average over the previously-computed ET values
    // ET grids are point values, so we need to weight
    // by the grid-cell precip. depth
    // Remember to divide by total weight

    int status = 0;

    List cells = getBasinElements();
    int ng = cells.size();
    double avgET = 0.0;
    double totWeight = 0.0;
    for (int ii = 0; ii < ng; ++ii) {
      // Every cell must hold a GriddedPenmanMonteithEt, otherwise the cast below throws
      // ClassCastException.
      GridCell2 cell = (GridCell2) cells.get(ii);
      GriddedPenmanMonteithEt cellET =
          (GriddedPenmanMonteithEt) cell.getEvapotranspiration();
      cellET.computeEtStep(stepIndex, stepTime, stepInterval);
      // Each cell computes its own step before its rate is read, and the cell's precipitation
      // depth is its weight. Example: rates 2 and 4 with weights 1 and 3 give (2*1 + 4*3) / 4 =
      // 3.5.
      double currWeight = cell.getPrecipDepth();
      avgET += (cellET.getEtRate() * currWeight);
      totWeight += currWeight;
    }
    // When the total weight is zero or less, the weighted sum is stored undivided; if every weight
    // is zero, that sum and the stored rate are 0.
    if (totWeight > 0) avgET /= totWeight;
    setRateValue(stepIndex, avgET);

    return status;
  }

  @Override
  public void prepare() {
    // Getting the holder here creates it on first use, so its output units follow this component's
    // unit system before any value is written.
    TimeSeriesData et_grid = getTimeSeriesHolder();
    et_grid.setOutputUnits(this.getUnitSystem());
  }

  @Override
  public void finish() {
  }

  @Override
  public void attach(List newBasins) {
  }


  public int loadGridValues(EtGridHolder grids) {
    // Returns 0 when no needed value was absent and -1 when any category had a miss; misses are
    // counted per category, and the loop still visits every cell.
    int status = 0;

    // Use default atmospheric pressure
    double pressureMb = 101.325;

    // The type decides which of the dewpoint and relative humidity grids is read; the other grid
    // is not looked at, and any other type reads neither.
    VaporPressureCalculationType vpType = settings.getCalculationType();

    // get the grids
    GridData airTempGrid = grids.getFirstGrid();
    GridData dprGrid = grids.getSecondGrid();
    GridData rhGrid = grids.getThirdGrid();
    GridData windGrid = grids.getFourthGrid();

    // Value stored in every cell through setExtraValue at the end of the loop body.
    double albedo = grids.getExtra();

    int missingTemp = 0, missingDpt = 0, missingHum = 0, missingWind = 0;
    // Load the cell values
    List cells = getBasinElements();
    for (Iterator it = cells.iterator(); it.hasNext(); ) {
      GridCell2 cell = (GridCell2) it.next();
      GriddedPenmanMonteithEt cellET = (GriddedPenmanMonteithEt) cell.getEvapotranspiration();
      int colNum = cell.getColumn();
      int rowNum = cell.getRow();

      // Store step count
      cellET.setIndex(grids.getStepCount());

      // Store pressure
      // Currently using constant atmospheric pressure for all cells
      cellET.setPressure(pressureMb);

      // Store albedo
      // Currently using constant albedo (no landuse) for all cells
      cellET.setAlbedo(grids.getAlbedo());

      // Store temperature
      double temp = airTempGrid.getValueAt(colNum, rowNum);
      // A value counts as present only if it differs from the sentinel and is finite; the same
      // test guards each grid read below.
      if (temp != -3.4028234663852886E38 &&
                  !Double.isInfinite(temp) && !Double.isNaN(temp)) {
        cellET.setTemperature(temp);
      } else {
        missingTemp++;
      }

      // Store either percent saturation (if we have dewpoint)
      // or relative humidity
      switch (vpType) {
        case DEW_POINT: {
          double dpt = dprGrid.getValueAt(colNum, rowNum);
          if (dpt != -3.4028234663852886E38 &&
                      !Double.isInfinite(dpt) && !Double.isNaN(dpt)) {
            // The dewpoint is turned into percent saturation so the cell receives a
            // humidity-type value, whichever vapor pressure type is selected, when temperature is present.
            if (temp != -3.4028234663852886E38 &&
                        !Double.isInfinite(temp) && !Double.isNaN(temp)) {
              // Reached only when both dewpoint and temperature are valid; a valid dewpoint with a
              // bad temperature leaves the humidity unset and is not counted as a dewpoint miss.
              cellET.setHumidity(AirProperties.percentSaturation(temp, dpt, pressureMb, WaterSurfaceType.WATER));
            }
          } else {
            missingDpt++;
          }
        }
        break;
        case RELATIVE_HUMIDITY: {
          double rh = rhGrid.getValueAt(colNum, rowNum);
          if (rh != -3.4028234663852886E38 &&
                      !Double.isInfinite(rh) && !Double.isNaN(rh)) {
            // The relative humidity value is stored as read, with no conversion.
            cellET.setHumidity(rh);
          } else {
            missingHum++;
          }
        }
        break;
        default: break;
      }

      // Store wind speed (km/h to m/s)
      double wind = windGrid.getValueAt(colNum, rowNum);
      if (wind != -3.4028234663852886E38 &&
                  !Double.isInfinite(wind) && !Double.isNaN(wind)) {
        // Example: 36 km/h times 0.2777... gives 10 m/s.
        cellET.setWindSpeed(wind * 0.2777777777777778);
      } else {
        missingWind++;
        // continue skips setExtraValue below, so a cell whose wind is absent keeps the extra value
        // it already had.
        continue;
      }

      cellET.setExtraValue(albedo);
    }

    // Each category with misses raises its own error, carrying the miss count, the total cell
    // count, the element name and the step count, so one call can report up to four errors.
    if (missingTemp > 0) {
      Object[] errobj = new Object[4];
      errobj[0] = Integer.toString(missingTemp);
      errobj[1] = Integer.toString(getBasinElements().size());
      errobj[2] = getElementName();
      errobj[3] = grids.getStepCount();
      ErrorProcessor.notifyError(22680,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      status = -1;
    }

    if (missingDpt > 0) {
      Object[] errobj = new Object[4];
      errobj[0] = Integer.toString(missingDpt);
      errobj[1] = Integer.toString(getBasinElements().size());
      errobj[2] = getElementName();
      errobj[3] = grids.getStepCount();
      ErrorProcessor.notifyError(22681,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      status = -1;
    }

    if (missingHum > 0) {
      Object[] errobj = new Object[4];
      errobj[0] = Integer.toString(missingHum);
      errobj[1] = Integer.toString(getBasinElements().size());
      errobj[2] = getElementName();
      errobj[3] = grids.getStepCount();
      ErrorProcessor.notifyError(22682,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      status = -1;
    }

    if (missingWind > 0) {
      Object[] errobj = new Object[4];
      errobj[0] = Integer.toString(missingWind);
      errobj[1] = Integer.toString(getBasinElements().size());
      errobj[2] = getElementName();
      errobj[3] = grids.getStepCount();
      ErrorProcessor.notifyError(22683,
                                 errobj,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      status = -1;
    }

    return status;
  }


  @Override
  public void setAreaFactor(double basinValue) {
    // Every cell's component receives the same basin value.
    for (Iterator it = getBasinElements().iterator(); it.hasNext(); ) {
      GridCell2 cell = (GridCell2) it.next();
      ((GriddedPenmanMonteithEt) cell.getEvapotranspiration()).setAreaFactor(basinValue);
    }
  }

  @Override
  public void applyCount(int timeStep) {
    // The base bookkeeping runs first, then the temperature holder is refreshed at the same step.
    super.applyCount(timeStep);
    TimeSeriesData holder = getTimeSeriesHolder();
    holder.refresh(timeStep);
  }

  @Override
  public List listFor(String partName) {
    // The series is appended only once the holder has one, and it is tagged as air temperature to
    // match the type createList adds.
    List hmstslist = super.listFor(partName);
    TimeSeriesData holder = getTimeSeriesHolder();
    HmsTimeSeries hmsts = holder.getSeries();
    if (hmsts != null) {
      hmsts.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
      hmstslist.add(hmsts);
    }
    return hmstslist;
  }

  @Override
  public List createList() {
    List typelist = super.createList();
    typelist.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
    return typelist;
  }

  @Override
  public void setWindow(String fileName, String bPart, String fPart) {
    super.setWindow(fileName, bPart, fPart);
    // The buffered series takes the same file name, B part and F part as the base results,
    // with the air temperature part.
    getTimeSeriesHolder().setPathnameParts(fileName, bPart, DataUtil.getAirTemperaturePart(), fPart);
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int stepLength) {
    // Keeps the temperature holder on the same window and step length as the base results.
    super.setTimeWindow(start, end, stepLength);
    getTimeSeriesHolder().setTimeWindow(start, end, stepLength);
  }
  /**
   * Creates the holder on the first call, so every caller shares one instance; the averager
   * reaches it through this method.
   */
  final TimeSeriesData getTimeSeriesHolder() {
    if (timeSeries == null) {
      timeSeries = new TimeSeriesData(DssDataType.PER_AVER, 2,
                                      new UnitValue("DEG C", "DEG F", true));
    }
    return timeSeries;
  }

  @Override
  public void createAccumulator() {
                // The averager keeps a reference to this component and writes its step values into
                // the temperature holder.
                accumulator = new  PenmanMonteithAverager(this);
  }//createAccumulator()


	/** The same as getMethod. */
	public EvapotransMethod getMethodType() {
		return getMethod();
	}

	/** The same as attach. */
	public void onBasinsChanged(List p0) {
		attach(p0);
	}
}
