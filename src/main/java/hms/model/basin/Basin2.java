package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimePattern;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

//////////////////
/**
 * Metadata wrapper for access to basin model & model data.
 */
public class Basin2 
	implements Comparable
{
	/** model meta data */
	private String name, description, fileName;
	/**
	 * Latest of the model, component and dependent-data modification times. When a source time is
	 * undefined it never overrides a defined one.
	 */
	private HecTime modifiedTime;
	
	/** data dependencies */
	private AtomicInteger refCount;
	/**
	 * Null while closed. getModel loads it on demand, and it is dropped when the reference count
	 * reaches zero or closeModel runs.
	 */
	private BasinModel model;
	private BasinEventRelay modelListener;
	private BasinGageListener gageListener;
	private BasinGridListener gridListener;
	private BasinPatternListener patternListener;
	/**
	 * modelLock guards the model, its relay and open/close transitions. metaLock guards name,
	 * description and fileName.
	 */
	private ReentrantLock modelLock, metaLock;
	/**
	 * releasables holds data references gathered when the model closes. The next open or
	 * disposeResources releases and clears them.
	 */
	private List observers, releasables;
	// set once the basin is disposed with its project or its deletion
	private boolean disposed;
	
	public Basin2(BasinModel mdl)
	{
		model = mdl;
		modelListener = new BasinEventRelay(this, model);
		// Starts at 1 because the model passed in is already open. The metadata and copy
		// constructors start at 0.
		refCount = new AtomicInteger(1);
		modelLock = new ReentrantLock();
		metaLock = new ReentrantLock();
		observers = new ArrayList(20);
		releasables = new ArrayList(20);
		
		name = model.name();
		description = model.description();
		fileName = model.getFileName();
		// capture later date
		modifiedTime = new HecTime(model.getLastModifiedTime());
		
		// Keep the latest of the defined times, for example a later component time replaces an
		// earlier model time.
		HecTime temp = model.getLastComponentModifiedTime();
		if(temp.isDefined())
		{
			if(!modifiedTime.isDefined())
				modifiedTime.set(temp);
			else if(temp.greaterThan(modifiedTime))
				modifiedTime.set(temp);
		}
		
		temp = model.getLastDependentModifiedTime();
		if(temp.isDefined())
		{
			if(!modifiedTime.isDefined())
				modifiedTime.set(temp);
			else if(temp.greaterThan(modifiedTime))
				modifiedTime.set(temp);
		}
		
		gageListener = new BasinGageListener(this, DataManager.getTimeSeriesGageManager());
		patternListener = new BasinPatternListener(this, DataManager.getPairedDataManager());
		gridListener = new BasinGridListener(this, DataManager.getParameterGridManager());
	}
	
	/**
	 * Constructs the wrapper with meta data
	 */
	public Basin2(String nm, String dsc, String folder, String fname, String date, String time)
	{
		model = null;
		modelListener = null;
		refCount = new AtomicInteger(0);
		modelLock = new ReentrantLock();
		metaLock = new ReentrantLock();
		observers = new ArrayList(20);
		releasables = new ArrayList(20);
		
		name = nm;
		description = dsc;
		fileName = fname;
		
		// Both strings must be non-empty; if either is missing, neither is used.
		if(date != null && date.length() > 0 && time != null && time.length() > 0)
		{
			HecTime temp = new HecTime();
			temp.setDate(date);
			temp.setTime(time);
			// printSummary passes this value back through StringUtil.toUtc.
			modifiedTime = StringUtil.toLocalTime(temp);
		}
		else
		{
			modifiedTime = new HecTime(10);
		}

		gageListener = new BasinGageListener(this, DataManager.getTimeSeriesGageManager());
		patternListener = new BasinPatternListener(this, DataManager.getPairedDataManager());
		gridListener = new BasinGridListener(this, DataManager.getParameterGridManager());
	}

	public Basin2(Basin2 that)
	{
		model = null;
		modelListener = null;
		// A copy never shares the model: it starts closed, with its own locks, lists and data
		// listeners.
		refCount = new AtomicInteger(0);
		modelLock = new ReentrantLock();
		metaLock = new ReentrantLock();
		observers = new ArrayList(20);
		releasables = new ArrayList(20);
		
		name = that.readName();
		description = that.readDescription();
		fileName = that.readFileName();

		// If the source is open, or its cached time is undefined, this call opens and releases the
		// source's model.
		modifiedTime = new HecTime(that.getModifiedTime());
		
		gageListener = new BasinGageListener(this, DataManager.getTimeSeriesGageManager());
		patternListener = new BasinPatternListener(this, DataManager.getPairedDataManager());
		gridListener = new BasinGridListener(this, DataManager.getParameterGridManager());
	}
	
	private String readName()
	{
		return name;
	}
	
	private String readDescription()
	{
		return description;
	}
	
	private String readFileName()
	{
		return fileName;
	}
	
	private String readModifiedDate()
	{
		String date = StringUtil.toUtc(modifiedTime).date();
		return date;
	}

	private String readModifiedTime()
	{
		String time = StringUtil.toUtc(modifiedTime).time();
		return time;
	}
	
	/**
	 * Compares another basin to this one
	 * @param o is the basin to compare to
	 * @return 0 for equals, positive for greater, negative for less than
	 */
	public int compareBasin(Basin2 o)
	{
		// Ordering and equality depend only on the name, through DataUtil's name comparator.
		String myName = this.getName();
		String ornName = o.getName();
		
		// by name
		int result = DataUtil.getNameComparator().compare(myName, ornName);
		
		return result;
	}
	
	@Override
	public boolean equals(Object otherB)
	{		
		if(otherB == null)
			return false;
		try
		{
			// Objects that are not Basin2 fall back to Object.equals. Two Basin2 instances whose
			// names compare as 0 are equal.
			int compare = this.compareBasin((Basin2) otherB);
			if(compare != 0)
			{
				return false;
			}
		}
		catch(ClassCastException ex)
		{
			return super.equals(otherB);
		}
		
		return true;
	}

	/**
	 * Model name
	 * @return human readable text
	 */
	public String getName()
	{
		// Pairs with setName, so a reader never sees a name from one update and a file name from
		// another.
		metaLock.lock();
		try
		{
			String temp = name;
			return temp;
		}
		finally
		{
			metaLock.unlock();
		}
	}
	
	/**
	 * Description field
	 * @return optional descriptive text
	 */
	public String getDescription()
	{
		metaLock.lock();
		try
		{
			String temp = description;
			return temp;
		}
		finally
		{
			metaLock.unlock();
		}
	}

	/**
	 * Model file name
	 * @return model file name
	 */
	public String getFileName()
	{
		metaLock.lock();
		try
		{
			String temp = fileName;
			return temp;
		}
		finally
		{
			metaLock.unlock();
		}
	}

	/**
	 * When this model was created or modified
	 * @return creation time
	 */
	public HecTime getModifiedTime()
	{
		// While open, the time is recomputed from the live model on every call and is not cached.
		if(isOpen())
		{

			// precise test
			BasinModel m = this.getModel();
			// getModel raises the reference count, and the release below lowers it again.
			HecTime temp = new HecTime(m.getLastModifiedTime());
			
			HecTime t = m.getLastComponentModifiedTime();
			if(t.isDefined())
			{
				if(!temp.isDefined())
					temp.set(t);
				else if(t.greaterThan(temp))
					temp.set(t);
			}
			
			t = m.getLastDependentModifiedTime();
			if(t.isDefined())
			{
				if(!temp.isDefined())
					temp.set(t);
				else if(t.greaterThan(temp))
					temp.set(t);
			}
			
			this.release();
			return temp;
		}
		else if(!modifiedTime.isDefined())
		{
			// No cached time exists, so the model is opened just to read its times. If this was
			// the only reference, the release below closes and saves it again.
			BasinModel m = this.getModel();
			modifiedTime = new HecTime(m.getLastModifiedTime());

			HecTime t = m.getLastComponentModifiedTime();
			if(t.isDefined())
			{
				if(!modifiedTime.isDefined())
					modifiedTime.set(t);
				else if(t.greaterThan(modifiedTime))
					modifiedTime.set(t);
			}
			
			t = m.getLastDependentModifiedTime();
			if(t.isDefined())
			{
				if(!modifiedTime.isDefined())
					modifiedTime.set(t);
				else if(t.greaterThan(modifiedTime))
					modifiedTime.set(t);
			}
			
			this.release();
			return new HecTime(modifiedTime);
		}
		else
		{
			return new HecTime(modifiedTime);
		}
	}
	
	/**
	 * Add a watcher to observe this basin
	 * @param obs is the new observer
	 */
	public void addObserver(BasinWatcher obs)
	{
		// Guarded by the list's own monitor. The notify methods iterate a copy, so callbacks may
		// add or remove watchers.
		synchronized(observers)
		{
			observers.add(obs);
		}
	}

	/**
	 * Remove a watcher from the list of observers
	 * @param obs is the doomed observer
	 */
	public void removeObserver(BasinWatcher obs)
	{
		synchronized(observers)
		{
			observers.remove(obs);
		}
	}
	
	public boolean isOpen()
	{
		modelLock.lock();
		try
		{
			// Open means an unmatched getModel is outstanding, or the first constructor supplied
			// the model.
			int temp = refCount.get();
			if(temp > 0)
				return true;
		}
		finally
		{
			modelLock.unlock();
		}
		
		return false;
	}
	
	/**
	 * Returns the backing model
	 * 
	 * @return model object
	 */
	public BasinModel getModel()
	{
		// increment ref count
		modelLock.lock();
		try
		{
			// Every call must be paired with release. The count rises even if opening the model
			// then fails.
			refCount.incrementAndGet();

			if(model == null)
			{
				this.openModel(null);
			}
	
			return model;
		}
		finally
		{
			modelLock.unlock();
		}
	}

	/**
	 * Saves the model to the current project directory
	 * @return ErrorLevel 
	 */
	public int loadFromProject()
	{
		String projectFolder = DataManager.getProject().projectDirectory();
		return loadFromDirectory(projectFolder);
	}
	
	/**
	 * Saves the model file into the given directory
	 * @param dir is the basin folder
	 * @return ErrorLevel
	 */
	public int loadFromDirectory(String dir)
	{
		// Returns 0 when no model is loaded, -1 when the path cannot be resolved, and otherwise
		// the level from saveBasinFile.
		int errorLevel = -1;
		modelLock.lock();
		
		try
		{
			// if null, nothing to do
			if(model == null)
				return 0;
			
			// resolve filename
			String fileName = model.getFileName();
			// Uses the model's own file name, not the cached fileName field.
			String fullPath = StringUtil.resolvePath(dir, fileName);
			
			if(fullPath.length() == 0)
			{
				// notify
				Object[] params = new Object[1];
				params[0] = model.name();
				ErrorProcessor.notifyError(10141, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			errorLevel = model.saveBasinFile(fullPath);
	
			return errorLevel;
		}
		finally
		{
			modelLock.unlock();
		}
	}
	
	/**
	 * Writes basic meta data to a plain text file
	 * @param writer is the output writer
	 */
	public void printSummary(PrintWriter writer)
	{
		String temp = readName();
		writer.println("Basin: " + temp);
		
		temp = readFileName();
		writer.println("     Filename: " + temp);
		
		temp = readDescription();
		writer.println("     Description: " + temp);
		
		temp = readModifiedDate();
		writer.println("     Last Modified Date: " + temp);

		temp = readModifiedTime();
		writer.println("     Last Modified Time: " + temp);		
		
		writer.println("End:");
		writer.println();
	}
	
	protected void setName(String temp)
	{
		metaLock.lock();
		try
		{
			// Null is ignored. A new name also rebuilds fileName with the .basin extension.
			if(temp != null)
			{
				name = temp;
				fileName = StringUtil.buildSafeFileName(name, ".basin");
			}
		}
		finally
		{
			metaLock.unlock();
		}
	}
	
	protected void setDescription(String desc)
	{
		metaLock.lock();
		try
		{
			if(desc != null)
				description = desc;
		}
		finally
		{
			metaLock.unlock();
		}
	}

	/**
	 * The basin was edited in place: its modified time becomes now and the watchers are told.
	 */
	public void notifyChanged()
	{
		HecTime now = new HecTime(10);
		now.setCurrent();
		updateModifiedTime(now);
	}

	protected void updateModifiedTime(HecTime time)
	{	
		// An undefined time takes the first value silently. Watchers hear only about strictly
		// later times.
		if(!modifiedTime.isDefined())
		{
			modifiedTime.set(time);
		}
		else if(time.greaterThan(modifiedTime))
		{
			// current time
			modifiedTime.set(time);
			notifyTimeChanged(modifiedTime);
		}
	}
	
	/**
	 * Unhooks from model
	 */
	public void release()
	{
		// decrement ref count
		// remove model when it is no longer being used
		modelLock.lock();
		try
		{
			// When the count reaches zero, the order is: warn watchers, save, detach the relay,
			// record data dependencies, drop the model, report closed.
			int count = refCount.decrementAndGet();
		
			if(count == 0)
			{
				this.notifyClosing();
				
				// save the model to the project; a disposed basin's project is closed or it was
				// deleted, so the open project's folder is not its own
				if(!disposed)
					this.loadFromProject();
				
				try
				{
					modelListener.detach();
					modelListener = null;
				}
				catch(NullPointerException ex)
				{
					// done
				}

				// Dependencies are read from the model's summary, so they must be gathered before
				// releaseReferences and before the model is set to null.
				if(model != null)
				{	
					// find data dependencies
					createDataReferences(model);
				}
				
				try
				{
					model.releaseReferences();
				}
				catch(NullPointerException ex)
				{
					// dont sweat it
				}
				finally
				{
					model = null;
				}
				
				this.notifyClosed();
				
				if(DataManager.isDirty() == true)
				{
					// show information
					HecTime temp = new HecTime(10);
					temp.setCurrent();
					System.out.println("Closing basin model \"" + this.getName() + "\" at " + temp.dateAndTime());
				}
			}
		
			// An unmatched release makes the count negative, for example -1. It is reset to 0 so
			// the next getModel counts from 1.
			if(count < 0)
				refCount.set(0);
		}
		finally
		{
			modelLock.unlock();
		}
	}
	
	/**
	 * Closes the model and drops all listeners, watchers and data references
	 */
	public void disposeResources(boolean saveFirst)
	{
		disposed = true;
		// Closes the model whatever references are outstanding, then drops the data listeners,
		// watchers and held data references.
		closeModel(saveFirst);
		
		try
		{
			gageListener.detach();
		}
		catch(NullPointerException ex)
		{
			// don't worry about it
		}
		
		try
		{
			patternListener.detach();
		}
		catch(NullPointerException ex)
		{
			
		}
		
		try
		{
			gridListener.detach();
		}
		catch(NullPointerException ex)
		{
			
		}
		
		synchronized(observers)
		{
			// Each detach calls removeObserver, which changes observers, so the loop iterates a
			// copy. The monitor is reentrant, so that nested call does not block.
			List watchers = new ArrayList(observers);
			Iterator wtr = watchers.iterator();
			BasinWatcher temp = null;
			while(wtr.hasNext())
			{
				temp = (BasinWatcher) wtr.next();
				temp.detach();
			}
			
			observers.clear();
			temp = null;
			wtr = null;
			watchers = null;
		}
		
		synchronized(releasables)
		{
			List refs = new ArrayList(releasables);
			Iterator itr = refs.iterator();
			Releasable temp = null;
			while(itr.hasNext())
			{
				temp = (Releasable) itr.next();
				temp.release();
			}
			
			releasables.clear();
			
			temp = null;
			itr = null;
			refs = null;
		}
	}

	/**
	 * Does an immediate resource release
	 * @param saveFirst if true, model should be saved before disposal
	 */
	public void closeModel(boolean saveFirst)
	{		
		// Unlike release, this ignores the reference count and always resets it to zero. Later
		// release calls are then clamped at zero.
		modelLock.lock();
		try
		{
			this.notifyClosing();
			
			// save the model to the project first if asked
			if(saveFirst)
				this.loadFromProject();
			
			try
			{
				modelListener.detach();
				modelListener = null;
			}
			catch(NullPointerException ex)
			{
				// done ??
			}
			
			try
			{
				model.releaseReferences();
			}
			catch(NullPointerException ex)
			{
				// dont sweat it
			}
			finally
			{
				model = null;
			}
			
			// reset reference count
			refCount.set(0);
			
			this.notifyClosed();
		}
		finally
		{
			modelLock.unlock();
		}
	}

	/**
	 * Loads a watershed model directly from disk
	 * 
	 * @param dir root directory for watershed file
	 */
	private BasinModel openModel(String dir)
	{
		// The lock is reentrant, so this works even when getModel already holds modelLock.
		modelLock.lock();
		try
		{
			if(DataManager.isDirty() == true)
			{
				// show information
				HecTime temp = new HecTime(10);
				temp.setCurrent();
				System.out.println("Begin opening basin model \"" + this.getName() + "\" at " + temp.dateAndTime());
			}
			
			String rootDir;
			// A null or empty dir means the current project directory.
			if(dir == null || dir.length() <= 0)
				rootDir = DataManager.getProject().projectDirectory();
			else
				rootDir = dir;
			
			// assign model object
			String fullName = StringUtil.resolvePath(rootDir, fileName);
			
			model = BasinModel.loadBasin(fullName, rootDir, DataManager.getModel().toProjectMethods(), true, false);
			
			//
			// create relay
			//
			modelListener = new BasinEventRelay(this, model);
			
			model.setLoading(false);
			
			model.ensureMapBounds();
			
			model.truncateLongNames();
			
			// References kept from the last close are released now that the model is live again;
			// releasables is empty afterwards.
			this.runReleasables();
			this.notifyOpened();
			
			if(DataManager.isDirty() == true)
			{
				// show information
				HecTime temp = new HecTime(10);
				temp.setCurrent();
				System.out.println("Finished opening basin model \"" + this.getName() + "\" at " + temp.dateAndTime());
			}
			
			return model;
		}
		finally
		{
			modelLock.unlock();
		}
	}
	
	private void createDataReferences(BasinModel mdl)
	{
		// Each entry is cast to PairedDataReference and dispatched by the class of getType(): gage,
		// paired data or grid type. Entries matching none of these, or naming data that cannot be found, get no
		// reference.
		DataCollection summary = mdl.getSummary();
		if(summary.size() < 1)
			return;
		
		Iterator itr = summary.iterator();
		PairedDataReference temp;
		synchronized(releasables)
		{
			
			while(itr.hasNext())
			{
				// convert
				temp = (PairedDataReference) itr.next();
	
				if(temp.getType() instanceof TimeSeriesGageType)
				{
					// find the appropriate gage
					TimeSeriesGage gage = DataManager.findTimeSeriesGage(temp.getName(), (TimeSeriesGageType) temp.getType());
	
					if(gage != null)
					{
						// add a listener
						BasinGageRef ref = new BasinGageRef(this, gage);
						releasables.add(ref);
					}
				}
				else if(temp.getType() instanceof PairedDataType)
				{
					// find the appropriate dataset
					PairedData data = DataManager.getPairedDataManager().findEntry(temp.getName(), (PairedDataType) temp.getType());
	
					if(data != null)
					{
						// find relevant type to start listener
						BasinPatternRef ref = null;
						// Only annual patterns, time patterns and paired data tables get a
						// reference; other paired data is skipped.
						if(data instanceof AnnualPattern)
						{
							ref = new BasinPatternRef(this, (AnnualPattern) data);
						}
						else if(data instanceof TimePattern)
							ref = new BasinPatternRef(this, (TimePattern) data);
						else if(data instanceof PairedDataTable)
							ref = new BasinPatternRef(this, (PairedDataTable) data);
						
						if(ref != null)
							releasables.add(ref);
					}
				}
				else if(temp.getType() instanceof ParameterGridType)
				{
					// find the appropriate grid
					ParameterGrid grid = DataManager.findParameterGrid(temp.getName(), (ParameterGridType) temp.getType());
	
					if(grid != null)
					{
						// listen
						BasinGridRef ref = new BasinGridRef(this, grid);
						releasables.add(ref);
					}
				}
			}
		}
	}
	
	private void runReleasables()
	{
		synchronized(releasables)
		{
			Iterator itr = releasables.iterator();
			while(itr.hasNext())
			{
				Releasable rls = (Releasable) itr.next();
				rls.release();
			}
			
			// finished
			releasables.clear();
			itr = null;
		}
	}
	
	//
	// notification logic
	//
	private void notifyOpened()
	{
		List watchers;
		synchronized(observers)
		{
			// Take a snapshot under the lock and notify outside it, so watcher callbacks can
			// change observers without blocking.
			watchers = new ArrayList(observers);
		}
		
		BasinWatcher ev = null;
		Iterator wtr = watchers.iterator();
		while(wtr.hasNext())
		{
			ev = (BasinWatcher) wtr.next();
			ev.onOpened();
		}
		
		ev = null;
		wtr = null;
		watchers = null;
	}
	
	private void notifyClosing()
	{
		List watchers;
		synchronized(observers)
		{
			watchers = new ArrayList(observers);
		}
		
		BasinWatcher ev = null;
		Iterator wtr = watchers.iterator();
		while(wtr.hasNext())
		{
			ev = (BasinWatcher) wtr.next();
			ev.onClosing();
		}
		
		ev = null;
		wtr = null;
		watchers = null;
	}
	
	private void notifyClosed()
	{
		List watchers;
		synchronized(observers)
		{
			watchers = new ArrayList(observers);
		}
		
		BasinWatcher ev = null;
		Iterator wtr = watchers.iterator();
		while(wtr.hasNext())
		{
			ev = (BasinWatcher) wtr.next();
			ev.onClosed();
		}
		
		ev = null;
		wtr = null;
		watchers = null;
	}
	
	private void notifyTimeChanged(HecTime time)
	{
		List watchers;
		synchronized(observers)
		{
			watchers = new ArrayList(observers);
		}
		
		BasinWatcher ev = null;
		Iterator wtr = watchers.iterator();
		while(wtr.hasNext())
		{
			ev = (BasinWatcher) wtr.next();
			ev.onTimeChanged(time);
		}
		
		ev = null;
		wtr = null;
		watchers = null;
	}
	
	@Override
	public int compareTo(Object o)
	{
		// Throws ClassCastException for arguments that are not Basin2.
		return this.compareBasin((Basin2) o);
	}
}
