package hms.model;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.data.DataUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for named model data with a description, a last-modified time and a list of observers.
 * Observers are always notified from a copy of the list taken under its lock, so a callback may
 * register or unregister observers without breaking the loop.
 */
public abstract class ModelComponent {
    protected String modelName;
    protected String description;

    // last time model data was changed for any reason
    private HecTime lastModifiedTime;

    // flag indicating whether to accept a request to set the model modified
    private boolean acceptModelModified;

    // Holds versioning information.
    protected String savedModelVersion = "";

    // This string holds the separator in the input file that was read.
    protected String savedFilepathSeparator = "";
    
    /**
     * Indicates if this model is permitted to be saved.
     */
    protected boolean savePermitted = true;

    /**
     * The observers of this model.
     */
    protected List observers;

    // constructors
    public ModelComponent(String name) {
        modelName = name;
        description = "";
        // Defaults to the separator of the running platform; setSavedFilepathSeparator replaces it
        // with the one read from an input file.
        savedFilepathSeparator = System.getProperty("file.separator");
        lastModifiedTime = new HecTime(10);
        lastModifiedTime.setCurrent();
        acceptModelModified = true;
        observers = new ArrayList();
    }

    /**
     * The copy takes the name, description and modified time, but starts with no observers.
     * Version and separator are left at "", and save permission and change acceptance are reset to
     * true.
     */
    public ModelComponent(ModelComponent model) {
        modelName = model.modelName;
        description = model.description;
        // A new HecTime, so the copy and the source never share a mutable time.
        lastModifiedTime = new HecTime(model.lastModifiedTime);
        acceptModelModified = true;
        observers = new ArrayList();
    }

    /**
     * Releases references and attachments that may base static and annoy the
     * garbage collector.
     */
    public void releaseReferences() {
        if (observers == null || observers.size() <= 0) {
            return;
        }
        ModelObserver observer;
        // Loops over a copy because detach calls unregisterObserver, which removes from observers;
        // looping over the list itself would throw ConcurrentModificationException.
        for (Iterator it = getObserversCopy().iterator(); it.hasNext();) {
            observer = (ModelObserver) it.next();
            observer.detach();
        }
        // Drops anything still listed after the loop, such as observers registered during it.
        observers.clear();
    }

    /**
     * Get a copy of the observers, for thread safety.
     * 
     * @return The new copy.
     */
    protected List getObserversCopy() {
        ArrayList copyOfList;
        synchronized (observers) {
            copyOfList = new ArrayList(observers);
        }
        return copyOfList;
    }

    @Override
    public int hashCode() {
        // Uses the name alone, so renaming changes the hash; a component should not be renamed
        // while held in a hash-based collection.
        return modelName.hashCode();
    }

    public void setSavePermitted(boolean newValue) {
    	savePermitted = newValue;
        // The message is issued on every call with false, not only when the flag changes.
        if (!savePermitted)
        	ErrorProcessor.issueProjectSaveMessage();
    }

    public boolean savePermitted() {
    	return savePermitted;
    }

    public void setName(String name) {
        // A name the collator treats as equal is ignored, with no notification. A null on either
        // side always assigns and notifies.
        if (modelName != null && name != null
                && DataUtil.getNameComparator().equals(modelName, name)) {
            return;
        }

        modelName = name;
        
        notifyNameChange();
    }

    public void setDescription(String descrip) {
        if (description != null && descrip != null
                && DataUtil.getNameComparator().equals(description, descrip)) {
            return;
        }

        description = descrip;
        notifyDescriptionChange();
    }

    public void setUnitSystem(String system) {
        // Case-insensitive substring match with "english" tested first. Any text containing "si"
        // or "metric" selects 2, unmatched text changes nothing, and null throws
        // NullPointerException.
        String a_system = system.toLowerCase();

        if (a_system.indexOf("english") > -1) {
            // English unit system
            setUnitSystem(1);
        } else if (a_system.indexOf("si") > -1
                || a_system.indexOf("metric") > -1) {
            // SI unit system
            setUnitSystem(2);
        }
    }

    /**
     * Does nothing here; subclasses override it to apply the unit system.
     */
    public void setUnitSystem(int iUnitSystem) {
    }

    /**
     * Sets the DSS file this model data is copied to that can be used when values
     * are computed at run time.
     * @param fileName The name of the DSS file.
     */
    public void setDefaultDssFileName(String fileName) {
    }

    public void setSavedModelVersion(String version) {
        savedModelVersion = version;
    }

    public void setSavedFilepathSeparator(String separator) {
        savedFilepathSeparator = separator;
    }

    /**
     * Do not notify observers of model modification since this is loading.
     * 
     * @param modTime The time the model was last modified.
     */
    public void loadModelModified(HecTime modTime) {
        // Sets the time without notifying observers, and regardless of acceptModelModified.
        lastModifiedTime.set(modTime);
    }

    public void modelModified() {
        // While suppressed, the stored time is not updated either.
        if (!acceptModelModified) {
            return;
        }

        lastModifiedTime.setCurrent();
        // notify observers
        ModelObserver observer;
        Iterator iter = getObserversCopy().iterator();
        // All observers get the same copy, so none of them can alter lastModifiedTime.
        HecTime modTime = new HecTime(lastModifiedTime);

        while (iter.hasNext()) {
            observer = (ModelObserver) iter.next();
            observer.onModelModified(modTime);
        }
    }

    public void componentDataModified() {
        if (!acceptModelModified) {
            return;
        }

        // notify observers
        ModelObserver observer;
        Iterator iter = getObserversCopy().iterator();
        // Component changes do not touch lastModifiedTime; observers receive the current time
        // instead.
        HecTime modTime = new HecTime(10);
        modTime.setCurrent();

        while (iter.hasNext()) {
            observer = (ModelObserver) iter.next();
            observer.onComponentDataModified(modTime);
        }
    }

    public void dependentDataModified() {
        if (!acceptModelModified) {
            return;
        }

        // notify observers
        ModelObserver observer;
        Iterator iter = getObserversCopy().iterator();
        // Like component changes, this leaves lastModifiedTime unchanged.
        HecTime modTime = new HecTime(10);
        modTime.setCurrent();

        while (iter.hasNext()) {
            observer = (ModelObserver) iter.next();
            observer.onDependentDataModified(modTime);
        }
    }

    public void setAcceptModelModified(boolean accept) {
        acceptModelModified = accept;
    }

    public HecTime getLastModifiedTime() {
        // Returns a copy so callers cannot change the stored time.
        return new HecTime(lastModifiedTime);
    }

    /**
     * Returns the last time that component data was modified.
     * @return The last time any component data for this model was modified.
     */
    public abstract HecTime getLastComponentModifiedTime();

    /**
     * Returns the last time that dependent data was modified.
     * @return The last time any dependent data for this model was modified.
     */
    public abstract HecTime getLastDependentModifiedTime();
    
    /**
     * Returns the latest of the last modified, dependent and component modification times.
     * @return The minimum last modified time.
     */
    public HecTime getMinimumLastModifiedTime () {
        // This is a copy, so the set calls below never change the stored time. The result is the
        // latest defined time of the three, and it stays undefined only if all are. Example: own
        // 10:00, dependent 12:00, component 11:00 gives 12:00.
        final HecTime modTime = getLastModifiedTime();
        HecTime time = getLastDependentModifiedTime();

        // first check dependent
        if (time.isDefined ()) {
            if (!modTime.isDefined ()) {
                modTime.set(time);
            } 
            else if (time.greaterThan(modTime)) {
                modTime.set(time);
            }
        }
        
        // second check component
        time = getLastComponentModifiedTime();
        if (time.isDefined ()) {
            if (!modTime.isDefined ()) {
                modTime.set(time);
            } 
            else if (time.greaterThan(modTime)) {
                modTime.set(time);
            }
        }
        
        return modTime;
    }

    public String name() {
        return modelName;
    }

    public String description() {
        return description;
    }

    /**
     * Gets the number of computed items for this model.
     * 
     * @return The integer number of computed items for this model.
     */
    public int numberComputeItems() {
        return 0;
    }

    public String savedModelVersion() {
        return savedModelVersion;
    }

    public String savedFilepathSeparator() {
        return savedFilepathSeparator;
    }

    /**
     * Writes the last modified date and time of this model.
     * @param out The writer to write the lines to.
     * @return The number of lines counted by this method.
     */
    public int saveValues(PrintWriter out) {
        HecTime modTime;
        HecTime modTimeUtc;

        modTime = getLastModifiedTime();
        if (modTime.isDefined()) {
            // The time is written in UTC. Nothing is written when it is undefined, and the lines
            // written here are not added to the returned count.
            modTimeUtc = hms.util.StringUtil.toUtc(getLastModifiedTime());
            out.println("     Last Modified Date: " + modTimeUtc.date());
            out.println("     Last Modified Time: " + modTimeUtc.time());
        }
        return 0;
    }
    
    /**
     * Equal only when both names are non-null, the collator treats them as equal and the runtime
     * classes match. A non-ModelComponent argument falls back to identity.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            final ModelComponent modelObj = (ModelComponent) obj;
            if (modelName == null || modelObj.name() == null 
                    || !DataUtil.getNameComparator().equals(modelName, modelObj.name())
                    || !getClass().equals(modelObj.getClass())) {
                return false;
            }
        } catch (ClassCastException excp) {
            return super.equals(obj);
        }
        return true;
    }

    /**
     * Called by ModelObserver objects to register themselves with this
     * ModelComponent object. This will cause ModelComponent to update
     * the ModelObserver if anything happens to this model.
     *
     * @param observer ModelObserver object.
     */
    public void registerObserver(ModelObserver observer) {
        // Locks the same list that getObserversCopy locks. Registering an observer twice makes it
        // get every notification twice; unregister removes one entry.
        synchronized (observers) {
            observers.add(observer);
        }
    }

    /**
     * Unregister the ModelObserver when it no longer wants notifications.
     *
     * @param observer ModelObserver object.
     */
    public void unregisterObserver(ModelObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void beginElementCompute(String listener) {
    }

    public void endElementCompute(String listener) {
    }
    
    /**
     * Sends an update to all observers about the name change.
     */
    protected void notifyNameChange() {
        // Observers get onModelModified before onNameChanged. The name change is still sent when
        // acceptModelModified is false.
        modelModified();

        // notify observers of name change
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }

        ModelObserver observer;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            observer = (ModelObserver) iter.next();
            observer.onNameChanged(modelName);
        }
    }

    protected void notifyDescriptionChange() {
        // Same order as a name change: the modification notice comes first, then the new
        // description.
        modelModified();

        // notify observers, of description change
        List list;
        synchronized (observers) {
            list = new ArrayList(observers);
        }

        ModelObserver observer;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            observer = (ModelObserver) iter.next();
            observer.onDescriptionChanged(description);
        }
    }
}
