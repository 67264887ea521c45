/*
 * Holds the program-wide state of the open project in static fields: the loaded data managers,
 * analysis services built lazily, and the current run, basin, names and element list. openProject
 * binds a project and must come before loadProjectData, which builds the gage, grid, paired-data
 * and variant managers against that project. closeProject releases all of them and nulls the
 * fields, so the next project starts fresh. Lookups delegate to whichever manager is loaded and
 * answer null while none is. The selection setters change state under one reentrant lock, keep the
 * run and basin consistent by basin name, and then notify subscribers from a snapshot of the
 * listener list.
 */
package hms.model.data;

import hec.heclib.dss.HecDataManager;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.analysis.ForecastRunner;
import hms.analysis.MonteCarloResultsManager;
import hms.analysis.ProjectDataProvider;
import hms.analysis.RunManager;
import hms.model.ProgramSettings;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.SoilDataTable;
import hms.model.basin.SoilMoistureUnitList;
import hms.model.project.ComputeRun;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import sun.management.VMManagement;

/**
 * All members are static, so there is one shared state per class loader and nothing here creates
 * instances.
 */
public class DataManager {
	
	/**
	 * Starts null here, but the static block at the end replaces it with a default
	 * ProgramSettings, so getModel returns non-null until setModel is given null.
	 */
	private static ProgramSettings model = null;
	private static Project project = null;
	/**
	 * The five data managers are built by openProject and loadProjectData against the open
	 * project, and closeProject releases and nulls them.
	 */
	private static TimeSeriesGageManager timeSeriesGageManager = null;
	private static DataSet parameterGridManager = null;
	private static PairedDataManager pairedDataManager = null;
	private static DataVariantStore parameterManager = null;
	private static SoilMoistureUnitList basinManager = null;
	
	/**
	 * Analysis services created on first use by their getters, bound to whatever project is open
	 * at that moment, and kept until closeProject disposes them.
	 */
	private static RunManager runManager = null;
	private static hms.analysis.TrialResultsManager trialResultsManager = null;
	private static ProjectDataProvider projectDataProvider = null;
	private static ForecastRunner forecastRunner = null;
	private static MonteCarloResultsManager monteCarloResultsManager = null;
	
	/**
	 * The selection fields from here through basins are read and written only while holding lock.
	 */
	private static ComputeRun projectSettings = null;
	private static Basin2 basinSettings = null;
	private static String projectName = "";
	private static String alternativeName = "";
	private static List basins = new ArrayList(25);
	/**
	 * Reentrant, so a setter can call the getters and the other setters while it already holds the
	 * lock.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	/**
	 * Guarded by its own monitor rather than by lock; the setters copy it before notifying, so a
	 * subscriber may add or remove listeners during a callback without disturbing the iteration.
	 */
	private static List listeners = new ArrayList(10);
	/**
	 * Only stored and reported here; nothing in this class sets or clears it on its own.
	 */
	private static boolean dirty = false;
	
	public static void setDirty(boolean d) {
		dirty = d;
	}
	
	public static boolean isDirty() {
		return dirty;
	}
	
	/** True when the program runs with -Dhms.debug=true; the currency checks then print what they find. */
	public static boolean isDebug() {
		return Boolean.getBoolean("hms.debug");
	}
	
	/**
	 * Reads the private jvm field of the platform runtime bean and invokes its getProcessId by
	 * reflection. Any of the caught reflection failures leaves the result at -1, so callers must
	 * treat -1 as unknown. Other runtime exceptions, such as one thrown by setAccessible, are not
	 * caught and propagate.
	 */
	public static int getProcessId() {
		int pid = -1;
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		try {
			Field jvmField = runtime.getClass().getDeclaredField("jvm");
			jvmField.setAccessible(true);
			VMManagement mgmt = (VMManagement) jvmField.get(runtime);
			Method pidMethod = mgmt.getClass().getDeclaredMethod("getProcessId");
			pidMethod.setAccessible(true);
			// The invoke result is boxed, so it is cast to Integer and unboxed; a non-Integer
			// result lands in the ClassCastException branch and keeps -1.
			pid = (int) (Integer) pidMethod.invoke(mgmt);
		}
		catch (NoSuchFieldException e) {
		}
		catch (IllegalAccessException e) {
		}
		catch (ClassCastException e) {
		}
		catch (NoSuchMethodException e) {
		}
		catch (InvocationTargetException e) {
		}
		return pid;
	}
	
	public static ProgramSettings getModel() {
		return model;
	}
	
	public static Project getProject() {
		return project;
	}
	
	public static TimeSeriesGageManager getTimeSeriesGageManager() {
		return timeSeriesGageManager;
	}
	
	public static DataSet getParameterGridManager() {
		return parameterGridManager;
	}
	
	public static PairedDataManager getPairedDataManager() {
		return pairedDataManager;
	}
	
	public static DataVariantStore getParameterManager() {
		return parameterManager;
	}
	
	public static SoilMoistureUnitList getBasinManager() {
		return basinManager;
	}
	
	/**
	 * The first call binds the service to the project open at that moment. Calling this before
	 * openProject therefore yields a service holding null, which stays in place until closeProject
	 * disposes it. The other service getters below follow the same rule.
	 */
	public static RunManager getRunManager() {
		if (DataManager.runManager == null) {
			DataManager.runManager = new RunManager(DataManager.project);
		}
		return DataManager.runManager;
	}
	
	public static hms.analysis.TrialResultsManager getTrialResultsManager() {
		if (DataManager.trialResultsManager == null) {
			DataManager.trialResultsManager = new hms.analysis.TrialResultsManager(DataManager.project);
		}
		return DataManager.trialResultsManager;
	}
	
	public static ProjectDataProvider getProjectDataProvider() {
		if (DataManager.projectDataProvider == null) {
			DataManager.projectDataProvider = new ProjectDataProvider(DataManager.project);
		}
		return DataManager.projectDataProvider;
	}
	
	public static ForecastRunner getForecastRunner() {
		if (DataManager.forecastRunner == null) {
			DataManager.forecastRunner = new ForecastRunner(DataManager.project);
		}
		return DataManager.forecastRunner;
	}
	
	public static MonteCarloResultsManager getMonteCarloResultsManager() {
		if (DataManager.monteCarloResultsManager == null) {
			DataManager.monteCarloResultsManager = new MonteCarloResultsManager(DataManager.project);
		}
		return DataManager.monteCarloResultsManager;
	}
	
	/**
	 * Unlike the lookups below, this calls the variant store without a null test, so
	 * loadProjectData must have run first.
	 */
	public static DataVariant findParameterGage(final String name) {
		return getParameterManager().getOrCreateVariant(name);
	}
	
	public static DataVariant findTimeSeriesGageByName(final String name) {
		return getParameterManager().findVariant(name);
	}
	
	/**
	 * Returns null, not an empty list, while no project data is loaded, so callers must tell "not
	 * loaded" apart from "no matches"; the other find methods behave the same way.
	 */
	public static List findTimeSeriesGages(final TimeSeriesGageType filter) {
		if (DataManager.timeSeriesGageManager != null) {
			return DataManager.timeSeriesGageManager.getGages(filter);
		}
		return null;
	}
	
	public static List findParameterGrids(final ParameterGridType filter) {
		if (DataManager.parameterGridManager != null) {
			return DataManager.parameterGridManager.getGridList(filter);
		}
		return null;
	}
	
	public static List findPairedDatas(final PairedDataType filter) {
		if (DataManager.pairedDataManager != null) {
			return DataManager.pairedDataManager.getList(filter);
		}
		return null;
	}
	
	public static TimeSeriesGage findTimeSeriesGage(final String name, final TimeSeriesGageType dataType) {
		if (DataManager.timeSeriesGageManager != null) {
			return DataManager.timeSeriesGageManager.getGage(name, dataType);
		}
		return null;
	}
	
	public static ParameterGrid findParameterGrid(final String name, final ParameterGridType dataType) {
		if (DataManager.parameterGridManager != null) {
			return DataManager.parameterGridManager.getGrid(name, dataType);
		}
		return null;
	}
	
	/** The entry of any kind, as the kind the caller expects (a table or a pattern). */
	@SuppressWarnings("unchecked")
	public static <T extends PairedData> T findPairedData(final String name, final PairedDataType dataType) {
		if (DataManager.pairedDataManager != null) {
			return (T) DataManager.pairedDataManager.findEntry(name, dataType);
		}
		return null;
	}
	
	public static PairedDataTable findPairedDataTable(final String name, final PairedDataType dataType) {
		if (DataManager.pairedDataManager != null) {
			return DataManager.pairedDataManager.getTable(name, dataType);
		}
		return null;
	}
	
	/**
	 * The cast assumes the entry stored under this name and type is an AnnualPattern; a different
	 * kind throws ClassCastException, while a missing entry passes through as null.
	 */
	public static AnnualPattern findAnnualPattern(final String name, final PairedDataType dataType) {
		if (DataManager.pairedDataManager != null) {
			return (AnnualPattern) DataManager.pairedDataManager.findEntry(name, dataType);
		}
		return null;
	}
	
	public static TimePattern findTimePattern(final String name, final PairedDataType dataType) {
		if (DataManager.pairedDataManager != null) {
			return (TimePattern) DataManager.pairedDataManager.findEntry(name, dataType);
		}
		return null;
	}
	
	public static SoilDataTable findBasinRecord(final String name) {
		if (DataManager.basinManager != null) {
			return DataManager.basinManager.findUnit(name);
		}
		return null;
	}
	
	public static void setModel(final ProgramSettings e) {
		DataManager.model = e;
	}
	
	// Collects the DSS file names referenced by the project's data files that do not exist on disk.
	public static HashSet findMissingReferences(final String filename, final String basePath) {
		// A set, so a DSS file named in several records or data files is reported once.
		final HashSet missingDssFiles = new HashSet();
		// Whether the next DssFile record should be checked; it starts true and is carried from
		// the .pdata scan into the .gage scan without being reset.
		boolean dssFile = true;
		// Each of the three data files is named from filename plus an extension and resolved
		// against basePath; a file that is absent or unreadable is skipped without error, and a
		// read error ends the scan of that file silently.
		String path = StringUtil.resolvePath(basePath, StringUtil.buildSafeFileName(filename, ".pdata"));
		File file = new File(path);
		if (file.exists() && file.canRead()) {
			try (final FileReader fileReader = new FileReader(file)) {
				final List records = new ArrayList(25);
				final BufferedReader reader = new BufferedReader(fileReader);
				// readRecords is called repeatedly and each positive result is one batch of
				// records to scan; the loop ends when it returns zero or less.
				if (0 < StringUtil.readRecords(reader, records, false, false)) {
					do {
						for (PropertyRecord r : (List<PropertyRecord>) records) {
							// UseExternalDSSFile with YES, in any case, turns checking on; any
							// other value turns it off for the DssFile records that follow.
							if (r.key.compareToIgnoreCase("UseExternalDSSFile") == 0) {
								if (r.value.compareToIgnoreCase("YES") == 0) {
									dssFile = true;
									continue;
								}
								dssFile = false;
							} else {
								// Only DssFile and DssFileName keys are checked; every other key
								// is passed over.
								if (r.key.compareToIgnoreCase("DssFile") != 0 && r.key.compareToIgnoreCase("DssFileName") != 0) {
									continue;
								}
								if (dssFile && !new File(StringUtil.resolvePath(basePath, r.value)).exists()) {
									missingDssFiles.add(r.value);
									// The first DssFile key ends the scan of the current batch
									// whether or not it was checked or missing, so later DssFile
									// entries in the same batch are not examined.
									break;
								}
								break;
							}
						}
					} while (0 < StringUtil.readRecords(reader, records, false, false));
				}
			} catch (IOException ex) {}
		}

		path = StringUtil.resolvePath(basePath, StringUtil.buildSafeFileName(filename, ".gage"));
		file = new File(path);
		if (file.exists() && file.canRead()) {
			try (final FileReader fileReader = new FileReader(file)) {
				final List records = new ArrayList(25);
				final BufferedReader reader = new BufferedReader(fileReader);
				if (0 < StringUtil.readRecords(reader, records, false, false)) {
					do {
						for (PropertyRecord r : (List<PropertyRecord>) records) {
							// The sense is reversed from the .pdata scan: YES turns checking off
							// and any other value turns it on. For example, records
							// LocalToProject=YES then DssFile=rain.dss add nothing even if
							// rain.dss is absent, while LocalToProject=NO would add it.
							if (r.key.compareToIgnoreCase("LocalToProject") == 0) {
								if (r.value.compareToIgnoreCase("YES") == 0) {
									dssFile = false;
									continue;
								}
								dssFile = true;
							} else {
								if (r.key.compareToIgnoreCase("DssFile") != 0 && r.key.compareToIgnoreCase("DssFileName") != 0) {
									continue;
								}
								if (dssFile && !new File(StringUtil.resolvePath(basePath, r.value)).exists()) {
									missingDssFiles.add(r.value);
									break;
								}
								break;
							}
						}
					} while ( 0 < StringUtil.readRecords(reader, records, false, false) );
				}
			} catch (IOException ex2) {}
		}

		path = StringUtil.resolvePath(basePath, StringUtil.buildSafeFileName(filename, ".grid"));
		file = new File(path);
		if (file.exists() && file.canRead()) {
			try (final FileReader fileReader = new FileReader(file)) {
				final List records = new ArrayList(25);
				final BufferedReader reader = new BufferedReader(fileReader);
				if (0 < StringUtil.readRecords(reader, records, false, false)) {
					do {
						for (PropertyRecord r : (List<PropertyRecord>) records) {
							// Grid files have no switch: the first DssFile or DssFileName in each
							// batch is always checked, and the batch scan stops there.
							if (r.key.compareToIgnoreCase("DssFile") == 0 || r.key.compareToIgnoreCase("DssFileName") == 0) {
								if (new File(StringUtil.resolvePath(basePath, r.value)).exists()) {
									break;
								}
								missingDssFiles.add(r.value);
								break;
							}
						}
					} while ( 0 < StringUtil.readRecords(reader, records, false, false) );
				}
			} catch (IOException ex3) {}
		}
		// The set holds the names as written in the records, not the resolved paths.
		return missingDssFiles;
	}
	
	/**
	 * A different open project is closed first, which clears the selection and releases every
	 * manager; reopening a project that equals the current one keeps everything loaded. The soil
	 * moisture unit list is the only manager built here, and the rest come from loadProjectData.
	 */
	public static void openProject(final Project p, final String projectPath, final HashMap options) {
		if (DataManager.project != null && !DataManager.project.equals(p)) {
			closeProject(DataManager.project);
		}
		DataManager.project = p;
		if (DataManager.basinManager == null) {
			DataManager.basinManager = new SoilMoistureUnitList(DataManager.project);
		}
	}
	
	/**
	 * Must follow openProject, since each manager is built against DataManager.project. Managers
	 * that already exist are kept, so a second call does not reload anything from basePath.
	 */
	public static void loadProjectData(final String basePath, final HashMap options) {
		if (DataManager.timeSeriesGageManager == null) {
			DataManager.timeSeriesGageManager = new TimeSeriesGageManager(DataManager.project, basePath, options);
			// Name truncation runs only when the manager is first created.
			DataManager.timeSeriesGageManager.truncateLongNames();
		}
		if (DataManager.parameterGridManager == null) {
			DataManager.parameterGridManager = new DataSet(DataManager.project, basePath, options);
		}
		if (DataManager.pairedDataManager == null) {
			DataManager.pairedDataManager = new PairedDataManager(DataManager.project, basePath, options);
			DataManager.pairedDataManager.truncateNames();
		}
		if (DataManager.parameterManager == null) {
			DataManager.parameterManager = new DataVariantStore(DataManager.project);
		}
	}
	
	/**
	 * Does nothing unless p equals the open project. The selection setters run first, so
	 * subscribers hear the name, run, basin and element resets while the project and managers are
	 * still set; then each manager and service is released or disposed and nulled, so the next
	 * openProject and loadProjectData build new ones.
	 */
	public static void closeProject(final Project p) {
		if (!DataManager.project.equals(p)) {
			return;
		}
		setProjectName("", DataManager.class);
		setProjectSettings(null, DataManager.class);
		setAlternativeName("", DataManager.class);
		setBasins(null, DataManager.class);
		setBasinSettings(null, DataManager.class);
		// From here on getProject returns null, even though the managers below are still being
		// released.
		DataManager.project = null;
		if (DataManager.timeSeriesGageManager != null) {
			DataManager.timeSeriesGageManager.release();
			DataManager.timeSeriesGageManager = null;
		}
		if (DataManager.parameterGridManager != null) {
			DataManager.parameterGridManager.release();
			DataManager.parameterGridManager = null;
		}
		if (DataManager.pairedDataManager != null) {
			DataManager.pairedDataManager.release();
			DataManager.pairedDataManager = null;
		}
		if (DataManager.parameterManager != null) {
			DataManager.parameterManager.dispose();
			DataManager.parameterManager = null;
		}
		if (DataManager.basinManager != null) {
			DataManager.basinManager.release();
			DataManager.basinManager = null;
		}
		if (DataManager.runManager != null) {
			DataManager.runManager.dispose();
			DataManager.runManager = null;
		}
		if (DataManager.trialResultsManager != null) {
			DataManager.trialResultsManager.dispose();
			DataManager.trialResultsManager = null;
		}
		if (DataManager.projectDataProvider != null) {
			DataManager.projectDataProvider.dispose();
			DataManager.projectDataProvider = null;
		}
		if (DataManager.forecastRunner != null) {
			DataManager.forecastRunner.dispose();
			DataManager.forecastRunner = null;
		}
		if (DataManager.monteCarloResultsManager != null) {
			DataManager.monteCarloResultsManager.dispose();
			DataManager.monteCarloResultsManager = null;
		}
	}
	
	/** Closes the project's DSS file, so that what was written is on disk and records are read again from it. */
	public static void flushAll() {
		if (DataManager.project != null) {
			HecDataManager.close(DataManager.project.projectDSSFileName(), true);
		}
	}
	
	/** Tells the listeners of every gage that its data source may have changed, so they bind to it again. */
	public static void refreshAll() {
		if (DataManager.timeSeriesGageManager != null) {
			for (Object gage : DataManager.timeSeriesGageManager.getAllGages()) {
				((TimeSeriesGage) gage).refresh();
			}
		}
	}
	
	/**
	 * Saves in a fixed order: gages, grids, paired data, then soil moisture units; each step skips
	 * a manager that is not loaded.
	 */
	public static void saveAllData() {
		savePrimaryGages();
		saveGridFiles();
		savePairedFiles();
		saveBasinFiles();
	}
	
	public static void savePrimaryGages() {
		if (DataManager.timeSeriesGageManager != null) {
			DataManager.timeSeriesGageManager.save();
		}
		// After saving, an empty gage set means the project's .gage file in the project directory
		// is deleted; a deletion that throws is reported as a note with the path as its message
		// argument.
		if (DataManager.timeSeriesGageManager != null && DataManager.timeSeriesGageManager.gageCount() == 0) {
			DataManager.timeSeriesGageManager.getFilePath();
			String path = StringUtil.buildSafeFileName(DataManager.project.name(), ".gage");
			path = StringUtil.resolvePath(DataUtil.getProjectDirectory(), path);
	        try {
	        	File s = new File(path);
				s.delete();
	        }
	        catch (Exception ex) {
	            final Object[] array = new Object[1];
				array[0] = path;
				ErrorProcessor.notifyError(10275, array, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
	        }
	    }
	}
	
	public static void saveGridFiles() {
		if (DataManager.parameterGridManager != null) {
			DataManager.parameterGridManager.saveToDefaultFile();
		}
		// Same rule for grids, but the path comes from the manager itself rather than from the
		// project name.
		if (DataManager.parameterGridManager != null && DataManager.parameterGridManager.getGridCount() == 0) {
			final String path = DataManager.parameterGridManager.getGridFilePath();
			try {
				final File gridFile = new File(path);
				gridFile.delete();
			} catch (Exception ex) {
				final Object[] array = new Object[1];
				array[0] = path;
				ErrorProcessor.notifyError(10278, array, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
		}
	}
	
	public static void savePairedFiles() {
		if (DataManager.pairedDataManager != null) {
			DataManager.pairedDataManager.save();
		}
	}
	
	public static void saveBasinFiles() {
		if (DataManager.basinManager != null) {
			DataManager.basinManager.save();
		}
		if (DataManager.basinManager != null) {
			// A null from getUnits counts as zero units, so the .smu file is deleted in that case
			// too.
			int total = 0;
			if (DataManager.basinManager.getUnits() != null) {
				total += DataManager.basinManager.getUnits().size();
			}
			if (total == 0) {
				String path = StringUtil.buildSafeFileName(DataManager.project.name(), ".smu");
				path = StringUtil.resolvePath(DataUtil.getProjectDirectory(), path);
				try {
					final File s = new File(path);
					s.delete();
				} catch (Exception ex) {
					final Object[] array = new Object[1];
					array[0] = path;
					ErrorProcessor.notifyError(10277, array, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
			}
		}
	}
	
	/**
	 * Reads under lock, so a caller never sees a value that another thread's setter is still in
	 * the middle of changing.
	 */
	public static ComputeRun getCurrentProjectSettings() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			return DataManager.projectSettings;
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/**
	 * Stores the run and clears the project name. If a basin is selected whose name differs from
	 * the run's basin name under DataUtil's name comparator, the basin is cleared too, which in
	 * turn clears the element list and alternative name. Each nested setter notifies its listeners
	 * while this call still holds the reentrant lock; onProjectChanged fires last, after the lock
	 * is released.
	 */
	public static void setProjectSettings(final ComputeRun computeRun, final Class sourceClass) {
		final Object placeholder = null;
		DataManager.lock.lock();
		final ComputeRun csm;
		try {
			DataManager.projectSettings = computeRun;
			csm = getCurrentProjectSettings();
			setProjectName((String) null, sourceClass);
			final Basin2 basin = getCurrentBasinSettings();
			if (basin != null && csm != null) {
				final String sm = csm.getBasinName();
				// Trace: run R names basin B1 while B2 is selected, so setBasinSettings(null)
				// runs; its own check sees a null basin and does not call back here, which ends
				// the mutual calls. A run with no basin name leaves the basin alone.
				if (sm != null && !DataUtil.getNameComparator().equals(sm, basin.getName())) {
					setBasinSettings((Basin2) null, sourceClass);
				}
			}
		} finally {
			DataManager.lock.unlock();
		}
		final Object placeholder2 = null;
		List sl;
		synchronized (DataManager.listeners) {
			// Listeners are copied under their monitor and called outside it, so a subscriber that
			// registers or unregisters during the callback does not break the loop.
			sl = new ArrayList(DataManager.listeners);
		}
		for (final DataSubscriber s : (List<DataSubscriber>) sl) {
			s.onProjectChanged(csm, sourceClass);
		}
	}
	
	public static Basin2 getCurrentBasinSettings() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			return DataManager.basinSettings;
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/**
	 * Stores the basin, clears the element list and alternative name, and clears the run when the
	 * run's basin name differs from the new basin's name; onBasinChanged fires last with the
	 * stored basin.
	 */
	public static void setBasinSettings(final Basin2 basin, final Class sourceClass) {
		final Object placeholder = null;
		DataManager.lock.lock();
		final Basin2 cbsm;
		try {
			DataManager.basinSettings = basin;
			cbsm = getCurrentBasinSettings();
			setBasins((List)null, sourceClass);
			setAlternativeName((String)null, sourceClass);
			final ComputeRun proj = getCurrentProjectSettings();
			// Passing null skips this check, so clearing the basin never clears the run;
			// setProjectSettings(null) in turn sees no run and stops there.
			if (proj != null && cbsm != null) {
				final String sm = proj.getBasinName();
				if (sm != null && !DataUtil.getNameComparator().equals(sm, cbsm.getName())) {
					setProjectSettings((ComputeRun)null, sourceClass);
				}
			}
		} finally {
			DataManager.lock.unlock();
		}
		final Object placeholder2 = null;
		List sl;
		synchronized (DataManager.listeners) {
			sl = new ArrayList(DataManager.listeners);
		}
		for (final DataSubscriber s : (List<DataSubscriber>) sl) {
			s.onBasinChanged(cbsm, sourceClass);
		}
	}
	
	public static String getProjectName() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			return DataManager.projectName;
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/**
	 * Null is stored as an empty string, so getProjectName never returns null. Every call,
	 * whatever the name, notifies through onNameRemoved with the stored value.
	 */
	public static void setProjectName(final String name, final Class sourceClass) {
		final Object placeholder = null;
		DataManager.lock.lock();
		final String cn;
		try {
			if (name == null) {
				DataManager.projectName = "";
			} else {
				DataManager.projectName = name;
			}
			cn = getProjectName();
		} finally {
			DataManager.lock.unlock();
		}
		final Object placeholder2 = null;
		List sl;
		synchronized (DataManager.listeners) {
			sl = new ArrayList(DataManager.listeners);
		}
		for (final DataSubscriber s : (List<DataSubscriber>) sl) {
			s.onNameRemoved(cn, sourceClass);
		}
	}
	
	public static String getAlternativeName() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			return DataManager.alternativeName;
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/**
	 * Null becomes an empty string, and each call notifies through onNameAdded with the stored
	 * value, even when that value is empty.
	 */
	public static void setAlternativeName(final String altName, final Class sourceClass) {
		final Object placeholder = null;
		DataManager.lock.lock();
		final String name;
		try {
			if (altName == null) {
				DataManager.alternativeName = "";
			} else {
				DataManager.alternativeName = altName;
			}
			name = getAlternativeName();
		} finally {
			DataManager.lock.unlock();
		}
		final Object placeholder2 = null;
		List sl;
		synchronized (DataManager.listeners) {
			sl = new ArrayList(DataManager.listeners);
		}
		for (final DataSubscriber s : (List<DataSubscriber>) sl) {
			s.onNameAdded(name, sourceClass);
		}
	}
	
	public static int getBasinCount() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			return DataManager.basins.size();
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/**
	 * Copies the list into a fresh array under lock, so the caller can iterate it while other
	 * threads replace the basins; each element must be a BasinComponent or the cast throws.
	 */
	public static BasinComponent[] getBasinArray() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			final BasinComponent[] array = new BasinComponent[DataManager.basins.size()];
			for (int i = 0; i < DataManager.basins.size(); ++i) {
				array[i] = (BasinComponent) DataManager.basins.get(i);
			}
			return array;
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	public static String[] getBasinNames() {
		final Object placeholder = null;
		DataManager.lock.lock();
		try {
			final String[] names = new String[DataManager.basins.size()];
			for (int i = 0; i < DataManager.basins.size(); ++i) {
				names[i] = ((BasinComponent) DataManager.basins.get(i)).getName();
			}
			return names;
		} finally {
			DataManager.lock.unlock();
		}
	}
	
	/**
	 * Replaces the element list with the contents of v and notifies onElementsChanged with a fresh
	 * array. When v is null or empty and the list is already empty, it returns without notifying,
	 * so repeated clears such as closeProject's send no event; the finally block still releases
	 * the lock on that early return.
	 */
	public static void setBasins(final List v, final Class sourceClass) {
		final Object placeholder = null;
		DataManager.lock.lock();
		final BasinComponent[] latest;
		try {
			if ((v == null || v.size() == 0) && DataManager.basins.size() < 1) {
				return;
			}
			DataManager.basins.clear();
			if (v != null && v.size() > 0) {
				DataManager.basins.addAll(v);
			}
			latest = getBasinArray();
		} finally {
			DataManager.lock.unlock();
		}
		final Object placeholder2 = null;
		List sl;
		synchronized (DataManager.listeners) {
			sl = new ArrayList(DataManager.listeners);
		}
		for (final DataSubscriber s : (List<DataSubscriber>) sl) {
			s.onElementsChanged(latest, sourceClass);
		}
	}
	
	/**
	 * A subscriber added twice is notified twice; removeListener drops one occurrence per call.
	 */
	public static void addListener(final DataSubscriber subscriber) {
	    synchronized (listeners) {
	        listeners.add(subscriber);
	    }
	}
	
	public static void removeListener(final DataSubscriber subscriber) {
	    synchronized (listeners) {
	        listeners.remove(subscriber);
	    }
	}
	
	static {
		DataManager.model = new ProgramSettings(); // the defaults until the engine hands in its settings
		// These assignments repeat the field initializers, which have already run in textual
		// order; only model ends up different, its null replaced by the default instance above.
		DataManager.project = null;
		DataManager.timeSeriesGageManager = null;
		DataManager.parameterGridManager = null;
		DataManager.pairedDataManager = null;
		DataManager.parameterManager = null;
		DataManager.basinManager = null;
		
		DataManager.runManager = null;
		DataManager.trialResultsManager = null;
		DataManager.projectDataProvider = null;
		DataManager.forecastRunner = null;
		DataManager.monteCarloResultsManager = null;
		
		DataManager.projectSettings = null;
		DataManager.basinSettings = null;
		DataManager.projectName = "";
		DataManager.alternativeName = "";
		DataManager.basins = new ArrayList(25);
		DataManager.lock = new ReentrantLock();
		DataManager.listeners = new ArrayList(10);
	}

}
