package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A named time pattern whose values live in one DSS record; the record's B part is kept equal to
 * the pattern name unless the pattern uses an external DSS file.
 */
public class TimePattern extends AbstractDataSet implements PairedData, Comparable {
  // Implements PairedData, Comparable

  protected String name;

  protected String description;

  protected PairedDataType dataType;

  protected HmsTimeSeries series;

  protected boolean useExternalDss;

  protected String units;

  /**
   * Constructs a non-external time pattern with the specified name.
   * 
   * @param name
   *            the new time pattern's name
   * @param dataType
   *            The type of pattern.
   */
  public TimePattern(String name, PairedDataType dataType) {
    this.name = name;
    this.description = null;
    this.dataType = dataType;
    this.useExternalDss = false;
    this.units = "";
    series = new HmsTimeSeries();
    // The file must be set before the interval and units, because those calls act on the series
    // that the file backs.
    setDefaultDssFile(true, false);
    // The pathname built here is a local one and is never handed to the series, so the series
    // parts stay as the HmsTimeSeries defaults until writeValues or setPathname sets them.
    initPathname(false);
    series.setInterval(15);
    // Only UHG_TABLE patterns get default units; other types keep the empty string.
    updateUnitsForSystem(DataManager.getModel().getDefaultUnitSystem());
  }

  /**
   * Constructs a clone of the time pattern with the specified name.
   * 
   * @param uhg
   *            the original time pattern
   * @param name
   *            the new time pattern's name
   */
  public TimePattern(TimePattern uhg, String name) {
    super(uhg);
    this.name = name;
    // The source may have no description, since the constructor leaves it null until one is set.
    this.description = uhg.description;
    this.dataType = uhg.dataType;
    this.useExternalDss = uhg.useExternalDss;
    this.units = new String(uhg.units);

    this.series = new HmsTimeSeries();
    series.setDSSFileName(uhg.series.DSSFileName());
    series.setAPart(uhg.series.aPart());
    // A copy held in the project file must not share the source's record, so its B part follows
    // the new name; an external copy keeps pointing at the same record.
    if (this.useExternalDss)
      series.setBPart(uhg.series.bPart());
    else
      series.setBPart(this.name); // B part is the pattern name
    series.setCPart(uhg.series.cPart());
    series.setDPart(uhg.series.dPart());
    series.setEPart(uhg.series.ePart());
    series.setFPart(uhg.series.fPart());

    // Values are copied only for project-held patterns; an external copy reads the same record as
    // its source.
    if (!useExternalDss) {
      HecDoubleArray values = new HecDoubleArray();
      uhg.readValues(values);
      writeValues(uhg.getInterval(), values);
    }
  }

  /**
   * Constructs a clone of the time pattern with the specified name.
   * 
   * @param uhg
   *            the original time pattern
   * @param name
   *            the new time pattern's name
   * @param dssFileName
   *            if the original time pattern is external, this parameter is
   *            ignored; otherwise, the new DSS file's name
   */
  public TimePattern(TimePattern uhg, String name, String dssFileName) {
    super(uhg);
    this.name = name;
    this.description = uhg.description;
    this.dataType = uhg.dataType;
    this.useExternalDss = uhg.useExternalDss;
    this.units = new String(uhg.units);

    this.series = new HmsTimeSeries();
    // An external copy ignores dssFileName and stays on the source's file.
    if (this.useExternalDss)
      series.setDSSFileName(uhg.series.DSSFileName());
    else
      series.setDSSFileName(dssFileName);
    series.setAPart(uhg.series.aPart());
    if (this.useExternalDss)
      series.setBPart(uhg.series.bPart());
    else
      series.setBPart(this.name); // B part is the pattern name
    series.setCPart(uhg.series.cPart());
    series.setDPart(uhg.series.dPart());
    series.setEPart(uhg.series.ePart());
    series.setFPart(uhg.series.fPart());

    if (!useExternalDss) {
      HecDoubleArray values = new HecDoubleArray();
      uhg.readValues(values);
      writeValues(uhg.getInterval(), values);
    }
  }

  @Override
  public PairedData renamed(String dssFileName) {
    TimePattern pd = new TimePattern(getName(), getDataType());
    pd.setDescription(this.getDescription());
    // The copy is placed in the given file before its pathname is set, so the pathname change is
    // checked against the new file.
    pd.setDssFile(dssFileName, false, false);
    pd.setPathname(this.getPathname(), false);
    // The copy is always project-held, even when this pattern is external, so writeValues below
    // stores a real record in the new file.
    pd.setUseExternalDssFile(false);
    HecDoubleArray hda = new HecDoubleArray();
    this.readValues(hda);
    pd.writeValues(this.getInterval(), hda);
    return pd;
  }

  // Implements DataObject

  @Override
  public void close() {
    super.close();
    try {
      String filename = getDssFileName();
      // The series is released and nulled before the file is closed; a later call that reaches
      // series, such as getInterval, will then throw NullPointerException.
      series.done();
      series = null;
      HecDataManager.close(filename, true);
    } catch (java.lang.NullPointerException e) {

    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    try {
      TimePattern that = (TimePattern) o;
      // Equality uses only the name, compared with the project's name comparator, and the data
      // type; two patterns with different values can be equal.
      if (!DataUtil.getNameComparator().equals(this.name, that.name)
          || !this.dataType.equals(that.dataType)) {
        return false;
      }
      return true;
    } catch (ClassCastException cce) {
      return super.equals(o);
    }
  }

  // Implements PairedData

  /**
   * Compares this pattern with another pattern by name.
   * 
   * @param oO
   *            Other PairedData object.
   * @exception java.lang.ClassCastException
   *                if the other object is not a TimePattern.
   * @return The result of comparing the two names.
   */
  @Override
  public int compareByValue(PairedData oO) throws ClassCastException {
    // Throws ClassCastException for any PairedData that is not a TimePattern.
    TimePattern oP = (TimePattern) oO;
    String thisName = this.getName();
    String thatName = oP.getName();
    return DataUtil.getNameComparator().compare(thisName, thatName);
  }

  /**
   * Return the type of data in the paired data object.
   * 
   * @return Type of data (See PairedDataType).
   */
  @Override
  public PairedDataType getDataType() {
    return dataType;
  }

  /**
   * Return the description of this PairedData object.
   * 
   * @return The description of this PairedData object.
   */
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Initialize pathname.
   * 
   * @param force
   *            whether to force pathname initialization
   */
  public void initPathname(boolean force) {
    // The pathname is built but never assigned, so this method leaves the series unchanged
    // whatever the value of force.
    DSSPathname pathname = new DSSPathname();
    pathname.setAPart(" ");
    pathname.setBPart(this.name);
    pathname.setCPart(dataType.getDssCPart());
    pathname.setDPart("TS-PATTERN");
    pathname.setEPart(" ");
    pathname.setFPart("TABLE");
  }

  /**
   * Sets the default DSS file.
   * 
   * @param updateDataStructures
   *            whether to store the value in the active data structures
   */
  @Override
  public void setEditable(boolean updateDataStructures, boolean doDirty) {
    setDssFile(
        hms.util.StringUtil.buildSafeFileName(
            DataManager.getProject().name(), ".dss"), updateDataStructures, doDirty);
  }

  /**
   * Deletes all records for this time pattern.
   */
  @Override
  public void reset() {
    // After close the series is null and there is nothing to delete.
    if (series == null) {
      return;
    }

    String file = getDssFileName();
    String path = series.pathname();
    // An empty file or path would make the delete act on no record, so it is skipped.
    if (file == null || path == null || file.length() <= 0
        || path.length() <= 0) {
      return;
    }
    Vector paths = new Vector();
    paths.add(path);
    HecDSSUtilities dssFile = new HecDSSUtilities();
    dssFile.setDSSFileName(file);
    dssFile.delete(paths);
  }

  /**
   * Return name of DSS file
   * 
   * @return String
   */
  @Override
  public String getUnits() {
    // An empty string rather than null comes back when there is no series.
    String file = "";

    if (series != null) {
      file = series.DSSFileName();
    }

    return file;
  }

  /**
   * Returns the data interval, in minutes.
   */
  public int getInterval() {
    return series.interval();
  }

  /**
   * Returns the external DSS flag.
   * 
   * @return <code>true</code> if using an external DSS file; otherwise
   *         <code>false</code>
   */
  @Override
  public boolean isValid() {
    return useExternalDss;
  }

  /**
   * Checks that the pattern's DSS file and record exist.
   * 
   * @return true if the record exists. Otherwise false.
   */
  @Override
  public boolean isEmpty() {
    // Starts true; the else branch sets it from whether the record exists.
    boolean result = true;
    String file = null;
    String path = null;

    if (series != null) {
      // The false argument asks for the file name as stored rather than a resolved form; the same
      // call is used when printing the relative path.
      file = series.DSSFileName(false);
      path = series.pathname();
    }
    if (file == null || file.length() < 1) {
      result = false;
    } else if (path == null || path.length() < 1) {
      result = false;
    } else if (!HecDSSFileAccess.doesDSSFileExist(file)) {
      result = false;
    } else {
      HecDSSUtilities dssUtil = new HecDSSUtilities();
      dssUtil.setDSSFileName(file);
      result = dssUtil.recordExists(path);
    }

    if (!result) {
      // Only args[0] is filled; the second slot is left null for the message.
      Object[] args = new Object[2];
      args[0] = name;
      ErrorProcessor.notifyError(14703, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Return the last time written in the DSS record.
   * 
   * @return The last time written, or HecTime with an undefined time if none
   *         written.
   */
  @Override
  public HecTime getLastTime() {
    HecTime last = getLastModifiedTime();

    try {
      HecDSSRecordInfo info = series.getRecordInfo();
      // The 10 passed to HecTime is kept exactly as given; its meaning is not decided here.
      HecTime recTime = new HecTime(10);
      recTime.set(info.lastWrittenTime);

      // The later of the object's modification time and the record's last write time wins, so a
      // record written outside the program still counts.
      if (!last.isDefined()) {
        last.set(recTime);
      } else {
        if (recTime.isDefined() && recTime.greaterThan(last)) {
          last.set(recTime);
        }
      }
    } catch (java.lang.NullPointerException npe) {
    } catch (hms.model.ModelException2 e) {
    }

    return last;
  }

  /**
   * Return the unit system.
   * 
   * @return The unit system.
   */
  @Override
  public int getCount() {
    // Empty units mean the header has not been read yet, so the record is read to fill them before
    // the unit system is taken.
    if (series.units().length() == 0) {
      series.read(new hec.heclib.util.HecDoubleArray());
    }
    return series.localUnitSystem();
  }

  /**
   * Gets the pattern name.
   * 
   * @return the pattern name
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Returns the DSS pathname for this record.
   */
  @Override
  public String getCoordinates() {
    return series.pathname();
  }

  /**
   * Prints the object's state.
   * 
   * @param writer
   *            the destination of the output
   */
  @Override
  public void writeTo(PrintWriter writer) {
    writer.println("Pattern: " + name);
    writer.println("     Data Type: " + dataType.toString());
    if (description != null && description.length() > 0)
      writer.println("     Description: " + description);
    super.writeCommonProperties(writer);
    if (units != null && units.length() > 0)
      writer.println("     Units: " + units);
    if (useExternalDss)
      writer.println("     Use External DSS File: YES");
    else
      writer.println("     Use External DSS File: NO");
    if (series != null) {
      String aPart = series.DSSFileName(false);
      String projName = DataUtil.getProjectDirectory();

      writer.println("     DSS File: "
          + hms.util.StringUtil.relativePath(projName, aPart));

      writer.println("     Pathname: " + series.pathname());
    }
    writer.println("End:");
    writer.println();
  }

  /**
   * Set this object based on the property list parsed from an HMS file.
   * 
   * @param pr
   *            the property list parsed from an HMS file
   * @param hmsPathname
   *            HMS file's pathname
   * @param pdMap
   *            a map, keyed by data object name, that indicates the DSS file
   *            for this data object
   * @param autoGenDssPrefix
   *            prefix for auto generated DSS files
   * @param preloaded
   *            a flag indicating whether the paired data has been preloaded
   * @return always <code>0</code>
   */
  @Override
  public int exportTo(List pr, String hmsPathname, HashMap pdMap,
      String autoGenDssPrefix, boolean preloaded) {
    // Dirty tracking is off while loading so that setters called from the file do not mark the
    // project modified; it is turned back on at the end.
    setUpdatesEnabled(false);

    // Common properties are handled first and flagged processed, and flagged records are skipped
    // below.
    super.readCommonProperties(pr);
    int nProperty = pr.size();
    hms.util.PropertyRecord rec;

    for (int i = 0; i < nProperty; ++i) {
      rec = (hms.util.PropertyRecord) pr.get(i);
      if (rec.used)
        continue;

      if (rec.key.equalsIgnoreCase("Description")) {
        setDescription(rec.value);
        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("UseExternalDssFile")) {
        parseUseExternalDss(rec.value);
        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("DssFile")) {
        // A project-held pattern that was not preloaded always goes to the project's default file
        // and ignores the stored name, so UseExternalDssFile must come before DssFile in the list
        // for an external file to be honoured.
        if (!isUseExternalDssFile() && !preloaded)
          setDefaultDssFile(true, false);
        else if (rec.value.length() > 0) {
          String dssPathname, dssName, keyName;
          keyName = rec.value;
          // pdMap gives a file name per data object name; an entry without a .dss part gets the
          // extension.
          dssName = (String) pdMap.get(keyName); // if we mapped this pd name to
          // a dss file.
          if (dssName != null) {
            if (dssName.indexOf(".dss") < 0)
              dssName = hms.util.StringUtil.buildSafeFileName(dssName, "dss");
            dssPathname = hms.util.StringUtil.resolvePath(hmsPathname,
                dssName);
          } else {
            String name2 = hms.util.StringUtil.replaceWithSeparator(rec.value,
                autoGenDssPrefix);
            dssPathname = hms.util.StringUtil.resolvePath(hmsPathname,
                name2);
          }
          // if the calculated file doesn't exist, "*" maps to a wildcard file
          File inputDss = new File(dssPathname);
          // When the computed file is missing, a "*" entry in pdMap supplies a fallback file and a
          // warning names both paths; with no "*" entry the missing path is kept.
          if (!inputDss.exists()) {
            Object[] args = new Object[3];
            args[0] = this.name;
            args[1] = dssPathname;
            dssName = (String) pdMap.get("*");
            if (dssName != null && dssName.length() > 0) {
              if (dssName.indexOf(".dss") < 0)
                dssName = hms.util.StringUtil.buildSafeFileName(dssName, "dss");
              dssPathname = hms.util.StringUtil.resolvePath(hmsPathname,
                  dssName);
              args[2] = dssPathname;
              ErrorProcessor.notifyError(14704,
                  args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
          }

          // A project-held pattern whose file still does not exist falls back to the project's
          // default file.
          dssPathname = resolveDssFile(dssPathname);

          setDssFile(dssPathname, true, false);
        }

        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("DssPath")) {
        setPathnameFromParts(rec.value, false);
        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("Pathname")) {
        setPathname(rec.value, false);
        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("UseExternalDssFile")) {
        parseUseExternalDss(rec.value);
        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("Units")) {
        setUnits(rec.value, false);
        rec.used = true;
      }
    }

    setUpdatesEnabled(true);
    // Always returns 0; problems are reported through ErrorProcessor.
    return 0;
  }

  /**
   * Sets the pattern description.
   * 
   * @param description
   *            the new description
   */
  @Override
  public void setUnits(String description) {
    // Setting null always goes through and notifies, even when the description is already null.
    if (this.description != null && description != null
        && DataUtil.getNameComparator().compare(this.description, description) == 0)
      return;

    this.description = description;

    // Listeners that are not PairedDataListener are skipped without error.
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener pdl = (PairedDataListener) iter.next();
        pdl.setTitle(this.description);
      } catch (java.lang.ClassCastException cce) {
      }
    }

    markModified();
  }

  /**
   * Sets the DSS file and pathname for the time pattern.
   * 
   * @param dssFile
   *            the new DSS file
   * @param relativePaths
   *            whether to use relative paths for the specified DSS file
   * @param path
   *            the new DSS pathname
   * @return <code>0</code> or <code>1</code> if successful; otherwise
   *         <code><ul><li>-1 - invalid DSS file</li>
   *                     <li>-3 - pathname without A, B and F parts</li></ul></code>
   */
  @Override
  public int saveWithLabel(String dssFile, boolean relativePaths, String path,
      boolean isDirtyNeeded) {
    // A bare file name with no separator is taken as relative to the project directory; a name
    // with a separator is used as given.
    if (relativePaths && dssFile.indexOf(File.separator) < 0)
      dssFile = hms.util.StringUtil.resolvePath(DataUtil.getProjectDirectory(),
          dssFile);

    int errorReturnFile = 0;
    if (series != null) {

      // Return 1 means the file is unchanged (compared case-insensitively), 0 means it changed,
      // and a negative value means the series refused the name.
      if (series.DSSFileName(false).compareToIgnoreCase(dssFile) == 0)
        errorReturnFile = 1;
      else
        errorReturnFile = series.setDSSFileName(dssFile);
    }

    // error with dss name, can't continue
    if (errorReturnFile < 0) {
      return -1;
    }

    boolean isFileChanged = false; // file changed values for notifications
    if (errorReturnFile == 0)
      isFileChanged = true;

    int errorReturnPath = 0;
    DSSPathname pathname = new DSSPathname();
    pathname.setPathname(path);
    // Rejected only when A, B and F are all empty; any one of them present is enough.
    if ((pathname.aPart() == null || pathname.aPart().length() <= 0)
        && (pathname.bPart() == null || pathname.bPart().length() <= 0)
        && (pathname.fPart() == null || pathname.fPart().length() <= 0)) {
      errorReturnPath = -3;
    } else if (series == null) {
      errorReturnPath = -1;
    } else if (series.pathname().compareToIgnoreCase(path) == 0) {
      errorReturnPath = 1;
    } else {
      errorReturnPath = series.setPathname(path);
      if (errorReturnPath == 0) {
        // Fills defaults for empty parts: D becomes TS-PATTERN, E and F become a single space. An
        // error from setting the E part replaces the result.
        Vector parts = DSSPathname.parseDssPath(path);
        String checker;

        // parts 3, 4 and 5 are the D, E and F parts
        checker = (String) parts.get(3);
        if (checker.length() == 0)
          series.setDPart("TS-PATTERN");
        checker = (String) parts.get(4);
        if (checker.length() == 0) {
          errorReturnPath = series.setEPart(" ");
        }
        checker = (String) parts.get(5);
        if (checker.length() == 0) {
          series.setFPart(" ");
        }
      }
    }

    // Exactly one notification fires, chosen by which of file and path changed; when neither
    // changed the result is forced to 0, but a failed path keeps its error code.
    if ((errorReturnPath == 1) && isFileChanged) {
      // notify only file change is needed
      notifyFileChanged(dssFile);
    } else if ((errorReturnPath < 0) && isFileChanged) {
      notifyFileChanged(dssFile);
    } else if ((errorReturnPath == 0) && !isFileChanged) {
      // notify only path change is needed
      notifyPathnameChanged(path);
    } else if ((errorReturnPath == 0) && isFileChanged) {
      notifyFileAndPathChanged(dssFile, path);
    } else if (errorReturnPath > 0) {
      errorReturnPath = 0;
    }

    return errorReturnPath;
  }

  /**
   * Sets the DSS file for the time pattern.
   * 
   * @param dssFile
   *            the new DSS file
   * @param relativePaths
   *            whether to use relative paths for the specified DSS file
   * @param isDirtyNeeded
   *            flag indicating whether op is from the gui or barfile read.
   *            (don't dirty if from barfile)
   * @return <code>0</code> if successful; otherwise an error code
   */
  @Override
  public int saveTo(String dssFile, boolean relativePaths,
      boolean isDirtyNeeded) {
    // Unlike setDssFileAndPathname, the file-changed notification fires even when the series is null.
    if (relativePaths && dssFile.indexOf(File.separator) < 0)
      dssFile = hms.util.StringUtil.resolvePath(DataUtil.getProjectDirectory(),
          dssFile);

    int errorReturn = 0;
    if (series != null) {
      // An unchanged name returns 0 and skips notification.
      if (series.DSSFileName(false).compareToIgnoreCase(dssFile) == 0)
        return errorReturn;

      errorReturn = series.setDSSFileName(dssFile);
    }

    if (errorReturn >= 0)
      notifyFileChanged(dssFile);

    return errorReturn;
  }

  /**
   * Sets the data interval, in minutes, of this time pattern.
   * 
   * @param interval
   *            The new interval (minutes)
   * @param convert
   *            True if data should be converted to new interval.
   */
  public void setInterval(int interval, boolean convert) {
    // With convert set on a UHG_TABLE pattern, the values are read, the old record is deleted and
    // they are rewritten under the new interval; the numbers themselves are not resampled.
    if (interval == series.interval())
      return;

    if (convert && dataType.equals(PairedDataType.UHG_TABLE)) {
      HecDoubleArray values = new HecDoubleArray();
      int numValues = series.read(values);

      deleteDssRecord();
      // With no values, only the interval is stored, since writeValues returns early on an empty
      // array.
      if (numValues > 0)
        writeValues(interval, values);
      else
        series.setInterval(interval);
    } else {
      series.setInterval(interval);
    }

    notifyIntervalChanged(interval);
  }

  /**
   * Set the external flag
   * 
   * @param value
   *            String indicating external flag status
   */
  public void parseUseExternalDss(String value) {
    // Values other than Yes or No, ignoring case, leave the flag unchanged.
    if (value.equalsIgnoreCase("Yes")) {
      setUseExternalDssFile(true);
    } else if (value.equalsIgnoreCase("No")) {
      setUseExternalDssFile(false);
    }
  }

  /**
   * Set the external flag.
   * 
   * @param external
   *            Whether the paired data is external or not.
   */
  @Override
  public void setVisible(boolean external) {
    if (this.useExternalDss == external)
      return;

    this.useExternalDss = external;

    // if we are going from external to simulation, set the default dss
    // and pathname so we can write the data back to a default dss file
    if (!this.useExternalDss) {
      String name2 = hms.util.StringUtil.buildSafeFileName(
          DataManager.getProject().name(), ".dss");
      String dssPathname = hms.util.StringUtil.resolvePath(
          DataManager.getProject().projectDirectory(), name2);
      setDssFile(dssPathname, true, false);
      // initPathname does not change the series pathname, so the series keeps its current pathname
      // after this switch.
      initPathname(true);
    }
    notifyExternalChanged();
  }

  /**
   * Sets the DSS path.
   * 
   * @param path
   *            the new path for this input object
   * @return the result of {@link #setPathname(String, boolean)}
   */
  public int setPathnameFromParts(String path, boolean isDirtyNeeded) {
    DSSPathname currentPath;
    if (series != null)
      currentPath = new DSSPathname(this.series.pathname());
    else
      currentPath = new DSSPathname();
    // Only the parts given in path replace the current ones; the rest keep the series' current
    // values.
    currentPath.setPathnameParts(path);
    return setPathname(currentPath.pathname(), isDirtyNeeded);
  }

  /**
   * Renames the pattern.
   * 
   * @param name
   *            the new pattern name
   */
  @Override
  public void setName(String name) {
    // An external record, or one of a type writeValues does not store, is not moved on rename; a
    // project-held UHG_TABLE one is read, deleted, and rewritten so that its B part carries the new name.
    if (useExternalDss || !dataType.equals(PairedDataType.UHG_TABLE)) {
      setName2(name);
    } else {
      HecDoubleArray values = new HecDoubleArray();
      readValues(values);
      // The interval is captured before deleteDssRecord, which removes the only stored copy.
      int interval = getInterval();
      deleteDssRecord();
      setName2(name);
      writeValues(interval, values);
    }
  }

  public void setName2(String newName) {
    if (name != null && newName != null
        && DataUtil.getNameComparator().equals(name, newName))
      return;

    // setName2 alone does not move the DSS record; setName does that.
    name = newName;

    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dataList = (PairedDataListener) iter.next();
        dataList.setLabel(name);
      } catch (java.lang.ClassCastException cce) {
      }
    }

    markModified();
  }

  /**
   * Sets the pathname.
   * 
   * @param path
   *            the new pathname
   * @return <code>0</code> if successful; otherwise
   *         <code><ul><li>-1 - no DSS series</li>
   *                     <li>-3 - pathname without A, B and F parts</li></ul></code>
   * @param isDirtyNeeded
   *            flag to inidicate if change is from gui or from barfile read
   */
  @Override
  public int deleteFrom(String path, boolean isDirtyNeeded) {
    int error = 0;
    DSSPathname pathname = new DSSPathname();
    pathname.setPathname(path);
    
    if((pathname.aPart() == null || pathname.aPart().length() <= 0)
        && (pathname.bPart() == null || pathname.bPart().length() <= 0)
        && (pathname.fPart() == null || pathname.fPart().length() <= 0)) {      
      error = -3;
    } else if (series == null) {
      error = -1;
    } else if (series.pathname().compareToIgnoreCase(path) == 0) {
      error = 0;
    } else {
      error = series.setPathname(path);
      // Make sure empty D, E and F parts get default values.
      if (error == 0) {
        Vector parts = DSSPathname.parseDssPath(path);
        String checker;

        // parts 3, 4 and 5 are the D, E and F parts
        checker = (String) parts.get(3);
        if (checker.length() == 0)
          series.setDPart("TS-PATTERN");
        checker = (String) parts.get(4);
        if (checker.length() == 0)
          error = series.setEPart(" ");
        checker = (String) parts.get(5);
        if (checker.length() == 0)
          series.setFPart(" ");
      }
      // Listeners are told even when setPathname failed, as long as the path differed.
      notifyPathnameChanged(path);
    }

    return error;
  }

  /**
   * Sets the units of the pattern values.
   */
  public void setUnits(String units, boolean isDirtyNeeded) {
    // Throws NullPointerException if units is null while the current units are non-null.
    if (this.units != null && this.units.compareTo(units) == 0)
      return;

    this.units = units;
    if (this.series != null)
      this.series.setUnits(this.units);

    // notify the listeners
    notifyUnitSystemChanged(HecDataConversion.getUnitSystem(this.units));
  }

  /**
   * Every check runs, even after a failure, so each problem is reported; the result runs from 0 to
   * 3.
   */
  public int countInvalid() {
    int nInvalid = 0;

    if (!checkDssRecordExists()) {
      ++nInvalid;
    }

    if (!isCPartValid(series.cPart())) {
      ++nInvalid;
    }

    if (!isUnitsValid(units)) {
      ++nInvalid;
    }

    return nInvalid;
  }

  /**
   * Checks that the units fit the pattern's data type.
   * 
   * @return true if the units are valid. Otherwise false.
   */
  private boolean isUnitsValid(String u) {
    boolean result = true;

    // For UHG_TABLE only CFS or M3/S, ignoring case, are accepted; other types accept any units.
    if (dataType.equals(PairedDataType.UHG_TABLE)
        && u.compareToIgnoreCase("CFS") != 0
        && u.compareToIgnoreCase("M3/S") != 0) {
      result = false;
    }

    if (!result) {
      Object[] args = new Object[3];
      args[0] = u;
      args[1] = name;
      ErrorProcessor.notifyError(14702, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  private void updateUnitsForSystem(int unitSystem) {
    // unit system 1 uses English units
    if (unitSystem == 1) {
      if (dataType.equals(PairedDataType.UHG_TABLE)) {
        setUnits("CFS", false);
      }
    } else {
      if (dataType.equals(PairedDataType.UHG_TABLE)) {
        setUnits("M3/S", false);
      }
    }
  }

  /**
   * Checks that the DSS C part fits the pattern's data type.
   * 
   * @return true if the C part is valid. Otherwise false.
   */
  private boolean isCPartValid(String c) {
    String upper = c.toUpperCase();
    boolean result = true;

    // For UHG_TABLE an empty or blank C part passes, otherwise it must contain UNIT; for example
    // "UNIT GRAPH" passes and "FLOW" fails.
    if (dataType.equals(PairedDataType.UHG_TABLE)
        && upper.trim().length() > 0 && upper.indexOf("UNIT") < 0) {
      result = false;
    }

    if (!result) {
      Object[] args = new Object[2];
      args[0] = c;
      args[1] = dataType.toString();

      ErrorProcessor.notifyError(14700, args,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Reads the paired data into the array of data.
   * 
   * @param values
   *            The array of data to hold the values.
   * @return The number of values read.
   */
  public synchronized int readValues(HecDoubleArray values) {
    int numValues = 0;
    if (series != null) {
      numValues = series.read(values);
      // A negative read result, meaning an error, is reported as zero values.
      if (numValues < 0) {
        numValues = 0;
      }

      // The record's units win over the cached ones, and listeners are told when they differ.
      if (units.compareToIgnoreCase(series.units()) != 0) {
        units = series.units();
        notifyUnitSystemChanged(HecDataConversion.getUnitSystem(units));
      }
    }

    return numValues;
  }

  /**
   * Writes the pattern values.
   * 
   * @param interval
   *            A data interval in minutes.
   * @param values
   *            a HecDoubleArray object that contains the values to be written
   * @return <code>0</code> if successful; otherwise an error code
   */
  public int writeValues(int interval, HecDoubleArray values) {
    int errorReturn = 0;

    // An empty array writes nothing and sends no notification.
    if (values.numberElements() == 0)
      return errorReturn;

    // the paired data object assumes a number of internal consistencies
    // variables needs to be kept correct at this level so that we don't
    // have to worry about it from the higher levels.
    series.setBPart(name); // b part must be paired data name
    series.setDPart("TS-PATTERN");
    if (series.fPart().length() == 0)
      series.setFPart("TABLE");

    boolean notifyDataChanged = true;

    // Only UHG_TABLE patterns are written; for other types nothing is stored but listeners are
    // still told the values changed.
    if (dataType.equals(PairedDataType.UHG_TABLE)) {
      series.setCPart(DataUtil.getUnitGraphCPart());
      series.setInterval(interval);
      series.setType("INST-VAL");

      double[] seriesValues = series.getValues();
      notifyDataChanged = false;
      HecDouble tempHecDouble = new HecDouble();
      // Listeners are told only when the count or some value differs at the array's precision, or
      // when the units differ.
      if (seriesValues == null
          || seriesValues.length != values.numberElements()) {
        notifyDataChanged = true;
      } else {
        for (int i = 0; i < seriesValues.length; ++i) {
          tempHecDouble.set(seriesValues[i], values.precision());
          if (!values.value(i).equals(tempHecDouble)) {
            notifyDataChanged = true;
            break;
          }
        }
      }

      if (units == null)
        units = "";

      if (units.compareTo(series.units()) != 0) {
        series.setUnits(units);
        notifyDataChanged = true;
      }

      // Empty units are written as-is and then replaced with whatever the series holds after the
      // write.
      errorReturn = series.write(values, true);

      if (units.length() == 0) {
        units = series.units();
        notifyUnitSystemChanged(HecDataConversion.getUnitSystem(units));
      }

    }

    if (notifyDataChanged) {
      notifyValuesChanged();
    }

    return errorReturn;
  }

  /**
   * Notify listeners that dss file changed.
   * 
   * @param file
   *            dss file name
   */
  private void notifyFileChanged(String file) {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.setPath(file);
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  /**
   * Notify listeners that pathname changed.
   * 
   * @param path
   *            path name
   */
  private void notifyPathnameChanged(String path) {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.setDescription(path);
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  /**
   * Notify listeners that data values changed.
   */
  private void notifyValuesChanged() {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.reload();
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  /**
   * Notify listeners that file and pathname changed.
   * 
   * @param file
   *            dss file name
   * @param path
   *            dss pathname
   */
  private void notifyFileAndPathChanged(String file, String path) {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.setKeyValue(file, path);
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  /**
   * Notify listeners that interval changed.
   * 
   * @param interval
   *            item interval
   */
  private void notifyIntervalChanged(int interval) {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.setIndex(interval);
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  /**
   * Notify listeners that whether or not this object is using an external file.
   */
  private void notifyExternalChanged() {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.setEnabled(useExternalDss);
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  private void notifyUnitSystemChanged(int system) {
    markModified();
    Iterator iter = super.getListeners().iterator();
    while (iter.hasNext()) {
      try {
        PairedDataListener dalisten = (PairedDataListener) iter.next();
        dalisten.setCount(system);
      } catch (java.lang.ClassCastException cce) {
      }
    }
  }

  private String resolveDssFile(String dssFileName) {
    String result = dssFileName;

    // Only project-held patterns fall back; external ones keep the missing path so the invalid
    // record can be reported later.
    if (!useExternalDss && !new File(dssFileName).exists()) {
      result = hms.util.StringUtil.buildSafeFileName(
          DataManager.getProject().name(), ".dss");
      Object[] args = new Object[3];
      args[0] = name;
      args[1] = dssFileName;
      args[2] = result;

      ErrorProcessor.notifyError(14701, args,
          ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    return result;
  }

  @Override
  public int compareTo(Object oO) {
    // Throws ClassCastException unless the argument is a TimePattern.
    PairedData mO = (PairedData) oO;
    return compareWith(mO);
  }


	/** The same as writeTo. */
	public void print(PrintWriter p0) {
		writeTo(p0);
	}

	/** The same as getLastTime. */
	public HecTime getLastWrittenTime() {
		return getLastTime();
	}

	/** The same as compareByValue. */
	public int compareWith(PairedData p0) {
		return compareByValue(p0);
	}

  public PairedDataType getPairedDataType() {
    return getDataType();
  }

  /** getInterval and setUnits under the names the editors call. */
  public int getTimeInterval() {
    return getInterval();
  }

  public void setValueUnits(String units, boolean isDirtyNeeded) {
    setUnits(units, isDirtyNeeded);
  }
}
