/*
 * Stands in for one meteorology model so it can be listed, compared and described while its file
 * is not loaded. Callers bracket each use with acquireData, which counts a reference and loads the
 * model when needed, and releaseReference. On the last release, the model is written to its
 * directory, the data items it uses are recorded as components, and the model is dropped. Name,
 * description, file name and modified time are cached and kept current by the adapters. Registered
 * MetComponent listeners hear of opening, stopping, releasing and later modified times, and
 * dispose ends it all and blocks any later load.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimePattern;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.PairedData;
import hms.model.data.ParameterGrid;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class MetProxy implements Comparable
{
	/**
	 * Count of outstanding acquireData calls; zero means the model is not held. It is changed
	 * under refLock, together with data and listener.
	 */
	private AtomicInteger refCount;
	/**
	 * Latest defined time among the model's own, component and dependent modification times. When
	 * undefined, getModifiedTime loads the model to compute it.
	 */
	private HecTime lastModifiedTime;
	private String name;
	private String description;
	private String filename;
	private String directory;
	/**
	 * The loaded model, or null while unloaded.
	 */
	private Meteorology data;
	/**
	 * Watches the loaded model; it is non-null only while a model is held.
	 */
	private MetModelAdapter listener;
	/**
	 * These three adapters stay attached to the data managers until dispose, so removals and
	 * renames reach the model even while it is unloaded.
	 */
	private MetGageAdapter gageComponent;
	private MetPairedDataAdapter pairedComponent;
	private MetGridAdapter gridComponent;
	/**
	 * refLock guards loading, writing and the reference count; dataLock guards only name,
	 * description and filename.
	 */
	private ReentrantLock refLock;
	private ReentrantLock dataLock;
	/**
	 * MetComponent observers, guarded by synchronizing on the list itself.
	 */
	private List listeners;
	/**
	 * Releasable trackers for the data items the model referenced, built when the model is dropped
	 * and released on the next load or on dispose.
	 */
	private List components;
	// set once the proxy is disposed with its project or its deletion
	private boolean disposed;


	/**
	 * Wraps a model that is already loaded, so the count starts at one: the creator holds a
	 * reference and must release it.
	 */
	public MetProxy(Meteorology metData)
	{
		data = metData;
		listener = new MetModelAdapter(this,data);
		refCount = new AtomicInteger(1);
		refLock = new ReentrantLock();
		dataLock = new ReentrantLock();
		listeners = new ArrayList(LISTENERS_CAPACITY);
		components = new ArrayList(COMPONENTS_CAPACITY);
		name=data.name();
		description = data.description();
		filename = data.getFilePath();
		// The three times are merged so the latest defined one wins. For example, a model time of
		// 10:00 and a component time of 11:00 give 11:00, and an undefined model time takes the
		// first defined one.
		lastModifiedTime = new HecTime(data.getLastModifiedTime());
		HecTime last = data.getLastComponentModifiedTime();
		if (last.isDefined() ) {
			if (!lastModifiedTime.isDefined()) {
				lastModifiedTime.set(last);
			}
			else if (last.greaterThan(lastModifiedTime)){
				lastModifiedTime.set(last);
			}
		}
		last = data.getLastDependentModifiedTime();
		if (last.isDefined() ) {
			if (!lastModifiedTime.isDefined()) {
				lastModifiedTime.set(last);
			}
			else if (last.greaterThan(lastModifiedTime)){
				lastModifiedTime.set(last);
			}
		}
		gageComponent = new MetGageAdapter(this,DataManager.getTimeSeriesGageManager());
		pairedComponent = new MetPairedDataAdapter(this, DataManager.getPairedDataManager());
		gridComponent = new MetGridAdapter(this, DataManager.getParameterGridManager());
	}

	/**
	 * Describes a model from stored text without loading it, so the count starts at zero. The file
	 * is located later from filePath.
	 */
	public MetProxy(String name, String description, String fileName, String filePath, String lastChangedDate, String lastChangedTime)
	{
		data = null;
		listener = null;
		refCount = new AtomicInteger(0);
		refLock = new ReentrantLock();
		dataLock = new ReentrantLock();
		listeners = new ArrayList(LISTENERS_CAPACITY);
		components = new ArrayList(COMPONENTS_CAPACITY);
		this.name = name;
		this.description = description;
		filename = filePath;
		// Both date and time must be non-empty to be used; otherwise the time is built from the
		// constant 10.
		if(lastChangedDate != null && lastChangedDate.length() > 0 && lastChangedTime != null && lastChangedTime.length() > 0){
			HecTime dt = new HecTime();
			dt.setDate(lastChangedDate);
			dt.setTime(lastChangedTime);
			// The stored text is turned into local time; readModifiedDate and readModifiedTime
			// convert it back to UTC.
			lastModifiedTime = hms.util.StringUtil.toLocalTime(dt);
		} else {
			lastModifiedTime = new HecTime(10);
		}
		//create components
		gageComponent = new MetGageAdapter(this,DataManager.getTimeSeriesGageManager());
		pairedComponent = new MetPairedDataAdapter(this, DataManager.getPairedDataManager());
		gridComponent = new MetGridAdapter(this, DataManager.getParameterGridManager());
	}

	/**
	 * Copies only the cached descriptive fields, so the copy starts unloaded, with no listeners or
	 * components and with its own manager adapters.
	 */
	public MetProxy(MetProxy copyProxy)
	{
		data = null;
		listener = null;
		refCount = new AtomicInteger(0);
		refLock = new ReentrantLock();
		dataLock = new ReentrantLock();
		listeners = new ArrayList(LISTENERS_CAPACITY);
		components = new ArrayList(COMPONENTS_CAPACITY);
		this.name = copyProxy.readName();
		this.description = copyProxy.readDescription();
		this.filename = copyProxy.readFilename();
		// If the source's cached time is undefined, this briefly loads the source's model.
		lastModifiedTime = new HecTime(copyProxy.getModifiedTime());
		//create components
		gageComponent = new MetGageAdapter(this,DataManager.getTimeSeriesGageManager());
		pairedComponent = new MetPairedDataAdapter(this, DataManager.getPairedDataManager());
		gridComponent = new MetGridAdapter(this, DataManager.getParameterGridManager());
	}


	private String readName()
	{
		return name;
	}

	private String readDescription()
	{
		return description;
	}

	private String readFilename()
	{
		return filename;
	}

	private String readModifiedDate(){
		return hms.util.StringUtil.toUtc(lastModifiedTime).date();
	}

	private String readModifiedTime(){
		return hms.util.StringUtil.toUtc(lastModifiedTime).time();
	}

	/**
	 * Compares names only, using DataUtil's name comparator. Equality, compareTo and
	 * MetModelComparator all rest on this.
	 */
	public int compareToModel(MetProxy otherModel)
	{
		String leftName = this.getName();
		String rightName = otherModel.getName();
		return DataUtil.getNameComparator().compare(leftName, rightName);
	}

	/**
	 * Proxies are equal when their names compare as zero; an object of another class falls back to
	 * Object.equals.
	 */
	@Override
	public boolean equals(Object other)
	{
		try {
			MetProxy otherModel = (MetProxy) other;
			if (this.compareToModel(otherModel) == 0) return true;
			return false;
		}
		catch (ClassCastException cex) {
			return super.equals(other);
		}
	}

	public String getName()
	{
		dataLock.lock();
		try {
			return name;
		}
		finally {
			dataLock.unlock();
		}
	}

	public String getDescription()
	{
		dataLock.lock();
		try {
			return description;
		} finally{
			dataLock.unlock();
		}
	}

	public String getFilename()
	{
		dataLock.lock();
		try {
			return filename;
		} finally{
			dataLock.unlock();
		}
	}

	public HecTime getModifiedTime()
	{

		// While loaded, the time is recomputed from the model on each call and the cache is left
		// alone. The acquire/release pair adds and removes one count, so with the count above zero
		// the release does not unload.
		if (isInUse()) { //in memory
			Meteorology mData = acquireData();
			HecTime modDate = new HecTime(mData.getLastModifiedTime());
			HecTime last = mData.getLastComponentModifiedTime();
			if (last.isDefined() ) {
				if (!modDate.isDefined()) {
					modDate.set(last);
				}
				else if (last.greaterThan(modDate)){
					modDate.set(last);
				}
			}
			last = mData.getLastDependentModifiedTime();
			if (last.isDefined() ) {
				if (!modDate.isDefined()) {
					modDate.set(last);
				}
				else if (last.greaterThan(modDate)){
					modDate.set(last);
				}
			}
			releaseReference();	// decrement reference count
			return modDate;
		}
		else {
			// Unloaded with no cached time: the count goes from 0 to 1 for the load, then back to
			// 0, so the release writes the model out and drops it again.
			if (!lastModifiedTime.isDefined()) {
				Meteorology mData = acquireData();
				lastModifiedTime = new HecTime(mData.getLastModifiedTime());
				HecTime last = mData.getLastComponentModifiedTime();
				if (last.isDefined() ) {
					if (!lastModifiedTime.isDefined()) {
						lastModifiedTime.set(last);
					}
					else if (last.greaterThan(lastModifiedTime)){
						lastModifiedTime.set(last);
					}
				}
				last = mData.getLastDependentModifiedTime();
				if (last.isDefined() ) {
					if (!lastModifiedTime.isDefined()) {
						lastModifiedTime.set(last);
					}
					else if (last.greaterThan(lastModifiedTime)){
						lastModifiedTime.set(last);
					}
				}
				releaseReference();	// decrement reference count
				// A copy is returned so callers cannot change the cached time.
				return new HecTime(lastModifiedTime);
			} else {
				return new HecTime(lastModifiedTime);
			}
		}
	}

	public void addListener(MetComponent listener)
	{
		synchronized(listeners){
			listeners.add(listener);
		}
	}

	public void removeListener(MetComponent listener)
	{
		synchronized(listeners){
			listeners.remove(listener);
		}
	}

	/**
	 * The count is read under refLock, so the answer is consistent with an acquire or release in
	 * progress.
	 */
	public boolean isInUse()
	{
		refLock.lock();
		try{
			//Returns the current value.
			if (refCount.get() > 0) return true;
			return false;
		}
		finally {
			refLock.unlock();
		}
	}

	/**
	 * The count is raised even when no load happens or the result is null, so every call needs a
	 * matching releaseReference.
	 */
	public Meteorology acquireData()
	{
		refLock.lock();
		try {
			refCount.incrementAndGet();
			// a closed project's model is not read again: the directory is the open project's, and
			// a load rewrites the file that project's own model may be reading
			if (data == null && !disposed) {
				loadData(null);
			}
			return data;
		}
		finally {
			refLock.unlock();
		}
	}

	/**
	 * writeToProjectDirectory - writes met component data to the project directory
	 *
	 * @return completion code
	 */
	public int writeToProjectDirectory()
	{
		return writeFile(getDirectory());
	}

	/**
	 * Sets the directory the model file is read from and written to; null or empty means the
	 * project directory.
	 */
	public void setDirectory(String dir)
	{
		directory = dir;
	}

	/**
	 * An explicit directory set by setDirectory wins over the project directory.
	 */
	private String getDirectory()
	{
		if (directory != null && directory.length() > 0)
			return directory;
		return DataManager.getProject().projectDirectory();
	}

	/**
	 * writeFile - writes met component data to the given directory
	 *
	 * @param fullPath directory to write into
	 * @return completion code, 0 if no data is loaded, -1 if the path could not be resolved
	 */
	public int writeFile(String fullPath)
	{
		refLock.lock();
		try {
			if (data == null) return 0;
			// The model's own file path is resolved against the given directory. An empty result
			// reports error 10144 with the model name and returns -1 without writing.
			String writeDirectory = hms.util.StringUtil.resolvePath(fullPath,data.getFilePath());
			if (writeDirectory.length() == 0){
				Object[] args = new Object[1];
				args[0] = data.name();
				ErrorProcessor.notifyError(
					10144,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
				);
				return -1;
			}
			return data.saveToFile(writeDirectory);
		} finally {
			refLock.unlock();
		}

	}

	/**
	 * Prints only cached fields, without dataLock and without loading the model; the times are
	 * shown in UTC.
	 */
	public void printSummary(PrintWriter out)
	{
		out.println("Precipitation: " + this.readName());
		out.println("     Filename: " + this.readFilename());
		out.println("     Description: " + this.readDescription());
		out.println("     Last Modified Date: " + this.readModifiedDate());
		out.println("     Last Modified Time: " + this.readModifiedTime());
		out.println("End:");
		out.println();
	}

	/**
	 * A rename also derives a new filename from the name with a .met suffix, so later loads and
	 * writes use that file. A null name leaves both unchanged.
	 */
	protected void setName(String newName){
		dataLock.lock();
		try {
			if (newName != null ) {
				name = newName;
				filename = hms.util.StringUtil.buildSafeFileName(name,".met");
			}
		} finally {
			dataLock.unlock();
		}
	}

	protected void setDescription(String newDescription){
		dataLock.lock();
		try {
			if (newDescription != null ){
				description = newDescription;
			}
		}finally{
			dataLock.unlock();
		}
	}

	/**
	 * Keeps the later of the two times. Listeners are told only when a defined time moves forward,
	 * not when an undefined time is first set, and no lock is taken.
	 */
	protected void updateModifiedTime(HecTime other){
		if (!lastModifiedTime.isDefined()) {
			lastModifiedTime.set(other);
		}
		else if (other.greaterThan(lastModifiedTime)){
			lastModifiedTime.set(other);
			notifyListenersModified(lastModifiedTime);
		}
	}

	/**
	 * When the count reaches zero, the steps run in this order: listeners stop, the model is
	 * written to the proxy's directory, the model listener is detached, components are built, the
	 * model releases its references and is cleared, and listeners are told of the release.
	 */
	public void releaseReference(){
		refLock.lock();
		try {
			int refs = refCount.decrementAndGet();
			if (refs == 0) {
				notifyListenersBeforeChange();
				writeToProjectDirectory();
				try {
					listener.detach();
					listener = null;
				}
				catch (NullPointerException npe) {
				}
				if (data != null) {	// track the data items the model references
					// Components are built from the model's data set, so this must come before
					// releaseReferences and before data is cleared.
					createComponents(data);
				}
				try {
					data.releaseReferences();
				}catch (NullPointerException npe) {
				}
				finally{
					data = null;
				}
				notifyListenersReleased();
			}
			// An extra release, for example the count going from 0 to -1, is reset to zero without
			// writing again.
			if (refs < 0)
				refCount.set(0);
		}
		finally {
			refLock.unlock();
		}
	}

	/**
	 * The disposed flag is set first so no later acquireData reloads the model. The model is then
	 * released, written only on project close. Last, the three manager adapters are detached, each
	 * listener is unregistered and each component is released.
	 */
	public void dispose(boolean isProjectClose)
	{
		disposed = true;
		releaseResources(isProjectClose);
		try{gageComponent.detach();}catch (NullPointerException e){}
		try{pairedComponent.detach();}catch (NullPointerException e){}
		try{gridComponent.detach();}catch (NullPointerException e){}
		synchronized(listeners) {
			// The loop walks a copy, so listener calls that change the list do not disturb it.
			List listenerSet = new ArrayList(listeners);
			Iterator it = listenerSet.iterator();
			while (it.hasNext()) {
				MetComponent metComponent = (MetComponent)it.next();
				metComponent.unregister();
			}
			listeners.clear();
		}
		MetProxy proxy = null;
		synchronized (components){
			List comps = new ArrayList(components);
			Iterator componentIt = comps.iterator();
			while (componentIt.hasNext()){
				Releasable r = (Releasable)componentIt.next();
				r.release();
			}
			components.clear();
		}
		proxy = null;
	}

	/**
	 * Unlike releaseReference, this drops the model whatever the count, resets the count to zero
	 * and builds no components. It writes only when isProjectClose is true.
	 */
	public void releaseResources(boolean isProjectClose)
	{
		refLock.lock();
		try {
			notifyListenersBeforeChange();
			if (isProjectClose) {
				writeToProjectDirectory();
			}
			try {
				listener.detach();
				listener = null;
			}
			catch (NullPointerException npe) {
			}
			try {
				data.releaseReferences();
			}catch (NullPointerException npe) {
			}
			finally{
				data = null;
			}
			refCount.set(0);
			notifyListenersReleased();
		}
		finally {
			refLock.unlock();
		}
	}

	/**
	 * A null or empty path means the proxy's directory (by default the project directory), and
	 * filename is resolved against it.
	 * Components kept while unloaded are released, because the new model listener now tracks
	 * changes.
	 */
	private Meteorology loadData(String fullPath){
		refLock.lock();
		try {
			String loadFrom = null;
			if (fullPath != null && fullPath.length()>0) {
				loadFrom = fullPath;
			} else {
				loadFrom = getDirectory();
			}
			// The cached filename, which setName may have changed, is resolved against the chosen
			// directory.
			loadFrom	=	hms.util.StringUtil.resolvePath(loadFrom,filename);
			data	=	Meteorology.loadMeteorology (  loadFrom, DataManager.getProject(),false);
			// Any earlier model adapter is replaced by one watching the newly loaded model.
			listener = new MetModelAdapter(this,data);
			clearComponents();
			notifyListenersOpened();
			return data;
		}
		finally {
			refLock.unlock();
		}

	}

	/**
	 * Builds one component per data item the model references, by item type: gages, paired data
	 * and parameter grids. Items the data managers no longer find are skipped, and an empty data
	 * set returns at once.
	 */
	private void createComponents(Meteorology metData)
	{
		DataCollection dataSet = metData.getModelDataSet();
		if (dataSet.size() < 1) {
			return;
		}
		Iterator it = dataSet.iterator();
		synchronized (components) {
			while (it.hasNext()) {
				// Every entry is cast to PairedDataReference, whatever its type.
				PairedDataReference item = (PairedDataReference) it.next();
				MetPatternComponent comp = null;
				if (item.getType() instanceof TimeSeriesGageType) {
					TimeSeriesGage gage = DataManager.findTimeSeriesGage(item.getName(), (TimeSeriesGageType)item.getType());
					if (gage == null) continue;
					MetGageComponent gageComp = new MetGageComponent(this,gage);
					components.add(gageComp);
				}
				else if (item.getType() instanceof PairedDataType){
					PairedData dataItem = DataManager.getPairedDataManager().findEntry(item.getName(), (PairedDataType)item.getType());
					if (dataItem == null) continue;
					// Of paired data, only annual patterns, time patterns and paired-data tables
					// get a component; other kinds leave comp null and are not added.
					if (dataItem instanceof AnnualPattern){
						comp = new MetPatternComponent(this,(AnnualPattern)dataItem);
					}
					else if (dataItem instanceof TimePattern){
						comp = new MetPatternComponent(this,(TimePattern)dataItem);

					}
					else if (dataItem instanceof PairedDataTable){
						comp = new MetPatternComponent(this,(PairedDataTable)dataItem);

					}
					if(comp != null){
						components.add(comp);
					}
				}
				else if (item.getType() instanceof ParameterGridType){
					ParameterGrid grid = DataManager.findParameterGrid(item.getName(), (ParameterGridType)item.getType());
					if (grid == null) continue;
					MetGridComponent gridComp = new MetGridComponent(this,grid);
					components.add(gridComp);
				}
			}
		}
	}

	/**
	 * Releases every component and empties the list, so trackers from an earlier unload do not
	 * pile up across reloads.
	 */
	private void clearComponents()
	{
		synchronized (components){
			Iterator it = components.iterator();
			while (it.hasNext()){
				Releasable comp = (Releasable)it.next();
				comp.release();
			}
			components.clear();
		}
	}



	/**
	 * Each notifier copies the listener list under its lock and then calls listeners outside it,
	 * so a listener may add or remove itself during the call.
	 */
	private void notifyListenersOpened()
	{
		List listenerSet = null;
		synchronized(listeners) {
			listenerSet = new ArrayList(listeners);
		}
		Iterator it = listenerSet.iterator();
		while (it.hasNext()) {
			MetComponent metComponent = (MetComponent)it.next();
			metComponent.onStart();
		}
	}

	/**
	 * Sent before a model is written or dropped, so listeners can stop using it first.
	 */
	private void notifyListenersBeforeChange()
	{
		List listenerSet = null;
		synchronized(listeners) {
			listenerSet = new ArrayList(listeners);
		}
		Iterator it = listenerSet.iterator();
		while (it.hasNext()) {
			MetComponent metComponent = (MetComponent)it.next();
			metComponent.onStop();
		}
	}

	private void notifyListenersReleased()
	{
		List listenerSet = null;
		synchronized(listeners) {
			listenerSet = new ArrayList(listeners);
		}
		Iterator it = listenerSet.iterator();
		while (it.hasNext()) {
			MetComponent metComponent = (MetComponent)it.next();
			metComponent.onUpdate();
		}
	}

	/**
	 * Receives the cached time object itself, not a copy.
	 */
	private void notifyListenersModified(HecTime t)
	{
		List listenerSet = null;
		synchronized(listeners) {
			listenerSet = new ArrayList(listeners);
		}
		Iterator it = listenerSet.iterator();
		while (it.hasNext()) {
			MetComponent metComponent = (MetComponent)it.next();
			metComponent.updateTime(t);
		}
	}

	/**
	 * Comparable method, used for sorting by name
	 * @param other the MetProxy to compare with
	 * @return comparison result of the names
	 */
	@Override
	public int compareTo(Object other) {
		return this.compareToModel((MetProxy)other);
	}
	/**
	 * Initial list capacities only; the lists grow past them.
	 */
	private static final int LISTENERS_CAPACITY = 20;
	private static final int COMPONENTS_CAPACITY = 20;

}
