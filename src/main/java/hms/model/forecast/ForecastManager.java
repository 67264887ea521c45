package hms.model.forecast;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.analysis.ComputeResults;
import hms.model.ModelComponent;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a component managing the list of forecasts in a project. It
 * also validates the names of the forecasts.
 * 
 * @see Forecast
 */
public class ForecastManager extends ModelComponent {
  /**
   * The project this forecast manager belongs to.
   */
  private Project project;
  
  /**
   * The path of the forecast list file used when there is no project.
   */
  private String listFilePath;
  
  /**
   * The list of forecasts managed by this forecast manager.
   */
  private List forecasts;
  
  /**
   * The forecast from the list currently selected in this forecast manager.
   */
  private Forecast selectedForecast;
  
  /**
   * Constructs a new forecast manager and loads the forecast files found in
   * the forecast directory.
   * 
   * @param project The project this forecast manager belongs to.
   */
  public ForecastManager (Project project) {
    // The manager starts with an empty name. Forecasts are loaded from the forecast directory
    // during construction, so listeners added later miss those additions.
    super("");
    this.project = project;
    listFilePath = "";
    selectedForecast = null;
    forecasts = new ArrayList();
    loadForecasts();
  }

  @Override
  public void releaseReferences() {
    // Only the selection is dropped here. The forecast list itself is kept.
    selectedForecast = null;
    super.releaseReferences();
  }

  public void dispose() {
    Forecast forecast;
  	// Disposes each forecast but leaves them in the list.
  	Iterator iterator = getForecasts().iterator();
    while (iterator.hasNext()) {
      forecast = (Forecast)iterator.next();
      forecast.dispose();
    }
    releaseReferences();
  }

  /**
   * Returns the number of forecasts in this forecast manager.
   * 
   * @return The number of forecasts in this forecast manager.
   */
  public int getCount() {
    return getForecasts().size();
  }

  /**
   * Gets the list of forecasts from this forecast manager.
   * 
   * @return The forecasts from this forecast manager.
   */
  public List getForecasts() {
    return forecasts;
  }
  
  /**
   * Gets the sorted list of forecasts from this forecast manager.
   * 
   * @return The sorted forecasts from this forecast manager.
   */
  public List getSortedForecasts() {
    // Sorts a copy, so the manager's own list keeps insertion order.
    List sorted = new ArrayList();
    Forecast forecast;
    for (Iterator iterator = getForecasts().iterator(); iterator.hasNext();) {
      forecast = (Forecast)iterator.next();
      sorted.add(forecast);
    }
    Collections.sort(sorted, new ForecastComparator());
    return sorted;
  }

  /**
   * Creates and returns a new forecast. If the name is not available an error
   * is reported and no forecast is created.
   * 
   * @param name The name of the new forecast created.
   * @return The new forecast, or null if the name is not available.
   */
  public Forecast createForecast(String name) {
    // The default name is only suggested in the error message. The caller still gets null.
    if (!isNameAvailable(null, name)) {
      String default_name = generateDefaultName();
      Object args[] = {name, default_name};
      ErrorProcessor.notifyError(14864, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
    return new Forecast(name);
  }

  /**
   * Adds a specified forecast to this forecast manager. The forecast is only
   * added if no forecast with the same name exists; in that case all
   * listeners of this forecast manager are notified that a forecast has been
   * added.
   * 
   * @param newForecast The forecast to add.
   * @return Whether the forecast was added or not.
   */
  public boolean addForecast(Forecast newForecast) {
    boolean flag = false;
    List list = getForecasts();
    Collator collator = DataUtil.getNameComparator();
    Iterator iterator = list.iterator();
    Forecast forecast;
    do {
      if (!iterator.hasNext())
        break;
      forecast = (Forecast)iterator.next();
      // Names are matched with the shared collator. A name equal under the collator's rules counts
      // as a duplicate, and nothing is added or fired.
      if (collator.equals(forecast.getName(), newForecast.getName()))
        return flag;
    } while (true);
    flag = list.add(newForecast);
    fireForecastAdded(newForecast);
    return flag;
  }

  /**
   * Replaces a specified forecast in this forecast manager. Any forecast with
   * the same name is removed, the given forecast is added and all listeners
   * of this forecast manager are notified that the forecast was replaced.
   * 
   * @param newForecast The forecast to put in place of the old one.
   * @return Whether the forecast was added.
   */
  public boolean replaceForecast(Forecast newForecast) {
    boolean flag = false;
    List list = getForecasts();
    Forecast forecast;
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      forecast = (Forecast)iterator.next();
      // Only the first collator match is removed. Breaking right after the removal avoids using
      // the iterator once the list has changed.
      if (DataUtil.getNameComparator().equals(forecast.getName(), newForecast.getName())) {
        list.remove(forecast);
        // the replaced forecast stops following the project, so it never writes itself again
        forecast.dispose();
        break;
      }
    }
    // The replacement always goes to the end of the list and always fires a replaced event, even
    // when no old forecast existed.
    flag = list.add(newForecast);
    fireForecastReplaced(newForecast);
    return flag;
  }

  /**
   * Copies a specified forecast under a new name and adds the copy to this
   * forecast manager. If the name isn't available then an error message is
   * reported and no copy is made.
   * 
   * @param source The forecast to be copied.
   * @param name The name of the new copy of the forecast.
   * @return The copy of the requested forecast, or null if the name is not
   *   available.
   */
  public Forecast copyForecast(Forecast source, String name) {
    if (!isNameAvailable(null, name)) {
      String default_name = generateDefaultName();
      Object args[] = {name, default_name};
      ErrorProcessor.notifyError(14864, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
  	// addForecast's result is ignored. The name was checked just above, so the copy is normally
  	// added.
  	Forecast copy = new Forecast(source, name);
  	addForecast(copy);
    return copy;
  }

  /**
   * Removes a specified forecast from this forecast manager. If the current
   * compute run is a forecast run with the same name, it is cleared. The
   * forecast with the same name is deselected if selected, the listeners are
   * notified and the forecast is removed from this forecast manager.
   * 
   * @param target The forecast to be removed.
   * @return Whether the forecast was successfully removed or not.
   */
  public boolean removeForecast(Forecast target) {
    boolean flag = false;
    List list = getForecasts();
    Collator collator = DataUtil.getNameComparator();
   
    // if the computerun was the given forecast then clear this from run.
    ComputeRun currentComputeRun = DataManager.getCurrentProjectSettings();
    // The current run is cleared first, so it never refers to a forecast that is about to be
    // deleted.
    if (currentComputeRun != null &&
      currentComputeRun.getComputeType().equals(ComputeType.FORECAST) &&
      DataUtil.getNameComparator().equals(currentComputeRun.getName(),target.getName())) {
        DataManager.setProjectSettings((ComputeRun)null, ForecastManager.class);
    }

    Forecast forecast;
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      forecast = (Forecast)iterator.next();
      if (collator.equals(forecast.getName(), target.getName())) {
        // Deselect before firing removal, so listeners never see a removed forecast still
        // selected.
        if (forecast.equals(selectedForecast)) {
          clearSelection();
        }
        // Listeners are notified before markDeleted and cleanup, so they can still read the
        // forecast's state.
        fireForecastRemoved(forecast);
        forecast.deleteLogFile();
        forecast.dispose();
        // The loop breaks straight after this removal, so the iterator is not advanced past a
        // changed list.
        flag = list.remove(forecast);
        break;
      }
    }

    return flag;
  }

  /**
   * Removes the forecast with a specified name from this forecast manager.
   * 
   * @param name The name of the forecast to be removed.
   * @return 0 if the forecast was removed, -1 otherwise.
   */
  public int removeForecastByName(String name) {
    // 0 only when a forecast with that name existed and was removed.
    byte result = -1;
    Forecast forecast = getForecastByName(name);
    if (forecast != null && removeForecast(forecast)) {
      result = 0;
    }
    return result;
  }

  /**
   * Renames an existing forecast with a specified name. An empty new name is
   * replaced by a default name, and a name exceeding the maximum allowable
   * number of characters is truncated. The new name must be available.
   * 
   * @param oldName The name of the forecast to be renamed.
   * @param newName The new name of the forecast.
   * @return Whether the forecast was successfully renamed or not.
   */
  public boolean renameForecast(String oldName, String newName) {
    boolean flag = false;
    // A null or empty name becomes the first free "Alternative N".
    if (newName == null || newName.length() < 1) {
      newName = generateDefaultName();
    } else if (newName.length() > DataTypes.NAME.getMaxLength()) {
      Object lengthArgs[] = {
          newName, Integer.toString(DataTypes.NAME.getMaxLength())
      };
      ErrorProcessor.notifyError(14865, lengthArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      // Keeps maxLength-1 characters. For example, a maximum of 32 leaves 31.
      newName = newName.substring(0, DataTypes.NAME.getMaxLength() - 1);
    }
    Forecast forecast = getForecastByName(oldName);
    if (forecast == null) {
      Object args[] = {oldName};
      ErrorProcessor.notifyError(14866, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return flag;
    }
    if (!isNameAvailable(forecast, newName)) {
      String default_name = generateDefaultName();
      Object nameArgs[] = {newName, default_name};
      ErrorProcessor.notifyError(14864, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return flag;
    }
    // Listeners are told before setName, so they still see the old name on the forecast.
    fireForecastRenamed(forecast, newName);
    // The results are kept in a file named after the forecast: read under the old name, they are
    // written again under the new one.
    ComputeResults results = forecast.getRunHandle();
    String oldFile = forecast.getForecastFilePath();
    forecast.setName(newName);
    if (forecast.hasExecutionTime()) {
      results.writeResults();
    }
    forecast.writeToDefaultFile(true);
    // The file under the old name goes, so the forecast is not read back twice. It goes after
    // setName, so a save under the old name (the listeners told above) can't bring it back.
    if (!new File(oldFile).equals(new File(forecast.getForecastFilePath()))) {
      new File(oldFile).delete();
    }
    flag = true;
    return flag;
  }

  /**
   * Returns the existing forecast matching the name specified to this method.
   * 
   * @param name The name of the forecast.
   * @return The existing forecast matching the name specified, or null.
   */
  public Forecast getForecastByName(String name) {
    Collator collator = DataUtil.getNameComparator();
    Iterator iterator = getForecasts().iterator();
    Forecast forecast;
    do {
      if (!iterator.hasNext())
        break;
      forecast = (Forecast)iterator.next();
      if (collator.equals(forecast.getName(), name))
        return forecast;
    } while (true);
    return null;
  }

  /**
   * Generates and returns a default name for a forecast.
   * 
   * @return The first available default name, or an empty string.
   */
  public String generateDefaultName() {
    // Tries "Alternative 1" to "Alternative 998". If all are taken, it returns "".
    for (int i = 1; i < 999; i++) {
      String s = "Alternative " + Integer.toString(i);
      if (isNameAvailable(null, s))
        return s;
    }
    return "";
  }

  /**
   * Determines whether a specified name may be used for a forecast. Reserved
   * names and names conflicting with other forecasts are rejected.
   * 
   * @param target The forecast whose name is being checked, or null.
   * @param name The name to check for suitability.
   * @return Whether the name is available to the forecast.
   */
  public boolean isNameAvailable(Forecast target, String name) {
    // "gage", "table" and "grid" are reserved in any letter case, and each has its own error.
    if (name.compareToIgnoreCase("gage") == 0) {
      ErrorProcessor.notifyError(14861, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return false;
    }
    if (name.compareToIgnoreCase("table") == 0) {
      ErrorProcessor.notifyError(14862, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return false;
    }
    if (name.compareToIgnoreCase("grid") == 0) {
      ErrorProcessor.notifyError(14863, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return false;
    }
    List list = getForecasts();
    // Iterates a copy, so error reporting inside the loop cannot disturb the live list.
    Iterator iterator = (new ArrayList(list)).iterator();
    do {
      if (!iterator.hasNext())
        break;
      Forecast forecast = (Forecast)iterator.next();
      // A name clash is checked even against the target itself, so renaming to the same name under
      // the collator is rejected.
      if (DataUtil.getNameComparator().equals(forecast.getName(), name))
        return false;
      // The file-name and log-name clashes are skipped for the target itself.
      if (target == null || !target.equals(forecast)) {
        // Two names that map to the same file name conflict even when the names differ, since
        // their files would collide.
        int index = StringUtil.sanitizeName(name).compareTo(StringUtil.sanitizeName(forecast.getName()));
        if (index == 0)
          return false;
        String logName = StringUtil.buildSafeFileName(name, ".log");
        if (DataUtil.getNameComparator().equals(forecast.getLogFileName(), logName))
          return false;
      }
    } while (true);
    return true;
  }

  /**
   * Determines whether or not a forecast with a specified name exists in this
   * forecast manager.
   * 
   * @param name The name of the forecast to check for existence.
   * @return Whether or not a forecast with a specified name exists.
   */
  public boolean hasForecast(String name) {
    Forecast forecast = getForecastByName(name);
    if (forecast != null)
      return true;
    else
      return false;
  }

  /**
   * Gets and returns the currently selected forecast.
   * 
   * @return The currently selected forecast.
   */
  public synchronized Forecast getSelectedForecast() {
    return selectedForecast;
  }

  /**
   * Sets the currently selected forecast in this forecast manager. If the
   * forecast is already selected the listeners are notified of that and
   * nothing else changes. Setting null clears the selection. Otherwise the
   * previous selection is cleared and the listeners are notified of the new
   * selection.
   * 
   * @param forecast The forecast to select, or null.
   */
  public synchronized void setSelectedForecast(Forecast forecast) {
    // Selecting the forecast that is already selected fires a deselected event and keeps the
    // selection.
    if (selectedForecast != null && forecast != null) {
      if (selectedForecast.equals(forecast)) {
        fireForecastDeselected(selectedForecast);
        return;
      }
      clearSelection();
    } else if (selectedForecast != null && forecast == null) {
      clearSelection();
      return;
    }
    selectedForecast = forecast;
    fireForecastSelected(selectedForecast);
  }
  
  /**
   * Selects a forecast with a specified name in this forecast manager.
   * 
   * @param name The name of the forecast to select.
   * @return 0 if the forecast is now the selected one, -1 otherwise.
   */
  public synchronized int selectForecast(String name) {
    byte result = -1;
    Forecast forecast = getForecastByName(name);
    if (forecast != null) {
      setSelectedForecast(forecast);
      // Checks whether the selection took.
      if (forecast.compareTo(getSelectedForecast()) == 0)
        result = 0;
    }
    return result;
  }
  
  /**
   * Clears the current selected forecast in this forecast manager if one is 
   * selected and notifies the listeners with a null selection.
   */
  private void clearSelection() {
    if (selectedForecast != null) {
      selectedForecast = null;
      // Fires with null so listeners can clear their selection.
      fireForecastSelected(selectedForecast);
    }
  }

  /**
   * Returns the latest modification time of the forecasts in this forecast
   * manager. Forecasts with an undefined modification time are skipped.
   *
   * @return The last component modification time of this forecast manager.
   */
  @Override
  public HecTime getLastComponentModifiedTime() {
    HecTime hTime = new HecTime();
    Forecast forecast;
    for (Iterator iterator = getForecasts().iterator(); iterator.hasNext();) {
      forecast = (Forecast)iterator.next();
      // Undefined times are skipped. With no defined time at all, the result stays undefined.
      if (!hTime.isDefined() && forecast.getModifiedTime().isDefined()) {
        hTime.set(forecast.getModifiedTime());
      } else if (hTime.isDefined() && forecast.getModifiedTime().isDefined()
        && forecast.getModifiedTime().greaterThan(hTime)) {
        hTime.set(forecast.getModifiedTime());
      }
    }
    return hTime;
  }

  /**
   * Returns the last dependent modified time of this forecast manager, which
   * is always an undefined time.
   * 
   * @return The last dependent modified time of this forecast manager. 
   */
  @Override
  public HecTime getLastDependentModifiedTime() {
    return(new HecTime());
  }
  
  private Project getProject() {
    return project;
  }
  
  /**
   * Gets and returns the path of the file containing a list of forecasts in 
   * this forecast manager. With a project it is built from the forecast
   * directory and the project name.
   * 
   * @return The path of the forecast list file.
   */
  public String getListFilePath() {
    String delimited_file_name;
    if (getProject() != null) {
      // Example: a project named "Basin" gives "Basin.fcstList" in the forecast directory.
      String name = StringUtil.buildSafeFileName(getProject().name(), ".fcstList");
      delimited_file_name = StringUtil.resolvePath(DataUtil.getForecastDirectory(), name);
    }
    else {
      delimited_file_name = listFilePath;
    }
    return delimited_file_name;
  }

  /**
   * Gets and returns the path of the data file of a specified forecast in the
   * forecast directory. If the file exists but cannot be read or written, an
   * error is reported.
   * 
   * @param forecast The forecast whose data file path is built.
   * @return The path of the forecast's data file, or null for no forecast.
   */
  private String getDataFilePath(Forecast forecast) {
    String path = null;
    if (forecast != null) {
      path = StringUtil.resolvePath(DataUtil.getForecastDirectory(), forecast.getDssFile());
      File file = new File(path);
      // Only reports the problem. The path is still returned.
      if (file.exists() && (!file.canRead() || !file.canWrite())) {
        Object args[] = {path};
        ErrorProcessor.notifyError(14856, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
    }
    return path;
  }

  /**
   * Gets and returns the path of the file of a specified forecast in the
   * forecast directory. If the file exists but cannot be read or written, an
   * error is reported.
   * 
   * @param forecast The forecast whose file path is built.
   * @return The path of the forecast's file, or null for no forecast.
   */
  private String getForecastFilePath(Forecast forecast) {
    String ret_val = null;
    if (forecast != null) {
      ret_val = StringUtil.resolvePath(DataUtil.getForecastDirectory(), forecast.getForecastFilePath());
      File file = new File(ret_val);
      if (file.exists() && (!file.canRead() || !file.canWrite())) {
        Object args[] = {ret_val};
        ErrorProcessor.notifyError(14856, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
    }
    return ret_val;
  }
  
  /**
   * Gets and returns the path of the variable file of a specified forecast.
   * If the file exists but cannot be read or written, an error is reported.
   * 
   * @param forecast The forecast whose variable file path is built.
   * @return The path of the forecast's variable file, or null for no forecast.
   */
  private String getVariableFilePath(Forecast forecast) {
    String path = null;
    if (forecast != null) {
      // Unlike the other files, this one is resolved against the working directory.
      path = StringUtil.resolvePath(DataUtil.getWorkingDirectory(), forecast.getDssFile());
      File file = new File(path);
      if (file.exists() && (!file.canRead() || !file.canWrite())) {
        Object args[] = {path};
        ErrorProcessor.notifyError(14856, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
    }
    return path;
  }
  
  /**
   * Gets and returns the file paths of all of the forecasts in this forecast
   * manager, followed by the path of the forecast list file.
   * 
   * @return The file paths.
   */
  public List getFilePaths() {
    List list = new ArrayList(10);
    Iterator iterator = getForecasts().iterator();
    do {
      if (!iterator.hasNext())
        break;
      Forecast forecast = (Forecast)iterator.next();
      list.add(getForecastFilePath(forecast));
      list.add(getDataFilePath(forecast));
      list.add(forecast.getRunHandle().getResultsFilePath());
      String variablePath = getVariableFilePath(forecast);
      // Variable files can be shared, so each path is listed once.
      if (!StringUtil.containsString(list, variablePath, false)) {
        list.add(variablePath);
      }
    } while (true);

    // The list file is always last, even when there are no forecasts.
    list.add(getListFilePath());
    return list;
  }

  /**
   * Copies the files of the forecasts in the manager to a "forecast"
   * directory inside the directory specified. If the forecast manager is
   * empty, nothing is copied and this method simply returns 0. The list file
   * is renamed after the given name; data files are only copied when their
   * path contains "forecast". Copying stops after more than 10 failures.
   * 
   * @param name The name used for the copied forecast list file.
   * @param directory The directory where the forecasts will be saved.
   * @return The number of files that could not be copied, or -1 if the
   *   directory could not be created.
   */
  public synchronized int saveTo(String name, String directory) {
    // With no forecasts, nothing is created or copied.
    if (getForecasts().isEmpty())
      return 0;
    int failures = 0;
    List paths = getFilePaths();
    String forecastDirectory = StringUtil.resolvePath(directory, "forecast");
    try {
      File dir = new File(forecastDirectory);
      // Only a SecurityException counts as failure here. A false return from mkdirs is not
      // checked.
      dir.mkdirs();
    } catch (SecurityException e) {
      Object args[] = {forecastDirectory};
      ErrorProcessor.notifyError(14857, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    Iterator iterator = paths.iterator();
    do {
      if (!iterator.hasNext())
        break;
      String path = (String)iterator.next();
      File file = new File(path);
      if (!file.exists())
        continue;
      String fileName = StringUtil.getFileName(path);
      // The list file is renamed after the given name.
      if (fileName.toLowerCase().indexOf(".fcstlist") >  -1) {
        fileName = StringUtil.buildSafeFileName(name, ".fcstList");
      } else if (fileName.toLowerCase().indexOf(".dss") >  -1) {
        // DSS files are copied only when their path contains "forecast"; otherwise they are
        // skipped without counting a failure. Failures here do not hit the limit check below,
        // because of the continue.
        if (path.toLowerCase().indexOf("forecast") > -1) {
          String target = StringUtil.resolvePath(forecastDirectory, fileName);
          File source = new File(path);
          File destination = new File(target);
          if (!StringUtil.copyFile(source, destination)) {
            failures++;
            Object copyArgs[] = {path, target};
            ErrorProcessor.notifyError(14860, copyArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          }
        }
        continue;
      }
      String targetPath = StringUtil.resolvePath(forecastDirectory, fileName);
      try {
        StringUtil.copyFile(path, targetPath);
      } catch (FileNotFoundException e) {
        failures++;
        Object args[] = {path};
        ErrorProcessor.notifyError(14858, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      } catch (IOException e) {
        failures++;
        Object args[] = {path};
        ErrorProcessor.notifyError(14858, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }
      // Stops once there are 11 failures. The count is returned as is.
      if (failures > 10) {
        break;
      }
    } while (true);

    paths.clear();
    return failures;
  }

  /**
   * Deletes all of the forecast files of this forecast manager, resolved
   * against the project directory, and then the forecast directory itself.
   * 
   * @return The number of files that could not be deleted.
   */
  public int deleteFiles() {
    // The count is a byte, so more than 127 failures would overflow.
    byte failures = 0;
    List files = getFilePaths();
    int start = 1;
    String file_path;
    Object[] obj;
    for (Iterator iterator = files.iterator(); iterator.hasNext();) {
      file_path = (String)iterator.next();
      // Every path is resolved against the project directory, so this needs a non-null project.
      String full_path = StringUtil.resolvePath(project.projectDirectory(), file_path);
      File file = new File(full_path);
      if (file.exists()) {
        boolean deleted = file.delete();
        if (!deleted) {
          failures++;
          obj = new Object[] {file_path};
          ErrorProcessor.notifyError(14859, obj, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    files.clear();
    String fileName = DataUtil.getForecastDirectory();
    File file = new File(fileName);
    // The directory is only removed if it is empty. The result is ignored.
    file.delete();
    return failures;
  }

  /**
   * Saves all forecasts in the forecast manager, if saving is permitted.
   * 
   * @param all The flag passed to each forecast's save.
   * @return Always 0.
   */
  public synchronized int saveAll(boolean all) {
    int result = 0;
    // Saving is turned off when loading found a read-only file.
    if (!savePermitted()) {
      return result;
    }
    Iterator iterator = getForecasts().iterator();
    Forecast forecast;
    do {
      if (!iterator.hasNext())
        break;
      forecast = (Forecast)iterator.next();
      forecast.writeToDefaultFile(all);
    } while (true);

    return result;
  }

  /**
   * Moves the variable file of every forecast to the specified directory,
   * keeping the file name.
   * 
   * @param directory The new directory path specified.
   */
  public void updateDirectory(String directory) {
  	Forecast forecast;
    // Iterates a copy in case setVariableFileName leads to changes in the list.
    for (Iterator iterator = (new ArrayList(forecasts)).iterator(); iterator.hasNext();) {
      forecast = (Forecast)iterator.next();
      forecast.setDssFileName(StringUtil.resolvePath(directory, StringUtil.getFileName(forecast.getDssFile())));
      // its results file was copied there too: the results read their records from the new file
      forecast.getRunHandle().load();
    }
  }

  private void loadForecasts() {
    // listFiles returns null when the directory is missing or cannot be read, and then
    // there is nothing to load.
    File forecast_files[] = new File(DataUtil.getForecastDirectory()).listFiles(new ForecastFileFilter());
    if (forecast_files == null)
      return;
    File files[] = forecast_files;
    int count = files.length;
    for (int index = 0; index < count; index++) {
      File forecast_file = files[index];
      try {
        // Each failed file has already been reported or deleted, so loading simply moves on to the
        // next.
        loadFile(forecast_file);
      } catch (IOException ignored) { }
    }

  }
  
  /**
   * Loads a forecast from a given file. The file must be readable and
   * writable. Empty files and files of deleted forecasts are deleted. A
   * forecast name that is too long is truncated.
   * 
   * @param file The file from which a forecast is loaded.
   * @throws IOException If the file can't be used or holds no forecast
   */
  private void loadFile(File file) throws IOException {
    // Model changes are not recorded while loading. Every early throw below resets the flag
    // first.
    setAcceptModelModified(false);
    if (!file.canRead()) {
      Object args[] = {file.getPath()};
      ErrorProcessor.notifyError(14852, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      setAcceptModelModified(true);
      throw new IOException();
    }
    if (!file.canWrite()) {
      setSavePermitted(false);
      Object writeArgs[] = {file.getPath()};
      ErrorProcessor.notifyError(14850, writeArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      setAcceptModelModified(true);
      throw new IOException();
    }
    FileReader reader;
    try {
      reader = new FileReader(file);
    } catch (FileNotFoundException e) {
      System.out.println("File Not Found Exception: " + file.getName());
      System.out.println(e.getMessage());
      e.printStackTrace();
      setAcceptModelModified(true);
      throw e;
    }
    List records = new ArrayList(25);
    BufferedReader bufferedReader = new BufferedReader(reader);
    boolean empty;
    try {
      empty = StringUtil.readRecords(bufferedReader, records, false, false) == 0;
    } finally {
      bufferedReader.close();
    }
    if (empty) {
      Object emptyArgs[] = {file.getName()};
      ErrorProcessor.notifyError(14853, emptyArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      bufferedReader.close();
      file.delete();
      setAcceptModelModified(true);
      throw new IOException();
    }
    
    // Only the first record matters. It must be ForecastAlternative, or the file is silently
    // ignored.
    PropertyRecord record = (PropertyRecord)records.get(0);
    if (record.key.compareToIgnoreCase("ForecastAlternative") == 0) {
      String name = record.value;
      record.used = true;
      if (name.length() > 0) {
        // if the file has been deleted then get rid of it.
        // otherwise create the forecast from the file.
        // a rename may be done if the name is too long.
        if (DataUtil.getNameComparator().equals(name, "-deleted-")) {
          bufferedReader.close();
          file.delete();
          setAcceptModelModified(true);
          throw new IOException();
        } else {
	        // A reload reads the file into a new forecast of the name it already holds, which
	        // replaceForecast below puts in the old one's place.
	        Forecast forecast = hasForecast(name) ? new Forecast(name) : createForecast(name);
	        if (forecast == null) {
	          setAcceptModelModified(true);
	          throw new IOException();
	        }
	        forecast.setFilepathSeparator(project.savedFilepathSeparator());
	        forecast.load(false);
	        // Replaces any loaded forecast with the same name. This is what lets a reload
	        // overwrite the existing one.
	        replaceForecast(forecast);
	        if (forecast.getName().length() > DataTypes.NAME.getMaxLength()) {
	          // check to see if there is any forecast with this name.
	          String name_truncated = forecast.getName();
	          // Keeps maxLength-1 characters, trimmed. On a clash, the first free default name is
	          // used.
	          name_truncated = name_truncated.substring(0, DataTypes.NAME.getMaxLength() - 1).trim();
	          if (hasForecast(name_truncated)) {
	          	 name_truncated = generateDefaultName();
            }
	          Object lengthArgs[] = {
	            forecast.getName(), Integer.toString(DataTypes.NAME.getMaxLength()), name_truncated
	          };
	          ErrorProcessor.notifyError(14854, lengthArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	          renameForecast(forecast.getName(), name_truncated);
	        }
	      }
      }
    }
    setAcceptModelModified(true);
  }

  /**
   * Reloads the forecast with a specified name from its file, if the file
   * exists.
   * 
   * @param name The name of the forecast to be reloaded.
   * @return -1 if loading the file failed, 0 otherwise.
   */
  public int reloadForecast(String name) {
    int i = 0;
    Forecast forecast = getForecastByName(name);
    if (forecast != null) {
      String fileName = forecast.getForecastFilePath();
      // The file name is used as is, relative to the working directory, not the forecast
      // directory.
      File file = new File(fileName);
      if (file.exists()) {
        try {
          loadFile(file);
        } catch (IOException e) {
          i = -1;
        }
      }
    }
    return i;
  }

  /**
   * Removes the forecasts that use a specified model.
   * 
   * @param modelName The name of the model.
   * @return The number of forecasts removed.
   */
  public int removeForecastsByModel(String modelName) {
    byte removed = 0;
    // Iterates a copy, because removing forecasts changes the list.
    ArrayList arraylist = new ArrayList(getForecasts());
    Iterator iterator = arraylist.iterator();
    do {
      if (!iterator.hasNext())
        break;
      Forecast forecast = (Forecast)iterator.next();
      if (DataUtil.getNameComparator().equals(forecast.getBasinModelName(), modelName)) {
        removeForecastByName(forecast.getName());
        // Counted even if the removal failed. The byte counter overflows past 127.
        removed++;
      }
    } while (true);

    return removed;
  }

  /**
   * Sets a new model name on all forecasts using a specified model name.
   * 
   * @param oldKey The model name to match.
   * @param newKey The new model name.
   * @return The number of forecasts changed.
   */
  public int setForecastsKey(String oldKey, String newKey) {
    // The byte counter overflows past 127 matches.
    byte count = 0;
    Iterator iterator = getForecasts().iterator();
    Forecast forecast;
    do {
      if (!iterator.hasNext()) {
        break;
      }
      forecast = (Forecast)iterator.next();
      if (DataUtil.getNameComparator().equals(forecast.getBasinModelName(), oldKey)) {
        forecast.setBasinModelName(newKey);
        count++;
      }
    } while (true);
    return count;
  }

  /**
   * Clears the descriptions of all the forecasts in this forecast manager
   * whose description matches a specified description.
   * 
   * @param description The description to match.
   * @return The number of forecasts changed.
   */
  public int clearForecastsDescription(String description) {
  	int cleared = 0;
    Collection forecasts = new ArrayList(getForecasts());
    Iterator iterator = forecasts.iterator();
    Forecast forecast;
    do {
      if (!iterator.hasNext()) {
        break;
      }
      forecast = (Forecast)iterator.next();
      if (DataUtil.getNameComparator().equals(forecast.getDescription(), description)) {
        forecast.setDescription("");
         cleared++;
      }
    } while (true);
    return cleared;
  }

  /**
   * Sets a new description on all the forecasts in this forecast manager
   * whose description matches a specified description.
   * 
   * @param oldDescription The description to match.
   * @param newDescription The new description to set to the forecasts.
   * @return The number of forecasts changed.
   */
  public int setForecastsDescription(String oldDescription, String newDescription) {
	  int set = 0;
    Forecast forecast;
    Iterator iterator = getForecasts().iterator();
    do {
      if (!iterator.hasNext())
        break;
      forecast = (Forecast)iterator.next();
      if (DataUtil.getNameComparator().equals(forecast.getDescription(), oldDescription)) {
        forecast.setDescription(newDescription);
         set++;
      }
    } while (true);
    return set;
  }

  
// ====================== Listener of Forecast Changes ========================
  
  /**
   * Marks the model modified and notifies the forecast manager listeners that
   * a forecast was added.
   * 
   * @param forecast The forecast added.
   */
  private void fireForecastAdded(Forecast forecast) {
    modelModified();
    // Observers that are not ForecastListeners are skipped through the ClassCastException. The
    // copy allows listeners to unregister during notification.
    for(Iterator iterator = getObserversCopy().iterator(); iterator.hasNext();) { 
      try {
        ForecastListener listener = (ForecastListener)iterator.next();
        listener.forecastAdded(forecast);
      }
      catch(ClassCastException ignored) { }
    }
  }
  
  /**
   * Marks the model modified and notifies the forecast manager listeners that
   * a forecast was replaced.
   * 
   * @param forecast The forecast put in place.
   */
  private void fireForecastReplaced(Forecast forecast) {
    modelModified();
    for(Iterator iterator = getObserversCopy().iterator(); iterator.hasNext();) {
      try {
        ForecastListener listener = (ForecastListener)iterator.next();
        listener.forecastReplaced(forecast);
      }
      catch(ClassCastException ignored) { }
    }
  }
  
  /**
   * Marks the model modified and notifies the forecast manager listeners that
   * a forecast is being removed.
   * 
   * @param forecast The forecast removed.
   */
  private void fireForecastRemoved(Forecast forecast) {
    modelModified();
    for(Iterator iterator = getObserversCopy().iterator(); iterator.hasNext();) { 
      try {
      	ForecastListener listener = (ForecastListener)iterator.next();
        listener.forecastRemoved(forecast);
      }
      catch(ClassCastException ignored) { }
    }
  }

  /**
   * Notifies the forecast manager listeners of the selected forecast, which
   * is null when the selection was cleared.
   * 
   * @param forecast The forecast selected, or null.
   */
  private void fireForecastSelected(Forecast forecast) {
    // Selection events do not mark the model modified.
    for(Iterator iterator = getObserversCopy().iterator(); iterator.hasNext();) { 
      try {
      	ForecastListener listener = (ForecastListener)iterator.next();
        listener.forecastSelected(forecast);
      }
      catch(ClassCastException ignored) { }
    }
  }

  /**
   * Marks the model modified and notifies the forecast manager listeners that
   * a forecast is being renamed.
   * 
   * @param forecast The forecast being renamed.
   * @param newName The new name of the forecast.
   */
  private void fireForecastRenamed(Forecast forecast, String newName) {
    modelModified();
    for(Iterator iterator = getObserversCopy().iterator(); iterator.hasNext();) {
      try {
      	ForecastListener listener = (ForecastListener)iterator.next();
        listener.forecastRenamed(forecast, newName);
      }
      catch(ClassCastException ignored) { }
    }
  }

  /**
   * Notifies the forecast manager listeners that an already selected forecast
   * was selected again.
   * 
   * @param forecast The selected forecast.
   */
  private void fireForecastDeselected(Forecast forecast) {
    // Despite the name, this fires forecastDeselected for a repeat selection of the same forecast.
    for(Iterator iterator = getObserversCopy().iterator(); iterator.hasNext();) { 
      try {
      	ForecastListener listener = (ForecastListener)iterator.next();
        listener.forecastDeselected(forecast);
      }
      catch(ClassCastException ignored) { }
    }
  }

}
