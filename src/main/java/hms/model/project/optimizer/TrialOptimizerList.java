/*
 * Holds the optimizer trials of a BasinOptimizerManager, loading them from the optimizer directory
 * when built and saving them back on request. Construction reads every .optim file into a trial,
 * then applies each .optout file to the trial it names; that order lets findTrial see the loaded
 * trials. A trial whose file is unreadable, read-only, empty or fails to load is left out after a
 * message. The dirty flag tracks additions and removals since loading or saving.
 */
package hms.model.project.optimizer;

import hms.model.data.DataManager;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelException;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrialOptimizerList implements Iterable {
	
	/**
	 * Owner that is asked for save permission and told when a read-only file removes it.
	 */
	private BasinOptimizerManager project;
	private List trials;
	private boolean dirty;
	private boolean optimized;
	
	protected TrialOptimizerList(BasinOptimizerManager parent) {
		project = parent;
		trials = new ArrayList();
		loadOptimFiles();
		loadOptOutFiles();
	}
	
	/**
	 * Disposes every trial before emptying the list; the dirty flag is left unchanged.
	 */
	protected void clearTrials() {
		Iterator iter = trials.iterator();
		while (iter.hasNext()) {
			OptimizerTrial trial = (OptimizerTrial)iter.next();
			trial.dispose();
		}
		trials.clear();
	}
	
	@Override
	public Iterator iterator() {
		return trials.iterator();
	}

	protected List getTrials() {
		return trials;
	}

	protected void addTrial(OptimizerTrial trial) {
		trials.add(trial);
		setDirty(true);
	}

	protected void removeTrial(OptimizerTrial trial) {
		trials.remove(trial);
		setDirty(true);
	}

	protected int getTrialCount() {
		return trials.size();
	}

	/**
	 * Returns the first trial whose name matches under the data layer's name comparator, or null.
	 */
	protected OptimizerTrial findTrial(String trialName) {
		int count = trials.size();
		for (int i=0; i < count; i++) {
			OptimizerTrial trial = (OptimizerTrial)trials.get(i);
			if (DataUtil.getNameComparator().equals(trial.getTrialName(), trialName))
				return trial;
		}
		return null;
	}

	protected void setDirty(boolean flag) {
		dirty = flag;
	}

	protected void setOptimized(boolean flag) {
		optimized = flag;
	}

	/**
	 * Does nothing when the owner forbids saving. Trials without a location get a note and are not
	 * written; the rest are written without overwrite and marked unloaded. Always returns 0 and
	 * clears the dirty flag.
	 */
	protected int saveTrials() {
		if (!project.savePermitted())
			return 0;
		
		Iterator iter = trials.iterator();
		while (iter.hasNext()) {
			OptimizerTrial trial = (OptimizerTrial)iter.next();
			if (trial.getLocation().length() == 0) {
				Object[] e = {trial.getTrialName()};
				ErrorProcessor.notifyError(12229, e, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			} else {
				trial.writeTrialFile(false);
				trial.setLoaded(false);
			}
		}
		setDirty(false);
		return 0;
	}

	private void loadOptimFiles() {
		OptimFileFilter filter = new OptimFileFilter();
		String folder = DataUtil.getOptimizerDirectory();
		File optimFolder = new File(folder);

		// listFiles returns null when the folder is missing or unreadable, which is treated as an
		// empty folder.
		File[] files = optimFolder.listFiles(filter);
		if (files == null)
			files = new File[0];
		for (File f  :  files) {
			try {
				loadOptimFile(f);
			} catch (IOException ie) {
				// skip this file
			} 
		}
		// addTrial sets dirty during loading, so the list's flag is cleared here along with the
		// data manager's.
		DataManager.setDirty(false);
		setDirty(false);
		return;
	}

	private void loadOptOutFiles() {
		OptimOutFileFilter filter = new OptimOutFileFilter();
		String folder = DataUtil.getOptimizerDirectory();
		File optimFolder = new File(folder);

		File[] files = optimFolder.listFiles(filter);
		if (files == null)
			files = new File[0];
		for (File f  :  files) {
			try {
				loadOptOutFile(f);
			} catch (IOException ie) {
				// skip this file
			} 
		}
		DataManager.setDirty(false);
		return;
	}

	/**
	 * Throws IOException after posting its message when the file is unreadable, read-only or
	 * empty, so loadOptimFiles skips it. A read-only file also turns off saving for the whole
	 * project. Only a first record keyed TrialName with a non-empty value creates a trial; any
	 * other first record is ignored without a message.
	 */
	private void loadOptimFile(File file) throws IOException {
		if (!file.canRead()) {
			Object[] e = {file.getPath()};
			ErrorProcessor.notifyError(13310, e, ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
			throw new IOException();
		} else if (!file.canWrite()) {
			project.setSavePermitted(false);
			Object[] e2 = {file.getPath()};
			ErrorProcessor.notifyError(13311, e2, ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
			throw new IOException();
		}
		
		FileReader freader;
		try {
			freader = new FileReader(file);
		} catch (FileNotFoundException fe) {
			System.out.println("File Not Found Exception: " + file.getName());
			System.out.println(fe.getMessage());
			fe.printStackTrace();
			throw fe;
		}
		List pRecords = new ArrayList(25);
		int loaded = StringUtil.readRecords(new BufferedReader(freader), pRecords, false, false);
		if (loaded == 0) {
			Object [] e1 = {file.getName()};
			ErrorProcessor.notifyError(13312, e1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			throw new IOException();
		}
		// expecting an OptimizerTrial object, which is the first line
		PropertyRecord record = (PropertyRecord)pRecords.get(0);
		if (record.key.equalsIgnoreCase("TrialName")) {
			String name = record.value;
			record.used = true;
			if (name.length() > 0) {
				// A trial whose loadFromFile throws ModelException is reported and not added.
				OptimizerTrial trial = new OptimizerTrial(name);
				try {
					trial.loadFromFile(file);
					addTrial(trial);
				} catch (ModelException me) {
					Object[] e = {file.getName()};
					ErrorProcessor.notifyError(13313, e, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
		}
		return;
	}
	
	/**
	 * Makes the same checks as loadOptimFile, with its own message codes. A matching trial
	 * validates against the file and rewrites its trial file with overwrite on. The .optout file
	 * is deleted whenever its name is non-empty, whether or not a trial matched.
	 */
	private void loadOptOutFile(File file) throws IOException {
		if (!file.canRead()) {
			Object[] e = {file.getPath()};
			ErrorProcessor.notifyError(13314, e, ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
			throw new IOException();
		} else if (!file.canWrite()) {
			project.setSavePermitted(false);
			Object[] e2 = {file.getPath()};
			ErrorProcessor.notifyError(13315, e2, ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
			throw new IOException();
		}
		
		FileReader freader;
		try {
			freader = new FileReader(file);
		} catch (FileNotFoundException fe) {
			System.out.println("File Not Found Exception: " + file.getName());
			System.out.println(fe.getMessage());
			fe.printStackTrace();
			throw fe;
		}
		List pRecords = new ArrayList(25);
		int loaded = StringUtil.readRecords(new BufferedReader(freader), pRecords, false, false);
		if (loaded == 0) {
			Object [] e1 = {file.getName()};
			ErrorProcessor.notifyError(13316, e1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			throw new IOException();
		}
		// expecting an OptimizerTrial object, which is the first line
		PropertyRecord record = (PropertyRecord)pRecords.get(0);
		boolean overwrite = true;
		if (record.key.equalsIgnoreCase("TrialName")) {
			String name = record.value;
			record.used = true;
			if (name.length() > 0) {
				OptimizerTrial trial = findTrial(name);
				if (trial != null) {
					trial.validateFile(file);
					trial.writeTrialFile(overwrite);
				}
				file.delete();
			}
		}
		return;
	}

}
