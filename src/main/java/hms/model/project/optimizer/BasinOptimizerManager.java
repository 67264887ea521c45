/*
 * Keeps a project's list of optimizer trials and one current trial, and creates, renames, copies
 * and removes trials after checking each name with isNameAvailable or generateTrialName. Each
 * change is broadcast to observers that implement OptimizerManagerListener, and most changes also
 * mark the component modified. getOrCreateResult builds the current trial's simulation on demand,
 * loading its meteorology, its DSS record and its time window; clearCurrentTrial writes the trial
 * file and drops that result. Runs and checks go through prepareTrialRun, which hands newly built
 * basin and meteorology models to an OptimizationRun. Path helpers list, export and delete the
 * trial, result, log and DSS files, and remove DSS records.
 */
package hms.model.project.optimizer;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.MetProxy;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.TimeWindow;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every notify method uses the observer list and modelModified inherited from ModelComponent.
 */
public class BasinOptimizerManager extends ModelComponent
{
	private Project project_;
	/**
	 * Created in the constructor and set to null by releaseReferences. Among its users, only
	 * close, setListDirty, notifyTrialUpdated and notifyTrialsChanged test it for null.
	 */
	private TrialOptimizerList trials_;
	/**
	 * Null when no trial is selected. Only setCurrentTrial sets it to a trial, and
	 * clearCurrentTrial sets it back to null.
	 */
	private OptimizerTrial currentTrial_;
	/**
	 * Built for each newly selected trial, then detached and set to null in clearCurrentTrial. Its
	 * setEnabled(false) calls notifyResultRemoved with the trial's loaded simulation.
	 */
	private CurrentTrialWatcher currentWatcher_;
	/**
	 * Starts true and changes only through setSavePermitted.
	 */
	private boolean savePermitted2 = true; 

public BasinOptimizerManager(Project project)
{
	super("");
	project_ = project;
	trials_ = null;
	currentTrial_ = null;
	// The list is given a reference back to this manager; the null assigned just above is replaced
	// here.
	trials_ = new TrialOptimizerList(this);
} 

@Override
public void releaseReferences()
{
	super.releaseReferences();
	if ( trials_ != null )
	{
		// The list is emptied before the reference is dropped, so later calls see a null list
		// rather than stale trials.
		trials_.clearTrials();
		trials_ = null;
	}
}

@Override
public void setSavePermitted(boolean permitted)
{
	savePermitted2 = permitted;
	// Only a refusal triggers the project save message; permitting saves again is silent.
	if(!savePermitted2)
	{
		ErrorProcessor.issueProjectSaveMessage();
	}
}

@Override
public boolean savePermitted()
{
	return savePermitted2;
}	

/**
 * Returns -1 after clearing the selection when given null, and 0 otherwise. When the old trial is
 * replaced, clearCurrentTrial writes its trial file and drops its result first, so observers
 * receive onValueAdded(null) and then onValueAdded for the new trial.
 */
public synchronized int setCurrentTrial(OptimizerTrial optimizer)
{
	if ( optimizer == null )
	{
		clearCurrentTrial();
		return -1;
	}
	if ( currentTrial_ != null )
	{
		// When the same trial is selected again, its watcher and result are kept and observers
		// only receive onValueRemoved.
		if ( currentTrial_.equals(optimizer) )
		{//Already selected
			notifyCurrentResultChanged();
			return 0;
		} else
		{//New selection
			clearCurrentTrial();
		}
	}
	currentTrial_ = optimizer;
	// The watcher must be bound after currentTrial_ is assigned, because it takes the new trial.
	currentWatcher_ = new CurrentTrialWatcher(this, currentTrial_);

	notifyCurrentChanged();
	return 0;
}

/* 
 *	All trial names are unique.
 */
public synchronized int selectTrial(String trialName)
{
	// A null or empty name returns -1 and leaves the selection as it is. A name with no match
	// reaches setCurrentTrial(null), which clears the current trial.
	if ( trialName == null || trialName.length() < 1 )
		return -1;
	OptimizerTrial optimizer = null;
		
	Iterator trialIt = getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial trial =(OptimizerTrial) trialIt.next();
		if (DataUtil.getNameComparator().equals(trial.getTrialName(), trialName))
		{
			optimizer = trial;
			break;
		}
	}
	return setCurrentTrial(optimizer);
}

/**
 * getSimulation(false) only reads an existing simulation, so the flag is set only on a result that
 * is already loaded. deleteTrialFiles calls this with false.
 */
protected void markCurrentModified(boolean dirty)
{
	if ( currentTrial_ != null)
	{
		OptimizationRun2 optRun = currentTrial_.getSimulation(false);
		if(optRun != null)
		{
			optRun.setChanged("", dirty);
		}
	}
}
/**
 * Marks the whole trial list, not a single trial, as needing a save.
 */
private void setListDirty(boolean dirty)
{
	if ( trials_ != null )
	{
		trials_.setDirty(dirty);
	}
}
/**
 * 	Points the DSS file of each trial at the given directory, keeping its file name.
 */
public void setAllTrialsDirectory(String newPath)
{	
	// The loop walks a copy of the list, so setDssFile and load run on each trial without
	// iterating the live list.
	ArrayList listLocal = new ArrayList(trials_.getTrials());
	Iterator trialIt = listLocal.iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial trial =(OptimizerTrial) trialIt.next();		
		// Only the file name of the old DSS path is kept and joined to newPath, so any
		// subdirectory in the old path is lost.
		String newDss = StringUtil.getFileName(trial.getDssFile());		
		newDss = StringUtil.resolvePath(newPath, newDss);
		
		trial.setDssFile(newDss);
		// the results, copied beside it, read their records from the new file
		trial.getRunHandle().load();
	}
}
/**
 * Returns null for a null or empty name. trial is reset after each mismatch, so a search that
 * finds nothing ends with null.
 */
public synchronized OptimizerTrial findTrialByName(String trialName)
{
	if ( trialName == null || trialName.length() < 1 )
		return null;
	OptimizerTrial trial = null;
		
	Iterator trialIt = trials_.getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		trial =(OptimizerTrial) trialIt.next();
		if (DataUtil.getNameComparator().equals(trial.getTrialName(), trialName))
			return trial;
		trial = null;
	}
	return trial;
}

public TrialOptimizerList getTrials()
{
	return trials_;
}
/* 
 * Fetch a sorted copy of the list of all currently available trial optimizers.
 */
public synchronized List getSortedTrials()
{
	//Copy the current trial list to a new list that can be sorted.
	List list = new ArrayList();
	List oldList = trials_.getTrials();
	for(Iterator it = oldList.iterator(); it.hasNext();)
		list.add((OptimizerTrial) it.next());
	Collections.sort(list, new OptimizerComparator());
	return list;
}

public int getTrialCount()
{
	return getTrials().getTrialCount();
}
public synchronized OptimizerTrial getCurrentTrial()
{
	return currentTrial_;
}
/**
 * Reads from currentTrial_ without a null check, so a trial must be selected before this is
 * called.
 */
@Override
public String description()
{
	return currentTrial_.getDescription();
}
/**
 * With no current trial, reports error 10843 and returns null. An existing simulation is returned
 * as is and announced with onValueStarted. Otherwise a new simulation is created and announced
 * with onValueOptimized. It then receives the trial's meteorology, the parameters stored under the
 * trial's DSS file and record key, and the trial's time window.
 */
public synchronized OptimizationRun2 getOrCreateResult()
{
	OptimizationRun2 result = null;
	if(currentTrial_ == null) 
	{
		ErrorProcessor.notifyError(10843, null,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return null;
	}	
	result = currentTrial_.getSimulation(false);
	if (result == null )
	{
		result = currentTrial_.getSimulation(true);
		notifyResultAdded(currentTrial_, result);
		if (result != null)
		{
			String metName = currentTrial_.getMetName();
			MetProxy metProxy = project_.getMetProxy(metName);
			// acquireData must be balanced by releaseReference, which happens after the
			// meteorology has been set up.
			Meteorology met = metProxy.acquireData();
			result.setMeteorology(met);
			TimeWindow tWin = currentTrial_.getTimeWindow();
			result.propagateParameter(currentTrial_.getDssFile(), 
				currentTrial_.getRecordKey());
			// Both HecTime values are built from the trial window, and the same start, end and
			// interval go to both the result and the meteorology.
			HecTime start = new HecTime(tWin.getStartTime());
			HecTime end = new HecTime(tWin.getEndTime());
			int interval = tWin.getInterval();
			result.propagateTimeWindow(start, end, interval);
			// With no meteorology data, the result still gets its parameters and time window, but
			// no DSS data set or window is applied to the meteorology.
			if( met != null)
			{
				met.applyDataSet(currentTrial_.getDssFile(), 
					currentTrial_.getRecordKey());
				met.setTimeWindow(start, end, interval);
			}
			metProxy.releaseReference();
		}
	} else
	{
		notifyResultUpdated(currentTrial_, result);
	}
	return result;
}	
/* 
 * Removes every trial that uses the given basin.
 */
public int removeTrialsForBasin(String basinName)
{
	// Walks a copy of the list because removeTrial removes entries from the live list through
	// detachTrial. removed counts matching trials and does not look at the value removeTrial
	// returns.
	int removed = 0;
	List listLocal = new ArrayList(getTrials().getTrials());
	Iterator trialIt = listLocal.iterator();
	while(trialIt.hasNext())
	{
		OptimizerTrial trial = (OptimizerTrial) trialIt.next();
		if(DataUtil.getNameComparator().equals(trial.getBasinName(), basinName))
		{
			removeTrial(trial.getName());
			removed++;
		}
	}
	return removed;
}
/**
 * Only names change here, so the live list is iterated directly. The return value is the number of
 * trials moved from oldBasin to newBasin.
 */
public int updateTrialsForBasin(String oldBasin, String newBasin)
{
	int changed = 0;	
	Iterator trialIt = getTrials().iterator();
	while(trialIt.hasNext())
	{
		OptimizerTrial trial = (OptimizerTrial) trialIt.next();
		if( DataUtil.getNameComparator().equals(trial.getBasinName(), oldBasin) )
		{
			trial.setBasinName(newBasin);
			changed++;
		}
	}
	return changed;
}
/* 
 * Removes every trial that uses the given meteorology.
 */
public int removeTrialsForMet(String metName)
{
	// A copy is iterated for the same reason as in removeTrialsForBasin, because each removeTrial
	// shrinks the live list.
	int removed = 0;
	List listLocal = new ArrayList(getTrials().getTrials());
	Iterator trialIt = listLocal.iterator();
	while(trialIt.hasNext())
	{
		OptimizerTrial trial = (OptimizerTrial) trialIt.next();
		if(DataUtil.getNameComparator().equals(trial.getMetName(), metName))
		{
			removeTrial(trial.getName());
			removed++;
		}
	}
	return removed;
}
/**
 * Like updateTrialsForBasin, but for the meteorology name. Trials that don't match are left
 * untouched.
 */
public int updateTrialsForMet(String oldMet, String newMet)
{
	int changed = 0;	
	Iterator trialIt = getTrials().iterator();
	while(trialIt.hasNext())
	{
		OptimizerTrial trial = (OptimizerTrial) trialIt.next();
		if( DataUtil.getNameComparator().equals(trial.getMetName(), oldMet) )
		{
			trial.setMetName(newMet);
			changed++;
		}
	}
	return changed;
}
/**
 * Add a new optimizer to the current list of trials and make it current.  The trial
 * name is automatically generated if it is null or empty, otherwise it must be unique.
 */
public synchronized OptimizerTrial createTrial(String name, String basin, 
	String met, String optLoc)
{
	// A null or empty name is replaced by a generated one. A name longer than the BLOCK_28 size
	// raises warning 10860 and keeps only its first size minus one characters.
	String trialName = name;
	OptimizerTrial trial = null;
	if (trialName == null || trialName.length() == 0)
		trialName = generateTrialName();
	else if (trialName.length() > DataTypes.BLOCK_28.getSize())
	{
		Object[] msgs = new Object[2];
		msgs[0] = trialName;
		msgs[1] = Integer.toString(DataTypes.BLOCK_28.getSize());
		ErrorProcessor.notifyError(10860, msgs,
			ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		trialName = trialName.substring(0, DataTypes.BLOCK_28.getSize() - 1); 
	}
	// A name that is taken or reserved raises error 10861 with a suggested free name, and the
	// method returns null without adding any trial.
	if (!isNameAvailable(null, trialName))
	{
		String unique = generateTrialName();
		Object[] msgs = new Object[2];
		msgs[0] = trialName;
		msgs[1] = unique;
		ErrorProcessor.notifyError(10861, msgs, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		trialName = unique;
		return null;
	}
	trial = new OptimizerTrial(trialName);
	trial.setBasinName(basin);
	trial.setMetName(met);
	trial.setLocation(optLoc);
	// The trial is added before observers are told, and made current last, so observers already
	// find it in the list when onValueAdded arrives.
	getTrials().addTrial(trial);
	notifyTrialsChanged();
	notifyTrialAdded(trial);
	setCurrentTrial(trial);
	return trial;
}

/* 
 *	Each candidate name is tested until an unused one is found; an empty string is
 *	returned if none is.  This does not reserve the name, so it may be used later by
 *	a different call.
 */
public synchronized String generateTrialName()
{
	// Tries "Trial 1", "Trial 2" and so on up to "Trial 998". For example, if "Trial 1" and "Trial
	// 2" exist, the result is "Trial 3". If all are taken, optName was last set to "" and that is
	// what is returned.
	int num = 1;	
	String optName = "Trial";
	StringBuffer sBuff = new StringBuffer(optName);
	int where = sBuff.length();
	while ( num < 999 )
	{
		// Each candidate replaces only the number after the "Trial" prefix, so the StringBuffer is
		// reused for every try.
		sBuff.replace(where, sBuff.length(), " " + num);
		if ( isNameAvailable(null, sBuff.toString() ) )
		{
			optName = sBuff.toString();
			break;
		}
		optName = "";
		num++;
	}
	return optName;
}	

/**
 * optName must be non-null. The names gage, table and grid are refused in any letter case, each
 * with its own error. A name is also refused if it matches a trial's name, matches it after
 * replaceUnsafeChars, or would build the same log file name as an existing trial's log.
 */
public synchronized boolean isNameAvailable(OptimizerTrial current, 
	String optName)
{	
	if ( optName.compareToIgnoreCase("gage") == 0 )
	{
		ErrorProcessor.notifyError(
			10864, null, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return false;
	}
	if ( optName.compareToIgnoreCase("table") == 0 )
	{
		ErrorProcessor.notifyError(
			10865, null, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return false;
	}
	if ( optName.compareToIgnoreCase("grid") == 0 )
	{
		ErrorProcessor.notifyError(
			10866, null, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return false;
	}
	List trials = getTrials().getTrials();
	Iterator trialIt = (new ArrayList(trials)).iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial trial =(OptimizerTrial) trialIt.next();

		// The plain name test comes before current is skipped, so even the trial being renamed
		// blocks its own exact name.
		if (DataUtil.getNameComparator().equals(trial.getName(), optName))
			return false;		
		if (current != null && current.equals(trial ) )
			continue;
		// Catches names that differ only in characters that replaceUnsafeChars changes, because
		// such names would map to the same file names.
		if (StringUtil.replaceUnsafeChars(optName).compareTo(
			StringUtil.replaceUnsafeChars(trial.getName())) == 0)
			return false;
		String growLogName = StringUtil.buildSafeFileName(optName, ".log");
		if (DataUtil.getNameComparator().equals(trial.getLogFile(), growLogName))
			return false;
	}//end while
	return true;
}	
/**
 * The new name is normalized the same way as in createTrial. An unknown oldName gives error 10859
 * and a taken name gives error 10861, and both return -1. Otherwise the method returns the value
 * of trial.rename.
 */
public synchronized int renameTrial(String oldName, String newName)
{
	if (newName == null || newName.length() < 1)
		newName = generateTrialName();
	else if (newName.length() > DataTypes.BLOCK_28.getSize())
	{
		Object[] msgs = new Object[2];
		msgs[0] = newName;
		msgs[1] = Integer.toString(DataTypes.BLOCK_28.getSize());
		ErrorProcessor.notifyError(10860, msgs,
			ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		newName = newName.substring(0, DataTypes.BLOCK_28.getSize() - 1); 
	}
	OptimizerTrial trial = trials_.findTrial(oldName);
	int retVal = 0;
	if (trial == null)
	{
		Object[] msgs = new Object[1];
		msgs[0] = oldName;
		ErrorProcessor.notifyError(10859, 
			msgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}
	if (!isNameAvailable(trial, newName))
	{
		//Report the conflict with a suggested unused name.
		String unique = generateTrialName();

		Object[] msgs = new Object[2];
		msgs[0] = newName;
		msgs[1] = unique;
		ErrorProcessor.notifyError(10861, 
			msgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		newName = unique;		
		return -1;
	}

	// The current trial's name is read before the rename. If that was the renamed trial, it is
	// selected again under its new name.
	String oldCurrent = "";
	if ( currentTrial_ != null )
	{
		oldCurrent = currentTrial_.getTrialName();
	}
	retVal = trial.rename(newName);
	if( DataUtil.getNameComparator().equals(oldName, oldCurrent))
		selectTrial(newName);

	// Marks the list dirty and optimized, then sends onNamedMessage with both names.
	notifyTrialUpdated(oldName, newName);
	return retVal;
}
/* 
 * 	Copies a trial to a new trial under the given name.
 */
public synchronized int copyTrial(String currentName, String newName)
{//check for name length here too
	if (newName == null || newName.length() == 0)
		newName = generateTrialName();
	else if (newName.length() > DataTypes.BLOCK_28.getSize())
	{
		Object[] msgs = new Object[2];
		msgs[0] = newName;
		msgs[1] = Integer.toString(DataTypes.BLOCK_28.getSize());
		ErrorProcessor.notifyError(10860, msgs,
			ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		newName = newName.substring(0, DataTypes.BLOCK_28.getSize() - 1); 
	}
	if (!isNameAvailable(null, newName))
	{
		//Report the conflict with a suggested unused name.
		String unique = generateTrialName();

		Object[] msgs = new Object[2];
		msgs[0] = newName;
		msgs[1] = unique;
		ErrorProcessor.notifyError(10861, 
			msgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		newName = unique;		
		return -1;
	}
	OptimizerTrial oldTrial = trials_.findTrial(currentName);
	if (oldTrial == null)
	{
		Object[] msgs = new Object[1];
		msgs[0] = currentName;
		ErrorProcessor.notifyError(10859, 
			msgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}
	selectTrial(currentName);
	getOrCreateResult();
	int retVal = 0;
	OptimizerTrial newTrial = new OptimizerTrial(oldTrial, newName);
	getTrials().addTrial(newTrial);
	notifyTrialAdded(newTrial);
	return retVal;
}	
/**
 * Matches on the trial name and detaches the first match only; no match returns -1. Observers are
 * notified while the trial still exists, and dispose runs last, so onMessage can still read its
 * name.
 */
public synchronized int removeTrial(String trialName)
{
	int retVal = 0;
	OptimizerTrial trial = null;//used to notify associate listeners after removal.
		
	Iterator trialIt = getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial currTrial =(OptimizerTrial) trialIt.next();
		if (DataUtil.getNameComparator().equals(currTrial.getTrialName(), trialName))
		{
			retVal = detachTrial(currTrial);
			trial = currTrial;
			break;
		}
	}
	if ( trial == null )
	{
		return -1;
	}
	notifyTrialsChanged();
	notifyTrialRemoved(trial);
	trial.dispose();
	return retVal;	
}
/**
 * If this trial is the project's current compute run of type TRIAL, the compute settings are
 * cleared. Files and DSS records are deleted before the trial leaves the list. Always returns 0,
 * and the result of deleteTrialStorage is not passed on.
 */
private int detachTrial(OptimizerTrial trial)
{
	ComputeRun run = DataManager.getCurrentProjectSettings();
	if ( run != null && run.getComputeType().equals(ComputeType.TRIAL) &&
		DataUtil.getNameComparator().equals(run.getName(), trial.getName()) )
	{//The trial is the current compute run
		DataManager.setProjectSettings((ComputeRun) null, BasinOptimizerManager.class);
	}
	if ( trial.equals(currentTrial_) )
	{
		clearCurrentTrial();
		// clearCurrentTrial has already notified, so this sends a second onValueAdded(null).
		notifyCurrentChanged();
	}
	deleteTrialStorage(trial);
	getTrials().removeTrial(trial);
	return 0;
}
/** 
 * 	Renames the component in the results of every trial that uses the given basin
 * 	and has a simulation.
 */
public synchronized void updateTrialResults (String oldParent, 
	String basinName, String locType)
{//Search for matching trials
	OptimizationRun2 optRun;
	Iterator trialIt = getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial currTrial =(OptimizerTrial) trialIt.next();
		if (DataUtil.getNameComparator().equals(oldParent, currTrial.getBasinName()) )
		{//There is a match
			if ( ! currTrial.hasSimulation() )
			{
				continue;
			}
			optRun = currTrial.getSimulation(true);
			optRun.renameComponent(basinName, locType);
		}
	}//end while
}	
/**
 * The steps run in a fixed order: write the trial file and mark the list dirty, drop the result,
 * detach the watcher, then clear the field and notify. Observers therefore see the trial cleared
 * only after its result is gone.
 */
protected void clearCurrentTrial()
{
	if ( currentTrial_ != null )
	{//Clear current settings.
		resetTrial(currentTrial_);
		if( currentTrial_.getSimulation(false) != null )
		{
			saveCurrentResult();
		}
		if ( currentWatcher_ != null )
		{
			currentWatcher_.detach();
			currentWatcher_ = null;
		}
		currentTrial_ = null;
		notifyCurrentChanged();
	}
}
/**
 * Needs a current trial, because prepareTrialRun dereferences the trial it is given.
 */
public boolean computeCurrentTrial( boolean interactive )
{
	return prepareTrialRun(getCurrentTrial(), interactive).simulate(interactive);
}
/**
 * Checks a trial on the copies of its models that its compute joins to a run, so that its gaged
 * element reads the observed flow over the trial's window; the copies are let go afterwards.
 * @return The number of errors found.
 */
public int checkTrial(OptimizerTrial trial)
{
	return prepareTrialRun(trial, false).check();
}
/**
 * Meteorology and basin models are built from the acquired project models, and each proxy is
 * released once its model has been read. The run receives a simulation made from those new models,
 * together with its components.
 */
private OptimizationRun prepareTrialRun(OptimizerTrial activeTrial, boolean interactive)
{
	//Collect settings for optimizer, then configure and run optimizer.
	Project project = getProject();
	OptimizationRun runConfig = new OptimizationRun(project,
		activeTrial, interactive);

	runConfig.setRunSettings(activeTrial);
	
	MetProxy metProxy = project.getMetProxy(activeTrial.getMetName());
	// Writes the meteorology into the project directory before its data is acquired.
	metProxy.writeToProjectDirectory();
	Meteorology met = metProxy.acquireData();
	Meteorology newMet = new Meteorology(met);
	runConfig.setMet(newMet);
	metProxy.releaseReference();

	Basin2 basinProxy = project.getBasinProxy(activeTrial.getBasinName());
	basinProxy.loadFromProject();
	BasinModel basinModel = basinProxy.getModel();
	BasinModel newModel = new BasinModel(basinModel);
	runConfig.setBasin(newModel);

	basinProxy.release();
	// The trial file is written first, so the trial takes the parameters edited on its loaded
	// simulation before the compute copy is made from it.
	activeTrial.writeTrialFile(false);
	OptimizationRun2 opRun2 = activeTrial.createSimulation(newModel, newMet);
	runConfig.setCurrentSearch(opRun2);
	runConfig.setComponents(opRun2.getComponents());
	return runConfig;
}
/** 
 * 	Save all trials and close the list.
 */
public void close()
{
	if ( trials_ != null)
	{
		trials_.saveTrials();
	}
	releaseReferences();
}
/**
 * Observers receive onValueFinished while the result still exists, and the trial's simulation is
 * cleared afterwards.
 */
private void saveCurrentResult()
{
	if ( currentTrial_ != null )
	{//Drop the current result.
		OptimizationRun2 runResult = currentTrial_.getSimulation(false);
		if ( runResult != null )
		{
			notifyResultRemoved(currentTrial_, runResult);
			currentTrial_.clearSimulation();
		}
	}
}
/**	getStoredCount saves the trial list and returns the result of that save.
 */	
public int getStoredCount()
{
	int stored = 0;
	//Save the current list of trials
	return trials_.saveTrials();
}
/**
 * A null trial is ignored. The method always returns 0.
 */
private int resetTrial(OptimizerTrial optimizer)
{
	int retVal = 0;
	
	if ( optimizer != null )
	{
		optimizer.writeTrialFile(false);
		setListDirty(true);
	}
	return retVal;	
}
/**
 * 	exportTrialFiles copies the trial files into the target project directory, where the
 *  copy reads them (DataUtil.getOptimizerDirectory is the project directory).
 *  @param trialListName The root name of the trial list file in the target directory.
 *  @param targetProjectPath The directory of the target project.
 */  
 public synchronized int exportTrialFiles(String trialListName,
 	String targetProjectPath)
 {
	if ( getTrials().getTrialCount() == 0 )
		return 0;
	int failed = 0;
	List files = getFilesToDelete();
	String optDir = targetProjectPath;
	File optPath = new File(optDir);
	try
	{ optPath.mkdirs(); } catch(SecurityException ex)
	{//Could not create directory.
		Object[] msg = new Object[1];
		msg[0] = optDir;
		ErrorProcessor.notifyError( 10847, msg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}							
	Iterator fileIt = files.iterator();
	while ( fileIt.hasNext() )
	{
		String sourcePath = (String) fileIt.next();
		File sourceFile = new File(sourcePath);
		// Missing source files are skipped and not counted as failures.
		if  ( ! sourceFile.exists() )
			continue;
		//The trial list file takes the new list name; DSS files are copied only
		//from the optimizer directory.
		String filename = StringUtil.getFileName(sourcePath);	
		// The ".trial" test comes first, so a name holding both ".trial" and ".dss" is renamed as
		// the trial list and copied as text.
		int where = filename.toLowerCase().indexOf(".trial");
		String dssPath = "";
		if ( where > -1 )
			filename = StringUtil.buildSafeFileName(trialListName, ".trial");
		else
		{
			where = filename.toLowerCase().indexOf(".dss");
			if ( where > -1 )
			{
				// DSS files are copied as binary only if they lie in the optimizer directory.
				// All other DSS files are skipped.
				if (sourceFile.getParentFile().equals(new File(DataUtil.getOptimizerDirectory())))
				{
					dssPath = StringUtil.resolvePath(optDir, filename);
					if ( !StringUtil.copyFile(sourceFile, new File(dssPath) ) )
					{
						failed++;
						Object[] msg = new Object[2];
						msg[0] = sourcePath;
						msg[1] = dssPath;
						ErrorProcessor.notifyError( 10163, msg,
							ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
					}
				}
				continue;//Don't export standard dss files.
			}				
		}
			
		// Trial, result and log files keep their names and are copied as text. The trial list file
		// takes the name built from trialListName.
		dssPath = StringUtil.resolvePath(optDir, filename);
		
		try
		{ StringUtil.copyTextFile(sourcePath, dssPath); }
		catch ( FileNotFoundException ex )
		{
			failed++;
			Object[] msg = new Object[1];
			msg[0] = sourcePath;
			ErrorProcessor.notifyError( 10848, msg,
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		catch ( IOException ex )
		{
			failed++;
			Object[] msg = new Object[1];
			msg[0] = sourcePath;
			ErrorProcessor.notifyError( 10848, msg,
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		// The loop stops once failed reaches 11, so the later files are not tried.
		if ( failed > 10 )//Stop after too many failures
			break;
	}			
	files.clear();
	return failed;
}
/**
 * Each listed path is resolved against the project directory and deleted if it exists; each failed
 * delete raises a note and is counted. Afterwards the loaded result is marked unchanged and the
 * list clean. Finally it tries to delete the optimizer directory, which File.delete removes only
 * if it is empty.
 */
public int deleteTrialFiles()
{	
	int failed = 0;
	List files = getFilesToDelete();
				
	Iterator fileIt = files.iterator();
	while ( fileIt.hasNext() )
	{
		String filename = (String) fileIt.next();
		String fullPath = StringUtil.resolvePath(
			project_.projectDirectory(), filename);
		File optFile = new File(fullPath);
		if  ( optFile.exists() && !optFile.delete() )
		{
			failed++;
			Object[] msg = new Object[1];
			msg[0] = filename;
			ErrorProcessor.notifyError( 10849, msg,
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
	}			
	files.clear();
	markCurrentModified(false);
	setListDirty(false);
	String optDir = DataUtil.getOptimizerDirectory();
	File savedDir = new File(optDir);
	savedDir.delete();//will delete if empty

	return failed;
}

/**
 * The result and trial files are removed only if the trial has an optimizer file name. A failed
 * delete of the result file is ignored, but a failed delete of the trial file returns -1. Since
 * File.delete returns false for a missing file, an absent trial file also gives -1.
 */
private int deleteTrialStorage(OptimizerTrial optimizer)
{
	int retVal = 0;

	if ( optimizer.getOptimizerFile().length() > 0 )
	{
		String fullPath = getResultPath(optimizer);
		File optFile = new File(fullPath);
		optFile.delete();
			
		fullPath = getTrialFilePath(optimizer);
		optFile = new File(fullPath);
		if  ( ! optFile.delete() )
		{
			Object[] msg = new Object[1];
			msg[0] = fullPath;
			ErrorProcessor.notifyError( 10849, msg,
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			retVal = -1;
		}
	}
	if ( optimizer.getOutputFile().length() > 0 )
	{
		//Delete log content
		String fullPath = getTrialLogPath(optimizer);
		File logFile = new File(fullPath);
		if  ( logFile.exists() )
		{
			if ( !logFile.delete() )
			{
				Object[] msg = new Object[1];
				msg[0] = fullPath;
				ErrorProcessor.notifyError( 10849, msg,
					ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				retVal = -1;
			}
		}
	}
	// DSS records are matched by the trial's record key, and the DSS files are then closed.
	deleteDssRecords(optimizer.getDssFile(), optimizer.getRecordKey() );
	DataUtil.closeDssFiles();
	if ( currentTrial_ != null && optimizer.equals(currentTrial_ ) )
	{
		if ( currentTrial_.getSimulation( false ) != null )
		{
			saveCurrentResult();
		}
	}				
	return retVal;	
}
/**
 * Lists every pathname in the file and keeps those whose last part matches part, with the other
 * five filters left empty. It deletes the kept records and then closes both DSS handles.
 */
private void deleteDssRecords(String fileName, String part)
{
	HecDataManager dataFile = new HecDataManager(fileName);
	Vector pathnames = StringUtil.filterDssPathList(
		StringUtil.getDssPathnames(dataFile), "", "", "", "", "", part);
	HecDSSUtilities dssUtil = new HecDSSUtilities();
	dssUtil.setDSSFileName(dataFile.DSSFileName());
	dssUtil.delete(pathnames);
	dssUtil.done();
	dataFile.done();
	dataFile = null;
}
/**
 * Matches records by the trial name here, whereas deleteTrialStorage matches by the record key.
 */
private void deleteTrialRecords(OptimizerTrial optimizer)
{
	String trialName = optimizer.getTrialName();
	
	deleteDssRecords(optimizer.getDssFile(), trialName);
	DataUtil.closeDssFiles();
}
/**
 * Removes the DSS records of every trial but leaves the trials and their files in the list.
 */
public synchronized void purgeAllRecords()
{
	Iterator trialIt = getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial savedTrial =(OptimizerTrial) trialIt.next();
		
		deleteTrialRecords(savedTrial);
	}
	return;
}
private Project getProject()
{
	return project_;
}
/**
 * Resolves against the optimizer directory. A file that exists but can't be both read and written
 * raises error 10852, and its path is still returned. A null trial gives a null path.
 */
private String getTrialFilePath(OptimizerTrial trial)
{
	String fullPath = null;
	if ( trial != null )
	{
		fullPath = StringUtil.resolvePath(
			DataUtil.getOptimizerDirectory(), trial.getOptimizerFile());
		File trialFile = new File(fullPath);
		if ( trialFile.exists() && !(trialFile.canRead() && trialFile.canWrite() ) )
		{
			Object[] msg = new Object[1];
			msg[0] = fullPath;
			ErrorProcessor.notifyError( 10852, msg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} 
	}
	return fullPath;
}
/**
 * Same checks as getTrialFilePath, applied to the trial's output file.
 */
private String getResultPath(OptimizerTrial trial)
{
	String fullPath = null;
	if (trial != null)
	{
		fullPath = StringUtil.resolvePath(
			DataUtil.getOptimizerDirectory(), trial.getOutputFile());
		File trialFile = new File(fullPath);
		if ( trialFile.exists() && !(trialFile.canRead() && trialFile.canWrite() ) )
		{
			Object[] msg = new Object[1];
			msg[0] = fullPath;
			ErrorProcessor.notifyError( 10852, msg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} 
	}
	return fullPath;
}
/**
 * Uses ensureLogFile rather than a plain getter, so the trial has a log file name before the path
 * is built.
 */
private String getTrialLogPath(OptimizerTrial trial)
{
	String fullPath = null;
	if (trial != null)
	{
		fullPath = StringUtil.resolvePath(
			DataUtil.getOptimizerDirectory(), trial.ensureLogFile());
		File trialFile = new File(fullPath);
		if ( trialFile.exists() && !(trialFile.canRead() && trialFile.canWrite() ) )
		{
			Object[] msg = new Object[1];
			msg[0] = fullPath;
			ErrorProcessor.notifyError( 10852, msg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} 
	}
	return fullPath;
}
/**
 * Resolves the DSS file against the data directory, not the optimizer directory.
 */
private String getTrialDataPath(OptimizerTrial trial)
{
	String fullPath = null;
	if (trial != null)
	{
		fullPath = StringUtil.resolvePath(
			DataUtil.getDataDirectory(), trial.getDssFile());
		File trialFile = new File(fullPath);
		if ( trialFile.exists() && !(trialFile.canRead() && trialFile.canWrite() ) )
		{
			Object[] msg = new Object[1];
			msg[0] = fullPath;
			ErrorProcessor.notifyError( 10852, msg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} 
	}
	return fullPath;
}
/**
 * Every notify method walks a copy of the observers and skips those that are not
 * OptimizerManagerListener by catching ClassCastException. This one marks the component modified
 * and sends onValueChanged.
 */
private void notifyTrialAdded(OptimizerTrial currTrial)
{
	modelModified( );
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onValueChanged(currTrial);
		}
		catch (ClassCastException cce) { }
	}
}

/**
 * Sends only the trial's name, through onMessage.
 */
private void notifyTrialRemoved(OptimizerTrial lastTrial)
{
	modelModified();
	
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onMessage(lastTrial.getTrialName());
		}
		catch (ClassCastException cce) { }
	}
}
/**
 * Marks the list dirty and optimized before observers receive onNamedMessage with the old and new
 * names.
 */
private void notifyTrialUpdated(String oldName, String newName)
{
	if (trials_ != null)
	{
		trials_.setDirty(true);
		trials_.setOptimized(true);
	}

	modelModified();
	
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onNamedMessage(oldName, newName);
		}
		catch (ClassCastException cce) { }
	}
}
/**
 * Observers receive the whole list through onStatusChanged, after it has been marked dirty and
 * optimized.
 */
private void notifyTrialsChanged()
{
	if (trials_ != null)
	{
		trials_.setDirty(true);
		trials_.setOptimized(true);
	}

	modelModified();
	
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onStatusChanged(trials_);
		}
		catch (ClassCastException cce) { }
	}
}
private void notifyCurrentChanged()
{
	modelModified();
	
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onValueAdded(currentTrial_);
		}
		catch (ClassCastException cce) { }
	}
}

/**
 * Does not call modelModified, since selecting the same trial again changes nothing stored.
 */
private void notifyCurrentResultChanged()
{
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onValueRemoved(currentTrial_);
		}
		catch (ClassCastException cce) { }
	}
}
//Also called by CurrentTrialWatcher.
void notifyResultRemoved(OptimizerTrial trial, OptimizationRun2 oldResult)
{
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onValueFinished(trial, oldResult);
		}
		catch (ClassCastException cce) { }
	}
}
private void notifyResultAdded(OptimizerTrial trial, OptimizationRun2 newResult)
{
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onValueOptimized(trial, newResult);
		}
		catch (ClassCastException cce) { }
	}
}
private void notifyResultUpdated(OptimizerTrial trial, OptimizationRun2 newResult)
{
	Iterator observerIt = getObserversCopy().iterator();
	while (observerIt.hasNext())
	{
		try {
			OptimizerManagerListener observer =
				(OptimizerManagerListener) observerIt.next();
			observer.onValueStarted(trial, newResult);
		}
		catch (ClassCastException cce) { }
	}
}
/**
 * For each trial, adds the trial file, result file, log file, results file path and DSS path, and
 * finishes with the project-named trial list file in the optimizer directory. Paths are added
 * whether or not the files exist.
 */
public List getFilesToDelete()
{
	List files = new ArrayList(10);
	
	Iterator trialIt = getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial currTrial = (OptimizerTrial) trialIt.next();
		files.add(getTrialFilePath(currTrial));
		files.add(getResultPath(currTrial));
		files.add(getTrialLogPath(currTrial));
		files.add(currTrial.getRunHandle().getResultsFilePath());
		//add the data file if it is not already present in the list.
		String filePath = getTrialDataPath(currTrial);
		// A DSS file shared by several trials is listed once. For example, two trials sharing one
		// file give 4 + 4 + 1 paths, plus the trial list file, for 10 in all.
		if (!StringUtil.containsString(files, filePath, false))
			files.add(filePath);
	}
	String filePath = "";
	filePath = StringUtil.buildSafeFileName(project_.name(), ".trial");
	filePath = StringUtil.resolvePath(DataUtil.getOptimizerDirectory(), filePath);
	files.add(filePath);
	return files;
}
/**
 * Keeps the latest defined modified time among the trials and skips undefined ones. For example,
 * trials changed at t1 and a later t2 give t2. An empty list, or one with no defined times,
 * returns an undefined HecTime.
 */
@Override
public HecTime getLastComponentModifiedTime()
{
	HecTime oldTime = new HecTime();
//Check each optimizer individually.
	Iterator trialIt = getTrials().iterator();
	while ( trialIt.hasNext() )
	{
		OptimizerTrial trial = (OptimizerTrial) trialIt.next();
		if ( !oldTime.isDefined() && trial.getModifiedTime().isDefined() )
		{
			oldTime.set(trial.getModifiedTime());
		} else if ( oldTime.isDefined() && trial.getModifiedTime().isDefined() &&
			trial.getModifiedTime().greaterThan(oldTime) )
		{
			oldTime.set(trial.getModifiedTime());		
		}
	}
	return oldTime;
}
@Override
public HecTime getLastDependentModifiedTime()
{
	// Always returns an undefined HecTime.
	HecTime oldTime = new HecTime();
	//nothing to check
	return oldTime;
}
}
