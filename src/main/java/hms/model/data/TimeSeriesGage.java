/*
 * Keeps one time-series gage whose values live in DSS records. The gage holds the metadata (name,
 * location, unit system, units, data type, precipitation kind) and a data source object whose
 * current record gives the DSS file, the pathname and the time windows. Every read and write goes
 * through a single shared HmsTimeSeries that getSeries(var) repoints at a record before use. Reads
 * widen the requested span and resample with HecMath transforms. Writes, unit changes, interval
 * changes and precipitation-kind changes rewrite each stored window of a manual-entry record.
 * Setters compare before changing, then mark the gage modified and tell every
 * AbstractGageListener.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException2;
import hms.model.met.precip.PrecipKind;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A time-series gage whose values are stored in DSS records.
 */
public class TimeSeriesGage extends AbstractDataSet
  implements DataSource, DataSourceOwner, Comparable {

  /**
   * Option values for setUnits and setUnitsInRecords. With UNITS_KEEP, setUnitsInRecords returns
   * before touching any record.
   */
  public static int UNITS_KEEP = 0;
  public static int UNITS_ASSIGN = 1;
  public static int UNITS_CONVERT = 2;
  public static boolean ENABLED = true;
  /**
   * The owning DssProject that getDssProject returns. Window additions, interval resampling and
   * new variants are reported to it when it is not null.
   */
  private DssProject dataSource;

  private String gageName;
  private String description;
  private Coordinate latitude;
  private Coordinate longitude;
  private ParameterValue elevation;
  private ParameterValue referenceHeight;
  /**
   * 1 means English and 2 means SI, matching setDefaultUnits and writeTo. It starts at 0 until a
   * constructor or setUnits assigns it.
   */
  private int unitSystem = 0;
  private TimeSeriesGageType gageType;
  /**
   * The one series object every read and write reuses. getSeries(var) mutates and returns it, so a
   * caller must set the times right before reading.
   */
  private HmsTimeSeries series;
  private String units;
  private String dataType;
  /**
   * These two flags record that units and data type were read from the DSS records.
   * loadFromRecords skips its file scan only when both are set, and clearUnits and clearDataType
   * reset them.
   */
  private boolean unitsFromSource;
  private boolean dataTypeFromSource;
  /**
   * UNSPECIFIED means not yet known. getPrecipType derives the kind lazily from the record's C
   * part.
   */
  private PrecipKind precipType;
  private boolean localToProject;
  /**
   * The concrete class follows the type: DataSource3 for manual entry and external DSS,
   * ModifiableDataSource for modifiable DSS. The casts in setDssPath, setPathname and
   * findTimeWindow rely on this pairing.
   */
  private DataSource2 dataSourceImpl;
  private ArrayList windows;

  /**
   * Builds a new manual-entry gage whose defaults come from the model's default unit system. The
   * later steps depend on each other, so their order matters.
   */
  public TimeSeriesGage(String name, String description,
    TimeSeriesGageType gageType,
    DssProject dataSource) {
    super();

    this.dataSource = dataSource;
    this.gageName = new String(name);
    this.description = new String(description);
    this.latitude = new Coordinate(this);
    this.longitude = new Coordinate(this);
    this.gageType = gageType;
    this.series = new HmsTimeSeries();
    this.localToProject = true;
    this.windows = new ArrayList();
    // A new gage always starts as manual entry, so the DataSource3 casts further down hold during
    // construction.
    this.dataSourceImpl = createDataSource(DataSourceType.MANUAL_ENTRY);

    // Elevation and reference height are created in the model's unit system. Both defaults express
    // one height: 10.0 meters in SI and 32.808 feet in English.
    if (DataManager.getModel().getDefaultUnitSystem() == 1) {
      this.elevation = new ParameterValue(Constants.LENGTH_PARAMETER, 1); // feet
      this.referenceHeight = new ParameterValue(Constants.LENGTH_PARAMETER, 1); // feet
      referenceHeight.parseValue("32.808");
      this.setUnitSystem(1);
    } else {
      this.elevation = new ParameterValue(Constants.LENGTH_PARAMETER, 2); // meters
      this.referenceHeight = new ParameterValue(Constants.LENGTH_PARAMETER, 2); // meters
      referenceHeight.parseValue("10.0");
      this.setUnitSystem(2);
    }
    // Default units are set from the unit system chosen above.
    this.setDefaultUnits();
    this.unitsFromSource = false;
    this.dataTypeFromSource = false;
    this.dataType = "";
    precipType = PrecipKind.UNSPECIFIED;
    // Precipitation gages start as incremental. Because notify is false, this only fills an empty
    // C part, and it must come before setDefaultPathname so buildPathname sees INCREMENTAL.
    if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      this.setPrecipType(PrecipKind.INCREMENTAL, false);
    }
    // The DSS file is set first, then the pathname, then the interval. The interval step rewrites
    // the E part of the pathname built here.
    this.setDefaultDssFile(true, false);
    this.setDefaultPathname(false);
    // getIntervalMinutes reads the E part of the default pathname. Unless that already gives 15,
    // the record interval and the E part become 15 minutes without resampling, since convert is
    // false.
    this.setInterval(15, false);
  }

  /**
   * Copies a gage under a new name and parent project and gives a manual-entry copy a new source
   * id. Notifications stay off until the end, so the copy does not fire listener events while it
   * is filled.
   */
  public TimeSeriesGage(TimeSeriesGage gage, String name, String newSourceId,
    DssProject parent) {
    super(gage);

    this.setNotificationsEnabled(false);
    this.dataSource = parent;
    this.gageName = name;
    this.description = gage.getDescription();
    this.latitude = new Coordinate(this, gage.getLatitude());
    this.longitude = new Coordinate(this, gage.getLongitude());
    this.gageType = gage.getGageType();
    this.series = new HmsTimeSeries();
    this.localToProject = gage.isLocalToProject();

    this.unitSystem = gage.unitSystem;
    this.elevation = new ParameterValue(gage.getElevation());
    this.referenceHeight = new ParameterValue(gage.getReferenceHeight());
    this.unitsFromSource = gage.isUnitsFromSource();
    // Units and data type are copied only when they came from the source records. Otherwise they
    // are left empty and the from-source flags stay false.
    if (this.unitsFromSource) {
      units = gage.units;
    } else {
      units = "";
    }
    this.dataTypeFromSource = gage.isDataTypeFromSource();
    if (this.dataTypeFromSource) {
      dataType = gage.dataType;
    } else {
      dataType = "";
    }

    // copyDataSource keeps the source's data source type. A manual-entry copy then gets the new
    // source id and takes its own name as the data source comment.
    this.dataSourceImpl = this.copyDataSource(gage.getDataSource());
    if (this.isManualEntry()) {
      DataSource3 ds3 = (DataSource3)this.dataSourceImpl;
      ds3.setSourceId(newSourceId);
      ds3.setComment(gageName);
    }

    // The copy's kind starts as UNSPECIFIED, so setPrecipType below is not a no-op. Because notify
    // is false it only fills an empty C part.
    this.precipType = PrecipKind.UNSPECIFIED;
    if (!gage.precipType.equals(PrecipKind.UNSPECIFIED)) {
      this.setPrecipType(gage.precipType, false);
    }

    this.windows = new ArrayList();
    // Stored values are copied one window at a time. Each window is read through the source gage's
    // shared series and written into this gage with writeValues, which only writes for
    // manual-entry gages and returns -1 otherwise.
    if (gage.getWindows().size() > 0) {
      HecTimeArray times = new HecTimeArray();
      HecDoubleArray values = new HecDoubleArray();
      HmsTimeSeries ts = gage.getSeries(gage.getRecord());
      Iterator iter = gage.getWindows().iterator();
      TimeWindow win;
      while (iter.hasNext()) {
        win = (TimeWindow)iter.next();
        ts.setStartTime(win.getStart());
        ts.setEndTime(win.getEnd());
        // The array time is reset after the span changes so the read uses the new start and end.
        ts.resetArrayTime();
        ts.read(times, values);
        this.writeValues(win.getStart(), win.getEnd(), ts.getInterval(), values);
      }
    }
    this.setNotificationsEnabled(true);
  }

  /**
   * Copies a gage under a new name and parent, keeping the source id of the copied data source.
   * Units come from getUnitsOrDefault, which scans the DSS records for non-manual gages, and the
   * data type is not copied.
   */
  public TimeSeriesGage(TimeSeriesGage gage, String name, DssProject parent) {
    super(gage);

    this.setNotificationsEnabled(false);
    this.dataSource = parent;
    this.gageName = name;
    this.description = gage.getDescription();
    this.latitude = new Coordinate(this, gage.getLatitude());
    this.longitude = new Coordinate(this, gage.getLongitude());
    this.gageType = gage.getGageType();
    this.series = new HmsTimeSeries();
    this.localToProject = gage.isLocalToProject();

    this.unitSystem = gage.unitSystem;
    this.elevation = new ParameterValue(gage.getElevation());
    this.referenceHeight = new ParameterValue(gage.getReferenceHeight());
    this.units = gage.getUnitsOrDefault();
    this.unitsFromSource = gage.isUnitsFromSource();
    this.dataTypeFromSource = gage.isDataTypeFromSource();

    this.dataSourceImpl = this.copyDataSource(gage.getDataSource());
    if (this.isManualEntry()) {
      DataSource3 ds = (DataSource3)dataSourceImpl;
      ds.setComment(gageName);
    }

    this.precipType = PrecipKind.UNSPECIFIED;
    if (!gage.precipType.equals(PrecipKind.UNSPECIFIED)) {
      this.setPrecipType(gage.precipType, false);
    }

    this.windows = new ArrayList();
    if (gage.getWindows().size() > 0) {
      HecTimeArray times = new HecTimeArray();
      HecDoubleArray values = new HecDoubleArray();
      HmsTimeSeries ts = gage.getSeries(gage.getRecord());
      Iterator iter = gage.getWindows().iterator();
      TimeWindow win;
      while (iter.hasNext()) {
        win = (TimeWindow)iter.next();
        ts.setStartTime(win.getStart());
        ts.setEndTime(win.getEnd());
        ts.resetArrayTime();
        ts.read(times, values);
        this.writeValues(win.getStart(), win.getEnd(), ts.getInterval(), values);
      }
    }
    this.setNotificationsEnabled(true);
  }

  /**
   * @param destDssName File name of the destination DSS file.
   */
  public TimeSeriesGage copyGage(String destDssName, DssProject destProject, HecTime startTime,
    HecTime endTime) {

    TimeSeriesGage to = new TimeSeriesGage(
      this.getName(),
      this.getDescription(),
      this.getGageType(),
      destProject);

    // The data source is replaced with a copy of this gage's source before the file and pathname
    // are set, so those setters act on the copied record.
    to.setDataSource(to.copyDataSource(this.getDataSource()));
    to.setDssPath(destDssName, false, false);
    to.setPathname(this.getPathname(), false);

    if (this.getPrecipType() != PrecipKind.UNSPECIFIED) {
      to.setPrecipType(this.getPrecipType(), false);
    }

    // The read uses this gage's shared series. Redirecting the container's fileName makes the
    // write land in the destination file under the same pathname.
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    HmsTimeSeries ts = this.getSeries();
    ts.setStartTime(startTime);
    ts.setEndTime(endTime);
    ts.read(tsc, false);
    tsc.fileName = destDssName;
    to.getSeries().write(tsc);
    return to;
  }

  @Override
  public void dispose() {
    super.dispose();
    // A second dispose finds series null, and the NullPointerException it raises is swallowed, so
    // repeated calls pass this step.
    try {
      String dssFile = this.getDssFile();
      this.series.done();
      this.series = null;
      HecDataManager.close(dssFile, true);
    } catch (NullPointerException e) {
    }

    this.latitude = null;
    this.longitude = null;

    int size = this.windows.size();
    TimeWindow window;
    for (int i = 0; i < size; i++) {
      window = (TimeWindow)windows.get(i);
      if (window != null) {
        window.clearListeners();
      }
    }
    windows.clear();

    // The lock is on the data source object, matching the monitor that the synchronized accessors
    // on this gage do not use. The listener shutdown happens on the current data source.
    synchronized (this.dataSourceImpl) {
      this.dataSourceImpl.closeListeners();
    }
  }

  @Override
  public boolean isActive() {
    boolean active = true;
    if (this.series == null) {
      active = false;
    }
    return active;
  }

  /**
   * Returns the latest of three times: the gage's last-modified time, the named variant's
   * last-modified time, and the DSS record's last-written time. An undefined candidate never
   * replaces a defined one.
   */
  public HecTime getLastDataTime(String varName) {
    HecTime latest;
    ModelVariant var = this.getDataSource().getVariant(varName);
    // The later set calls act on the HecTime object returned here.
    latest = this.getLastModifiedTime();
    try {
      HecTime varTime = var.getLastModified();
      if (!latest.isDefined()) {
        latest.set(varTime);
      } else if (varTime.isDefined() && varTime.greaterThan(latest)) {
        latest.set(varTime);
      }
      // getSeries(var) repoints the shared series at the variant before the record info is read. A
      // null variant or a ModelException2 stops the comparison and keeps whatever time was
      // reached.
      HecDSSRecordInfo info = this.getSeries(var).getRecordInfo();
      HecTime dataTime = new HecTime(10);
      dataTime.set(info.lastWrittenTime);
      if (!latest.isDefined()) {
        latest.set(dataTime);
      } else if (dataTime.isDefined() && dataTime.greaterThan(latest)) {
        latest.set(dataTime);
      }
    } catch (NullPointerException e) {
    } catch (ModelException2 e) {
    }
    return latest;
  }

  /**
   * Renames the gage only when the name comparator sees a difference. It updates the manual-entry
   * comment, calls onName on every gage listener and marks the gage modified.
   */
  public void setName(String name) {
    if (DataUtil.getNameComparator().compare(gageName, name) == 0) {
      return;
    }
    gageName = name;
    if (this.isManualEntry()) {
      ((DataSource3)this.getDataSource()).setComment(this.gageName);
    }

    // Listener entries that are not AbstractGageListener raise ClassCastException and are skipped.
    // Each notify method below relies on the same pattern.
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onName(name);
      } catch (ClassCastException e) {
      }
    }
    this.markModified();
  }

  /**
   * Skips the update only when both descriptions are non-null and compare equal. A null on either
   * side always goes through and notifies listeners.
   */
  public void setDescription(String desc) {
    if (description != null && desc != null &&
      DataUtil.getNameComparator().compare(description, desc) == 0) {
      return;
    }
    description = desc;
    AbstractGageListener l;
    Iterator iter = this.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onDescription(this.description);
      } catch (ClassCastException ex) {
      }
    }
    this.markModified();
  }

  public synchronized DataSource2 getDataSource() {
    return this.dataSourceImpl;
  }

  private synchronized void setDataSource(DataSource2 ds) {
    this.dataSourceImpl = ds;
  }

  public ModelVariant getRecord() {
    return this.getDataSource().getCurrentVariant();
  }

  public DataSourceType getDataSourceType() {
    return this.getDataSource().getType();
  }

  /**
   * Switches the data source to another type by converting it, then resets the pieces that depend
   * on the type. Manual entry points back at the project DSS file and default pathname, and the
   * other types drop the precipitation kind; the units call that follows is discarded by setUnits
   * because it passes an empty string.
   */
  public synchronized void setDataSourceType(DataSourceType dsType) {
    if (dataSourceImpl.getType() == dsType) {
      return;
    }
    // The assignment happens inside this synchronized method, so getDataSource callers on this
    // gage see either the old source or the new one.
    this.dataSourceImpl = this.convertDataSource(this.dataSourceImpl, dsType);
    if (this.dataSourceImpl.getType().equals(DataSourceType.MANUAL_ENTRY)) {
      this.setDefaultDssFile(true, false);
      this.setDefaultPathname(true);
    } else {
      this.setPrecipType(PrecipKind.UNSPECIFIED, false);
      this.setUnits("", false, UNITS_KEEP);
    }

    this.notifyDataSourceTypeChanged(this.dataSourceImpl.getType());
  }

  /**
   * Builds a new data source of the target type from the old one. DataSource3 converts to any of
   * the three types, ModifiableDataSource converts only to manual entry or external DSS, and
   * anything else throws UnsupportedOperationException.
   */
  private DataSource2 convertDataSource(DataSource2 oldDs,
    DataSourceType toType) {
    DataSource2 newDs;

    DataSourceType fromType = oldDs.getType();
    if (fromType == toType) {
      return oldDs;
    }

    switch (toType) {
      case MANUAL_ENTRY:
      case EXTERNAL_DSS:
        if (oldDs instanceof DataSource3) {
          newDs = new DataSource3((DataSource3)oldDs, toType, this);
        } else if (oldDs instanceof ModifiableDataSource) {
          newDs = new DataSource3((ModifiableDataSource)oldDs, toType, this);
        } else {
          throw new UnsupportedOperationException("Cannot convert "
            + oldDs.getClass().getName() + " to FixedDataSource");
        }
        break;
      case MODIFIABLE_DSS:
        if (oldDs instanceof DataSource3) {
          newDs = new ModifiableDataSource((DataSource3)oldDs, this);
        } else {
          throw new UnsupportedOperationException("Cannot convert "
            + oldDs.getClass().getName() + " to ModifiableDataSource");
        }
        break;
      default:
        throw new IllegalArgumentException(
          "Invalid data source type: " + toType);
    }
    return newDs;
  }

  /**
   * Creates an empty data source for the type. Manual entry and external DSS share the DataSource3
   * class, and any other type throws IllegalArgumentException.
   */
  private DataSource2 createDataSource(DataSourceType type) {
    DataSource2 source = null;
    switch (type) {
      case MANUAL_ENTRY:
      case EXTERNAL_DSS:
        source = new DataSource3(type, true, this);
        break;
      case MODIFIABLE_DSS:
        source = new ModifiableDataSource(true, this);
        break;
      default:
        throw new IllegalArgumentException("Invalid data source type: " + type);
    }
    return source;
  }

  /**
   * Copies a data source without changing its type. The cast assumes the type/class pairing held
   * by dataSourceImpl, and an unknown type throws IllegalArgumentException.
   */
  private DataSource2 copyDataSource(DataSource2 oldDs) {
    DataSourceType fromType = oldDs.getType();
    DataSource2 newDs = null;
    switch (fromType) {
      case MANUAL_ENTRY:
      case EXTERNAL_DSS:
        newDs = new DataSource3((DataSource3)oldDs, this);
        break;
      case MODIFIABLE_DSS:
        newDs = new ModifiableDataSource((ModifiableDataSource)oldDs, this);
        break;
      default:
        throw new IllegalArgumentException("Invalid data source type: " + fromType);
    }
    return newDs;
  }

  /**
   * Only a ModifiableDataSource can select a variant by file, pathname and description. Other
   * sources return null.
   */
  public ModelVariant findRecord(String dssFile, String pathname, String desc) {
    ModelVariant var = null;
    DataSource2 ds = this.getDataSource();
    if (ds instanceof ModifiableDataSource) {
      var = ((ModifiableDataSource)ds).setVariant(dssFile, pathname, desc);
    }
    return var;
  }

  /**
   * Parses a new elevation unless its text already matches case-insensitively. Listeners are told
   * only when parseValue returns status 0, and that status is returned to the caller.
   */
  public int setElevation(String value) {
    if (elevation.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int status = elevation.parseValue(value);
    if (status == 0) {
      this.notifyParametersChanged();
    }
    return status;
  }

  /**
   * Same contract as the string form, but compares and stores the HecDouble value directly.
   */
  public int setElevation(HecDouble h) {
    if (elevation.getValue().equals(h)) {
      return 0;
    }
    int status = elevation.setHecValue(h);
    if (status == 0) {
      this.notifyParametersChanged();
    }
    return status;
  }

  public int setReferenceHeight(String value) {
    if (referenceHeight.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int status = referenceHeight.parseValue(value);
    if (status == 0) {
      this.notifyParametersChanged();
    }
    return status;
  }

  public int setReferenceHeight(HecDouble h) {
    if (referenceHeight.getValue().equals(h)) {
      return 0;
    }
    int status = referenceHeight.setHecValue(h);
    if (status == 0) {
      this.notifyParametersChanged();
    }
    return status;
  }

  /**
   * When applyUnits is set, manual entry records get the new units assigned
   * (UNITS_ASSIGN) or their values converted (UNITS_CONVERT); UNITS_KEEP
   * leaves the records unchanged.
   */
  public void setUnits(String units, boolean applyUnits, int mode) {
    if ((this.units != null)
      && (units != null)
      && (this.units.compareTo(units) == 0)) {
      return;
    }

    if (units.length() < 1) {
      return;
    }

    // The old value is kept so that only a case-insensitive change fires the unit-system
    // notification. For example, "cfs" replacing "CFS" is stored, but listeners are not told.
    String oldUnits = this.units;

    this.units = units;
    // Humidity units ("%") leave the unit system, elevation and reference height alone. For other
    // gages the system is derived from the unit text and pushed to both height parameters.
    if (!gageType.equals(TimeSeriesGageType.HUMIDITY)) {
      unitSystem = HecDataConversion.getUnitSystem(this.units);
      this.elevation.setSystem(unitSystem);
      this.referenceHeight.setSystem(unitSystem);
    }

    // Stored manual-entry records are relabeled or converted only when the caller asks. The mode
    // is passed through unchanged.
    if (applyUnits) {
      this.setUnitsInRecords(this.units, mode);
    }

    if (oldUnits.toLowerCase().compareTo(this.units.toLowerCase()) != 0) {
      this.notifyUnitSystemChanged(unitSystem);
    }
  }

  /**
   * Chooses the default units for the gage type from unitSystem: unitSystem 1 uses the English
   * list and any other value uses the SI list. A gage type with no branch keeps its current units.
   * The from-source flag is cleared first because these units are not read from records.
   */
  private void setDefaultUnits() {
    this.setUnitsFromSource(false);
    if (unitSystem == 1) { // English
      if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
        this.units = "IN";
      } else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        this.units = "F";
      } else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
        this.units = "IN";
      } else if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
        this.units = "CFS";
      } else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
        this.units = "LANG/MIN";
      } else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
        this.units = "HR";
      } else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
        this.units = "UNSPECIF";
      } else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
        this.units = "FT";
      } else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
        this.units = "IN";
      } else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
        this.units = "TONS";
      } else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
        this.units = "MPH";
      } else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
        this.units = "MG/L";
      } else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
        this.units = "IN HG";
      } else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
        this.units = "%";
      } else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
        this.units = "MILE";
      } else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
        this.units = "%";
      }
    } else {
      if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
        this.units = "MM";
      } else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        this.units = "C";
      } else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
        this.units = "MM";
      } else if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
        this.units = "M3/S";
      } else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
        this.units = "WATT/M2";
      } else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
        this.units = "HR";
      } else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
        this.units = "UNSPECIF";
      } else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
        this.units = "M";
      } else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
        this.units = "MM";
      } else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
        this.units = "TONNES";
      } else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
        this.units = "KPH";
      } else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
        this.units = "MG/L";
      } else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
        this.units = "KPA";
      } else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
        this.units = "%";
      } else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
        this.units = "KM";
      } else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
        this.units = "%";
      }
    }
  }

  /**
   * Resolves the fully qualified path name for the given fileName and sets it
   * as the DSS file of the gage.
   * @param fileName relative or absolute path to the DSS file.
   * @return true if the file name was mapped through the data source record.
   */
  private boolean resolveDssFile(String fileName, DataSourceRecord dataRecord) {
    boolean isH = false;
    String resolvedName;
    String tmpName;
    if (isManualEntry() && !dataRecord.keepManualEntryFile()) {
      setDefaultDssFile(true, false);
    } else if (fileName.length() > 0) {
      // A mapped name gets a dss extension when it has none, and a mapped hit makes the method
      // return true.
      tmpName = (String)dataRecord.getFileMap().get(fileName);
      if (tmpName != null) {
        if (tmpName.indexOf(".dss") < 0) {
          tmpName = StringUtil.buildSafeFileName(tmpName, "dss");
        }
        resolvedName = StringUtil.resolvePath(
          dataRecord.getBaseDirectory(), tmpName);
        isH = true;
      } else {
        tmpName = StringUtil.relativePath(fileName, dataRecord.getOriginalDirectory());
        resolvedName = StringUtil.resolvePath(
          dataRecord.getBaseDirectory(), tmpName);
      }

      // When the resolved file does not exist, the "*" entry of the file map is used as a
      // fallback. A warning then names the gage, the missing file and the substitute.
      File dssFileFile = new File(resolvedName);
      if (!dssFileFile.exists()) {
        Object[] objs = {
          gageName, resolvedName, null
        };
        tmpName = (String)dataRecord.getFileMap().get("*");
        if (tmpName != null && tmpName.length() > 0) {
          if (tmpName.indexOf(".dss") < 0) {
            tmpName = StringUtil.buildSafeFileName(tmpName, "dss");
          }
          resolvedName = StringUtil.resolvePath(dataRecord.getBaseDirectory(), tmpName);
          objs[2] = resolvedName;
          ErrorProcessor.notifyError(
            10618,
            objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          isH = true;
        }
      }
      // resolveFileName may replace a missing manual-entry file with the project DSS file before
      // it is stored. resolve is true, but the name already contains a separator at this point.
      tmpName = this.resolveFileName(resolvedName);
      this.setDssPath(tmpName, true, false);
    }
    // Both from-source flags are cleared on every path, even when fileName is empty and nothing is
    // set. The next loadFromRecords then rescans the records.
    setUnitsFromSource(false);
    setDataTypeFromSource(false);
    return isH;
  }

  /**
   * Sets the DSS file of the record that belongs to the current data source type. Manual entry and
   * external DSS use the DataSource3 definition, and modifiable DSS uses the active variant. It
   * returns 0 in every case.
   */
  public int setDssPath(String dssFile, boolean resolve, boolean loadFromSource) {
    int status = 0;
    ModelVariant var = null;

    if (this.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
      var = ((ModifiableDataSource)this.getDataSource()).getActiveVariant();
    }

    // A name without a file separator counts as relative and is resolved against the project
    // directory. A name that already contains a separator is stored as given.
    if (resolve && dssFile.indexOf(System.getProperty("file.separator")) < 0) {
      dssFile = StringUtil.resolvePath(DataUtil.getProjectDirectory(), dssFile);
    }

    // Comparison is case-insensitive, so a change of letter case alone does not update the file or
    // notify anyone.
    if (var.getDssFile().compareToIgnoreCase(dssFile) == 0) {
      return status;
    }

    var.setDssFile(dssFile);
    this.notifyDssFileChanged(dssFile);

    // loadFromSource drops the cached units, data type and precipitation kind. They are then
    // derived again from the newly referenced records.
    if (loadFromSource) {
      this.clearUnits();
      this.clearDataType();
      this.resetPrecipType();
    }
    return status;
  }

  /**
   * Sets the DSS file and pathname of the current record. Relative file
   * names are resolved against the project directory when resolve is set.
   */
  public int setDssPathname(String dssFile, boolean resolve, String pathname) {
    if (resolve && dssFile.indexOf(System.getProperty("file.separator")) < 0) {
      dssFile = StringUtil.resolvePath(DataUtil.getProjectDirectory(), dssFile);
    }

    int status = 0;
    boolean dssChanged = false;
    boolean pathChanged = false;
    ModelVariant var = null;

    if (this.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
      var = ((ModifiableDataSource)this.getDataSource()).getActiveVariant();
    }

    if (var.getDssFile().compareToIgnoreCase(dssFile) != 0) {
      var.setDssFile(dssFile);
      dssChanged = true;
    }

    DSSPathname dssPathname = new DSSPathname();
    status = dssPathname.setPathname(pathname);
    if (status < 0) {
      Object[] objs = {
        gageName, pathname
      };
      ErrorProcessor.notifyError(
        10601, objs,
        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      if (dssChanged) {
        this.notifyDssFileChanged(dssFile);
      }
      status = -2;
      return status;
    }

    // The stored pathname is compared with the normalized form that DSSPathname produced. An empty
    // F part becomes a single blank.
    if (!var.getPathname().equalsIgnoreCase(dssPathname.pathname())) {
      var.setPathname(pathname);
      if (var.getFPart().length() == 0) {
        var.setFPart(" ");
      }
      pathChanged = true;
    }

    // Exactly one notification is sent for the combination that changed: file only, pathname only,
    // or both together. Nothing is sent when neither changed.
    if (dssChanged && !pathChanged) {
      this.notifyDssFileChanged(dssFile);
    } else if (!dssChanged && pathChanged) {
      this.notifyPathnameChanged(pathname);
    } else if (dssChanged && pathChanged) {
      this.notifyDssFileAndPathnameChanged(dssFile, pathname);
    }

    // Unlike setDssPath and setPathname, this always clears the cached units, data type and
    // precipitation kind, even when nothing changed.
    this.clearUnits();
    this.clearDataType();
    this.resetPrecipType();
    return status;
  }

  /**
   * Replaces the current record's pathname after DSSPathname accepts it. A negative parse status
   * is reported and returned unchanged, and a case-insensitive match returns 0 without notifying.
   */
  public int setPathname(String pathname, boolean loadFromSource) {
    int status = 0;
    ModelVariant var = null;
    if (this.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
      var = ((ModifiableDataSource)this.getDataSource()).getActiveVariant();
    }

    DSSPathname dssPathname = new DSSPathname();
    status = dssPathname.setPathname(pathname);
    if (status < 0) {
      Object[] objs = {
        gageName, pathname
      };
      ErrorProcessor.notifyError(
        10601, objs,
        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return status;
    }
    if (var.getPathname().equalsIgnoreCase(dssPathname.pathname())) {
      return 0;
    }
    var.setPathname(pathname);
    this.notifyPathnameChanged(pathname);

    if (loadFromSource) {
      this.clearUnits();
      this.clearDataType();
      this.resetPrecipType();
    }
    return status;
  }

  /**
   * set selected parts of the pathname.
   * @param parts a list of parts to be set, in the form C=FLOWPART E=6Min
   */
  public int setPathnameParts(String parts, boolean loadFromSource) {
    // Starts from the pathname the shared series holds after repointing it at the current record.
    // When the parts do not parse, the warning is issued and the unchanged pathname still goes to
    // setPathname.
    HmsTimeSeries ts = this.getSeries(this.getRecord());
    DSSPathname dssPathname = new DSSPathname(ts.pathname());
    int result = dssPathname.setPathnameParts(parts);
    if (result < 0) {
      Object[] objs = {
        gageName, parts
      };
      ErrorProcessor.notifyError(
        10601, objs,
        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return this.setPathname(dssPathname.pathname(), loadFromSource);
  }

  /**
   * Maps a C part to a DSS data type string. Flow and stage depend on the interval: a 60-minute
   * flow gage gives INST-VAL, a 1440-minute one gives PER-AVER. A C part that contains FLOW also
   * counts as flow, and an unmatched C part gives an empty string.
   */
  private String getDataTypeForPart(String cPart) {
    String dataType = "";
    if (cPart.equalsIgnoreCase(DataUtil.getPrecipIncParameter())) {
      dataType = "PER-CUM";
    } else if (cPart.equalsIgnoreCase(DataUtil.getPrecipCumParameter())) {
      dataType = "INST-CUM";
    } else if (cPart.equalsIgnoreCase(DataUtil.getFlowParameter())
      || cPart.toUpperCase().contains("FLOW")) {
      if (this.getIntervalMinutes() < 1440) {
        dataType = "INST-VAL";
      } else {
        dataType = "PER-AVER";
      }
    } else if (cPart.equalsIgnoreCase(DataUtil.getTemperatureParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getCropCoefficientParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getSolarRadiationParameter())) {
      dataType = "PER-AVER";
    } else if (cPart.equalsIgnoreCase(DataUtil.getSunshineParameter())) {
      dataType = "PER-CUM";
    } else if (cPart.equalsIgnoreCase(DataUtil.getStageParameter())) {
      if (this.getIntervalMinutes() < 1440) {
        dataType = "INST-VAL";
      } else {
        dataType = "PER-AVER";
      }
    } else if (cPart.equalsIgnoreCase(DataUtil.getSweParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getWindspeedParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getConcentrationParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getSedimentLoadParameter())) {
      dataType = "PER-CUM";
    } else if (cPart.equalsIgnoreCase(DataUtil.getAirPressureParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getHumidityParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getAltitudeParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getPercentParameter())) {
      dataType = "INST-VAL";
    } else if (cPart.equalsIgnoreCase(DataUtil.getEtParameter())) {
      dataType = "PER-CUM";
    }
    return dataType;
  }

  /**
   * Converts the data type derived from the current record's C part to the DssDataType constant.
   * An unmatched or empty type gives INVAL.
   */
  public DssDataType getDssDataType() {
    HmsTimeSeries ts = this.getSeries(this.getRecord());
    String dataType = getDataTypeForPart(ts.cPart());
    DssDataType value = DssDataType.INVAL;
    if (dataType.compareToIgnoreCase("INST-VAL") == 0) {
      value = DssDataType.INST_VAL;
    } else if (dataType.compareToIgnoreCase("PER-CUM") == 0) {
      value = DssDataType.PER_CUM;
    } else if (dataType.compareToIgnoreCase("INST-CUM") == 0) {
      value = DssDataType.INST_CUM;
    } else if (dataType.compareToIgnoreCase("PER-AVER") == 0) {
      value = DssDataType.PER_AVER;
    }
    return value;
  }

  private void setDataType(final String dataType) {
    this.dataType = dataType;
  }

  /**
   * Checks the C part of the DSS pathname.
   * @param parm Parameter to check for gage type.
   * @return true if the parameter is valid for the gage type.
   */
  private boolean validateParameter(final String parm) {
    boolean goodCParam = true;
    if (parm != null && parm.length() >= 1) {
      String test = parm.toUpperCase();
      if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
        if (test.indexOf("FLOW") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
        if (test.indexOf("LWASS") < 0) {
          if (test.indexOf("PRECIP") < 0) {
            goodCParam = false;
          } else if (test.indexOf("INC") < 0 && test.indexOf("CUM") < 0) {
            goodCParam = false;
          }
        }
      } else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        if (test.indexOf("TEMP") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
        if (test.indexOf("SOLAR") < 0 && test.indexOf("RADIATION") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
        if (test.indexOf("SUNSHINE") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
        if (test.indexOf("CROP") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
        if (test.indexOf("STAGE") < 0 && test.indexOf("ELEV") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
        if (test.indexOf("SWE") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
        if (test.indexOf("WINDSPEED") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
        if (test.indexOf("CONC") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
        if (test.indexOf("LOAD") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
        if (test.indexOf("PRESSURE") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
        if (test.indexOf("HUMIDITY") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
        if (test.indexOf("ALTITUDE") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
        if (test.indexOf("PERCENT") < 0) {
          goodCParam = false;
        }
      } else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
        if (test.indexOf("ET") < 0) {
          goodCParam = false;
        }
      }

      // A mismatch warns with the parameter, the gage name and the type. A null or empty part
      // takes the other branch with a separate warning and also counts as invalid.
      if (!goodCParam) {
        Object[] objs = {
          parm, gageName, gageType.toString()
        };
        ErrorProcessor.notifyError(
          10605,
          objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    } else {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10606,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      goodCParam = false;
    }

    return goodCParam;
  }

  /**
   * Accepts only the listed unit spellings for each gage type. Most comparisons ignore case; the
   * sunshine-hours check uses compareTo, so its spellings must match case. Gage types with no
   * branch keep isValid true.
   */
  private boolean validateUnits(final String units, boolean notifyErrors) {
    boolean isValid = true;

    if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
      if (units.compareToIgnoreCase("CFS") == 0
        || units.compareToIgnoreCase("M3/S") == 0
        || units.compareToIgnoreCase("CMS") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      if (units.compareToIgnoreCase("IN") == 0
        || units.compareToIgnoreCase("INCHES") == 0
        || units.compareToIgnoreCase("MM") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
      if (units.compareToIgnoreCase("IN") == 0
        || units.compareToIgnoreCase("INCHES") == 0
        || units.compareToIgnoreCase("MM") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
      if (units.compareToIgnoreCase("DEG F") == 0
        || units.compareToIgnoreCase("DEGF") == 0
        || units.compareToIgnoreCase("DEG C") == 0
        || units.compareToIgnoreCase("DEGC") == 0
        || units.compareToIgnoreCase("F") == 0
        || units.compareToIgnoreCase("C") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
      if (units.compareToIgnoreCase("LANG/MIN") == 0
        || units.compareToIgnoreCase("WATT/M2") == 0
        || units.compareToIgnoreCase("W/M2") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
      if (units.compareTo("HR") == 0
        || units.compareTo("HOUR") == 0
        || units.compareTo("HOURS") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
      if (units.compareToIgnoreCase("UNSPECIF") == 0
        || units.compareToIgnoreCase("UNSPECIF") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
      if (units.compareToIgnoreCase("FT") == 0
        || units.compareToIgnoreCase("FEET") == 0
        || units.compareToIgnoreCase("M") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
      if (units.compareToIgnoreCase("IN") == 0
        || units.compareToIgnoreCase("MM") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
      if (units.compareToIgnoreCase("MPH") == 0
        || units.compareToIgnoreCase("KPH") == 0
        || units.compareToIgnoreCase("FT/S") == 0
        || units.compareToIgnoreCase("M/S") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
      if (units.compareToIgnoreCase("MG/L") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
      if (units.compareToIgnoreCase("TONS") == 0
        || units.compareToIgnoreCase("TONNES") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
      if (units.compareToIgnoreCase("KPA") == 0
        || units.compareToIgnoreCase("INHG") == 0
        || units.compareToIgnoreCase("IN HG") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
      if (units.compareToIgnoreCase("%") != 0) {
        isValid = false;
      } else {
        isValid = true;
      }
    } else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
      if (units.compareToIgnoreCase("MILE") == 0
        || units.compareToIgnoreCase("KM") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    } else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
      if (units.compareToIgnoreCase("%") == 0) {
        isValid = true;
      } else {
        isValid = false;
      }
    }
    // Invalid units issue a warning and then call notifyMissingDataSource, which reports the gage,
    // file and pathname as well.
    if (!isValid && notifyErrors) {
      Object[] objs = {
        units, gageName, this.gageType.toString()
      };
      ErrorProcessor.notifyError(
        10613, objs, ErrorLevel.WARNING,
        ErrorDestination.DISPLAYLIST);
      notifyMissingDataSource();
    }
    return isValid;
  }

  /**
   * Checks the data type against the gage type; null or empty is never valid. Flow, stage and
   * temperature accept INST-VAL or PER-AVER, and a note is added when the interval does not fit.
   * For example, INST-VAL with a 1440-minute interval is still valid but noted.
   */
  public boolean validateDataType(String dataType, boolean notifyErrors) {
    boolean isValid = false;
    if (dataType == null || dataType.length() <= 0) {
      isValid = false;
    } else {
      switch (gageType) {
        case FLOW_GAGE:
        case STAGE_GAGE:
        case TEMPERATURE_GAGE:
          if (dataType.compareToIgnoreCase("INST-VAL") == 0) {
            if (this.getIntervalMinutes() >= 1440) {
              Object[] objs = {
                gageName
              };
              ErrorProcessor.notifyError(
                10617,
                objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
            isValid = true;
          } else if (dataType.compareToIgnoreCase("PER-AVER") == 0) {
            if (this.getIntervalMinutes() < 1440) {
              Object[] objs = {
                gageName
              };
              ErrorProcessor.notifyError(
                10616,
                objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
            isValid = true;
          }
          break;

        case ET_GAGE:
        case SEDIMENT_LOAD:
        case SUNSHINE_HOURS:
          if (dataType.compareToIgnoreCase("PER-CUM") == 0) {
            isValid = true;
          }
          break;
        // Precipitation validity follows the kind from getPrecipType, which may derive it from the
        // C part. A kind that stays UNSPECIFIED accepts no data type.
        case PRECIP_GAGE:
          if (this.getPrecipType().equals(PrecipKind.CUMULATIVE)) {
            if (dataType.compareToIgnoreCase("INST-CUM") == 0) {
              isValid = true;
            }
          } else if (this.getPrecipType().equals(PrecipKind.INCREMENTAL)) {
            if (dataType.compareToIgnoreCase("PER-CUM") == 0) {
              isValid = true;
            }
          }
          break;
        case AIR_PRESSURE:
        case HUMIDITY:
        case PERCENT:
        case CROP_COEFFICIENT:
        case ALTITUDE:
        case SWE_GAGE:
        case CONCENTRATION:
        case WINDSPEED:
          if (dataType.compareToIgnoreCase("INST-VAL") == 0) {
            isValid = true;
          }
          break;
        case SOLAR_RADIATION:
          if (dataType.compareTo("PER-AVER") == 0) {
            isValid = true;
          }
          break;
        case UNKNOWN:
          isValid = false;
          break;
      }
    }

    if (!isValid && notifyErrors) {
      Object[] objs = {
        dataType, gageName, this.gageType.toString()
      };
      ErrorProcessor.notifyError(
        10614,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return isValid;
  }

  /**
   * Validates the gage.
   * @return the number of problems found.
   */
  public int validate() {
    int errorCount = 0;
    if (!this.checkDssFileExists()) {
      errorCount++;
    }

    String cPart = this.getRecord().getCPart();
    if (!this.validateParameter(cPart)) {
      errorCount++;
    }

    this.loadFromRecords();

    if (this.validateUnits(this.units, true) == false) {
      errorCount++;
    }

    // When the records supply no data type, it is derived from the C part before being checked.
    if (dataType == null || dataType.length() < 1) {
      this.setDataType(getDataTypeForPart(cPart));
    }

    if (validateDataType(dataType, true) == false) {
      errorCount++;
    }

    // Clears the shared series so the reads made while validating do not stay in it.
    this.clearWindows();
    return errorCount;
  }

  private void resetPrecipType() {
    precipType = PrecipKind.UNSPECIFIED;
  }

  /**
   * Reads C part from the gage record and checks for incremental or cumulative precipitation.
   * @return Precipitation kind.
   */
  private PrecipKind determinePrecipType() {
    precipType = PrecipKind.UNSPECIFIED;
    String cPart = getRecord().getCPart().trim().toLowerCase();
    if (cPart == null || cPart.length() <= 0) {
      return precipType;
    }
    if (cPart.indexOf("inc") > 0) {
      precipType = PrecipKind.INCREMENTAL;
    } else if (cPart.indexOf("cum") > 0) {
      precipType = PrecipKind.CUMULATIVE;
    } else if (cPart.indexOf("lwass") >= 0) {
      precipType = PrecipKind.INCREMENTAL;
    }
    return precipType;
  }

  private boolean isUnitsFromSource() {
    return unitsFromSource;
  }

  private void setUnitsFromSource(boolean fromSource) {
    this.unitsFromSource = fromSource;
  }

  private void clearUnits() {
    units = "";
    this.setUnitsFromSource(false);
  }

  /**
   * Returns cached units when they already came from the source. Otherwise it scans matching DSS
   * records for the first block that has defined values and non-empty units. Found units are
   * stored and the from-source flag is set; with none found it returns an empty string and leaves
   * the gage's units unchanged.
   */
  private String findUnitsFromRecords() {
    if (this.isUnitsFromSource()) {
      return this.units;
    }
    String foundUnits = "";
    HmsTimeSeries ts = this.getSeries(this.getRecord());
    if (ts.DSSFileName().length() > 0) {
      String a = ts.aPart();
      String b = ts.bPart();
      String c = ts.cPart();
      String e = ts.ePart();
      String f = ts.fPart();
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(ts.DSSFileName());
      // Candidate records match every pathname part except D, so each block of the series is
      // listed once.
      Vector paths = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss), a, b, c, "", e, f);
      int interval = HmsTimeSeries.getIntervalFromEPart(e);
      if (paths.size() > 0) {
        DSSPathname path = new DSSPathname();
        HecTime firstTime = new HecTime();
        HecTime lastTime = new HecTime();
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int i;
        // Each candidate is read from midnight of its D-part date. The span is 1 day when the
        // interval is under 15, 30 days when it is under 1440, and 364 days otherwise.
        for (i = 0; i < paths.size(); i++) {
          path.setPathname((String)paths.get(i));
          firstTime.setDate(path.dPart());
          firstTime.setTime("00:00");
          lastTime.set(firstTime);
          if (interval < 15) { // daily
            lastTime.addDays(1);
          } else if (interval < 1440) {
            lastTime.addDays(30);  // monthly
          } else {
            lastTime.addDays(364); // annual
          }
          ts.setStartTime(firstTime);
          ts.setEndTime(lastTime);
          // The series is reset before each read so no state from the previous block carries over.
          ts.reset();
          ts.read(tsc, false);
          if (StringUtil.countDefined(tsc) > 0) {
            if (tsc.units != null && tsc.units.length() > 0) {
              foundUnits = tsc.units;
              break;
            }
          }
        }
      }
    }
    if (foundUnits.length() > 0) {
      if (units.toLowerCase().compareTo(foundUnits.toLowerCase()) != 0) {
        this.setUnits(foundUnits, false, UNITS_KEEP);
      }
      this.setUnitsFromSource(true);
    }

    return foundUnits;
  }

  private boolean isDataTypeFromSource() {
    return dataTypeFromSource;
  }

  private void setDataTypeFromSource(boolean fromSource) {
    this.dataTypeFromSource = fromSource;
  }

  private void clearDataType() {
    dataType = "";
    this.setDataTypeFromSource(false);
  }

  /**
   * reads the units and data type of one of the values records.
   */
  public void loadFromRecords() {
    if (this.isUnitsFromSource() && this.isDataTypeFromSource()) {
      return;
    }
    String foundUnits = "";
    String foundDataType = "";
    HmsTimeSeries ts = this.getSeries(this.getRecord());
    if (ts.DSSFileName().length() > 0) {
      String a = ts.aPart();
      String b = ts.bPart();
      String c = ts.cPart();
      String e = ts.ePart();
      String f = ts.fPart();
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(ts.DSSFileName());
      Vector paths = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss), a, b, c, "", e, f);
      int interval = HmsTimeSeries.getIntervalFromEPart(e);
      if (paths.size() > 0) {
        DSSPathname path = new DSSPathname();
        HecTime firstTime = new HecTime();
        HecTime lastTime = new HecTime();
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int i;
        for (i = 0; i < paths.size(); i++) {
          path.setPathname((String)paths.get(i));
          firstTime.setDate(path.dPart());
          firstTime.setTime("00:00");
          lastTime.set(firstTime);
          if (interval < 15) { // daily
            lastTime.addDays(1);
          } else if (interval < 1440) {
            lastTime.addDays(30);  // monthly
          } else {
            lastTime.addDays(364); // annual
          }
          ts.setStartTime(firstTime);
          ts.setEndTime(lastTime);
          ts.reset();
          ts.read(tsc, false);
          if (StringUtil.countDefined(tsc) > 0) {
            if (tsc.units != null && tsc.units.length() > 0 &&
              tsc.type != null && tsc.type.length() > 0) {
              foundUnits = tsc.units;
              foundDataType = tsc.type;
              break;
            }
          }
        }
      }
    }
    if (foundUnits.length() > 0) {
      if (units.toLowerCase().compareTo(foundUnits.toLowerCase()) != 0) {
        this.setUnits(foundUnits, false, UNITS_KEEP);
      }
      this.setUnitsFromSource(true);
    }
    // The data type is replaced only when it differs case-insensitively, and the from-source flag
    // is set either way.
    if (foundDataType.length() > 0) {
      if (dataType == null || dataType.toLowerCase().compareTo(foundDataType.toLowerCase()) != 0) {
        setDataType(foundDataType);
      }
      setDataTypeFromSource(true);
    }
  }

  /**
   * Updates the C-Part, which is INCREMENTAL or CUMULATIVE.
   * This method converts the data type and data values if notify is true.
   * @param type The precipitation type to use (incremental or cumulative).
   */
  public void setPrecipType(PrecipKind type, boolean notify) {
    if (!gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      return;
    }

    if (this.precipType.equals(type)) {
      return;
    }
    PrecipKind oldPt = precipType;
    precipType = type;

    ModelVariant mv = this.getRecord();
    if (notify) {
      convertPrecipRecords(oldPt, precipType);
    } else {
      if (mv.getCPart().length() == 0) {
        if (this.precipType.equals(PrecipKind.CUMULATIVE)) {
          mv.setCPart(DataUtil.getPrecipCumParameter());
        } else {
          mv.setCPart(DataUtil.getPrecipIncParameter());
        }
      }
    }
    this.notifyPrecipTypeChanged();
  }

  /**
   * Accepts "incremental" or "cumulative" in any case. Any other string changes nothing.
   */
  public void setPrecipTypeFromString(final String ptStr, boolean notify) {
    if (ptStr.compareToIgnoreCase("incremental") == 0) {
      this.setPrecipType(PrecipKind.INCREMENTAL, notify);
    } else if (ptStr.compareToIgnoreCase("cumulative") == 0) {
      this.setPrecipType(PrecipKind.CUMULATIVE, notify);
    }
  }

  /**
   * Passes the negated flag to applyLocalToProject.
   */
  public void setLocalToProject(boolean local) {
    applyLocalToProject(!local);
  }

  /**
   * Toggles the storage location of the gage data.
   * @param requestedLocation Storage location
   */
  private void applyLocalToProject(boolean requestedLocation) {
    if (this.localToProject == requestedLocation) {
      return;
    }
    this.localToProject = requestedLocation;
    if (this.localToProject) {
      this.setDataSourceType(DataSourceType.MANUAL_ENTRY);
    } else {
      this.setDataSourceType(DataSourceType.EXTERNAL_DSS);
    }
    this.notifyLocalToProjectChanged();
  }

  /**
   * Sets the record interval in minutes. With convert set and a positive old interval,
   * manual-entry records are first resampled to the new interval. For manual entry the E part of
   * the pathname is rewritten to match.
   */
  public void setInterval(int newInterval, boolean convert) {
    if (this.getIntervalMinutes() == newInterval) {
      return;
    }

    int oldInterval = this.getIntervalMinutes();
    if (convert && oldInterval > 0) {
      this.changeIntervalRecords(oldInterval, newInterval);
    }

    this.getRecord().setInterval(newInterval);
    if (this.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
      String pathname = this.getPathname();
      DSSPathname dssPathname = new DSSPathname(pathname);
      dssPathname.setEPart(HecTimeSeriesBase.getEPartFromInterval(newInterval));
      this.setPathname(dssPathname.getPathname(), false);
    }
    this.notifyIntervalChanged(newInterval);
  }

  /**
   * Changes the stored system and pushes it to elevation and reference height. It sends no
   * notification.
   */
  public void setUnitSystem(int unitSystem) {
    if (this.unitSystem != unitSystem) {
      this.unitSystem = unitSystem;
      elevation.setSystem(this.unitSystem);
      referenceHeight.setSystem(this.unitSystem);
    }
  }

  @Override
  public String getDisplayName() {
    return this.getName();
  }

  public String getName() {
    return gageName;
  }

  /** The location or another property of the gage changed: its listeners are told. */
  public void refresh() {
    notifyListeners();
  }

  public String getGageName() {
    return gageName;
  }

  public String getName2() {
    return gageName;
  }

  public String getDescription() {
    return description;
  }

  public Coordinate getLatitude() {
    return latitude;
  }

  public Coordinate getLongitude() {
    return longitude;
  }

  /**
   * Both height getters return new ParameterValue objects built from the fields, so editing the
   * result leaves the gage unchanged.
   */
  public ParameterValue getElevation() {
    return new ParameterValue(elevation);
  }

  public ParameterValue getReferenceHeight() {
    return new ParameterValue(referenceHeight);
  }

  public TimeSeriesGageType getGageType() {
    return gageType;
  }

  /**
   * Returns 0 when no series is available; otherwise the record type of the shared series after it
   * is pointed at the current record.
   */
  public int getRecordType() {
    int rt = 0;
    HmsTimeSeries hmsTs = this.getSeries(this.getRecord());
    if (hmsTs != null) {
      rt = hmsTs.recordType();
    }
    return rt;
  }

  /**
   * Derives the system from the effective units. Units with no recognized system give 0, which
   * becomes 2, so this returns 1 or 2 unless the conversion library returns some other value.
   */
  public int getUnitSystem() {
    int retval = HecDataConversion.getUnitSystem(this.getUnitsOrDefault());
    if (retval == 0) {
      retval = 2;
    }
    return retval;
  }

  private boolean isLocalToProject() {
    return localToProject;
  }

  public boolean isNotManual() {
    return !isManualEntry();
  }

  public boolean isManualEntry() {
    DataSourceType dst = getDataSourceType();
    return dst.equals(DataSourceType.MANUAL_ENTRY);
  }

  public String getDssFile() {
    return this.getRecord().getDssFile();
  }

  public String getPathname() {
    return this.getRecord().getPathname();
  }

  /**
   * Manual-entry gages return the stored units. Other gages scan the DSS records via
   * findUnitsFromRecords, which may update and cache the units.
   */
  public String getUnitsOrDefault() {
    String retval = this.units;
    if (this.isNotManual()) {
      retval = this.findUnitsFromRecords();
    }
    return retval;
  }

  public String getDataTypePart() {
    return this.getRecord().getBPart();
  }

  public String getIntervalPart() {
    return this.getRecord().getEPart();
  }

  /**
   * Prefers the interval encoded in the E part and falls back to the record's own interval when
   * the E part is empty.
   */
  public int getIntervalMinutes() {
    int interval = 0;
    String ePart = this.getIntervalPart();
    if (ePart != null && ePart.length() > 0) {
      interval = HecTimeSeries.getIntervalFromEPart(ePart);
    } else {
      interval = this.getRecord().getInterval();
    }
    return interval;
  }

  public List getWindows() {
    return this.getRecord().getTimeWindows();
  }

  public void clearWindows() {
    this.getSeries().clear();
  }

  /**
   * NOTE that the series that is returned is the one created in the constructor.
   * So you can't do things like get a series and hold onto it without
   * special consideration.
   * @return The data series associated with this gage.
   */
  private HmsTimeSeries getSeries() {
    return this.series;
  }

  /**
   * Points the shared series at the variant's pathname and, when it is not empty, its DSS file. An
   * empty file name leaves the file from the previous call in place. The returned object is the
   * same series every time.
   */
  public HmsTimeSeries getSeries(final ModelVariant var) {
    HmsTimeSeries ts = this.getSeries();
    String dssFile = var.getDssFile();
    if (dssFile.length() > 0) {
      ts.setDSSFileName(dssFile);
    }
    ts.setPathname(var.getPathname());
    return ts;
  }

  /**
   * Returns null for non-precipitation gages. An UNSPECIFIED kind triggers determinePrecipType, so
   * a getter call can change precipType.
   */
  public PrecipKind getPrecipType() {
    if (!gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      return null;
    }
    if (this.precipType.equals(PrecipKind.UNSPECIFIED)) {
      this.determinePrecipType();
    }
    return this.precipType;
  }

  public String getProjectDssFile() {
    return StringUtil.buildSafeFileName(
      DataManager.getProject().name(), ".dss");
  }

  /**
   * Builds the default pathname. The A and D parts are blank, B is the gage name, C comes from the
   * gage type, and F is GAGE. For a precipitation gage, INCREMENTAL gives the incremental
   * parameter and every other kind, UNSPECIFIED included, gives the cumulative one.
   */
  public String buildPathname(ModelVariant var) {
    DSSPathname dssPathname = new DSSPathname();

    dssPathname.setAPart(" ");

    dssPathname.setBPart(gageName);


    if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
      dssPathname.setCPart(DataUtil.getFlowParameter());
    } else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      if (precipType.equals(PrecipKind.INCREMENTAL)) {
        dssPathname.setCPart(DataUtil.getPrecipIncParameter());
      } else {
        dssPathname.setCPart(DataUtil.getPrecipCumParameter());
      }
    } else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
      dssPathname.setCPart(DataUtil.getStageParameter());
    } else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
      dssPathname.setCPart(DataUtil.getTemperatureParameter());
    } else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
      dssPathname.setCPart(DataUtil.getSweParameter());
    } else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
      dssPathname.setCPart(DataUtil.getSolarRadiationParameter());
    } else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
      dssPathname.setCPart(DataUtil.getSunshineParameter());
    } else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
      dssPathname.setCPart(DataUtil.getCropCoefficientParameter());
    } else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
      dssPathname.setCPart(DataUtil.getEtParameter());
    } else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
      dssPathname.setCPart(DataUtil.getWindspeedParameter());
    } else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
      dssPathname.setCPart(DataUtil.getConcentrationParameter());
    } else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
      dssPathname.setCPart(DataUtil.getSedimentLoadParameter());
    } else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
      dssPathname.setCPart(DataUtil.getHumidityParameter());
    } else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
      dssPathname.setCPart(DataUtil.getAirPressureParameter());
    } else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
      dssPathname.setCPart(DataUtil.getAltitudeParameter());
    } else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
      dssPathname.setCPart(DataUtil.getPercentParameter());
    }

    dssPathname.setDPart(" ");
    // A null variant means the current record, which setDefaultPathname relies on.
    if (var == null) {
      var = this.getRecord();
    }

    // Leave the E part blank if the Interval is not defined.
    if (this.getIntervalMinutes() > 0) {
      // The guard reads the current record's interval, but the E part is built from the interval
      // of the given variant.
      dssPathname.setEPart(HecTimeSeriesBase.getEPartFromInterval(var.getInterval()));
    } else {
      dssPathname.setEPart(" ");
    }

    dssPathname.setFPart("GAGE");

    return dssPathname.pathname();
  }

  /**
   * Points the current record at the project-named DSS file. resolve lets that bare name be
   * resolved against the project directory.
   */
  public void setDefaultDssFile(boolean resolve, boolean loadFromSource) {
    this.setDssPath(this.getProjectDssFile(), resolve, loadFromSource);
  }

  public void setDefaultPathname(boolean loadFromSource) {
    this.setPathname(this.buildPathname(null), loadFromSource);
  }

  /**
   * True if the start and end times match the start and end times of any
   * of the time windows in the list of time windows in this gage.
   * @param startTime Use the granularity when searching the list.
   * @param endTime Use the granularity when searching the list.
   * @return true if found.
   */
  public boolean hasTimeWindow(HecTime startTime, HecTime endTime) {
    boolean found = false;
    if (!startTime.isDefined() || !endTime.isDefined()) {
      return found;
    }
    List windows = this.getRecord().getTimeWindows();
    synchronized (windows) {
      for (Iterator iter = windows.iterator(); iter.hasNext();) {
        TimeWindow window = (TimeWindow)iter.next();
        if (startTime.equalTo(window.getStart())
          && endTime.equalTo(window.getEnd())) {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  /**
   * Adds a time window to the record; the end time is moved to the next
   * whole interval for regular series.
   * @return true if the window was added.
   */
  public boolean addTimeWindow(ModelVariant var,
    HecTime startTime,
    HecTime endTime) {
    boolean success = false;
    if (!startTime.isDefined() || !endTime.isDefined()) {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10602, objs,
        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

      return success;
    }

    if (endTime.lessThan(startTime)) {
      Object[] objs2 = {
        gageName
      };
      ErrorProcessor.notifyError(
        10609,
        objs2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return success;
    }

    HecTime corrected = new HecTime(endTime);

    // Irregular E parts, those starting with "ir-", keep the end time as given.
    if (!var.getEPart().toLowerCase().startsWith("ir-")) {
      TimeWindow tempWindow = new TimeWindow(startTime, endTime);
      int intervalMinutes = this.getIntervalMinutes();
      int numValues = tempWindow.countIntervals(intervalMinutes);
      corrected.set(startTime);
      corrected.addMinutes(numValues * intervalMinutes);

      if (!corrected.equalTo(endTime)) {
        corrected.addMinutes(intervalMinutes);
        Object[] objs3 = {
          this.getName(),
          DataUtil.formatTime(corrected, false)
        };
        ErrorProcessor.notifyError(
          10611,
          objs3, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    }

    // The duplicate check and the insertion run while holding the variant's window list. The sort
    // keeps the windows in the order TimeWindowComparator defines.
    List windows = var.getTimeWindows();
    synchronized (windows) {
      if (this.hasTimeWindow(startTime, corrected)) {
        Object[] objs4 = {
          gageName,
          DataUtil.formatTime(startTime, false),
          DataUtil.formatTime(corrected, false)
        };
        ErrorProcessor.notifyError(
          10608,
          objs4, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      } else {
        windows.add(new TimeWindow(startTime, corrected));
        Collections.sort(windows, new TimeWindowComparator());
        var.setModified(true);
        success = true;
      }
    }
    // The project is told only after a successful add, using the snapped end time.
    if (success && this.getDssProject() != null) {
      this.getDssProject().notifyDataSet(this, var.getName(), startTime, corrected);
    }

    return success;
  }

  /**
   * @return 0 for success.
   */
  public int removeTimeWindow(ModelVariant var,
    HecTime startTime,
    HecTime endTime) {
    int error = 0;

    if (!startTime.isDefined() || !endTime.isDefined()) {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10602,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

      error = -1;
      return error;
    }

    List windows = var.getTimeWindows();
    if (windows.size() < 1) {
      Object[] objs1 = {
        gageName
      };
      ErrorProcessor.notifyError(
        10603,
        objs1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      error = -1;
      return error;
    }
    synchronized (windows) {
      int n = windows.size();
      TimeWindow window;
      for (int i = 0; i < n; i++) {
        window = (TimeWindow)windows.get(i);

        // Windows are matched by comparing the integer ISO date and time of both ends.
        if ((startTime.isoDate() != window.getStart().isoDate()
          || startTime.isoTime() != window.getStart().isoTime())
          || (endTime.isoDate() != window.getEnd().isoDate()
          || endTime.isoTime() != window.getEnd().isoTime())) {
        } else {
          windows.remove(i);
          var.setModified(true);
          break;
        }
      }
    }
    return error;
  }

  /**
   * @return 0 = ok<BR>
   * -1 = invalid start or end<BR>
   * -2 = new end < new start<BR>
   * -3 = the search list is empty.<BR>
   * -4 = old and new are the same and nothing needs doing<BR>
   * -6 = search list does not contain search specs<BR>.
   */
  public int replaceTimeWindow(ModelVariant var,
    HecTime oldStart,
    HecTime oldEnd,
    HecTime newStart,
    HecTime newEnd) {
    int status = 0;
    if ((!oldStart.isDefined() || !oldEnd.isDefined())
      || (!newStart.isDefined() || !newEnd.isDefined())) {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10602,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      status = -1;
      return status;
    }

    if (newEnd.lessThan(newStart)) {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10610,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      status = -2;
      return status;
    }

    // A null variant returns 0 once the times have been checked, without changing anything.
    if (var == null) {
      return status;
    }
    List windows = var.getTimeWindows();
    if (windows.size() < 1) {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10603,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      status = -3;
      return status;
    }

    if (oldStart.equalTo(newStart) && oldEnd.equalTo(newEnd)) {
      status = -4;
      return status;
    }

    // For regular series an end that is not a whole number of intervals from the start is moved
    // one interval later. The moved time is written into the caller's newEnd object.
    if (!var.getEPart().toLowerCase().startsWith("ir-")) {
      TimeWindow tempWindow = new TimeWindow(newStart, newEnd);
      int intervalMinutes = this.getIntervalMinutes();
      int numValues = tempWindow.countIntervals(intervalMinutes);
      HecTime corrected = new HecTime(newStart);
      corrected.addMinutes(numValues * intervalMinutes);

      if (!corrected.equalTo(newEnd)) {
        Object[] objs3 = {
          this.getName(),
          DataUtil.formatTime(corrected, false)
        };
        ErrorProcessor.notifyError(
          10611,
          objs3, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        corrected.addMinutes(intervalMinutes);
        newEnd.set(corrected);
      }
    }

    // -6 stays the result unless a window with exactly the old start and end is found and updated
    // in place.
    status = -6;
    synchronized (windows) {
      for (Iterator iter = windows.iterator(); iter.hasNext();) {
        TimeWindow window = (TimeWindow)iter.next();
        if (!window.getStart().equalTo(oldStart)
          || !window.getEnd().equalTo(oldEnd)) {
          continue;
        }
        window.setStart(newStart);
        window.setEnd(newEnd);
        var.setModified(true);
        status = 0;
        break;
      }
    }

    if (status == -6) {
      TimeWindow oldWindow = new TimeWindow(oldStart, oldEnd);
      Object[] objs = {
        oldWindow.getRangeLabel()
      };
      ErrorProcessor.notifyError(
        10607,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return status;
  }

  /**
   * Looks the range up in the record that belongs to the current data source type, using the same
   * selection as setDssPath.
   */
  public TimeWindow findTimeWindow(TimeWindowRange wr) {
    ModelVariant var = null;
    if (this.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
      var = ((DataSource3)this.getDataSource()).getDefinition();
    } else if (this.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
      var = ((ModifiableDataSource)this.getDataSource()).getActiveVariant();
    }

    return this.findWindow(var, wr.start, wr.end);
  }

  public TimeWindow getTimeWindow(HecTime startTime, HecTime endTime) {
    return this.findWindow(this.getRecord(), startTime, endTime);
  }

  /**
   * Returns the first window on the variant that matches start and end exactly. It returns null
   * when none matches, and also when the list is empty, which additionally issues a warning.
   */
  public TimeWindow findWindow(final ModelVariant var, final HecTime start, final HecTime end) {
    List windows = var.getTimeWindows();
    if (windows.size() < 1) {
      Object[] objs = {
        gageName
      };
      ErrorProcessor.notifyError(
        10603,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return null;
    }

    TimeWindow foundWindow = null;
    synchronized (windows) {
      int n = windows.size();
      TimeWindow window;
      for (int i = 0; i < n; i++) {
        window = (TimeWindow)windows.get(i);

        if (!window.getStart().equalTo(start)
          || !window.getEnd().equalTo(end)) {
        } else {
          foundWindow = window;
          break;
        }
      }
    }
    return foundWindow;
  }

  /**
   * Passes only if the current record has a non-empty file name and pathname and the DSS file
   * exists. Any failure issues one warning naming the gage and its type.
   */
  public boolean checkDssFileExists() {
    boolean result = true;
    String fileName = null;
    String path = null;

    ModelVariant record = this.getRecord();
    if (record != null) {
      fileName = record.getDssFile();
      path = record.getPathname();
    }

    if (fileName == null || fileName.length() < 1) {
      result = false;
    } else if (path == null || path.length() < 1) {
      result = false;
    } else if (!HecDSSFileAccess.doesDSSFileExist(fileName)) {
      result = false;
    }

    if (!result) {
      Object[] objs = {
        gageName, this.getGageType().toString()
      };
      ErrorProcessor.notifyError(
        10615,
        objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Reads one value for the span in unit system toSys. The read is padded by getIntervalOffset on
   * each side so the transforms have data around both ends. A two-point target series at startTime
   * and endTime is then interpolated (option 0), averaged (option 1) or accumulated by data type
   * (option 2).
   */
  public synchronized int readValue(
    final HecTime startTime, final HecTime endTime,
    int toSys, int option,
    doubleContainer value) {
    int status = 0;

    HecTime sTime = new HecTime(startTime);
    sTime.subtractMinutes(this.getIntervalOffset());

    HecTime eTime = new HecTime(endTime);
    eTime.addMinutes(this.getIntervalOffset());


    HmsTimeSeries ts = this.getSeries(this.getRecord());
    ts.setStartTime(sTime);
    ts.setEndTime(eTime);
    ts.resetArrayTime();

    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int read = ts.read(tsc, false);

    // A read also refreshes the cached data type and units from the series. A change in the unit
    // text notifies listeners of the derived unit system.
    String type = ts.type();
    if (type != null && type.length() > 0) {
      this.dataType = type;
    }

    String units = ts.units();
    if (units != null && units.length() > 0
      && this.units.compareToIgnoreCase(units) != 0) {
      this.units = units;
      this.notifyUnitSystemChanged(HecDataConversion.getUnitSystem(this.units));
    }

    // A read count of 0, or any negative other than -1, counts as no data. It returns status 1
    // with the sentinel value that convertWindUnits also treats as undefined.
    if (read != -1 && read <= 0) { // -1 is an error, 0 is no ordinates.
      status = 1;
      value.value = -3.4028234663852886E38;
    } else {
      try {
        TimeSeriesMath ordinates = new TimeSeriesMath();
        ordinates.setData(tsc);

        TimeSeriesContainer tsc2 = new TimeSeriesContainer();
        tsc2.numberValues = 2;
        tsc2.values = new double[2];
        tsc2.times = new int[2];
        HecTime gmt = new HecTime(startTime);
        gmt.setTimeGranularity(1);
        tsc2.times[0] = gmt.value();
        gmt = new HecTime(endTime);
        gmt.setTimeGranularity(1);
        tsc2.times[1] = gmt.value();
        TimeSeriesMath times = new TimeSeriesMath();
        times.setData(tsc2);

        HecMath hm = null;
        if (option == 0) {
          hm = ordinates.transformTimeSeries(times, "INT", true);

          if (hm != null) {
            tsc = (TimeSeriesContainer)hm.getData();
            HecDataConversion.convertUnits(tsc, toSys);

            // Index 1 is the target point at endTime, so options 0 and 1 report the value at the
            // end of the span.
            value.value = tsc.values[1];

            status = 1;
          }
        } else if (option == 1) {
          hm = ordinates.transformTimeSeries(times, "AVE", true);

          if (hm != null) {
            tsc = (TimeSeriesContainer)hm.getData();
            HecDataConversion.convertUnits(tsc, toSys);

            value.value = tsc.values[1];

            status = 1;
          }
        } else if (option == 2) {
          String type0 = tsc.type;

          // For INST-CUM data the cumulative values are interpolated at both ends and differenced.
          // Index 0 then holds the amount between start and end.
          if (type0.compareTo("INST-CUM") == 0) {
            double x0 = 0.;
            hm = ordinates.transformTimeSeries(times, "INT", true, x0);

            if (hm != null) {
              // find differences on values
              hm = hm.successiveDifferences();

              if (hm != null) {
                tsc = (TimeSeriesContainer)hm.getData();
                HecDataConversion.convertUnits(tsc, toSys);

                value.value = tsc.values[0];
                status = 1;
              }
            }
          } else if (type0.compareTo("PER-CUM") == 0) {
            double x0 = 0.;
            // PER-CUM data is accumulated to the end point and INST-VAL and PER-AVER data is
            // integrated, each with the value taken at index 1. Any other data type leaves status
            // 0.
            hm = ordinates.transformTimeSeries(times, "ACC", true, x0);

            if (hm != null) {
              tsc = (TimeSeriesContainer)hm.getData();
              HecDataConversion.convertUnits(tsc, toSys);

              value.value = tsc.values[1];

              status = 1;
            }
          } else if (type0.compareTo("INST-VAL") == 0) {
            hm = ordinates.transformTimeSeries(times, "ITG", true);

            if (hm != null) {
              tsc = (TimeSeriesContainer)hm.getData();
              HecDataConversion.convertUnits(tsc, toSys);

              value.value = tsc.values[1];

              status = 1;
            }
          } else if (type0.compareTo("PER-AVER") == 0) {
            hm = ordinates.transformTimeSeries(times, "ITG", true);

            if (hm != null) {
              tsc = (TimeSeriesContainer)hm.getData();
              HecDataConversion.convertUnits(tsc, toSys);

              value.value = tsc.values[1];

              status = 1;
            }
          }
        }
      } catch (HecMathException e) {
      }
    }
    return status;
  }

  /**
   * Same steps as the unit-system overload, but the result is converted to the named units with
   * convertWindUnits. Units it does not recognize leave the values as read.
   */
  public synchronized int readValue(
    final HecTime startTime, final HecTime endTime,
    String toUnits, int option,
    doubleContainer value) {
    int status = 0;

    HecTime sTime = new HecTime(startTime);
    sTime.subtractMinutes(this.getIntervalOffset());

    HecTime eTime = new HecTime(endTime);
    eTime.addMinutes(this.getIntervalOffset());


    HmsTimeSeries ts = this.getSeries(this.getRecord());
    ts.setStartTime(sTime);
    ts.setEndTime(eTime);
    ts.resetArrayTime();

    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int read = ts.read(tsc, false);

    String type = ts.type();
    if (type != null && type.length() > 0) {
      this.dataType = type;
    }

    String units = ts.units();
    if (units != null && units.length() > 0
      && this.units.compareToIgnoreCase(units) != 0) {
      this.units = units;
      this.notifyUnitSystemChanged(HecDataConversion.getUnitSystem(this.units));
    }

    if (read != -1 && read <= 0) { // -1 is an error, 0 is no ordinates.
      status = 1;
      value.value = -3.4028234663852886E38;
    } else {
      try {
        TimeSeriesMath ordinates = new TimeSeriesMath();
        ordinates.setData(tsc);

        TimeSeriesContainer tsc2 = new TimeSeriesContainer();
        tsc2.numberValues = 2;
        tsc2.values = new double[2];
        tsc2.times = new int[2];
        HecTime gmt = new HecTime(startTime);
        gmt.setTimeGranularity(1);
        tsc2.times[0] = gmt.value();
        gmt = new HecTime(endTime);
        gmt.setTimeGranularity(1);
        tsc2.times[1] = gmt.value();
        TimeSeriesMath times = new TimeSeriesMath();
        times.setData(tsc2);

        HecMath hm = null;
        if (option == 0) {
          hm = ordinates.transformTimeSeries(times, "INT", true);

          if (hm != null) {
            tsc = (TimeSeriesContainer)hm.getData();
            this.convertWindUnits(tsc, toUnits);

            value.value = tsc.values[1];

            status = 1;
          }
        } else if (option == 1) {
          hm = ordinates.transformTimeSeries(times, "AVE", true);

          if (hm != null) {
            tsc = (TimeSeriesContainer)hm.getData();
            this.convertWindUnits(tsc, toUnits);

            value.value = tsc.values[1];

            status = 1;
          }
        } else if (option == 2) {
          String type0 = tsc.type;

          if (type0.compareTo("INST-CUM") == 0) {
            double x0 = 0.;
            hm = ordinates.transformTimeSeries(times, "INT", true, x0);

            if (hm != null) {
              // find differences on values
              hm = hm.successiveDifferences();

              if (hm != null) {
                tsc = (TimeSeriesContainer)hm.getData();
                this.convertWindUnits(tsc, toUnits);

                value.value = tsc.values[0];
                status = 1;
              }
            }
          } else if (type0.compareTo("PER-CUM") == 0) {
            double x0 = 0.;
            hm = ordinates.transformTimeSeries(times, "ACC", true, x0);

            if (hm != null) {
              tsc = (TimeSeriesContainer)hm.getData();
              this.convertWindUnits(tsc, toUnits);

              value.value = tsc.values[1];

              status = 1;
            }
          } else if (type0.compareTo("INST-VAL") == 0) {
            hm = ordinates.transformTimeSeries(times, "ITG", true);

            if (hm != null) {
              tsc = (TimeSeriesContainer)hm.getData();
              this.convertWindUnits(tsc, toUnits);

              value.value = tsc.values[1];

              status = 1;
            }
          } else if (type0.compareTo("PER-AVER") == 0) {
            hm = ordinates.transformTimeSeries(times, "ITG", true);

            if (hm != null) {
              tsc = (TimeSeriesContainer)hm.getData();
              this.convertWindUnits(tsc, toUnits);

              value.value = tsc.values[1];

              status = 1;
            }
          }
        }
      } catch (HecMathException e) {
      }
    }
    return status;
  }

  /**
   * Reads values at every interval from startTime through endTime into ordinates and returns how
   * many were written. The raw read is padded by the larger of interval and the interval offset.
   * For example, 00:00 to 01:00 at 15 minutes gives 4 intervals and 5 target times.
   */
  public synchronized int readValues(
    final HecTime startTime, final HecTime endTime,
    int interval, int toSystem, int option,
    doubleArrayContainer ordinates) {
    int count = 0;

    HecTime rTime = new HecTime(startTime);
    HecTime eTime = new HecTime(endTime);

    HecTime sTime = new HecTime(rTime);
    sTime.subtractMinutes(Math.max(interval, this.getIntervalOffset()));

    HecTime e2Time = new HecTime(eTime);
    e2Time.addMinutes(Math.max(interval, this.getIntervalOffset()));

    HmsTimeSeries ts = this.getSeries(this.getRecord());
    ts.setStartTime(sTime);
    ts.setEndTime(e2Time);
    ts.resetArrayTime();

    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int status = ts.read(tsc, false);

    String type = ts.type();
    if (type != null && type.length() > 0) {
      this.dataType = type;
    }

    // update our units if they changed.
    String units = ts.units();
    if (units != null && units.length() > 0
      && this.units.compareToIgnoreCase(units) != 0) {
      int oldUnitSys = HecDataConversion.getUnitSystem(this.units);
      this.units = units;
      int newUnitSys = HecDataConversion.getUnitSystem(this.units);
      if (oldUnitSys != newUnitSys) {
        this.notifyUnitSystemChanged(newUnitSys);
      }
    }

    // With no data the result is numValues + 1 sentinel values, one per target time, which are
    // returned as the count.
    if (status != -1 && status <= 0) { // -1 is an error, 0 is no ordinates.
      int numValues = HecTime.computeNumberIntervals(
        rTime.value(), eTime.value(), interval);
      ordinates.resize(numValues + 1);
      for (int i = 0; i < numValues + 1; i++) {
        ordinates.set(i, -3.4028234663852886E38);
      }
      return numValues + 1;
    } else {
      try {
        TimeSeriesMath rawData = new TimeSeriesMath();
        rawData.setData(tsc);

        TimeSeriesContainer tsc2 = new TimeSeriesContainer();
        // For INST-CUM data the first target time moves back one interval. The successive
        // differences then still produce a value for the first requested period.
        if (tsc.type.compareTo("INST-CUM") == 0) {
          rTime.subtractMinutes(interval);
        }

        int numValues = rTime.computeNumberIntervals(eTime, interval);
        tsc2.interval = interval;

        // The first member is the start time.
        tsc2.numberValues = numValues + 1;
        tsc2.values = new double[numValues + 1];
        tsc2.times = new int[numValues + 1];
        HecTime gmt = new HecTime(rTime);
        gmt.setTimeGranularity(1);
        tsc2.times[0] = gmt.value();

        HecTime tTime = new HecTime(gmt);
        for (int i = 1; i <= numValues; ++i) {
          tTime.addMinutes(interval);
          tsc2.times[i] = tTime.value();
        }

        TimeSeriesMath desiredTimes = new TimeSeriesMath();
        desiredTimes.setData(tsc2);

        HecMath hm = null;
        if (option == 0) {
          hm = rawData.transformTimeSeries(desiredTimes, "INT", true);
        } else if (option == 1) {
          hm = rawData.transformTimeSeries(desiredTimes, "AVE", true);
        } else if (option == 2) {
          if (tsc.type.compareTo("INST-CUM") == 0) {
            // make instantaneous
            hm = rawData.transformTimeSeries(
              desiredTimes, "INT", true);

            if (hm != null) {
              // find instantaneous differences
              hm = hm.successiveDifferences();
            }
          } else {
            hm = rawData.transformTimeSeries(
              desiredTimes, "ACC", true);
          }
        }

        // A failed transform or HecMathException leaves count 0 and ordinates untouched.
        if (hm != null) {
          tsc2 = (TimeSeriesContainer)hm.getData();
          HecDataConversion.convertUnits(tsc2, toSystem);
          count = tsc2.numberValues;
          ordinates.resize(count);
          System.arraycopy(tsc2.values, 0, ordinates.array, 0, count);
        }
      } catch (HecMathException e) {
      }
    }
    return count;
  }

  /**
   * Same as the unit-system overload, but converts the result to the named units with
   * convertWindUnits.
   */
  public synchronized int readValues(
    final HecTime startTime, final HecTime endTime,
    int interval, String toUnits, int option,
    doubleArrayContainer ordinates) {
    int count = 0;

    HecTime rTime = new HecTime(startTime);
    HecTime eTime = new HecTime(endTime);

    HecTime sTime = new HecTime(rTime);
    sTime.subtractMinutes(Math.max(interval, this.getIntervalOffset()));

    HecTime e2Time = new HecTime(eTime);
    e2Time.addMinutes(Math.max(interval, this.getIntervalOffset()));

    HmsTimeSeries ts = this.getSeries(this.getRecord());
    ts.setStartTime(sTime);
    ts.setEndTime(e2Time);
    ts.resetArrayTime();

    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int status = ts.read(tsc, false);

    String type = ts.type();
    if (type != null && type.length() > 0) {
      this.dataType = type;
    }

    // update our units if they changed.
    String units = ts.units();
    if (units != null && units.length() > 0
      && this.units.compareToIgnoreCase(units) != 0) {
      int oldUnitSys = HecDataConversion.getUnitSystem(this.units);
      this.units = units;
      int newUnitSys = HecDataConversion.getUnitSystem(this.units);
      if (oldUnitSys != newUnitSys) {
        this.notifyUnitSystemChanged(newUnitSys);
      }
    }

    if (status != -1 && status <= 0) { // -1 is an error, 0 is no ordinates.
      int numValues = HecTime.computeNumberIntervals(
        rTime.value(), eTime.value(), interval);
      ordinates.resize(numValues + 1);
      for (int i = 0; i < numValues + 1; i++) {
        ordinates.set(i, -3.4028234663852886E38);
      }
      return numValues + 1;
    } else {
      try {
        TimeSeriesMath rawData = new TimeSeriesMath();
        rawData.setData(tsc);

        TimeSeriesContainer tsc2 = new TimeSeriesContainer();
        if (tsc.type.compareTo("INST-CUM") == 0) {
          rTime.subtractMinutes(interval);
        }

        int numValues = rTime.computeNumberIntervals(eTime, interval);
        tsc2.interval = interval;

        // The first member is the start time.
        tsc2.numberValues = numValues + 1;
        tsc2.values = new double[numValues + 1];
        tsc2.times = new int[numValues + 1];
        HecTime gmt = new HecTime(rTime);
        gmt.setTimeGranularity(1);
        tsc2.times[0] = gmt.value();

        HecTime tTime = new HecTime(gmt);
        for (int i = 1; i <= numValues; ++i) {
          tTime.addMinutes(interval);
          tsc2.times[i] = tTime.value();
        }

        TimeSeriesMath desiredTimes = new TimeSeriesMath();
        desiredTimes.setData(tsc2);

        HecMath hm = null;
        if (option == 0) {
          hm = rawData.transformTimeSeries(desiredTimes, "INT", true);
        } else if (option == 1) {
          hm = rawData.transformTimeSeries(desiredTimes, "AVE", true);
        } else if (option == 2) {
          if (tsc.type.compareTo("INST-CUM") == 0) {
            // make instantaneous
            hm = rawData.transformTimeSeries(
              desiredTimes, "INT", true);

            if (hm != null) {
              // find instantaneous differences
              hm = hm.successiveDifferences();
            }
          } else {
            hm = rawData.transformTimeSeries(
              desiredTimes, "ACC", true);
          }
        }

        if (hm != null) {
          tsc2 = (TimeSeriesContainer)hm.getData();
          this.convertWindUnits(tsc2, toUnits);
          count = tsc2.numberValues;
          ordinates.resize(count);
          System.arraycopy(tsc2.values, 0, ordinates.array, 0, count);
        }
      } catch (HecMathException e) {
      }
    }
    return count;
  }

  /**
   * Converts wind speed values between mph, ft/s, kph and m/s using the DSS
   * unit codes.
   */
  private void convertWindUnits(TimeSeriesContainer data, String toUnits) {
    String fromUnits = data.units.toLowerCase().trim();
    toUnits = toUnits.toLowerCase().trim();
    if (fromUnits.equals(toUnits)) {
      return;
    }
    int fromCode = -1, toCode = -1;
    if (fromUnits.equals("mph")) {
      fromCode = 290;
    } else if (fromUnits.equals("ft/s")) {
      fromCode = 291;
    } else if (fromUnits.equals("kph")) {
      fromCode = 190;
    } else if (fromUnits.equals("m/s")) {
      fromCode = 191;
    }

    if (toUnits.equals("mph")) {
      toCode = 290;
    } else if (toUnits.equals("ft/s")) {
      toCode = 291;
    } else if (toUnits.equals("kph")) {
      toCode = 190;
    } else if (toUnits.equals("m/s")) {
      toCode = 191;
    }

    if (fromCode != -1 && toCode != -1) {
      double ud = -3.4028234663852886E38;
      double factor = HecDataConversion.conversionFactor(
        fromCode, toCode);
      if (factor != ud && factor != -1.) {
        for (int i = 0; i < data.numberValues; ++i) {
          if (data.values[i] != ud) {
            data.values[i] *= factor;
          }
        }
      }
    }
  }

  /**
   * Writes manual-entry values for a span to the data source file and returns the write status, or
   * -1 for gages that are not manual entry. It first reads what is stored so listeners are told
   * only when the data really changed.
   */
  public int writeValues(
    final HecTime startTime, final HecTime endTime,
    int interval, HecDoubleArray ordinates) {
    int status = 0;

    if (!this.isManualEntry()) {
      return -1;
    }

    HecTime sTime = new HecTime(startTime);
    HecTime eTime = new HecTime(endTime);
    DataSource2 ds2 = this.getDataSource();

    HmsTimeSeries tmpSeries = this.getSeries();
    tmpSeries.setDSSFileName(ds2.getSourcePath());
    tmpSeries.setStartTime(sTime);
    tmpSeries.setEndTime(eTime);
    tmpSeries.setInterval(interval);

    // A span with no existing window is reported to the project before the write.
    if (!this.hasTimeWindow(sTime, eTime)) {
      if (this.getDssProject() != null) {
        ModelVariant var = this.getRecord();
        String oldName = var.getName();
        this.getDssProject().notifyDataSet(this, oldName, sTime, eTime);
      }
    }

    // The pathname is rebuilt from the defaults and then its E part is set from the write
    // interval, so the record always matches interval and gage type.
    this.setDefaultPathname(false);
    this.setPathnameParts("E=" + HecTimeSeriesBase.getEPartFromInterval(interval), false);
    tmpSeries.setPathname(ds2.getSourceName());

    /*
     * Report missing ordinates in the data to be written.
     */

    if (this.precipType.equals(PrecipKind.INCREMENTAL)) {
      /*
       * Incremental precip data. If only the first ordinate is undefined
       * the message is suppressed.
       */
      if (ordinates.numberMissingElements() > 1) {
        Object[] objs = {
          Integer.toString(ordinates.numberMissingElements()),
          gageName
        };
        ErrorProcessor.notifyError(
          10604,
          objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      } else if (ordinates.numberMissingElements() == 1) {
        if (ordinates.element(0).isDefined()) {
          Object[] objs = {
            Integer.toString(ordinates.numberMissingElements()),
            gageName
          };
          ErrorProcessor.notifyError(
            10604,
            objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    } else if (ordinates.numberMissingElements() > 0) {
      Object[] objs = {
        Integer.toString(ordinates.numberMissingElements()),
        gageName
      };
      ErrorProcessor.notifyError(
        10604,
        objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    }

    HecDoubleArray currentValues = new HecDoubleArray();
    int read = tmpSeries.read(currentValues);
    currentValues.setPrecision(ordinates.precision());
    int changed = 0;
    // A successful read counts as unchanged only if the count of valid values and the units text
    // match and every value is equal. A -2 read counts as changed when any new value is defined,
    // and other statuses always count as changed.
    if (read >= -1) {
      if (currentValues.numberValidElements() == ordinates.numberValidElements()
        && tmpSeries.units().compareTo(units) == 0) {
        for (int i = 0; i < ordinates.numberElements(); ++i) {
          if (!currentValues.value(i).equals(ordinates.value(i))) {
            changed = 1;
            break;
          }
        }
      } else {
        changed = 1;
      }
    } else if (read == -2) {
      if (ordinates.numberMissingElements() < ordinates.numberElements()) {
        changed = 1;
      }
    } else {
      changed = 1;
    }

    // Type, units and precision are set on the series before the write. The data type is derived
    // from the C part rather than taken from the cached field.
    tmpSeries.setType(this.getDataTypeForPart(tmpSeries.cPart()));
    tmpSeries.setUnits(units);
    tmpSeries.setStoreDoubles(true);
    tmpSeries.setPrecision(ordinates.precision());
    status = tmpSeries.write(ordinates.getDoubleArray(),
      ordinates.numberElements(), true);

    // A gage with empty units adopts the units the series reports after the write.
    if (this.units.length() < 1) {
      this.units = tmpSeries.units();
    }

    if (changed == 1) {
      this.notifyDataChanged();
    }

    return status;
  }

  /**
   * Writes the gage as a block of indented key lines ending with "End:" and a blank line. Optional
   * lines appear only when the value is set or defined.
   */
  public void writeTo(PrintWriter out) {
    out.println("Gage: " + gageName);

    if (this.description.length() > 0) {
      out.println("     Description: " + description);
    }

    super.writeCommonProperties(out);

    int sysid = this.getUnitSystem();
    if (sysid == 1) {
      out.println("     Units System: English");
    } else if (sysid == 2) {
      out.println("     Units System: SI");
    }

    if (latitude.isValid()) {
      out.println("     Latitude Degrees:  " + latitude.getValue());
    }

    if (longitude.isValid()) {
      out.println("     Longitude Degrees: " + longitude.getValue());
    }

    if (elevation.isDefined()) {
      if (elevation.getSystem() == 1) {
        out.println("     Elevation Units: Feet");
      } else {
        out.println("     Elevation Units: Meters");
      }
      out.println("     Elevation: " + elevation.format(2));
    }

    if (referenceHeight.isDefined()) {
      if (referenceHeight.getSystem() == 1) {
        out.println("     Reference Height Units: Feet");
      } else {
        out.println("     Reference Height Units: Meters");
      }
      out.println("     Reference Height: " + referenceHeight.format(2));
    }

    out.println("     Gage Type: " + gageType.toString());

    if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      if (precipType.equals(PrecipKind.INCREMENTAL)) {
        out.println("     Precipitation Type: Incremental");
      } else if (precipType.equals(PrecipKind.CUMULATIVE)) {
        out.println("     Precipitation Type: Cumulative");
      }
    }

    out.println("     Units: " + units);
    if (dataType != null && dataType.length() > 0) {
      out.println("     Data Type: " + dataType);
    }

    // The windows listed here come from the gage's own windows field, not from the record. The
    // data source then writes its variants.
    int size = this.windows.size();
    TimeWindow window;
    for (int i = 0; i < size; i++) {
      window = (TimeWindow)windows.get(i);
      out.println("     Start Time: " + window.getStart().toString());
      out.println("     End Time: " + window.getEnd().toString());
    }

    this.getDataSource().writeVariants(out);

    out.println("End:");
    out.println(); // eol
  }

  /**
   * Applies the property records that no earlier reader marked used. Notifications stay off
   * throughout, so loading does not fire listener events. Keys are handled in list order, so a
   * LocalToProject entry resets the file and pathname set by any earlier DssFile or Pathname
   * entry.
   */
  public void readProperties(List props, DataSourceRecord dataRecord) {
    this.setNotificationsEnabled(false);
    super.readCommonProperties(props);

    boolean unitsFromProps = false;
    boolean endTimeFound = false;
    List startTimes = new ArrayList(10);
    List endTimes = new ArrayList(10);

    int size = props.size();
    PropertyRecord prop;
    HecTime sTime;
    HecTime eTime;
    for (int i = 0; i < size; i++) {
      prop = (PropertyRecord)props.get(i);
      if (prop.used) {
        continue;
      }
      if (prop.key.equalsIgnoreCase("Description")) {
        this.setDescription(prop.value);
        prop.used = true;
      } else if (prop.key.equalsIgnoreCase("UnitsSystem")) {
        if (prop.value.equalsIgnoreCase("English")) {
          this.setUnitSystem(1);
        } else if (prop.value.equalsIgnoreCase("SI") || prop.value.equalsIgnoreCase("Metric")) {
          this.setUnitSystem(2);
        }
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("LastVersion") == 0) {
        prop.used = true; // ignored
      } else if (prop.key.compareToIgnoreCase("Latitude") == 0) {
        // Latitude and Longitude take whole numbers and the Degrees variants take decimals. A
        // value that does not parse throws NumberFormatException out of this method.
        long tmp = Long.parseLong(prop.value);
        this.getLatitude().setValue(tmp);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("LatitudeDegrees") == 0) {
        Double d = Double.valueOf(prop.value);
        this.getLatitude().setValue(d.doubleValue());
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("Longitude") == 0) {
        long tmp = Long.parseLong(prop.value);
        this.getLongitude().setValue(tmp);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("LongitudeDegrees") == 0) {
        Double d = Double.valueOf(prop.value);
        this.getLongitude().setValue(d.doubleValue());
        prop.used = true;
      } else if (prop.key.equalsIgnoreCase("ElevationUnits")) {
        if (prop.value.equalsIgnoreCase("Feet")) {
          this.elevation.setSystem(1);
        } else if (prop.value.equalsIgnoreCase("Meters")) {
          this.elevation.setSystem(2);
        }
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("Elevation") == 0) {
        // Elevation and ReferenceHeight text is parsed in system 2 and only the numeric value is
        // passed on. The units then follow the parameter's current system, which the *Units keys
        // may have set earlier.
        ParameterValue pv = new ParameterValue();
        pv.setSystem(2);
        pv.parseValue(prop.value);
        this.setElevation(pv.getValue());
        prop.used = true;
      } else if (prop.key.equalsIgnoreCase("ReferenceHeightUnits")) {
        if (prop.value.equalsIgnoreCase("Feet")) {
          this.referenceHeight.setSystem(1);
        } else if (prop.value.equalsIgnoreCase("Meters")) {
          this.referenceHeight.setSystem(2);
        }
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("ReferenceHeight") == 0) {
        ParameterValue pv = new ParameterValue();
        pv.setSystem(2);
        pv.parseValue(prop.value);
        this.setReferenceHeight(pv.getValue());
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("LocalToProject") == 0) {
        if (prop.value.equalsIgnoreCase("yes")) {
          this.setDataSourceType(DataSourceType.MANUAL_ENTRY);
        } else if (prop.value.equalsIgnoreCase("no")) {
          this.setDataSourceType(DataSourceType.EXTERNAL_DSS);
        }
        this.setDefaultDssFile(true, false);
        this.setDefaultPathname(false);
        prop.used = true;
      } else if (prop.key.equalsIgnoreCase("DataSourceType")) {
        // After the type changes, the data source reads its own variant entries from the same
        // property list.
        DataSourceType dst = DataSourceType.fromInternalString(prop.value);
        this.setDataSourceType(dst);
        prop.used = true;
        this.getDataSource().readVariants(props, dataRecord);
      } else if (prop.key.compareToIgnoreCase("DssFile") == 0) {
        this.resolveDssFile(prop.value, dataRecord);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("DssPath") == 0) {
        this.setPathnameParts(prop.value, false);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("Pathname") == 0) {
        this.setPathname(prop.value, false);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("PrecipitationType") == 0) {
        this.setPrecipTypeFromString(prop.value, false);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("Units") == 0) {
        this.setUnits(prop.value, false, TimeSeriesGage.UNITS_KEEP);
        unitsFromProps = true;
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("DataType") == 0) {
        if (prop.value.compareTo("null") != 0) {
          this.setDataType(prop.value);
        }
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("StartTime") == 0) {
        sTime = new HecTime();
        sTime.set(prop.value);
        startTimes.add(sTime);
        prop.used = true;
      } else if (prop.key.compareToIgnoreCase("EndTime") == 0) {
        eTime = new HecTime();
        eTime.set(prop.value);
        endTimes.add(eTime);
        endTimeFound = true;
        prop.used = true;
      }
    }
    // StartTime and EndTime entries are paired by position after the loop. Extra start times
    // without an end are dropped, and no window is added unless at least one EndTime was seen.
    if (endTimeFound) {
      ModelVariant var = this.getRecord();
      for (int i = 0; i < startTimes.size(); i++) {
        try {
          sTime = (HecTime)startTimes.get(i);
          eTime = (HecTime)endTimes.get(i);
          this.addTimeWindow(var, sTime, eTime);
        } catch (IndexOutOfBoundsException aioob) {
          break;
        }
      }
    }

    // Without a Units entry the defaults for the unit system and gage type are applied.
    if (unitsFromProps == false) {
      this.setDefaultUnits();
    }

    this.determinePrecipType();
    this.setNotificationsEnabled(true);
  }

  /**
   * Deletes the project DSS file records that match the current record's A, C and F parts with the
   * given B and E parts, over every D part.
   */
  protected void deleteDssRecords(String bPart, String ePart) {
    ModelVariant var = this.getRecord();
    String a = var.getAPart();
    String c = var.getCPart();
    String d = "";
    String f = var.getFPart();

    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(DataManager.getProject().projectDSSFileName());
    Vector paths = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss), a, bPart, c, d, ePart, f);
    dss.delete(paths);
  }

  /**
   * Renames the matching project DSS records one to one. Each new path keeps the record's own D
   * part, the fourth part, and swaps in the new B part.
   */
  protected void renameDssRecords(String oldBPart, String newBPart) {
    ModelVariant var = this.getRecord();
    String a = var.getAPart();
    String c = var.getCPart();
    String d = "";
    String e = var.getEPart();
    String f = var.getFPart();

    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(DataManager.getProject().projectDSSFileName());
    Vector paths = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss), a, oldBPart, c, d, e, f);
    Vector newNames = new Vector();
    for (Iterator iter = paths.iterator(); iter.hasNext();) {
      // iterate through the paths and rename one-at-a-time.
      String path = (String)iter.next();
      Vector parts = DSSPathname.parseDssPath(path);
      path = "/" + a + "/" + newBPart + "/" + c + "/";
      path = path.concat((String)parts.get(3) + "/" + e + "/" + f + "/");
      newNames.add(path);
    }
    dss.renameRecords(paths, newNames);
  }

  /**
   * This only runs for manual-entry precip gages with a known old kind. Each window is rewritten
   * under the new type, then all records with the old C part are deleted from the project DSS
   * file and the record takes the new C part.
   */
  private void convertPrecipRecords(PrecipKind oldType, PrecipKind newType) {
    if (this.isNotManual()) {
      return;
    }
    if (!gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
      return;
    }
    if (oldType.equals(PrecipKind.UNSPECIFIED)) {
      return;
    }

    ModelVariant mv = this.getRecord();
    List windows = mv.getTimeWindows();
    HmsTimeSeries ts = this.getSeries(mv);
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int size = windows.size();
    TimeWindow window;
    for (int i = 0; i < size; i++) {
      window = (TimeWindow)windows.get(i);
      ts.setStartTime(window.getStart());
      ts.setEndTime(window.getEnd());
      ts.resetArrayTime();
      ts.read(tsc, false);
      // The type, parameter and C part are changed in the container, so the write goes to the new
      // pathname. Windows with no times or values are skipped.
      if (newType.equals(PrecipKind.CUMULATIVE)) {
        tsc.type = "INST-CUM";
        tsc.parameter = "PRECIP-CUM";
        DSSPathname dssPathname = new DSSPathname(ts.pathname());
        dssPathname.setCPart(DataUtil.getPrecipCumParameter());
        tsc.fullName = dssPathname.pathname();
      } else if (newType.equals(PrecipKind.INCREMENTAL)) {
        tsc.type = "PER-CUM";
        tsc.parameter = "PRECIP-INC";
        DSSPathname dssPathname = new DSSPathname(ts.pathname());
        dssPathname.setCPart(DataUtil.getPrecipIncParameter());
        tsc.fullName = dssPathname.pathname();
      }
      if (tsc.times != null && tsc.values != null) {
        ts.write(tsc);
      }
    }

    // The old records are found by the C part of the old kind across all D parts and deleted. The
    // record's pathname then takes the new C part.
    String a = ts.aPart();
    String b = ts.bPart();
    String c = DataUtil.getPrecipCumParameter();
    if (oldType.equals(PrecipKind.INCREMENTAL)) {
      c = DataUtil.getPrecipIncParameter();
    }
    String d = "";
    String e = ts.ePart();
    String f = ts.fPart();

    Vector oldPaths = new Vector();
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(DataManager.getProject().projectDSSFileName());
    dss.searchDSSPaths(a, b, c, d, e, f, oldPaths);
    dss.delete(oldPaths);
    this.setPathnameParts("C=" + (newType.equals(PrecipKind.CUMULATIVE)
      ? DataUtil.getPrecipCumParameter() : DataUtil.getPrecipIncParameter()), false);
  }

  /**
   * Rewrites every window of a manual-entry record with new units. UNITS_ASSIGN only relabels, and
   * UNITS_CONVERT rescales the values, with wind speed converted by name and other types by the
   * target unit system. The series is cleared at the end.
   */
  protected void setUnitsInRecords(
    final String newUnits, int option) {
    if (this.isNotManual()) {
      return;
    }
    if (option == TimeSeriesGage.UNITS_KEEP) {
      return;
    }

    ModelVariant mv = this.getRecord();
    List windows = mv.getTimeWindows();
    HmsTimeSeries ts = this.getSeries(mv);
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int size = windows.size();
    TimeWindow window;
    for (int i = 0; i < size; i++) {
      window = (TimeWindow)windows.get(i);
      ts.setStartTime(window.getStart());
      ts.setEndTime(window.getEnd());
      ts.resetArrayTime();
      ts.read(tsc, false);

      if (option == TimeSeriesGage.UNITS_ASSIGN) {
        tsc.units = newUnits;
      } else if (option == TimeSeriesGage.UNITS_CONVERT) {
        if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
          convertWindUnits(tsc, newUnits);
        } else {
          HecDataConversion.convertUnits(
            tsc, HecDataConversion.getUnitSystem(newUnits));
        }
      }
      ts.write(tsc);
    }
    ts.clear();
  }

  /**
   * Resamples every window of a manual-entry record from the old interval to the new one. The
   * values are read at the old interval and written back at the new interval under the record's
   * current pathname.
   */
  protected void changeIntervalRecords(
    final int oldInterval, final int newInterval) {
    if (this.isNotManual()) {
      return;
    }
    if (oldInterval == newInterval) {
      return;
    }

    ModelVariant mv = this.getRecord();
    List windows = mv.getTimeWindows();
    HmsTimeSeries ts = this.getSeries(mv);
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    int size = windows.size();
    TimeWindow window;
    for (int i = 0; i < size; i++) {
      window = (TimeWindow)windows.get(i);
      ts.setStartTime(window.getStart());
      ts.setEndTime(window.getEnd());
      ts.setInterval(oldInterval);
      ts.resetArrayTime();
      ts.read(tsc, false);
      ts.setInterval(newInterval);
      ts.setStoreDoubles(true);
      ts.write(tsc.values, tsc.numberValues, true);
      // The window end is extended when the written values run past it. For example, 4 values at
      // 60 minutes from 00:00 end at 04:00, and if the old end was earlier the window grows and
      // the project is told.
      HecTime startDate = window.getStart();
      HecTime endDate = new HecTime(window.getEnd());
      HecTime actualEndDate = new HecTime(startDate);
      actualEndDate.addMinutes(newInterval * tsc.numberValues);

      if (actualEndDate.greaterThan(window.getEnd())) {
        window.setEnd(actualEndDate);
        if (this.getDssProject() != null) {
          this.getDssProject().notifyTimesSet(this, mv.getName(), startDate, endDate, startDate, actualEndDate);
        }
      }
    }

    // Records at the old interval's E part are then deleted from the project DSS file.
    ts.clear();
    String e = HecTimeSeriesBase.getEPartFromInterval(oldInterval);
    this.deleteDssRecords(ts.bPart(), e);

  }

  /**
   * Only manual-entry gages fall back to the project DSS file, with a warning naming the old and
   * new files. Other gages keep a missing file name as it is.
   */
  private String resolveFileName(String fileName) {
    String resolvedName = fileName;
    if (isManualEntry()) {
      // Manual entry gages fall back to the project DSS file when the
      // stored file does not exist.
      File currentPn = new File(fileName);
      if (!currentPn.exists()) {
        resolvedName = this.getProjectDssFile();
        Object[] objs2 = {
          gageName, fileName, resolvedName
        };
        ErrorProcessor.notifyError(
          10612,
          objs2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    }
    return resolvedName;
  }

  /**
   * Sets how far reads are padded beyond each end. The irregular E parts use fixed minute counts,
   * for example 1440 minutes (one day) for IR-MONTH, and every other E part uses the interval in
   * minutes.
   */
  private int getIntervalOffset() {
    int offset = 1;
    ModelVariant var = this.getRecord();
    String E;
    E = var.getEPart().toUpperCase();
    if (E.equals("IR-MONTH")) {
      offset = 1440;
    } else if (E.equals("IR-YEAR")) {
      offset = 14400;
    } else if (E.equals("IR-DECADE")) {
      offset = 44640;
    } else if (E.equals("IR-CENTURY")) {
      offset = 525600;
    } else {
      offset = this.getIntervalMinutes();
    }
    return offset;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    try {
      TimeSeriesGage other = (TimeSeriesGage)obj;
      if (!DataUtil.getNameComparator().equals(
        this.gageName, other.getName())) {
        return false;
      }
      if (!this.gageType.equals(other.getGageType())) {
        return false;
      }
    } catch (ClassCastException e) {
      return super.equals(obj);
    }
    return true;
  }

  /**
   * Compares this gage with another gage by name.
   * @param gage
   * @return 0 if the gage names are the same, otherwise the result of
   * comparing the names.
   */
  public int compareToGage(TimeSeriesGage gage) throws ClassCastException {
    int retval = -2;
    String name0 = this.getName();
    String name1 = gage.getName();
    retval = DataUtil.getNameComparator().compare(name0, name1);
    return retval;
  }

  private DssProject getDssProject() {
    return dataSource;
  }

  public void notifyDssFileChanged(String dssFile) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onSource(dssFile);
      } catch (ClassCastException e) {
      }
    }
  }

  /**
   * Marks the gage modified and calls onUnits with the new pathname on each gage listener.
   */
  public void notifyPathnameChanged(String pathname) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onUnits(pathname);
      } catch (ClassCastException e) {
      }
    }
  }

  private void notifyDssFileAndPathnameChanged(String dssFile, String pathname) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onSourceAndName(dssFile, pathname);
      } catch (ClassCastException e) {
      }
    }
  }

  /**
   * Called by writeValues only when the written values differ from the stored ones; each listener
   * gets onCleared.
   */
  private void notifyDataChanged() {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onCleared();
      } catch (ClassCastException e) {
      }
    }
  }

  /**
   * Each listener gets the new interval in minutes through onCount.
   */
  private void notifyIntervalChanged(int minutes) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onCount(minutes);
      } catch (ClassCastException e) {
      }

    }
  }

  private void notifyPrecipTypeChanged() {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onPrecipParameters(this.precipType);
      } catch (ClassCastException e) {
      }
    }
  }

  private void notifyLocalToProjectChanged() {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onEnabled(this.localToProject);
      } catch (ClassCastException e) {
      }
    }
  }

  private void notifyDataSourceTypeChanged(DataSourceType type) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onSourceType(type);
      } catch (ClassCastException e) {
      }
    }
  }

  @Override
  public void onVariantAdded(String newVarName) {
    this.markModified();
    if (this.getDssProject() != null) {
      this.getDssProject().notifyGageSourceSet(this, newVarName);
    }
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onId(newVarName);
      } catch (ClassCastException e) {
      }
    }
  }

  @Override
  public void onPathnameChanged(String varName, String pathname) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onUnitsChanged(varName, pathname);
      } catch (ClassCastException e) {
      }
    }
  }

  @Override
  public void onDssFileChanged(String varName, String location) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onNamePair(varName, location);
      } catch (ClassCastException e) {
      }
    }
  }

  /**
   * Listeners get the new unit system through onIndex.
   */
  private void notifyUnitSystemChanged(int newSystem) {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onIndex(newSystem);
      } catch (ClassCastException e) {
      }
    }
  }

  @Override
  public void notifyParametersChanged() {
    this.markModified();
    Iterator iter = this.getListeners().iterator();
    AbstractGageListener l;
    while (iter.hasNext()) {
      try {
        l = (AbstractGageListener)iter.next();
        l.onRange(latitude, longitude);
      } catch (ClassCastException e) {
      }
    }
  }

  /**
   * Issues a note with the gage name, DSS file and pathname. It does not mark the gage modified.
   */
  public void notifyMissingDataSource() {
    Object[] objs = {
      this.getName(),
      this.getDssFile(),
      this.getPathname()
    };
    ErrorProcessor.notifyError(
      10619,
      objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
  }

  @Override
  public int compareTo(Object obj) {
    return this.compareToGage((TimeSeriesGage)obj);
  }

  /** The time window holding the span, and the value reads, under the names the basin side calls. */
  public TimeWindow getData(HecTime startTime, HecTime endTime) {
    return getTimeWindow(startTime, endTime);
  }

  public TimeWindow findSeriesRecord(HecTime startTime, HecTime endTime) {
    return getTimeWindow(startTime, endTime);
  }

  public TimeWindow getCoveredRecord(HecTime startTime, HecTime endTime) {
    return getTimeWindow(startTime, endTime);
  }

  /**
   * Delegates to the unit-system form of readValues with the same arguments.
   */
  public int readSeries(HecTime startTime, HecTime endTime, int interval, int toSystem, int option,
      doubleArrayContainer ordinates) {
    return readValues(startTime, endTime, interval, toSystem, option, ordinates);
  }

  /**
   * For non-manual gages this may scan the DSS records, as getUnitsOrDefault does.
   */
  public String getUnitsName() {
    return getUnitsOrDefault();
  }
}
