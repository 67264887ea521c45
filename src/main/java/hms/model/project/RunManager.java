/*
 * Keeps the project's list of runs in step with a run file on disk and with the project's basin,
 * meteorologic and control models. The constructor reads the file into Run objects, and the save
 * methods write them back; adds, copies, renames and deletes go through shared name checks and
 * then tell registered observers. One run at a time can be made active: that wires its basin and
 * meteorology to its DSS output and time window, and compute calls then run a SimulationTask on
 * copies of those models. A ReentrantLock guards the active run, while list edits such as add,
 * copy, rename and entry deletion use the object's own monitor instead.
 */
package hms.model.project;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.analysis.RunResults;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class manages a project's runs.
 */
public class RunManager extends ModelComponent {

	// ************************************************************
	// Members

	private Project project;

	/**
	 * Run objects in file order, then in the order they were added; the collection is always held
	 * by this manager.
	 */
	private List runs;

	/**
	 * Cleared when the run file cannot be written; while false, saveRunFile writes and deletes
	 * nothing.
	 */
	private boolean savePermittedFlag;

	/**
	 * Guards activeRun; it is reentrant, so a locked method such as setActiveRun can call
	 * getActiveRun again on the same thread.
	 */
	private ReentrantLock lock;
	
	/**
	 * Null until setActiveRun succeeds, and reset to null by clearActiveRun or by removing that
	 * run.
	 */
	private Run activeRun;
	
	/**
	 * Created lazily by getStateIndex and disposed in releaseReferences.
	 */
	private SnapshotManager stateIndex;

	/**
	 * Loads the project's own run file and then drops any run whose models are no longer in the
	 * project.
	 */
	public RunManager(Project project) {
		super("");
		this.project = project;
		savePermittedFlag = true;
		lock = new ReentrantLock();
		activeRun = null;
		stateIndex = null;

		// The run file sits in the project directory, named after the project with a ".run"
		// extension.
		String filepath = StringUtil.resolvePath(project.projectDirectory(), StringUtil.buildSafeFileName(project.name(), ".run"));
		runs = new ArrayList(10);
		readRunFile(filepath);
		
		// Remove runs that reference a basin, met or control not found in the project.
		validateRuns(project.getBasinNameList(), project.getMetNameList(), project.getControlNameList());
	}

	/**
	 * Loads an explicitly named run file without checking the runs against the project's model
	 * lists.
	 */
	public RunManager(Project project, String runFileName) {
		super("");
		this.project = project;
		savePermittedFlag = true;
		lock = new ReentrantLock();
		activeRun = null;
		stateIndex = null;

		runs = new ArrayList(10);
		readRunFile(runFileName);
	}

	// ************************************************************
	// Private Methods

	private Project getProject() {
		return this.project;
	}

	private String getProjectDirectory() {
		return this.getProject().projectDirectory();
	}

	private String getProjectName() {
		return this.getProject().name();
	}

	/**
	 * Reads the run file
	 * 
	 */
	
	private int readRunFile(String filepath) {

		// Clean up any previous runs.
		List runs = getRuns();
		// Each old run is disposed before the list is cleared, so rereading a file does not leave
		// stale runs holding resources.
		for (Iterator it = runs.iterator(); it.hasNext();) ((Run) it.next()).dispose();
		runs.clear();

		// Returns 0 when the runs were read or the file is new, and -1 after reporting any
		// failure; the run list is empty on every path that returns -1 before parsing.
		File file = new File(filepath);
		boolean exists = file.exists();
		// If the file does not exist, try to create it.
		if (!exists) {
			try {
				// A missing file is created here only so the read and write permission checks
				// below have a file to test.
				file.createNewFile();
			} catch (IOException e) {
				ErrorProcessor.notifyError(
					12309,
					(new Object[] { file }),
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
				);
				return -1;
			}
		}

		if (!file.canRead()) {
			ErrorProcessor.notifyError(
				12309,
				(new Object[] { file }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}

		if (!file.canWrite()) {
			// An unwritable file turns off saving for this manager, which also raises the project
			// save message, and no runs are loaded.
			this.setSavePermitted(false);
			ErrorProcessor.notifyError(
				12309,
				(new Object[] { file }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}

		// The file was only created to test permissions.
		if (!exists) {
			file.delete();
			return 0;
		}
		
		FileReader fileReader = null;
		
		try {
			fileReader = new FileReader(filepath);
			
			// For each run in the run file, create a run.  
			// Add the run to the list.
			//
			List run = new ArrayList(25);
			BufferedReader reader = new BufferedReader(fileReader);
			// Each pass fills the run list with the property records of one run; the loop ends
			// when readRecords returns 0.
			while (StringUtil.readRecords(reader, run, false, false) != 0) {
				PropertyRecord record = (PropertyRecord) run.get(0);
				// The first record of every block must have the key "run"; any other key aborts
				// the whole read with -1, keeping the runs added so far.
				if (record.key.compareToIgnoreCase("run") != 0) {
					ErrorProcessor.notifyError(
						12310,
						(new Object[] { filepath }),
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST
					);
					return -1;
				}
	
				// The "run" record's value becomes the run name, and the record is marked used so
				// it raises no warning below.
				Run newRun = new Run(record.value);
				record.used = true;
				// With no project, as the second constructor allows, stored paths are read with
				// the platform's file separator.
				if (this.project != null) newRun.readProperties(run, project.savedFilepathSeparator());
				else newRun.readProperties(run, System.getProperty("file.separator"));
				// Records that readProperties did not mark used are reported as warnings with
				// their key and value; the run is still added.
				for (Iterator it = run.iterator(); it.hasNext();) {
					record = (PropertyRecord) it.next();
					if (!record.used) {
						ErrorProcessor.notifyError(
							12311,
							(new Object[] { newRun.getName(), (record.key + ":" + record.value)}),
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST
										);
					}
				}
	
				// Add the new run to the list.
				runs.add(newRun);
			}
			
		} catch (FileNotFoundException e) {
			System.out.println("File Not Found Exception: " + filepath);
			System.out.println(e.getMessage());
			
			e.printStackTrace();
			return -1;
			
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}

		return 0;
	}

	/**
	 * Used to set whether we can save.
	 * 
	 * @param canSave -
	 *            Whether we can write to this file.
	 */
	@Override
	public void setSavePermitted(boolean canSave) {
		// Turning saving off also issues the project save message; turning it on is silent.
		savePermittedFlag = canSave;
		if (!savePermittedFlag) ErrorProcessor.issueProjectSaveMessage();
	}

	/**
	 * Indicates whether save priviledges are available for this project.
	 * 
	 * @return True if the project can be saved.
	 */
	@Override
	public boolean savePermitted() {
		return savePermittedFlag;
	}
	
	// ************************************************************
	// Methods for Creating and Managing Model Runs

	public List getRuns() {
		// Returns the live list, so callers that change it bypass the name checks and observer
		// notices.
		return runs;
	}

	/**
	 * Finds a run by name.
	 * 
	 * @param name -
	 *            the name.
	 * @return The Run, or null if not found.
	 */
	public Run findRun(String name) {
		// Names are matched with the project's name Collator, not String.equals, so matching
		// follows that comparator's rules.
		Collator col = DataUtil.getNameComparator();
		for (Iterator it = getRuns().iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (col.equals(run.getName(), name)) {
				return run;
			}
		}
		return null;
	}

	/**
	 * Generates a name for a new run.
	 * 
	 * @return The name.
	 */
	public String generateRunName() {
		// Tries "Run 1", "Run 2" and so on up to "Run 998", returning the first name
		// isNameAvailable accepts; for example, with "Run 1" and "Run 2" taken, the answer is "Run
		// 3". If all are taken, the empty string is returned.
		StringBuffer name = new StringBuffer("Run");
		int baseLength = name.length();
		for (int i = 1; i < 999; i++) {
			name.replace(baseLength, name.length(), " " + i);
			if (isNameAvailable((Run) null, name.toString())) return name.toString();
		}
		return "";
	}

	/**
	 * Determines if the new name is a valid and unique run name. The normalized name and log file
	 * name checks are skipped for oldRun.
	 * 
	 * @param oldRun -
	 *            The run being renamed, or null.
	 * @param name -
	 *            The new name.
	 * @return True if valid.
	 */
	public boolean isNameAvailable(Run oldRun, String name) {
		// The three reserved words are rejected in any letter case, each with its own error; the
		// later checks fail silently.
		if (name.compareToIgnoreCase("gage") == 0) {
			ErrorProcessor.notifyError(
				12300,
				null,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return false;
		}
		if (name.compareToIgnoreCase("table") == 0) {
			ErrorProcessor.notifyError(
				12301,
				null,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return false;
		}
		if (name.compareToIgnoreCase("grid") == 0) {
			ErrorProcessor.notifyError(
				12302,
				null,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return false;
		}
		Collator col = DataUtil.getNameComparator();
		List runs = getRuns();
		// Iterates over a copy of the run list, so the list is not iterated directly while the
		// checks run.
		for (Iterator it = new ArrayList(runs).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			// This exact-name test runs before the oldRun skip, so a name equal to oldRun's own
			// current name is rejected as well.
			if (col.equals(run.getName(), name)) return false;
			
			if ((oldRun != null) && oldRun.equals(run))
				continue;
			
			// Names that differ only in spaces clash: "Run3" is refused while "Run 3" exists.
			if (StringUtil.removeSpacesFromString(name).compareTo(StringUtil.removeSpacesFromString(run.getName())) == 0) return false;

			// A new name is also refused when its safe ".log" file name equals the log file of
			// another run.
			String newLogName = StringUtil.buildSafeFileName(name, ".log");
			if (col.equals(run.getLogFile(), newLogName)) return false;
		}

		return true;
	}

	/**
	 * Creates a run using the supplied basic properties.
	 * 
	 * @param name
	 * @param path
	 * @param basinName
	 * @param metName
	 * @param controlName
	 * @return True if the run was added.
	 */
	public boolean createRun(String name, String path, String basinName, String metName, String controlName) {
		boolean result = false;
		// Validate the name and assign a name if needed.
		if ((name == null) || (name.length() == 0)) {
			name = generateRunName();
		}
		else if (name.length() > DataTypes.nameType.maxLength()) {
			ErrorProcessor.notifyError(
				15200,
				(new Object[] { name, Integer.toString(DataTypes.nameType.maxLength())}),
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST
			);
			name = name.substring(0, DataTypes.nameType.maxLength()-1);
		}

		// When the name is taken, a replacement name is suggested in the error and false is
		// returned without creating a run.
		if (!isNameAvailable((Run) null, name)) {
			String replacementName = generateRunName();
			ErrorProcessor.notifyError(
				15201,
				(new Object[] { name, replacementName }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			name = replacementName;
			return result;
		}

		// The run is built here and then passed to addRun, which stores a copy of it.
		Run run = new Run(name);
		run.setDataVariantName(path);
		run.setBasinName(basinName, true);
		run.setMetName(metName, true);
		run.setControlName(controlName, true);

		// addRun returns 0 on success and -1 on failure, so the boolean follows that sign.
		return (addRun(run) >= 0);
	}

	/**
	 * Adds a copy of the provided run object.
	 * 
	 * @param run
	 * @return 0 on success, -1 on failure.
	 */
	public synchronized int addRun(Run run) {
		// A run needs non-empty basin, met and control names; each missing one fails with its own
		// error code and the checks stop at the first failure.
		if ((run.getBasinName() == null) || (run.getBasinName().length() == 0)) {
			ErrorProcessor.notifyError(
				12303,
				(new Object[] { run.getName() }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}
		if ((run.getMetName() == null) || (run.getMetName().length() == 0)) {
			ErrorProcessor.notifyError(
				12304,
				(new Object[] { run.getName() }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}
		if ((run.getControlName() == null) || (run.getControlName().length() == 0)) {
			ErrorProcessor.notifyError(
				12305,
				(new Object[] { run.getName() }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}
		// The reserved words are checked again here, since addRun can be called directly without
		// isNameAvailable.
		if (run.getName().compareToIgnoreCase("gage") == 0) {
			ErrorProcessor.notifyError(
				12300,
				null,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}
		if (run.getName().compareToIgnoreCase("table") == 0) {
			ErrorProcessor.notifyError(
				12301,
				null,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}
		if (run.getName().compareToIgnoreCase("grid") == 0) {
			ErrorProcessor.notifyError(
				12302,
				null,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}

		Collator col = DataUtil.getNameComparator();
		List runs = getRuns();
		// Only exact Collator matches are refused here; the space-stripped and log-file checks of
		// isNameAvailable are not applied.
		for (Iterator it = runs.iterator(); it.hasNext();) {
			Run testRun = (Run) it.next();
			if (col.equals(testRun.getName(), run.getName())) {
				ErrorProcessor.notifyError(
					12306,
					(new Object[] { run.getName() }),
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
				);
				return -1;
			}
		}
		// A copy is stored, so later changes to the caller's Run object do not reach the managed
		// list.
		Run newRun = new Run(run);
		runs.add(newRun);

		notifyRunAdded(newRun);

		return 0;
	}

	/**
	 * Removes a run from the project.
	 * 
	 * @param name -
	 *            Name of the run to remove.
	 * @return True if the run successfully removed.
	 */
	public boolean removeRun(String name) {
		
		// Holding the lock stops the active run from changing while the run is being removed.
		lock.lock();
		try {
			// Test to see if we are computing this run currently.
			ComputeRun computeRun = DataManager.getCurrentProjectSettings();
			// If the project's current compute settings name this run, they are cleared before the
			// run is deleted.
			if (computeRun != null && 
					computeRun.getComputeType().equals(ComputeType.RUN) &&
					DataUtil.getNameComparator().equals(computeRun.getName(), name)) {
				DataManager.setProjectSettings((ComputeRun)null, RunManager.class);
			}
			
			boolean result;
			// When the removed run is the active one, activeRun is cleared first and observers are
			// told afterwards with a null run.
			if (activeRun != null && DataUtil.getNameComparator().equals(activeRun.getName(), name)) {
				activeRun = null;
				result = deleteRunByName(name);
				// Tell observers there is no active run anymore.
				notifyActiveRunChanged(activeRun, true);
			}
			else {
				result = deleteRunByName(name);
			}
			return result;
		}
		finally {
			lock.unlock();
		}	
		
	}

	/**
	 * Returns false and reports error 12307 when no run has the name; otherwise it returns
	 * deleteRunEntry's result.
	 */
	private boolean deleteRunByName(String name) {
		boolean result = false;
		// Works on a copy of the list because deleteRunEntry removes the run from the live list.
		List c = new ArrayList(getRuns());
		for (Iterator it = c.iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(name, run.getName())) {
				result = deleteRunEntry(run);
				return result;
			}
		}
		ErrorProcessor.notifyError(
			12307,
			(new Object[] { name }),
			ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST
		);
		return result;
	}

	/**
	 * Moves the DSS file of every run into the given directory.
	 */
	public void relocateFiles(String directory) {
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			// Only the file name part of each DSS path is kept and put under the new directory;
			// for example, a DSS file "old/a.dss" moved to directory "new" becomes "new/a.dss".
			run.setDssFile(StringUtil.resolvePath(directory, StringUtil.getFileName(run.getDssFile())));
		}
	}

	/**
	 * Lists the files used by the runs, followed by the run file itself.
	 */
	public List getRunFilePaths() {
		List paths = new ArrayList(10);
		for (Iterator it = getRuns().iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			// Every run adds its results path, while a DSS path is added only once even when
			// several runs share that file.
			paths.add(getResultsFilePath(run));
			String dssPath = getDssFilePath(run);
			if (!StringUtil.containsString(paths, dssPath, false)) {
				paths.add(dssPath);
			}
		}
		// The run file path is always the last entry, even when the list has no runs.
		paths.add(StringUtil.resolvePath(DataUtil.getProjectDirectory(), StringUtil.buildSafeFileName(project.name(), ".run")));
		return paths;
	}

	private String getDssFilePath(Run run) {
		String path = null;
		if (run != null) {
			// The path is resolved against the project directory; an existing file without read or
			// write access is reported with error 12316 but its path is still returned.
			path = StringUtil.resolvePath(DataUtil.getProjectDirectory(), run.getDssFile());
			File file = new File(path);
			if (file.exists() && (!file.canRead() || !file.canWrite())) {
				ErrorProcessor.notifyError(
					12316,
					(new Object[] { path }),
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
				);
			}
		}
		return path;
	}

	private String getResultsFilePath(Run run) {
		String path = null;
		if (run != null) {
			// Same permission check as getDssFilePath, applied to the run's results file.
			path = StringUtil.resolvePath(DataUtil.getProjectDirectory(), run.getResultsFileName());
			File file = new File(path);
			if (file.exists() && (!file.canRead() || !file.canWrite())) {
				ErrorProcessor.notifyError(
					12316,
					(new Object[] { path }),
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
				);
			}
		}
		return path;
	}

	public void updateRuns() {
		// Calls update on each run, iterating a snapshot of the list.
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			run.update();
		}
	}

	/**
	 * @return True if any run uses the named basin model.
	 */
	public boolean isBasinUsed(String basinName) {
		for (Iterator it = getRuns().iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			// Uses the name Collator, so a rename that only changes letter case is treated
			// according to that comparator.
			if (DataUtil.getNameComparator().equals(basinName, run.getBasinName())) return true;
		}
		return false;
	}

	/**
	 * @return True if any run uses the named meteorologic model.
	 */
	public boolean isMetUsed(String metName) {
		for (Iterator it = getRuns().iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(metName, run.getMetName())) return true;
		}
		return false;
	}

	public void saveRunFile() {
		// Saves to the default project run file, the same path the first constructor reads.
		saveRunFile(StringUtil.resolvePath(getProjectDirectory(), StringUtil.buildSafeFileName(getProjectName(), ".run")), false);
	}

	/**
	 * Writes the runs to the given file. The file is deleted when there are no runs.
	 */
	public int saveRunFile(String filepath, boolean overwrite) {
		// Returns 0 on every path, including when saving is not permitted and after a write error.
		int result = 0;
		if (!savePermitted()) return result;

		List runs = getRuns();
		// With no runs, an existing run file is deleted instead of being written empty.
		if (runs.size() < 1) {
			File file = new File(filepath);
			if (file.exists()) file.delete();
			return 0;
		}

		PrintWriter writer = null;
		try {
			// FileWriter replaces the file's contents; the overwrite flag is not read in this
			// method.
			writer = new PrintWriter(new FileWriter(filepath));
			for (Iterator it = runs.iterator(); it.hasNext();) {
				((Run) it.next()).writeTimestamps(writer);
			}
			return result;
		} catch (IOException e) {
			System.out.println("File IO Exception: " + filepath);
			System.out.println(e.getMessage());
			e.printStackTrace();
			return result;
		} finally {
			// Closing the PrintWriter in finally also closes the FileWriter beneath it, even after
			// an exception.
			if (writer != null) writer.close();
		}
	}

	public void save() {
		saveRunFile();
	}

	public void dispose() {
		// Disposing releases every run and the state index through releaseReferences.
		releaseReferences();
	}

	@Override
	public void releaseReferences() {
		super.releaseReferences();
		List runs = getRuns();
		// Runs are disposed before the list is cleared, as in readRunFile.
		for (Iterator it = runs.iterator(); it.hasNext();) ((Run) it.next()).dispose();
		runs.clear();
		if (stateIndex != null) {
			stateIndex.dispose();
			stateIndex = null;
		}
	}

	// ************************************************************
	// Active Run

	public Run getActiveRun() {
		// Reads through the lock so the value is not read in the middle of setActiveRun or
		// removeRun.
		lock.lock();
		try {
			return activeRun;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns true only when a run was active; observers hear of the change with a null run.
	 */
	public boolean clearActiveRun() {
		lock.lock();
		try {
			boolean result = false;
			if (activeRun != null) {
				activeRun = null;
				result = true;
				notifyActiveRunChanged(activeRun, true);
			}
			return result;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Makes the named run the active run and prepares its basin and meteorologic models.
	 */
	public boolean setActiveRun(String name, boolean interactive) {
		// Fails with IllegalArgumentException, after reporting the error, for an empty name or an
		// unknown run; returns false when the named run is already active, true when it became
		// active.
		lock.lock();
		try {
			boolean result = false;
			if (name == null || name.length() < 1) {
				Object[] args = null;
				ErrorProcessor.notifyError(15202, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new IllegalArgumentException(ErrorProcessor.getMessage(15202, args));
			}
			// Selecting the active run again only sends a reselect notice; the models are not
			// prepared again.
			if (activeRun != null && DataUtil.getNameComparator().equals(name, activeRun.getName())) {
				notifyActiveRunReselected(activeRun, interactive);
				return result;
			}
			Run run = findRun(name);
			if (run == null) {
				Object[] args = new Object[] { name };
				ErrorProcessor.notifyError(15203, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				// An unknown name also clears the active run before the exception is thrown.
				activeRun = null;
				throw new IllegalArgumentException(ErrorProcessor.getMessage(15203, args));
			}
			Project project = getProject();
			ControlSpec control = project.openControl(run.getControlName());
			Basin2 basinProxy = project.getBasinProxy(run.getBasinName());
			BasinModel basin = basinProxy.getModel();
			MetProxy metProxy = project.getMetProxy(run.getMetName());
			Meteorology met = metProxy.acquireData();
			// activeRun must be set before updateActiveRunData, because that method reads it
			// through getActiveRun.
			activeRun = run;
			boolean changed = true;
			updateActiveRunData(activeRun.getDssFile(), activeRun.getRecordKey());

			// 0 when the model was not modified since the last compute.
			int basinModified = 1;
			if (basin != null && basin.getMinimumLastModifiedTime().lessThanEqualTo(activeRun.getExecutionTime())) {
				basinModified = 0;
			}
			int metModified = 1;
			if (met != null && met.getMinimumLastModifiedTime().lessThanEqualTo(activeRun.getExecutionTime())) {
				metModified = 0;
			}
			// The run's results are updated with its execution time; the first two updates only
			// happen when the control, and the basin or the met model, are unchanged since that
			// compute.
			RunResults results = (RunResults) activeRun.getRunHandle();
			if (control != null && basin != null && control.getMinimumLastModifiedTime().lessThanEqualTo(activeRun.getExecutionTime()) && basinModified == 0) {
				results.update(activeRun.getExecutionTime());
			}
			if (control != null && met != null && basin != null && control.getMinimumLastModifiedTime().lessThanEqualTo(activeRun.getExecutionTime()) && metModified == 0) {
				List subbasins = basin.getComponents(ComponentType.SUB_BASIN);
				List subbasinNames = new ArrayList(subbasins.size());
				for (Iterator it = subbasins.iterator(); it.hasNext();) {
					subbasinNames.add(((BasinComponent) it.next()).getName());
				}
				results.update(activeRun.getExecutionTime());
			}
			results.update(activeRun.getExecutionTime());
			// The basin gets the acquired meteorology before both proxies are released, and
			// observers are told only after that.
			if (basin != null) basin.setMeteorology(met);
			metProxy.releaseReference();
			basinProxy.release();
			notifyActiveRunChanged(activeRun, interactive);
			return changed;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Computes the active run on copies of its basin and meteorologic models.
	 */
	public boolean computeActiveRun(boolean interactive) {
		// Requires an active run set through setActiveRun; the run is read once at the start and
		// used for the whole compute.
		Project project = getProject();
		Run run = getActiveRun();
		SimulationTask computation = new SimulationTask(project, run, interactive);
		computation.setRunSettings(run);
		MetProxy metProxy = project.getMetProxy(run.getMetName());
		Meteorology met = metProxy.acquireData();
		// The task gets a new Meteorology built from the acquired one, and the proxy is released
		// right after that copy is made.
		computation.setMet(new Meteorology(met));
		metProxy.releaseReference();
		Basin2 basinProxy = project.getBasinProxy(run.getBasinName());
		BasinModel basin = basinProxy.getModel();
		// The compute works on a copy of the basin model, so the project's basin is not used
		// directly by the simulation.
		BasinModel basinCopy = new BasinModel(basin);
		computation.setBasin(basinCopy);
		basinProxy.release();
		// ComponentType.UNSPECIFIED is passed to get the components of the copied basin for the
		// compute.
		computation.setComponents(basinCopy.getComponents(ComponentType.UNSPECIFIED));
		boolean success = runComputation(computation);
		// The records go to disk before the compute answers, for a host that reads the file next.
		HecDataManager.close(run.getDssFile(), true);
		// The run file is saved after every compute, whether it succeeded or not.
		save();
		return success;
	}

	/**
	 * Computes the given elements with their upstream elements included.
	 */
	public boolean computeElements(List elements, boolean interactive) {
		return computeElements(elements, interactive, false);
	}

	/**
	 * Computes the given elements of the active run together with their upstream elements.
	 */
	public boolean computeElements(List elements, boolean interactive, boolean elementsOnly) {
		Project project = getProject();
		Run run = getActiveRun();
		SimulationTask computation = new SimulationTask(project, run, interactive);
		computation.setRunSettings(run);
		MetProxy metProxy = project.getMetProxy(run.getMetName());
		Meteorology met = metProxy.acquireData();
		computation.setMet(new Meteorology(met));
		metProxy.releaseReference();
		Basin2 basinProxy = project.getBasinProxy(run.getBasinName());
		BasinModel basin = basinProxy.getModel();
		BasinModel basinCopy = new BasinModel(basin);
		computation.setBasin(basinCopy);
		basinProxy.release();
		List components = new ArrayList();
		// Each element is matched by name in the basin copy, which takes the element's properties
		// before it is added to the compute list.
		for (Iterator it = elements.iterator(); it.hasNext();) {
			BasinComponent element = (BasinComponent) it.next();
			BasinComponent copy = basinCopy.getComponent(element.getName());
			copy.copyPropertiesFrom(element);
			components.add(copy);
		}
		// Without elementsOnly, the elements upstream of the selection are computed too.
		Iterator rootIterator = elementsOnly ? new ArrayList().iterator() : BasinModel.getRootComponents(elements).iterator();
		while (rootIterator.hasNext()) {
			// Upstream components are added by name, and containsComponent keeps any element from
			// being added twice.
			List upstream = ((BasinComponent) rootIterator.next()).getUpstreamComponents(false);
			for (Iterator it = upstream.iterator(); it.hasNext();) {
				BasinComponent element = (BasinComponent) it.next();
				if (!containsComponent(components, element)) {
					BasinComponent copy = basinCopy.getComponent(element.getName());
					copy.copyPropertiesFrom(element);
					components.add(copy);
				}
			}
		}
		computation.setComponents(components);
		// Unlike computeActiveRun, this path neither closes the DSS file nor saves the run file.
		return runComputation(computation);
	}

	/**
	 * Runs the simulation task; a failure is reported and counts as an unsuccessful compute.
	 */
	private boolean runComputation(SimulationTask computation) {
		try {
			// Any exception from the simulation is passed to the error processor and turned into
			// false, so callers see only success or failure.
			return computation.runSimulation().booleanValue();
		} catch (Exception e) {
			ErrorProcessor.notifyError(e);
			return false;
		}
	}

	/**
	 * Matches components by name with the Collator, not by object identity, since the list holds
	 * copies from the basin copy.
	 */
	private boolean containsComponent(List components, BasinComponent component) {
		boolean found = false;
		Collator col = DataUtil.getNameComparator();
		for (Iterator it = components.iterator(); it.hasNext();) {
			BasinComponent test = (BasinComponent) it.next();
			if (col.equals(test.getName(), component.getName())) {
				found = true;
				break;
			}
		}
		return found;
	}

	private void updateActiveRunData(String dssFileName, String dssPathName) {
		// Does nothing without an active run; it prepares the active run's met and basin for
		// output to the given DSS file and record key.
		if (getActiveRun() != null) {
			Project project = getProject();
			Run run = getActiveRun();
			MetProxy metProxy = project.getMetProxy(run.getMetName());
			Meteorology met = metProxy.acquireData();
			Basin2 basinProxy = project.getBasinProxy(run.getBasinName());
			BasinModel basin = basinProxy.getModel();
			ControlSpec control = project.control();
			if (met != null) {
				if (basin != null) {
					// The met model is told the basin's subbasins and the basin gets that met
					// model, so both refer to each other before a compute.
					met.setBasins(basin.getComponents(ComponentType.SUB_BASIN));
					basin.setMeteorology(met);
				}
				// The met model's default DSS file and time window are set only when the project
				// has a control.
				if (control != null) {
					met.setDefaultDssFileName(dssFileName);
					met.setTimeWindow(control.getStartTime(), control.getEndTime(), control.getTimeInterval());
				}
			}
			if (basin != null && control != null) {
				// The basin writes to the run's DSS file and record key, and each of its
				// components gets the control's start, end and interval.
				basin.setOutputFile(dssFileName, dssPathName);
				basin.setTimeWindow(basin.getComponents(), control.getStartTime(), control.getEndTime(), control.getTimeInterval());
			}
			// Both proxies are released on every path once the models have been configured.
			metProxy.releaseReference();
			basinProxy.release();
		}
	}

	public boolean hasStateIndex() {
		// Reports whether a state index has been created, without creating one.
		if (stateIndex != null) {
			return true;
		}
		return false;
	}

	public synchronized SnapshotManager getStateIndex() {
		// The index file lives in the state directory, named after the project with a
		// ".stateIndex" extension.
		String filepath = StringUtil.resolvePath(DataUtil.getStateDirectory(), StringUtil.buildSafeFileName(getProjectName(), ".stateIndex"));
		if (stateIndex == null) {
			stateIndex = new SnapshotManager(filepath);
		}
		// a renamed project keeps its states in its new folder under its new name
		stateIndex.filePath = filepath;
		return stateIndex;
	}

	private synchronized boolean deleteRunEntry(Run run) {
		// Removes the run's log file, its stored records and, when there is a project, its
		// analyses before dropping it from the list.
		String outputPath = StringUtil.resolvePath(DataUtil.getProjectDirectory(), run.getLogFile());
		new File(outputPath).delete();
		run.deleteRunRecords();
		if (project != null) {
			project.getAnalysisManager().deleteAnalysesForRun(run.getName());
		}
		getRuns().remove(run);
		// The run is disposed after leaving the list, and observers then receive its name.
		run.dispose();
		boolean result = true;
		notifyRunRemoved(run.getName());
		return result;
	}

	public synchronized int renameRun(Run run, String name) {
		String newName = name;
		// A null or empty name gets a generated name; a name that is too long is reported as a
		// warning and shortened.
		if (newName != null && newName.length() != 0) {
			if (newName.length() > DataTypes.nameType.maxLength()) {
				ErrorProcessor.notifyError(
					10197,
					(new Object[] { newName, Integer.toString(DataTypes.nameType.maxLength())}),
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST
				);
				newName = newName.substring(0, DataTypes.nameType.maxLength()-1);
			}
		}
		else {
			newName = generateRunName();
		}

		// oldRun is the run being renamed, so it is skipped in the space-stripped and log-file
		// checks.
		if (!isNameAvailable(run, newName)) {
			String replacementName = generateRunName();
			ErrorProcessor.notifyError(
				15201,
				(new Object[] { newName, replacementName }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}

		// The old log file and run records are deleted before the rename, so the run keeps no
		// results stored under its old name.
		String outputPath = StringUtil.resolvePath(DataUtil.getProjectDirectory(), run.getLogFile());
		new File(outputPath).delete();
		run.deleteRunRecords();
		String oldName = run.getName();
		run.setName(newName);
		// After setName, updateFileNames is called so the run's file names follow the new name.
		run.updateFileNames();
		notifyRunRenamed(oldName, newName);
		return 0;
	}

	public synchronized int copyRun(Run run, String name) {
		// Uses the same shortening and fallback rules as renameRun.
		if (name != null && name.length() != 0) {
			if (name.length() > DataTypes.nameType.maxLength()) {
				ErrorProcessor.notifyError(
					10197,
					(new Object[] { name, Integer.toString(DataTypes.nameType.maxLength())}),
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST
				);
				name = name.substring(0, DataTypes.nameType.maxLength()-1);
			}
		}
		else {
			name = generateRunName();
		}

		if (!isNameAvailable((Run) null, name)) {
			String replacementName = generateRunName();
			ErrorProcessor.notifyError(
				15201,
				(new Object[] { name, replacementName }),
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
			);
			return -1;
		}

		// Refuses the name again if any run already has it exactly, reporting error 12306.
		List runs = getRuns();
		for (Iterator it = runs.iterator(); it.hasNext();) {
			Run testRun = (Run) it.next();
			if (DataUtil.getNameComparator().equals(testRun.getName(), name)) {
				ErrorProcessor.notifyError(
					12306,
					(new Object[] { name }),
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
				);
				return -1;
			}
		}
		// The copy starts with the source run's settings and only its name is changed before it is
		// added and announced.
		Run newRun = new Run(run);
		newRun.setName(name);
		runs.add(newRun);
		notifyRunAdded(newRun);
		return 0;
	}

	@Override
	public HecTime getLastComponentModifiedTime() {
		// Starts from an undefined time and keeps the latest defined modified time among the runs;
		// for example, runs with times undefined, T1, T3 and T2 give T3. With no defined times the
		// result stays undefined.
		HecTime time = new HecTime();
		for (Iterator it = getRuns().iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (!time.isDefined() && run.getModifiedTime().isDefined()) {
				time.set(run.getModifiedTime());
				continue;
			}
			if (time.isDefined() && run.getModifiedTime().isDefined() && run.getModifiedTime().greaterThan(time)) {
				time.set(run.getModifiedTime());
			}
		}
		return time;
	}

	@Override
	public HecTime getLastDependentModifiedTime() {
		// Always returns a new, undefined time.
		return new HecTime();
	}

	// ************************************************************
	// Component Changes

	public void removeRunsWithBasin(String basinName) {
		// Each of these three removals deletes every matching run through deleteRunEntry; unlike
		// removeRun, they take no lock and do not clear the active run.
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(basinName, run.getBasinName())) {
				deleteRunEntry(run);
			}
		}
	}

	public void removeRunsWithControl(String controlName) {
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(controlName, run.getControlName())) {
				deleteRunEntry(run);
			}
		}
	}

	public void removeRunsWithMet(String metName) {
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(metName, run.getMetName())) {
				deleteRunEntry(run);
			}
		}
	}

	/**
	 * @return The number of runs updated.
	 */
	public int renameBasin(String oldName, String newName) {
		// Points each run that used the old basin name to the new one and returns how many runs
		// were changed.
		int count = 0;
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(oldName, run.getBasinName())) {
				run.setBasinName(newName, false);
				count++;
			}
		}
		return count;
	}

	/**
	 * @return The number of runs updated.
	 */
	public int renameControl(String oldName, String newName) {
		// Same as renameBasin, for control names.
		int count = 0;
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(oldName, run.getControlName())) {
				run.setControlName(newName, false);
				count++;
			}
		}
		return count;
	}

	/**
	 * @return The number of runs updated.
	 */
	public int renameMet(String oldName, String newName) {
		// Same as renameBasin, for meteorologic model names.
		int count = 0;
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (DataUtil.getNameComparator().equals(oldName, run.getMetName())) {
				run.setMetName(newName, false);
				count++;
			}
		}
		return count;
	}

	/**
	 * Removes every run whose basin, met or control name is not in the given lists.
	 */
	public void validateRuns(List basinNames, List metNames, List controlNames) {
		// Checks basin, then met, then control; a run is removed and reported at its first missing
		// model, so it gets at most one warning.
		for (Iterator it = new ArrayList(getRuns()).iterator(); it.hasNext();) {
			Run run = (Run) it.next();
			if (!containsName(basinNames, run.getBasinName())) {
				removeRun(run.getName());
				ErrorProcessor.notifyError(
					12313,
					(new Object[] { run.getName(), run.getBasinName() }),
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST
				);
				continue;
			}
			if (!containsName(metNames, run.getMetName())) {
				removeRun(run.getName());
				ErrorProcessor.notifyError(
					12314,
					(new Object[] { run.getName(), run.getMetName() }),
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST
				);
				continue;
			}
			if (!containsName(controlNames, run.getControlName())) {
				removeRun(run.getName());
				ErrorProcessor.notifyError(
					12315,
					(new Object[] { run.getName(), run.getControlName() }),
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST
				);
			}
		}
	}

	/**
	 * Matches with the name Collator and returns false for an empty list.
	 */
	private boolean containsName(List names, String name) {
		boolean found = false;
		for (Iterator it = names.iterator(); it.hasNext();) {
			String test = (String) it.next();
			if (DataUtil.getNameComparator().equals(test, name)) {
				found = true;
				break;
			}
		}
		return found;
	}

	// ************************************************************
	// Observer Notification

	private void notifyRunAdded(Run run) {
		// Marks the model as changed, then tells each observer that is a RunObserver; other
		// observers are skipped by catching ClassCastException.
		modelModified();
		// Iterates a copy of the observers, so an observer can register or unregister during the
		// callback.
		for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
			ModelObserver observer = (ModelObserver) it.next();
			try {
				((RunObserver) observer).runAdded(run);
			} catch (ClassCastException e) {
				// not a run observer
			}
		}
	}

	private void notifyRunRenamed(String oldName, String newName) {
		// Same pattern as notifyRunAdded, passing the old and new names.
		modelModified();
		for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
			ModelObserver observer = (ModelObserver) it.next();
			try {
				((RunObserver) observer).runRenamed(oldName, newName);
			} catch (ClassCastException e) {
				// not a run observer
			}
		}
	}

	private void notifyRunRemoved(String name) {
		// Receives only the name, since the run has already been disposed.
		modelModified();
		for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
			ModelObserver observer = (ModelObserver) it.next();
			try {
				((RunObserver) observer).runRemoved(name);
			} catch (ClassCastException e) {
				// not a run observer
			}
		}
	}

	private void notifyActiveRunChanged(Run run, boolean interactive) {
		// Also marks the model as changed, so a new or cleared active run counts as a project
		// change.
		modelModified();
		for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
			ModelObserver observer = (ModelObserver) it.next();
			try {
				((RunObserver) observer).activeRunChanged(run, interactive);
			} catch (ClassCastException e) {
				// not a run observer
			}
		}
	}

	private void notifyActiveRunReselected(Run run, boolean interactive) {
		// Unlike notifyActiveRunChanged, reselection does not mark the model as changed.
		for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
			ModelObserver observer = (ModelObserver) it.next();
			try {
				((RunObserver) observer).activeRunReselected(run, interactive);
			} catch (ClassCastException e) {
				// not a run observer
			}
		}
	}

	private void notifyRunDeactivated(Run run) {
		// Tells run observers about the run without marking the model as changed.
		for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
			ModelObserver observer = (ModelObserver) it.next();
			try {
				((RunObserver) observer).runDeactivated(run);
			} catch (ClassCastException e) {
				// not a run observer
			}
		}
	}
	
}
