/*
 * Models a named analysis that owns a list of AnalysisPoint items, a description, a log location
 * and a DSS output file. Subclasses supply the analysis type, location, log file and
 * configuration. The DSS path is built from the analysis name under the project directory, falls
 * back to the project's own DSS file, and the file is created when missing. Changes to the name,
 * description, items and DSS file first call updateModifiedTime, and only when it returns true is
 * the change passed to each listener that is an AnalysisOutlet.
 */
package hms.model.project.analysis;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////
/**
 * Analysis classes.
 */
public abstract class Analysis extends AbstractSnapshot implements Comparable {
    /**
     * Holds AnalysisPoint objects; the lookup, dispose and search loops cast every entry to
     * AnalysisPoint, so any other element type throws ClassCastException there.
     */
    protected List items;
    protected String name;
    protected String description;
    protected String location;
    protected String dssFileName;
///////////////////////////////////////////////////////////////////////////
    public Analysis(String name) {
        // The description starts empty, and resolveDssFile sets dssFileName as a side effect, so
        // its return value is not needed; location is not set here.
        super();
	this.name = name;
	description = new String ();
        resolveDssFile(this.name);
	items = new ArrayList();
    }
 /**
  * Only the description is copied from the source: the DSS file is resolved from the new name, the
  * item list starts empty and location is not copied.
  */
 public Analysis(Analysis analysis, String newName){
        super(analysis);
	name = newName;
	description = analysis.description;

	resolveDssFile(name);
	items = new Vector();
    }

///////////////////////////////////////////////////////////////////////////
    private String resolveDssFile(String fileName) {
        // Turns the name into a .dss file name through StringUtil.buildSafeFileName and resolves
        // it under the project directory; a NullPointerException on the way switches to the
        // project's DSS file name.
        try{
            // Reset first so that a failure in both lookups leaves an empty name instead of the
            // previous file.
            dssFileName = "";
            String base = fileName;
            fileName = StringUtil.buildSafeFileName(base, ".dss");
            base = DataManager.getProject().projectDirectory();
            dssFileName = StringUtil.resolvePath(base, fileName);
        }catch(NullPointerException e){
            try{
                dssFileName = DataManager.getProject().projectDSSFileName();
            }catch(NullPointerException ex){
            }
        }

        //make sure the file is initialized
        if (!HecDSSFileAccess.doesDSSFileExist(dssFileName)) {
            HecDataManager dss = new HecDataManager(dssFileName);
            dss.close();
            dss = null;
        }
        return dssFileName;
    }

    /**
     * Compares names only, so analyses of different types with equal names compare as 0; a
     * non-Analysis argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o1) throws ClassCastException {
        Analysis a1 = (Analysis)o1;

        String name1 = getName();
        String name2 = a1.getName();
        return DataUtil.getNameComparator().compare(name1, name2);
    }

    /**
     * Requires the same analysis type and names equal under the name comparator; null gives false,
     * and an object that is not an Analysis falls back to the superclass equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            Analysis ao = (Analysis)o;
            return getAnalysisType().equals(ao.getAnalysisType()) &&
                   DataUtil.getNameComparator().equals(name, ao.name);
        } catch (ClassCastException ex) {
            return super.equals(o);
        }
    }


    public abstract void refresh ();

///////////////////////////////////////////////////////////////////////////
    public abstract void setLocation (String location);

///////////////////////////////////////////////////////////////////////////
    @Override
    public abstract String ensureLogFile ();

    /**
     * Returns at once when the new name equals the current one ignoring case. Example: a file that
     * exists and is both readable and writable is kept as given, wherever it lies.
     */
    public void setDssFileName (String newDssFileName) {
        if (dssFileName != null) {
            if (dssFileName.equalsIgnoreCase(newDssFileName)) {
                return;
            }
        }
        File file = null;
        // Only the checks use the canonical path; the stored name is the argument as passed,
        // unless it is replaced by the default.
        String path = StringUtil.toCanonicalPath(newDssFileName);
        file = new File(path);

        // An unreadable or unwritable file, or a missing one whose folder cannot be written, is
        // replaced by the default file derived from the analysis name.
        File folder = file.getAbsoluteFile().getParentFile();
        if (file.exists() ? (!file.canRead() || !file.canWrite()) : (folder == null || !folder.canWrite())) {
            newDssFileName = resolveDssFile(name);
        }
        dssFileName = newDssFileName;
        // This creates a user-chosen file that does not exist yet; for the default name,
        // resolveDssFile has already done the same.
        if (!HecDSSFileAccess.doesDSSFileExist(dssFileName)) {
            HecDataManager dss = new HecDataManager(dssFileName);
            dss.close();
            dss = null;
        }

	clearExecutionTime();
	notifyDssFileChanged(dssFileName);
    }

    @Override
    public String getDssFile () {
        return dssFileName;
    }

    /**
     * The superclass is disposed first, then the DSS file is closed through HecDataManager, and
     * finally each point is disposed and the list emptied.
     */
    @Override
    public void dispose () {
        super.dispose();
        HecDataManager.close(getDssFile(),true);
	Iterator it = items.iterator();
	while (it.hasNext()) {
                ((AnalysisPoint)it.next()).dispose();
	}
        items.clear();
    }

    public String getLocation () {
        return location;
    }

    /**
     * The lines of the analysis log file (its location, relative to the project directory).
     * @return The lines, or null when the analysis has no log.
     */
    public List getMessages () {
        if ((location == null) || (location.length() < 1))
            return null;
        return StringUtil.readLines(DataUtil.getProjectDirectory(), location);
    }

    /**
     * Reads the whole log through getMessages on every call; true only when there is at least one
     * line.
     */
    public boolean hasMessages () {
        List lines = getMessages();
        return (lines != null) && !lines.isEmpty();
    }

    public List findFiles () {
            List v = null;
	    // ensureLogFile is expected to fill location. Returns null when location is still empty.
	    if (location == null)
		    ensureLogFile();
	    // A location that is an empty string rather than null skips ensureLogFile and also yields
	    // null. Files are searched under the data directory, while getMessages reads from the
	    // project directory.
	    if ((location != null) && (location.length() > 0))
                    v = StringUtil.findFiles(DataUtil.getDataDirectory(), location);
	    return v;
    }

    public abstract AnalysisMethod getAnalysisType ();

    @Override
    public String getName () {
	return name;
    }

    public String getDescription () {
	return description;
    }

    /**
     * Does nothing when the name comparator finds the names equal; otherwise the log location and
     * the DSS file name are re-derived from the new name.
     */
    public void setName (String name) {
        if (DataUtil.getNameComparator().equals(this.name, name)) {
            return;
        }
	this.name = name;
	// Clearing the location makes ensureLogFile rebuild it for the new name, before the DSS file is
	// re-resolved.
	setLocation("");
	ensureLogFile ();
        resolveDssFile(this.name);
	// Outlets get the new name through setLabel; listeners of other types are skipped by catching
	// ClassCastException.
	if (updateModifiedTime(null)) {
            List listeners = copyListeners();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                try {
                    AnalysisOutlet listener = (AnalysisOutlet)it.next();
	            listener.setLabel(this.name);
                } catch (ClassCastException ex) {
                }
            }
         }
    }

///////////////////////////////////////////////////////////////////////////
    public void setDescription (String description) {
        // The shortcut applies only when both descriptions are non-null, so setting null over
        // null, or a value over null, still assigns and notifies.
        if ((this.description != null) && (description != null)) {
	    if (DataUtil.getNameComparator().compare(this.description, description) == 0) {
		return;
            }
	}
	this.description = description;
	if (updateModifiedTime(null)) {
            List listeners = copyListeners();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                AnalysisOutlet listener = null;
                try {
                    listener = (AnalysisOutlet)it.next();
		    listener.addLabel(this.description);
                } catch(ClassCastException ex) {
                }
            }
        }
    }

///////////////////////////////////////////////////////////////////////////
    protected void addListener (AnalysisPoint point) {
        // Appends without a duplicate check, so two points with equal names can coexist, and
        // getItemByName then finds the earlier one.
        items.add(point);
        notifyItemAdded(point);
    }

///////////////////////////////////////////////////////////////////////////
    public AnalysisPoint getItemByName (String name) {
        //check localized name
        boolean found = false;
        int i, count = items.size();
        AnalysisPoint rtn = null;
        for (i = 0; i < count; i++) {
            rtn = (AnalysisPoint)items.get(i);
            if (DataUtil.getNameComparator().compare(name, rtn.getName()) == 0) {
                found = true;
                break;
            }
        }
        // The found flag is needed because after a full loop without a match, rtn still holds the
        // last item.
        return found ? rtn : null;
    }

///////////////////////////////////////////////////////////////////////////
    public List getItems () {
        return items;
    }

///////////////////////////////////////////////////////////////////////////
    public AnalysisPoint removeItemByName (String name) {
        //check localized name
        boolean found = false;
        // Removes only the first matching point. Outlets are notified before it is disposed, so
        // the returned point is already disposed; null when nothing matches.
        int i, count = items.size();
        AnalysisPoint rtn = null;
        for (i = 0; i < count; i++) {
            rtn = (AnalysisPoint)items.get(i);
            if (DataUtil.getNameComparator().compare(name, rtn.getName()) == 0) {
                found = true;
                break;
            }
        }
        if (found) {
            items.remove(rtn);
            notifyItemRemoved(rtn);
            rtn.dispose();
        } else {
	        rtn = null;
        }
	return rtn;
    }

    public abstract void configure(String name, String location, String description);

    public abstract int getItemCount ();

//////////////////////////////////////////////////////////////////////////
    protected int deleteRecords (String path) {
	// Lists every pathname in this analysis's DSS file, keeps those that filterDssPathList matches
	// with the given path as its last filter and the other filters empty, and deletes them in one
	// call.
	HecDataManager dss = new HecDataManager(getDssFile());
	Vector v = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss),
					"", "", "", "", "", path);
	int deleted, i, j = v.size();
        String pathname;
	Vector pathnames = new Vector();
	for (i = 0; i < j; i++) {
                pathname = (String)v.elementAt(i);
		// Only records whose type code equals 100 are deleted; any other matching record stays.
		if (dss.recordType(pathname) == 100) {
                        pathnames.add(pathname);
		}
        }
        HecDSSUtilities dssUtil = new HecDSSUtilities();
        dssUtil.setDSSFileName(dss.DSSFileName());
        // Returns the count reported by HecDSSUtilities.delete; both handles are released before
        // the execution time is cleared.
        deleted = dssUtil.delete(pathnames);
        dssUtil.done();
        dss.done();
	dss = null;
        dssUtil = null;
	clearExecutionTime();
	return deleted;
    }

///////////////////////////////////////////////////////////////////////////
    @Override
    public void writeTimestamps (PrintWriter pw) {
	pw.println("Analysis: " + name);
	pw.println("     Analysis Type: " + this.getAnalysisType());
	// The DSS line is left out when the name is empty; otherwise it is written relative to the
	// data directory.
	if (dssFileName.length() > 0)
            pw.println("     DSS File: " + StringUtil.relativePath(DataUtil.getDataDirectory(), dssFileName));
	super.writeTimestamps(pw);
    }

///////////////////////////////////////////////////////////////////////////
/**
 * Apply the properties read from the project file:
 * <ul>
 * <li>LastModifiedDate and LastModifiedTime (read with the timestamps)
 * <li>DssFile
 * </ul>
 *	\param baseDir directory a relative DssFile value is resolved against
*/
    public void applyFileProperties (List record, String baseDir) {
	// Timestamps are read first from the same record, so the loop only marks the two timestamp
	// keys as used so later readers skip them.
	super.readTimestamps(record);
	int i, j = record.size();
	PropertyRecord rp;

	for (i = 0; i < j; i++) {
		rp = (PropertyRecord)record.get(i);
		// Entries already used, or with a null or empty key, are skipped; keys match ignoring
		// case.
		if (rp.used || rp.key == null || rp.key.length() < 1) {
			continue;
                } else if (rp.key.equalsIgnoreCase("LastModifiedDate")) {
                        rp.used = true;
                } else if (rp.key.equalsIgnoreCase("LastModifiedTime")) {
                        rp.used = true;
		} else if (rp.key.compareToIgnoreCase("DssFile") == 0) {
                        String temp;
                        try {
                            temp = DataManager.getProject().projectDSSFileName();
                        }catch (NullPointerException ex) {
                            temp = "";
                        }
                        // Example: with the value Project.dss and a project file named
                        // project.dss, the names match ignoring case and the project file is used;
                        // the value Run1.dss is instead resolved against baseDir and then the
                        // project directory.
                        if (StringUtil.getFileName(temp).toLowerCase().compareTo(rp.value.toLowerCase()) == 0) {
                            setDssFileName(temp);
                        } else {
                            setDssFileName(StringUtil.resolvePath(DataManager.getProject().projectDirectory(), StringUtil.resolveRelative(rp.value, baseDir)));
                        }
			rp.used = true;
		}
	}
    }

    public static AnalysisMethod fromName (String name) {
	    return AnalysisMethod.fromName(name);
    }
///////////////////////////////////////////////////////////////////////////
/**
* Test if this Analysis element contains this item
*/
    public boolean containsItem (String itemName) {
        // True when any point's name equals itemName under the name comparator, or when both names
        // are identical, case-sensitively, after StringUtil.removeSpacesFromString.
        boolean rtn = false;
        int i, j = items.size();
        AnalysisPoint point;
        String tmp = StringUtil.removeSpacesFromString(itemName);
        for (i = 0; i < j; i++) {
            point = (AnalysisPoint)items.get(i);
            if (DataUtil.getNameComparator().compare(itemName, point.getName()) == 0) {
                rtn = true;
                break;
            }
            if (tmp.compareTo(StringUtil.removeSpacesFromString(point.getName())) == 0) {
                rtn = true;
                break;
            }
        }
        return rtn;
    }

//////////////////////////////////////////////////////////////////////////
    private void notifyItemAdded(AnalysisPoint point) {
        // Outlets receive the new point through setPoint only when updateModifiedTime reports
        // true; the add, remove and file-change notifiers all follow this pattern.
        if (updateModifiedTime((HecTime)null)) {
            List listeners = copyListeners();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                try {
                    AnalysisOutlet listener = ((AnalysisOutlet)it.next());
                    listener.setPoint(point);
                } catch (ClassCastException ex) {
                    //ignore
                }
            }
        }
    }

//////////////////////////////////////////////////////////////////////////
    private void notifyItemRemoved(AnalysisPoint point) {
        if (updateModifiedTime((HecTime)null)) {
            List listeners = copyListeners();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                try {
                    AnalysisOutlet listener = (AnalysisOutlet)it.next();
                    listener.addPoint(point);
                } catch (ClassCastException ex) {
                    //ignore...not an edit time agent
                }
            }
        }
    }

//////////////////////////////////////////////////////////////////////////
    private void notifyDssFileChanged (String fileName) {
        if (updateModifiedTime((HecTime)null)) {
            List listeners = copyListeners();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                try {
                    AnalysisOutlet listener = (AnalysisOutlet)it.next();
                    listener.removeLabel(fileName);
                } catch (ClassCastException ex) {
                    //ignore...not an edit time agent
                }
            }
        }
    }
} // class Analysis
