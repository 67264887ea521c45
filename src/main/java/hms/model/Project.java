package hms.model;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.PairedData;
import hms.model.data.TimeSeriesGage;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;
import hms.model.met.MetProxy;
import hms.model.met.snow.SnowMethod;
import hms.model.met.Meteorology;
import hms.model.montecarlo.MonteCarloManager;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.model.project.RunObserver;
import hms.model.project.SnapshotManager;
import hms.model.project.analysis.AnalysisManager;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * The open project: its file, its basin, meteorologic and control components, and the managers
 * of its runs, analyses, forecasts, uncertainty analyses and optimization trials. The project
 * file lists the components; each component lives in its own file in the project directory.
 */
public class Project extends ModelComponent {

	private String projectFileName;
	private String projectDirectory;
	private String dssFileName;
	private String resultDirectory;
	private TimeZone timeZone;

	private List basins;
	private List mets;
	private List controls;
	private ControlSpec currentControl;

	private RunManager runManager;
	private AnalysisManager analysisManager;
	private ForecastManager forecastManager;
	private MonteCarloManager monteCarloManager;
	private BasinOptimizerManager basinOptimizerManager;
	private DssProject runData;

	private List elementClipboard;

	/**
	 * Opens the project file, or starts a new project when the file does not exist yet. The
	 * project is registered with DataManager before its components and managers are read, since
	 * they look it up there.
	 */
	public Project(String name, String projectFileName, String description, ProjectListenerBase listener, HashMap progress) {
		super(name);
		this.description = description == null ? "" : description;
		init(projectFileName);
		File file = new File(projectFileName);
		boolean exists = file.exists();
		if (exists) {
			readProjectFile();
		}
		setGlobalData(projectDirectory, progress);
		DataManager.loadProjectData(projectDirectory, progress);
		openManagers();
		if (!exists) {
			saveProject();
		}
	}

	/**
	 * Copies the project files of the source into the folder under the new name and opens the
	 * copy. The source stays open; the caller closes it, then opens the copy's managers once
	 * DataManager holds the copy, since they read from its folder.
	 */
	public Project(Project source, String name, String folder, String description) {
		super(name);
		this.description = description == null ? "" : description;
		source.copyProjectFiles(name, folder);
		init(StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(name, ".hms")));
		readProjectFile();
		this.description = description == null ? "" : description;
		timeZone = source.timeZone;
	}

	private void init(String fileName) {
		projectFileName = fileName;
		File file = new File(fileName);
		projectDirectory = file.getAbsoluteFile().getParent();
		dssFileName = StringUtil.buildSafeFileName(modelName, ".dss");
		timeZone = null;
		basins = new ArrayList();
		mets = new ArrayList();
		controls = new ArrayList();
		currentControl = null;
		elementClipboard = new ArrayList();
	}

	void openManagers() {
		runManager = new RunManager(this);
		// the run manager's active-run change is handed on to this project's observers
		new RunObserver(runManager) {
			@Override
			public void activeRunChanged(Run run, boolean interactive) {
				for (Iterator it = modelObservers().iterator(); it.hasNext();) {
					((ModelBase) it.next()).onRunChanged(run, interactive);
				}
			}
		};
		analysisManager = new AnalysisManager(this);
		forecastManager = new ForecastManager(this);
		monteCarloManager = new MonteCarloManager(this);
	}

	// ************************************************************
	// Project file

	private void readProjectFile() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(projectFileName));
			List records = new ArrayList(25);
			while (StringUtil.readRecords(reader, records, false, false) != 0) {
				PropertyRecord first = (PropertyRecord) records.get(0);
				if (first.key.equalsIgnoreCase("Project")) {
					readHeader(records);
				}
				else if (first.key.equalsIgnoreCase("Basin") || first.key.equalsIgnoreCase("Precipitation")
						|| first.key.equalsIgnoreCase("Control")) {
					readComponent(records);
				}
			}
		} catch (IOException e) {
			ErrorProcessor.notifyError(10203, new Object[] {projectFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
			}
		}
	}

	private void readHeader(List records) {
		for (Iterator it = records.iterator(); it.hasNext();) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.key.equalsIgnoreCase("Description")) {
				if (description.length() == 0) description = record.value;
			}
			else if (record.key.equalsIgnoreCase("Version")) {
				setSavedModelVersion(record.value);
			}
			else if (record.key.equalsIgnoreCase("FilepathSeparator")) {
				setSavedFilepathSeparator(record.value);
			}
			else if (record.key.equalsIgnoreCase("DssFileName") || record.key.equalsIgnoreCase("DefaultDssFileName")) {
				if (record.value.length() > 0) dssFileName = StringUtil.getFileName(record.value);
			}
			else if (record.key.equalsIgnoreCase("TimeZoneID")) {
				timeZone = TimeZone.getTimeZone(record.value);
			}
		}
	}

	private void readComponent(List records) {
		String kind = "";
		String name = "";
		String fileName = "";
		String descrip = "";
		String date = "";
		String time = "";
		for (Iterator it = records.iterator(); it.hasNext();) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.key.equalsIgnoreCase("Basin") || record.key.equalsIgnoreCase("Precipitation")
					|| record.key.equalsIgnoreCase("Control")) {
				kind = record.key;
				name = record.value;
			}
			else if (record.key.equalsIgnoreCase("Filename")) {
				fileName = record.value;
			}
			else if (record.key.equalsIgnoreCase("Description")) {
				descrip = descrip.length() > 0 ? descrip + " " + record.value : record.value;
			}
			else if (record.key.equalsIgnoreCase("LastModifiedDate")) {
				date = record.value;
			}
			else if (record.key.equalsIgnoreCase("LastModifiedTime")) {
				time = record.value;
			}
		}
		if (name.length() == 0) {
			return;
		}
		fileName = StringUtil.getFileName(fileName);
		if (kind.equalsIgnoreCase("Basin")) {
			if (fileName.length() == 0) fileName = StringUtil.buildSafeFileName(name, ".basin");
			basins.add(new Basin2(name, descrip, projectDirectory, fileName, date, time));
		}
		else if (kind.equalsIgnoreCase("Precipitation")) {
			if (fileName.length() == 0) fileName = StringUtil.buildSafeFileName(name, ".met");
			mets.add(new MetProxy(name, descrip, fileName, fileName, date, time));
		}
		else {
			if (fileName.length() == 0) fileName = StringUtil.buildSafeFileName(name, ".control");
			ControlSpec control = ControlSpec.load(StringUtil.resolvePath(projectDirectory, fileName));
			if (control == null) {
				control = new ControlSpec(name);
				control.setDescription(descrip);
				control.setFileName(fileName);
			}
			controls.add(control);
		}
	}

	/**
	 * Writes the project file: the header, then one block for each meteorologic, basin and
	 * control component. Returns 0 on success and -1 when the file cannot be written.
	 */
	public synchronized int saveProject() {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return 0;
		}
		File file = new File(projectFileName);
		PrintWriter out = null;
		try {
			if (!file.exists()) {
				file.getAbsoluteFile().getParentFile().mkdirs();
				file.createNewFile();
			}
			if (!file.canWrite()) {
				ErrorProcessor.notifyError(10162, new Object[] {projectFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			out = new PrintWriter(new FileWriter(file));
			out.println("Project: " + modelName);
			out.println("     Description: " + description);
			out.println("     Version: " + AppVersion.getVersionString(3));
			out.println("     Filepath Separator: " + System.getProperty("file.separator"));
			out.println("     DSS File Name: " + dssFileName);
			if (timeZone != null) {
				out.println("     Time Zone ID: " + timeZone.getID());
				out.println("     Time Zone GMT Offset: " + timeZone.getRawOffset());
			}
			out.println("End:");
			out.println();
			for (Iterator it = getMetProxyList().iterator(); it.hasNext();) {
				((MetProxy) it.next()).printSummary(out);
			}
			for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
				((Basin2) it.next()).printSummary(out);
			}
			for (Iterator it = controlList().iterator(); it.hasNext();) {
				ControlSpec control = (ControlSpec) it.next();
				out.println("Control: " + control.name());
				out.println("     FileName: " + control.getFileName());
				out.println("     Description: " + control.description());
				out.println("End:");
				out.println();
			}
		} catch (IOException e) {
			ErrorProcessor.notifyError(10178, new Object[] {projectFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} finally {
			if (out != null) out.close();
		}
		return 0;
	}

	/**
	 * Saves the project file and every component and manager. Returns 0, or -1 when any part
	 * failed to save.
	 */
	public synchronized int saveAll() {
		int result = saveProject();
		for (Iterator it = controlList().iterator(); it.hasNext();) {
			ControlSpec control = (ControlSpec) it.next();
			if (control.save(StringUtil.resolvePath(projectDirectory, control.getFileName())) < 0) result = -1;
		}
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			if (((Basin2) it.next()).loadFromProject() < 0) result = -1;
		}
		for (Iterator it = getMetProxyList().iterator(); it.hasNext();) {
			if (((MetProxy) it.next()).writeToProjectDirectory() < 0) result = -1;
		}
		if (runManager != null) runManager.save();
		if (analysisManager != null) analysisManager.save(true);
		if (forecastManager != null) forecastManager.saveAll(false);
		if (monteCarloManager != null) monteCarloManager.writeAll(false);
		if (basinOptimizerManager != null) basinOptimizerManager.getStoredCount();
		if (runManager != null && runManager.hasStateIndex()) runManager.getStateIndex().save(false);
		DataManager.saveAllData();
		return result;
	}

	public void updateAllComponents() {
		modelModified();
		saveAll();
	}

	public HecTime getLastComponentModifiedTime() {
		return getLastModifiedTime();
	}

	public HecTime getLastDependentModifiedTime() {
		return getLastModifiedTime();
	}

	// ************************************************************
	// Names and files

	public String projectFileName() {
		return projectFileName;
	}

	public String getFileName() {
		return projectFileName;
	}

	public void setFileName(String fileName) {
		init2(fileName);
	}

	private void init2(String fileName) {
		projectFileName = fileName;
		projectDirectory = new File(fileName).getAbsoluteFile().getParent();
	}

	public String projectDirectory() {
		return projectDirectory;
	}

	/** The folder results files are written in: the one a host gave, else the project's, where they are read. */
	public String resultDirectory() {
		return resultDirectory != null ? resultDirectory : projectDirectory;
	}

	public void setResultDirectory(String directory) {
		resultDirectory = directory;
	}

	public String projectDSSFileName() {
		return StringUtil.resolvePath(projectDirectory, dssFileName);
	}

	public void setProjectDSSFileName(String fileName) {
		dssFileName = StringUtil.getFileName(fileName);
		modelModified();
	}

	public TimeZone projectTimeZone() {
		if (timeZone == null) {
			return TimeZone.getTimeZone("GMT");
		}
		return timeZone;
	}

	public String getProjectLogFileName() {
		return StringUtil.resolvePath(projectDirectory, StringUtil.buildSafeFileName(modelName, ".log"));
	}

	/**
	 * Moves the project to a new name and folder; the files themselves are copied by
	 * copyProjectFiles. The gages, tables and patterns kept in the project move to its DSS file
	 * before the runs and analyses tell their listeners, which read them.
	 */
	public void setName(String name, String folder) {
		super.setName(name);
		init2(StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(name, ".hms")));
		for (Iterator it = DataManager.getTimeSeriesGageManager().getAllGages().iterator(); it.hasNext();) {
			TimeSeriesGage gage = (TimeSeriesGage) it.next();
			if (gage.isManualEntry()) gage.setDefaultDssFile(true, false);
		}
		for (Iterator it = DataManager.getPairedDataManager().getAllEntries().iterator(); it.hasNext();) {
			PairedData data = (PairedData) it.next();
			if (!data.isUseExternalDssFile()) data.setDefaultDssFile(true, false);
		}
		if (runManager != null) runManager.relocateFiles(projectDirectory);
		if (analysisManager != null) analysisManager.relocateAnalyses(projectDirectory);
		if (forecastManager != null) forecastManager.updateDirectory(projectDirectory);
		if (monteCarloManager != null) monteCarloManager.updateOutputPaths(projectDirectory);
		if (basinOptimizerManager != null) basinOptimizerManager.setAllTrialsDirectory(projectDirectory);
	}

	/**
	 * Lists the files of the project. With all set, the saved states with their index, and the files
	 * in the project directory that carry the project name (data and log files), are added too.
	 */
	public List projectFiles(boolean all) {
		List paths = new ArrayList();
		paths.add(projectFileName);
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			paths.add(StringUtil.resolvePath(projectDirectory, ((Basin2) it.next()).getFileName()));
		}
		for (Iterator it = getMetProxyList().iterator(); it.hasNext();) {
			paths.add(StringUtil.resolvePath(projectDirectory, ((MetProxy) it.next()).getFilename()));
		}
		for (Iterator it = controlList().iterator(); it.hasNext();) {
			paths.add(StringUtil.resolvePath(projectDirectory, ((ControlSpec) it.next()).getFileName()));
		}
		if (runManager != null) addPaths(paths, runManager.getRunFilePaths());
		if (analysisManager != null) addPaths(paths, analysisManager.getFilePaths());
		if (forecastManager != null) addPaths(paths, forecastManager.getFilePaths());
		if (monteCarloManager != null) addPaths(paths, monteCarloManager.collectFilePaths());
		if (all) {
			if (!paths.contains(projectDSSFileName())) paths.add(projectDSSFileName());
			if (runManager != null) addPaths(paths, runManager.getStateIndex().getStateFilePaths());
			File[] files = new File(projectDirectory).listFiles();
			String prefix = StringUtil.buildSafeFileName(modelName, ".");
			for (int i = 0; files != null && i < files.length; i++) {
				String path = files[i].getAbsolutePath();
				if (files[i].isFile() && files[i].getName().startsWith(prefix) && !paths.contains(path)
						&& !files[i].getName().endsWith(".access")) {
					paths.add(path);
				}
			}
		}
		return paths;
	}

	private void addPaths(List paths, List more) {
		if (more == null) return;
		for (Iterator it = more.iterator(); it.hasNext();) {
			Object path = it.next();
			if (path != null && !paths.contains(path)) paths.add(path);
		}
	}

	/**
	 * Copies the project files into the folder. Files named after the project take the new
	 * name. Returns 0, or -1 when a file could not be copied.
	 */
	public int copyProjectFiles(String name, String folder) {
		int result = 0;
		File target = new File(folder);
		if (!target.exists()) target.mkdirs();
		String prefix = StringUtil.buildSafeFileName(modelName, ".");
		String newPrefix = StringUtil.buildSafeFileName(name, ".");
		for (Iterator it = projectFiles(true).iterator(); it.hasNext();) {
			File source = new File((String) it.next());
			if (!source.exists()) continue;
			String fileName = source.getName();
			if (fileName.startsWith(prefix)) {
				fileName = newPrefix + fileName.substring(prefix.length());
			}
			// relativePath gives the parent back unchanged when it is the project folder or lies outside it.
			String relative = StringUtil.relativePath(projectDirectory, source.getParent());
			File dir = (relative == null || relative.equals(source.getParent())) ? target : new File(target, relative);
			if (!dir.exists()) dir.mkdirs();
			if (!StringUtil.copyFile(source, new File(dir, fileName))) result = -1;
		}
		if (basinOptimizerManager != null) basinOptimizerManager.exportTrialFiles(name, folder);
		return result;
	}

	/**
	 * Deletes the project files. Returns 0, or -1 when a file could not be deleted.
	 */
	public int deleteProjectFiles(boolean all) {
		int result = 0;
		for (Iterator it = projectFiles(all).iterator(); it.hasNext();) {
			File file = new File((String) it.next());
			if (file.exists() && !file.delete()) result = -1;
		}
		return result;
	}

	/**
	 * Deletes the project, with the data files of its components when asked, and the project
	 * folder when it is left empty.
	 */
	public int deleteComponents(boolean deleteComponentData, boolean deleteProjectFolder) {
		if (runManager != null && deleteComponentData) {
			for (Iterator it = runManager.getRuns().iterator(); it.hasNext();) {
				((Run) it.next()).deleteRunRecords();
			}
		}
		if (basinOptimizerManager != null) basinOptimizerManager.deleteTrialFiles();
		if (runManager != null && runManager.hasStateIndex()) runManager.getStateIndex().deleteStateFiles();
		int result = deleteProjectFiles(deleteComponentData);
		if (deleteProjectFolder) {
			File folder = new File(projectDirectory);
			String[] left = folder.list();
			if (left != null && left.length == 0) folder.delete();
		}
		return result;
	}

	/**
	 * Squeezes the project DSS file and the output DSS file of every run.
	 */
	public void defragmentOutputFiles() {
		List files = new ArrayList();
		files.add(projectDSSFileName());
		if (runManager != null) {
			for (Iterator it = runManager.getRuns().iterator(); it.hasNext();) {
				String dss = StringUtil.resolvePath(projectDirectory, ((Run) it.next()).getDssFile());
				if (!files.contains(dss)) files.add(dss);
			}
		}
		for (Iterator it = files.iterator(); it.hasNext();) {
			String path = (String) it.next();
			if (!new File(path).exists()) continue;
			HecDSSUtilities dss = new HecDSSUtilities();
			dss.setDSSFileName(path);
			dss.squeeze();
			dss.done();
		}
	}

	/**
	 * Registers this project as the open project of DataManager, with its data read from the
	 * directory.
	 */
	public void setGlobalData(String directory, HashMap progress) {
		DataManager.openProject(this, directory, progress);
	}

	// ************************************************************
	// Local and external data

	/**
	 * Copies DSS files that runs, gages and paired data read from outside the project into the
	 * project directory.
	 */
	public void localizeExternalDssData(boolean interactive, ProjectManager manager) {
		List gages = DataManager.findTimeSeriesGages(null);
		if (gages == null) return;
		for (Iterator it = gages.iterator(); it.hasNext();) {
			TimeSeriesGage gage = (TimeSeriesGage) it.next();
			if (!new File(gage.getDssFile()).equals(new File(gage.getProjectDssFile()))) {
				gage.setDefaultDssFile(true, true);
			}
		}
	}

	/**
	 * Points external DSS references that were relative to the old project directory at their
	 * absolute place.
	 */
	public void specifyExternalDSSData(String oldDirectory) {
		List gages = DataManager.findTimeSeriesGages(null);
		if (gages == null) return;
		for (Iterator it = gages.iterator(); it.hasNext();) {
			TimeSeriesGage gage = (TimeSeriesGage) it.next();
			String file = gage.getDssFile();
			if (file != null && file.length() > 0 && !new File(file).isAbsolute()) {
				gage.setDssPath(StringUtil.resolvePath(oldDirectory, file), false, false);
			}
		}
	}

	/**
	 * Copies the files that basin models read (grid cell files, maps) from the old directory into
	 * the project directory.
	 */
	public void localizeExternalBasinData(String oldDirectory, boolean interactive) {
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			Basin2 proxy = (Basin2) it.next();
			BasinModel model = proxy.getModel();
			String grid = model == null ? null : model.getGridCellFile();
			if (grid != null && grid.length() > 0) {
				File source = new File(StringUtil.resolvePath(oldDirectory, grid));
				File target = new File(projectDirectory, source.getName());
				if (source.exists() && !source.equals(target)) StringUtil.copyFile(source, target);
				model.setGridCellFile(source.getName(), true);
			}
			proxy.release();
		}
	}

	public void specifyExternalBasinData(String oldDirectory) {
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			Basin2 proxy = (Basin2) it.next();
			BasinModel model = proxy.getModel();
			String grid = model == null ? null : model.getGridCellFile();
			if (grid != null && grid.length() > 0 && !new File(grid).isAbsolute()) {
				model.setGridCellFile(StringUtil.resolvePath(oldDirectory, grid), false);
			}
			proxy.release();
		}
	}

	/**
	 * Writes every component into the project directory so that the project holds its own copy.
	 */
	public void localizeInternalData(boolean interactive) {
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			Basin2 proxy = (Basin2) it.next();
			proxy.getModel();
			proxy.loadFromProject();
			proxy.release();
		}
		for (Iterator it = getMetProxyList().iterator(); it.hasNext();) {
			MetProxy proxy = (MetProxy) it.next();
			proxy.acquireData();
			proxy.writeToProjectDirectory();
			proxy.releaseReference();
		}
		for (Iterator it = controlList().iterator(); it.hasNext();) {
			ControlSpec control = (ControlSpec) it.next();
			control.save(StringUtil.resolvePath(projectDirectory, control.getFileName()));
		}
	}

	// ************************************************************
	// Managers

	public RunManager getRunManager() {
		return runManager;
	}

	public AnalysisManager getAnalysisManager() {
		return analysisManager;
	}

	public ForecastManager getForecastManager() {
		return forecastManager;
	}

	public MonteCarloManager getMonteCarloManager() {
		return monteCarloManager;
	}

	public synchronized BasinOptimizerManager basinOptimizerManager() {
		if (basinOptimizerManager == null) {
			openBasinOptimizerManager();
		}
		return basinOptimizerManager;
	}

	public synchronized void openBasinOptimizerManager() {
		if (basinOptimizerManager == null) {
			basinOptimizerManager = new BasinOptimizerManager(this);
		}
	}

	public SnapshotManager snapshotAlbum() {
		return runManager.getStateIndex();
	}

	public boolean isSnapshotAlbumLoaded() {
		return runManager != null && runManager.hasStateIndex();
	}

	public boolean hasTrials() {
		return basinOptimizerManager().getTrialCount() > 0;
	}

	/**
	 * The project DSS file as a data store, for counting and reading its records.
	 */
	public synchronized DssProject runData() {
		if (runData == null) {
			runData = new DssProject(this, modelName, new HashMap());
		}
		return runData;
	}

	public void notifyAnalysisCompute(DepthAreaAnalysis analysis, boolean success) {
		List list = new ArrayList(observers);
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object observer = it.next();
			if (observer instanceof ModelListener) {
				((ModelListener) observer).onEndCompute(success);
			}
			if (observer instanceof ModelBase) {
				((ModelBase) observer).onDataEventFlagged(analysis, success);
			}
		}
	}

	// ************************************************************
	// Runs

	public int addRun(String name, String dataVariant, String basinName, String metName, String controlName) {
		return runManager.createRun(name, dataVariant, basinName, metName, controlName) ? 0 : -1;
	}

	public int deleteRun(String name) {
		return runManager.removeRun(name) ? 0 : -1;
	}

	public int setRun(String name, boolean interactive) {
		return runManager.setActiveRun(name, interactive) ? 0 : -1;
	}

	public void clearRun() {
		if (runManager != null) runManager.clearActiveRun();
	}

	/**
	 * Copies a run out of another project, as the run selection dialog hands it in: the other
	 * project's file, the run's name and its description. The run's basin, meteorology and
	 * control come along unless models of those names are here already.
	 */
	public int importRun(String sourceProject, String runName, String description) {
		String folder = StringUtil.getParentPath(sourceProject);
		RunManager source = new RunManager(this, StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(StringUtil.stripExtension(StringUtil.getFileName(sourceProject)), ".run")));
		Run run = source.findRun(runName);
		if (run == null) {
			source.releaseReferences();
			return -1;
		}
		if (isUniqueBasinName(run.getBasinName())) importBasin(StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(run.getBasinName(), ".basin")), run.getBasinName());
		if (isUniqueMetName(run.getMetName())) importMet(StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(run.getMetName(), ".met")), run.getMetName());
		if (isUniqueControlName(run.getControlName())) importControl(StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(run.getControlName(), ".control")), run.getControlName());
		int result = runManager.addRun(run);
		source.releaseReferences();
		if (result >= 0) runManager.save();
		return result;
	}

	/**
	 * Writes the message list of the last compute to the project log file.
	 */
	public void saveRunLog() {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(getProjectLogFileName(), true));
			for (Iterator it = ErrorProcessor.messageList().iterator(); it.hasNext();) {
				out.println(it.next());
			}
		} catch (IOException e) {
			ErrorProcessor.notifyError(10178, new Object[] {getProjectLogFileName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} finally {
			if (out != null) out.close();
		}
	}

	public String defaultRunName() {
		return runManager.generateRunName();
	}

	// ************************************************************
	// Basin models

	public List getBasinProxyList() {
		synchronized (basins) {
			return new ArrayList(basins);
		}
	}

	public Basin2 getBasinProxy(String name) {
		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
		synchronized (basins) {
			for (Iterator it = basins.iterator(); it.hasNext();) {
				Basin2 proxy = (Basin2) it.next();
				if (collator.equals(proxy.getName(), name)) return proxy;
			}
		}
		return null;
	}

	public List getBasinNameList() {
		List names = new ArrayList();
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			names.add(((Basin2) it.next()).getName());
		}
		return names;
	}

	public boolean isBasinInList(String name) {
		return getBasinProxy(name) != null;
	}

	public boolean isUniqueBasinName(String name) {
		return getBasinProxy(name) == null;
	}

	public String defaultBasinName() {
		return nextName("Basin ", getBasinNameList());
	}

	private String nextName(String base, List names) {
		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
		for (int i = 1;; i++) {
			String name = base + i;
			boolean used = false;
			for (Iterator it = names.iterator(); it.hasNext();) {
				if (collator.equals((String) it.next(), name)) {
					used = true;
					break;
				}
			}
			if (!used) return name;
		}
	}

	private Basin2 addBasin(BasinModel model) {
		Basin2 proxy = new Basin2(model);
		synchronized (basins) {
			basins.add(proxy);
		}
		proxy.loadFromProject();
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			ModelBase observer = (ModelBase) it.next();
			observer.basinAdded(proxy);
			observer.basinChanged(proxy);
		}
		return proxy;
	}

	/**
	 * The observers of this project that take project callbacks.
	 */
	private List modelObservers() {
		List list = new ArrayList();
		synchronized (observers) {
			for (Iterator it = observers.iterator(); it.hasNext();) {
				Object observer = it.next();
				if (observer instanceof ModelBase) list.add(observer);
			}
		}
		return list;
	}

	/**
	 * Adds a new, empty basin model to the project.
	 */
	public Basin2 createNewBasin(String name, String description, boolean interactive) {
		if (!isUniqueBasinName(name)) return null;
		BasinModel model = new BasinModel(name);
		model.setUnitSystem(DataManager.getModel().getDefaultUnitSystem());
		model.setDescription(description);
		model.setFileName(StringUtil.buildSafeFileName(name, ".basin"));
		return addBasin(model);
	}

	/**
	 * Removes the basin model, its file, and the runs, trials, analyses and forecasts that use it.
	 */
	public int deleteBasin(String name) {
		Basin2 proxy = getBasinProxy(name);
		if (proxy == null) return -1;
		// The runs and trials go while the basin is still in the project: their events look it up by name.
		runManager.removeRunsWithBasin(name);
		basinOptimizerManager().removeTrialsForBasin(name);
		monteCarloManager.removeAnalysesByModel(name);
		forecastManager.removeForecastsByModel(name);
		synchronized (basins) {
			basins.remove(proxy);
		}
		// It stops being the current basin at once: the map's close, queued by an observer before
		// the explorer's, reads the current basin.
		if (DataManager.getCurrentBasinSettings() == proxy) {
			DataManager.setBasinSettings(null, Project.class);
		}
		// The basin's node leaves the explorer before the closing basin closes its map.
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			((ModelBase) it.next()).basinRemoved(name);
		}
		String file = StringUtil.resolvePath(projectDirectory, proxy.getFileName());
		proxy.disposeResources(false);
		new File(file).delete();
		saveProject();
		return 0;
	}

	/**
	 * Copies the basin model under the new name into the project.
	 */
	public Basin2 copyBasin(Basin2 source, String name, boolean interactive) {
		if (source == null || !isUniqueBasinName(name)) return null;
		BasinModel model = source.getModel();
		BasinModel copy = new BasinModel(model);
		source.release();
		copy.setName(name);
		copy.setFileName(StringUtil.buildSafeFileName(name, ".basin"));
		return addBasin(copy);
	}

	/**
	 * Reads a basin file from outside the project and adds it under the name.
	 */
	public Basin2 importBasin(String sourcePath, String name) {
		if (!isUniqueBasinName(name)) return null;
		BasinModel model = BasinModel.loadBasin(sourcePath, new File(sourcePath).getParent(), DataManager.getModel().toProjectMethods(), true, false);
		if (model == null) return null;
		model.setLoading(false);
		model.setName(name);
		model.setFileName(StringUtil.buildSafeFileName(name, ".basin"));
		return addBasin(model);
	}

	/**
	 * Renames the basin model and its file, and points the runs, trials and analyses that use it
	 * at the new name.
	 */
	public int renameBasin(String oldName, String newName) {
		Basin2 proxy = getBasinProxy(oldName);
		if (proxy == null || !isUniqueBasinName(newName)) return -1;
		String oldFile = StringUtil.resolvePath(projectDirectory, proxy.getFileName());
		// the met models are read while the basin has its old name: a met file read keeps only the project's basins
		List mets = getMetProxyList();
		for (Iterator it = mets.iterator(); it.hasNext();) ((MetProxy) it.next()).acquireData();
		BasinModel model = proxy.getModel();
		model.setName(newName);
		model.setFileName(StringUtil.buildSafeFileName(newName, ".basin"));
		proxy.loadFromProject();
		proxy.release();
		if (!new File(oldFile).equals(new File(StringUtil.resolvePath(projectDirectory, proxy.getFileName())))) {
			new File(oldFile).delete();
		}
		runManager.renameBasin(oldName, newName);
		runManager.save();
		for (Iterator it = mets.iterator(); it.hasNext();) {
			MetProxy met = (MetProxy) it.next();
			if (met.acquireData().replaceBasinModelName(oldName, newName) > 0) met.writeToProjectDirectory();
			met.releaseReference();
			met.releaseReference(); // the reference taken before the rename
		}
		monteCarloManager.updateAnalysesModel(oldName, newName);
		basinOptimizerManager().updateTrialsForBasin(oldName, newName);
		forecastManager.setForecastsKey(oldName, newName);
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			ModelBase observer = (ModelBase) it.next();
			observer.basinRenamed(oldName, newName);
			observer.namePairUpdated(oldName, newName);
			observer.notifyChange(oldName, newName);
		}
		return 0;
	}

	/**
	 * The reaches of the open basin models whose sediment route method is the one given.
	 */
	public List getReachesByMethod(SedimentRouteMethod method) {
		List elements = new ArrayList();
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			Basin2 proxy = (Basin2) it.next();
			if (!proxy.isOpen()) continue;
			BasinModel model = proxy.getModel();
			if (model != null) elements.addAll(model.getComponents(ComponentType.REACH));
			proxy.release();
		}
		return getReachesByMethod(elements, method);
	}

	/**
	 * The reaches among the elements whose sediment route method is the one given.
	 */
	public List getReachesByMethod(List elements, SedimentRouteMethod method) {
		List result = new ArrayList();
		if (elements == null) return result;
		for (Iterator it = elements.iterator(); it.hasNext();) {
			Object element = it.next();
			if (element instanceof Reach && method.equals(((Reach) element).getSedimentRouteMethod())) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * Finds an element by name in the open basin models of the project.
	 */
	public BasinComponent getComponent(String name) {
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			Basin2 proxy = (Basin2) it.next();
			if (!proxy.isOpen()) continue;
			BasinModel model = proxy.getModel();
			BasinComponent element = model == null ? null : model.getComponent(name);
			proxy.release();
			if (element != null) return element;
		}
		return null;
	}

	/**
	 * The subbasins of the open basin models whose erosion method is the one given.
	 */
	public List getComponentsByMethod(ErosionMethod method) {
		List elements = new ArrayList();
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			Basin2 proxy = (Basin2) it.next();
			if (!proxy.isOpen()) continue;
			BasinModel model = proxy.getModel();
			if (model != null) elements.addAll(model.getComponents(ComponentType.SUB_BASIN));
			proxy.release();
		}
		return getComponentsByMethod(elements, method);
	}

	/**
	 * The subbasins among the elements whose erosion method is the one given.
	 */
	public List getComponentsByMethod(List elements, ErosionMethod method) {
		List result = new ArrayList();
		if (elements == null) return result;
		for (Iterator it = elements.iterator(); it.hasNext();) {
			Object element = it.next();
			if (element instanceof BasinElement2 && method.equals(((BasinElement2) element).getErosionMethod())) {
				result.add(element);
			}
		}
		return result;
	}

	// ************************************************************
	// Element clipboard

	public int countElementClipboard() {
		return elementClipboard.size();
	}

	/**
	 * Puts copies of the elements of the basin model onto the clipboard, replacing what it held,
	 * so a cut that removes the elements leaves their properties there. Returns the count.
	 */
	public int copyElementClipboard(BasinModel source, List elements) {
		elementClipboard.clear();
		for (int i = 0; elements != null && i < elements.size(); i++) {
			elementClipboard.add(source.cloneElement((BasinComponent) elements.get(i)));
		}
		return elementClipboard.size();
	}

	/**
	 * Adds a copy of each clipboard element to the basin model. A name already in use there gets
	 * a "Copy of" prefix. The copies keep their layout, with the first one at the given point.
	 * Returns the names of the pasted elements keyed by the names they were copied from, or null
	 * when nothing could be pasted.
	 */
	public Hashtable pasteElementClipboard(BasinModel target, double x, double y) {
		if (target == null || elementClipboard.isEmpty()) return null;
		Hashtable pasted = new Hashtable();
		CanvasPosition first = ((BasinComponent) elementClipboard.get(0)).getCanvas();
		for (Iterator it = new ArrayList(elementClipboard).iterator(); it.hasNext();) {
			BasinComponent element = (BasinComponent) it.next();
			String name = element.getName();
			while (target.findElement(name) != null) {
				name = "Copy of " + name;
			}
			BasinComponent copy = target.addElement(name, element.getComponentType());
			if (copy == null) {
				continue;
			}
			copy.copyPropertiesFrom(element);
			copy.setDescription(element.getDescription());
			copy.getCanvas().setPosition(x + element.getCanvas().getX() - first.getX(),
					y + element.getCanvas().getY() - first.getY());
			pasted.put(element.getName(), name);
		}
		return pasted.isEmpty() ? null : pasted;
	}

	// ************************************************************
	// Meteorologic models

	public List getMetProxyList() {
		synchronized (mets) {
			return new ArrayList(mets);
		}
	}

	public MetProxy getMetProxy(String name) {
		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
		synchronized (mets) {
			for (Iterator it = mets.iterator(); it.hasNext();) {
				MetProxy proxy = (MetProxy) it.next();
				if (collator.equals(proxy.getName(), name)) return proxy;
			}
		}
		return null;
	}

	public List getMetNameList() {
		List names = new ArrayList();
		for (Iterator it = getMetProxyList().iterator(); it.hasNext();) {
			names.add(((MetProxy) it.next()).getName());
		}
		return names;
	}

	public boolean isUniqueMetName(String name) {
		return getMetProxy(name) == null;
	}

	public String defaultMetName() {
		return nextName("Met ", getMetNameList());
	}

	private MetProxy addMet(Meteorology met) {
		MetProxy proxy = new MetProxy(met);
		synchronized (mets) {
			mets.add(proxy);
		}
		proxy.writeToProjectDirectory();
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			ModelBase observer = (ModelBase) it.next();
			observer.metUpdated(proxy);
			observer.metChanged(proxy);
		}
		return proxy;
	}

	/**
	 * Adds a new, empty meteorologic model to the project.
	 */
	public MetProxy createNewMet(String name, String description, boolean interactive) {
		if (!isUniqueMetName(name)) return null;
		Meteorology met = new Meteorology(name, DataManager.getModel().toProjectMethods());
		met.setDescription(description);
		met.setFilePath(StringUtil.buildSafeFileName(name, ".met"));
		// As a meteorology read from a file without a snowmelt method, a new one has none.
		met.setSnowmelt(SnowMethod.NONE);
		return addMet(met);
	}

	/**
	 * Removes the meteorologic model, its file, and the runs, trials and analyses that use it.
	 */
	public int deleteMet(String name) {
		MetProxy proxy = getMetProxy(name);
		if (proxy == null) return -1;
		synchronized (mets) {
			mets.remove(proxy);
		}
		String file = StringUtil.resolvePath(projectDirectory, proxy.getFilename());
		proxy.dispose(false);
		new File(file).delete();
		runManager.removeRunsWithMet(name);
		basinOptimizerManager().removeTrialsForMet(name);
		monteCarloManager.removeAnalysesByLink(name);
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			((ModelBase) it.next()).metRemoved(name);
		}
		return 0;
	}

	public MetProxy copyMet(MetProxy source, String name, boolean interactive) {
		if (source == null || !isUniqueMetName(name)) return null;
		Meteorology met = source.acquireData();
		Meteorology copy = new Meteorology(met);
		source.releaseReference();
		copy.setName(name);
		copy.setFilePath(StringUtil.buildSafeFileName(name, ".met"));
		return addMet(copy);
	}

	public MetProxy importMet(String sourcePath, String name) {
		if (!isUniqueMetName(name)) return null;
		Meteorology met = Meteorology.loadMeteorology(sourcePath, this, false);
		if (met == null) return null;
		met.setName(name);
		met.setFilePath(StringUtil.buildSafeFileName(name, ".met"));
		return addMet(met);
	}

	public int renameMet(String oldName, String newName) {
		MetProxy proxy = getMetProxy(oldName);
		if (proxy == null || !isUniqueMetName(newName)) return -1;
		String oldFile = StringUtil.resolvePath(projectDirectory, proxy.getFilename());
		Meteorology met = proxy.acquireData();
		met.setName(newName);
		met.setFilePath(StringUtil.buildSafeFileName(newName, ".met"));
		proxy.writeToProjectDirectory();
		proxy.releaseReference();
		if (!new File(oldFile).equals(new File(StringUtil.resolvePath(projectDirectory, proxy.getFilename())))) {
			new File(oldFile).delete();
		}
		runManager.renameMet(oldName, newName);
		runManager.save();
		monteCarloManager.updateAnalysesLink(oldName, newName);
		basinOptimizerManager().updateTrialsForMet(oldName, newName);
		for (Iterator it = forecastManager.getForecasts().iterator(); it.hasNext();) {
			Forecast forecast = (Forecast) it.next();
			if (DataUtil.getNameComparator().equals(forecast.getMetModelName(), oldName)) forecast.setMetModelName(newName);
		}
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			ModelBase observer = (ModelBase) it.next();
			observer.metRenamed(oldName, newName);
			observer.namePairNotified(oldName, newName);
		}
		return 0;
	}

	// ************************************************************
	// Control specifications

	public List controlList() {
		synchronized (controls) {
			return new ArrayList(controls);
		}
	}

	public List getControlNameList() {
		List names = new ArrayList();
		for (Iterator it = controlList().iterator(); it.hasNext();) {
			names.add(((ControlSpec) it.next()).name());
		}
		return names;
	}

	private ControlSpec findControl(String name) {
		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
		for (Iterator it = controlList().iterator(); it.hasNext();) {
			ControlSpec control = (ControlSpec) it.next();
			if (collator.equals(control.name(), name)) return control;
		}
		return null;
	}

	public boolean isUniqueControlName(String name) {
		return findControl(name) == null;
	}

	public String defaultControlName() {
		return nextName("Control ", getControlNameList());
	}

	/**
	 * Makes the named control the current one. Returns null when the project has no such control.
	 */
	public ControlSpec openControl(String name) {
		ControlSpec control = findControl(name);
		if (control != null) currentControl = control;
		return control;
	}

	public ControlSpec control() {
		return currentControl;
	}

	public int saveControl() {
		if (currentControl == null) return -1;
		int result = currentControl.save(StringUtil.resolvePath(projectDirectory, currentControl.getFileName()));
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			((ModelBase) it.next()).controlChanged(currentControl);
		}
		return result;
	}

	public void closeControl(boolean save) {
		if (save && currentControl != null) saveControl();
		currentControl = null;
	}

	/**
	 * Removes the control specifications, its file and the runs that use it.
	 */
	public int deleteControl(String name) {
		ControlSpec control = openControl(name);
		if (control == null) return -1;
		synchronized (controls) {
			controls.remove(control);
		}
		if (currentControl == control) currentControl = null;
		new File(StringUtil.resolvePath(projectDirectory, control.getFileName())).delete();
		runManager.removeRunsWithControl(name);
		saveProject();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			((ModelBase) it.next()).controlRemoved(control);
		}
		return 0;
	}

	private ControlSpec addControl(ControlSpec control) {
		synchronized (controls) {
			controls.add(control);
		}
		currentControl = control;
		saveControl();
		return control;
	}

	public ControlSpec createNewControl(String name, String description, boolean interactive) {
		if (!isUniqueControlName(name)) return null;
		ControlSpec control = new ControlSpec(name, projectTimeZone());
		control.setDescription(description);
		if (DataManager.getModel() != null && DataManager.getModel().getTimeInterval() > 0)
			control.setTimeInterval(DataManager.getModel().getTimeInterval());
		control.setFileName(StringUtil.buildSafeFileName(name, ".control"));
		synchronized (controls) {
			controls.add(control);
		}
		currentControl = control;
		saveControl();
		return control;
	}

	/**
	 * Copies the current control under the new name; the copy becomes current.
	 */
	public ControlSpec copyControl(String name) {
		if (currentControl == null || !isUniqueControlName(name)) return null;
		ControlSpec copy = new ControlSpec(currentControl);
		copy.setName(name);
		copy.setFileName(StringUtil.buildSafeFileName(name, ".control"));
		return addControl(copy);
	}

	public ControlSpec importControl(String sourcePath, String name) {
		if (!isUniqueControlName(name)) return null;
		ControlSpec control = ControlSpec.load(sourcePath);
		if (control == null) return null;
		control.setName(name);
		control.setFileName(StringUtil.buildSafeFileName(name, ".control"));
		return addControl(control);
	}

	/**
	 * Renames the current control and its file, and the runs that use it.
	 */
	public int renameControl(String newName) {
		if (currentControl == null || !isUniqueControlName(newName)) return -1;
		String oldName = currentControl.name();
		File oldFile = new File(StringUtil.resolvePath(projectDirectory, currentControl.getFileName()));
		currentControl.setName(newName);
		currentControl.setFileName(StringUtil.buildSafeFileName(newName, ".control"));
		int result = saveControl();
		if (!oldFile.equals(new File(StringUtil.resolvePath(projectDirectory, currentControl.getFileName())))) {
			oldFile.delete();
		}
		runManager.renameControl(oldName, newName);
		runManager.save();
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			((ModelBase) it.next()).namePairChanged(oldName, newName);
		}
		return result;
	}

	// ************************************************************
	// HEC-1 import

	/**
	 * Reads an old-format input deck into a new basin, meteorology and control of the given
	 * names (a taken name gives way to a default one), and tells the observers that the import
	 * has ended.
	 */
	public int importHEC1(String sourcePath, String dssFile, String basinName, String metName, String controlName) {
		basinName = isUniqueBasinName(basinName) ? basinName : defaultBasinName();
		metName = isUniqueMetName(metName) ? metName : defaultMetName();
		controlName = isUniqueControlName(controlName) ? controlName : defaultControlName();
		BasinModel basin = new BasinModel(basinName);
		basin.setFileName(StringUtil.buildSafeFileName(basinName, ".basin"));
		Meteorology met = new Meteorology(metName, DataManager.getModel().toProjectMethods());
		met.setFilePath(StringUtil.buildSafeFileName(metName, ".met"));
		ControlSpec control = new ControlSpec(controlName, projectTimeZone());
		control.setFileName(StringUtil.buildSafeFileName(controlName, ".control"));
		ParameterTable table = new ParameterTable(basin, met, control, DataManager.getTimeSeriesGageManager());
		int result = table.importFile(sourcePath, dssFile);
		if (result == 0) {
			addBasin(basin);
			addMet(met);
			addControl(control);
		}
		for (Iterator it = modelObservers().iterator(); it.hasNext();) {
			((ModelBase) it.next()).onProgress(100.0, 0);
		}
		return result;
	}

	// ************************************************************
	// Closing

	/**
	 * Saves what changed and lets go of every component and manager.
	 */
	public void closeProject() {
		closeProject(true);
	}

	/**
	 * Lets go of every component and manager; the basin and meteorologic models are written back
	 * first only when asked, so a deleted project's files stay deleted.
	 */
	public void closeProject(boolean save) {
		closeControl(save);
		clearRun();
		if (basinOptimizerManager != null) basinOptimizerManager.close();
		for (Iterator it = getBasinProxyList().iterator(); it.hasNext();) {
			((Basin2) it.next()).disposeResources(save);
		}
		for (Iterator it = getMetProxyList().iterator(); it.hasNext();) {
			((MetProxy) it.next()).dispose(save);
		}
		DataManager.closeProject(this);
	}

	public void releaseReferences() {
		if (runManager != null) runManager.releaseReferences();
		if (analysisManager != null) analysisManager.releaseReferences();
		// the forecasts stop following the data manager before the manager lets them go
		if (forecastManager != null) forecastManager.dispose();
		// the analyses stop following the data manager too, so none saves itself into the next project
		if (monteCarloManager != null) monteCarloManager.releaseAllAnalyses();
		if (basinOptimizerManager != null) basinOptimizerManager.releaseReferences();
		runManager = null;
		analysisManager = null;
		forecastManager = null;
		monteCarloManager = null;
		basinOptimizerManager = null;
		runData = null;
		elementClipboard.clear();
		super.releaseReferences();
	}
}
