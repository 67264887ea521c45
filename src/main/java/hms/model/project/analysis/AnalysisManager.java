/*
 * Holds a project's analyses in two lists keyed by analysis method, depth-area and frequency, and
 * persists them to a ".nals" file named after the project in the project directory. Construction
 * loads that file at once, recreating each saved analysis through createAnalysis and applying its
 * stored properties. save writes each analysis's timestamps back, or deletes the file when no
 * analyses remain. Add, derive, rename and remove share name checks and report problems as
 * ErrorProcessor codes and null or -1 results rather than exceptions. One analysis can be current,
 * and observers that are AnalysisSource instances are told of list and current-analysis changes.
 */
package hms.model.project.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Keeps the project's analyses grouped by analysis method and persists them
 * to the project's analysis file.
 */
public class AnalysisManager extends ModelComponent {

    /**
     * The owning project; its name fixes the .nals file name, and its run manager resolves
     * depth-area runs by name.
     */
    protected Project project;
    /**
     * The same list object as the DEPTH_AREA entry in analysesByKind, so a change through either
     * reference shows in both.
     */
    protected List basinAnalyses;
    /**
     * The same list object as the FREQUENCY entry in analysesByKind.
     */
    protected List metAnalyses;
    /**
     * Only DEPTH_AREA and FREQUENCY are put in this map, so getAnalyses reports error 10701 and
     * returns null for any other method, UNKNOWN included.
     */
    protected HashMap analysesByKind;
    /**
     * Null when no analysis is current; it is changed only through setCurrentAnalysis and
     * clearCurrentAnalysis, which notify observers.
     */
    protected Analysis currentAnalysis;
    /**
     * Detached and dropped when references are released, so basin renames stop reaching this
     * manager.
     */
    private BasinRenameListener basinListener;

    public AnalysisManager(Project project) {
        // initialize with an empty save file path
        super("");
        this.project = project;

        // initialize the container for the analyses
        analysesByKind = new HashMap();
        basinAnalyses = new ArrayList();
        analysesByKind.put(AnalysisMethod.DEPTH_AREA, basinAnalyses);
        metAnalyses = new ArrayList();
        analysesByKind.put(AnalysisMethod.FREQUENCY, metAnalyses);

        // A missing .nals file leaves both lists empty; otherwise the new manager already holds
        // every analysis the file describes.
        load();

    }

    /**
     * Disposes every analysis of every method, then releaseReferences disposes and clears each
     * list, empties the map and detaches the basin listener.
     */
    public void releaseAll() {
        for (Iterator iter = analysesByKind.keySet().iterator(); iter.hasNext();) {
            AnalysisMethod method = (AnalysisMethod) iter.next();
            List analyses = (List) analysesByKind.get(method);
            for (Analysis a : (List<Analysis>) analyses) {
                a.dispose();
            }
        }
        releaseReferences();
    }

    @Override
    public void releaseReferences() {
        for (Iterator iter = analysesByKind.keySet().iterator(); iter.hasNext();) {
            AnalysisMethod method = (AnalysisMethod) iter.next();
            List analyses = (List) analysesByKind.get(method);
            releaseList(analyses);
        }
        analysesByKind.clear();

        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }
        super.releaseReferences();
    }

    /**
     * A null list is skipped; the size is read once before the loop, so the list must not change
     * while its analyses are disposed.
     */
    private void releaseList(List analyses) {
        if (analyses != null) {
            Analysis a;
            int count = analyses.size();
            for (int i = 0; i < count; i++) {
                a = (Analysis) analyses.get(i);
                a.dispose();
            }
            analyses.clear();
        }
    }

    @Override
    public HecTime getLastComponentModifiedTime() {
        HecTime latestModified = new HecTime();
        List analyses;
        Analysis a;
        for (Iterator iter = analysesByKind.keySet().iterator(); iter.hasNext();) {
            AnalysisMethod method = (AnalysisMethod) iter.next();
            analyses = (List) analysesByKind.get(method);
            for (int i = 0, count = analyses.size(); i < count; i++) {
                a = (Analysis) analyses.get(i);
                if (!latestModified.isDefined() && a.getModifiedTime().isDefined()) {
                    latestModified.set(a.getModifiedTime());
                } else if (latestModified.isDefined() && a.getModifiedTime().isDefined() && a.getModifiedTime().greaterThan(latestModified)) {
                    latestModified.set(a.getModifiedTime());
                }
            }
        }
        return latestModified;
    }

    @Override
    public HecTime getLastDependentModifiedTime() {
        return new HecTime();
    }

    // for depth-area analyses whose run uses the old basin name, rename the element
    // that carries the new basin name
    public void renameRunReferences(String oldBasinName, String newBasinName) {
        // For each depth-area analysis the run is looked up by name; only when that run's basin
        // carries the old name is the analysis scanned, and the points are refreshed at most once
        // per analysis because the scan stops at the first matching element.
        if (getCount(AnalysisMethod.DEPTH_AREA) > 0) {
            List<DepthAreaAnalysis> analyses = getAnalyses(AnalysisMethod.DEPTH_AREA);
            for (DepthAreaAnalysis analysis : analyses) {
                String runName = analysis.getRunName();
                Run run = project.getRunManager().findRun(runName);
                if (DataUtil.getNameComparator().equals(run.getBasinName(), oldBasinName)) {
                    List<DepthAreaElement> elems = analysis.getItems();
                    for (DepthAreaElement elem : elems) {
                        if (DataUtil.getNameComparator().equals(elem.getName(), newBasinName)) {
                            analysis.refreshPoints(newBasinName);
                            break;
                        }
                    }
                }

            }
        }
    }

    // remove all depth-area analyses that reference the given run
    public int deleteAnalysesForRun(String runName) {
        // Returns the sum of removeAnalysis results, which are 0 per success and -1 per failure;
        // e.g. three matching analyses with one refused give -1.
        int cnt = 0;
        if (getCount(AnalysisMethod.DEPTH_AREA) > 0) {
            List<DepthAreaAnalysis> analyses = getAnalyses(AnalysisMethod.DEPTH_AREA);
            // Names are gathered first and removed in a second pass, because removeAnalysis takes
            // analyses out of the very list the first loop iterates.
            Vector names = new Vector();
            for (DepthAreaAnalysis analysis : analyses) {
                if (DataUtil.getNameComparator().equals(analysis.getRunName(), runName)) {
                    names.add(analysis.getName());
                }
            }
            if (names.size() > 0) {
                for (Iterator iter = names.iterator(); iter.hasNext();) {
                    String name = (String) iter.next();
                    cnt += removeAnalysis(name, AnalysisMethod.DEPTH_AREA);
                }
            }
        }
        return cnt;
    }

    // lookup the analysis based on its name and set it to be current.
    public synchronized int activateAnalysis(String analysisName, AnalysisMethod method, boolean record) {
        // key is reset to null on each mismatch, so with no match it ends null and
        // setCurrentAnalysis clears the current analysis and returns -1, or returns -2 if none was
        // current.
        Analysis key = null;
        List list = getAnalyses(method);
        for (int i = 0; i < list.size(); i++) {
            key = (Analysis) list.get(i);
            if (DataUtil.getNameComparator().equals(key.getName(), analysisName)) {
                break;
            } else {
                key = null;
            }
        }
        return setCurrentAnalysis(key, record);
    }

    // sets the current analysis; if it is already the current one, only a reset
    // notification is issued and the method returns immediately.
    public synchronized int setCurrentAnalysis(Analysis analysis, boolean record) {
        // Returns 0 when the analysis becomes current or already is, -1 when a null argument
        // clears an existing current analysis, and -2 when both are null. A different current
        // analysis is cleared first, so observers see null before the new one.
        if (currentAnalysis != null && analysis != null) {
            if (currentAnalysis.equals(analysis)) {
                notifyCurrentReset(currentAnalysis);
                return 0;
            } else {
                clearCurrentAnalysis();
            }
        } else if (currentAnalysis != null && analysis == null) {
            clearCurrentAnalysis();
            return -1;
        } else if (currentAnalysis == null && analysis == null) {
            return -2;
        }

        // refresh runs only when recording, and before the field is set and observers are told, so
        // they receive the refreshed analysis.
        if (record) {
            analysis.refresh();
        }

        currentAnalysis = analysis;
        notifyCurrentChanged(currentAnalysis);
        return 0;
    }

    /**
     * Observers get notifyCurrentChanged with null; nothing is sent when no analysis was current.
     */
    protected void clearCurrentAnalysis() {
        if (currentAnalysis != null) {
            currentAnalysis = null;
            notifyCurrentChanged(currentAnalysis);
        }
    }

    /**
     * Moves the dss file of every analysis into the given directory, keeping
     * its file name; a depth-area analysis keeps its results.
     */
    public void relocateAnalyses(String basePath) {
        // move any depth-area analyses
        List<Analysis> analyses = new ArrayList(getAnalyses(AnalysisMethod.DEPTH_AREA));
        // The loop runs over a copied list, a fixed snapshot. The cast holds because newAnalysis
        // and newDerivedAnalysis only put DepthAreaAnalysis objects in the depth-area list.
        for (Analysis analysis : analyses) {
            // The execution time is read before the dss file name changes so it can be stored
            // again afterwards; the run handle is then reloaded against the new location.
            HecTime executed = analysis.getExecutionTime();
            // Only the file name of the current dss path is kept, resolved against basePath.
            analysis.setDssFileName(StringUtil.resolvePath(basePath, StringUtil.getFileName(analysis.getDssFile())));
            // its records moved with the file, so its results stay computed and are read there
            analysis.storeExecutionTime(executed);
            ((DepthAreaAnalysis) analysis).getRunHandle().load();
        }
        // move any met analyses
        analyses = new ArrayList(getAnalyses(AnalysisMethod.FREQUENCY));
        // Frequency analyses only get the new dss file name; they have no execution time or run
        // handle to carry over.
        for (Analysis analysis : analyses) {
            analysis.setDssFileName(StringUtil.resolvePath(basePath, StringUtil.getFileName(analysis.getDssFile())));
        }
    }

    public List getFilePaths() {
        // Per depth-area analysis it adds the log file, the run's results file and the dss file;
        // per frequency analysis the log and dss files; and last the project's .nals file. A dss
        // path already in the list is not added again, so analyses sharing one dss file list it
        // once, while log and results paths are always added.
        List paths = new ArrayList(10);
        String exists;
        List analyses;
        Analysis a;
        analyses = getAnalyses(AnalysisMethod.DEPTH_AREA);
        for (Iterator iter = analyses.iterator(); iter.hasNext();) {
            a = (Analysis) iter.next();
            paths.add(getPrimaryPath(a));
            paths.add(((DepthAreaAnalysis) a).getRunHandle().getResultsFilePath());
            exists = getSecondaryPath(a);
            if (!StringUtil.containsString(paths, exists, false)) {
                paths.add(exists);
            }
        }
        analyses = getAnalyses(AnalysisMethod.FREQUENCY);
        for (Iterator iter = analyses.iterator(); iter.hasNext();) {
            a = (Analysis) iter.next();
            paths.add(getPrimaryPath(a));
            exists = getSecondaryPath(a);
            if (!StringUtil.containsString(paths, exists, false)) {
                paths.add(exists);
            }
        }
        // The same path getFilePath builds, added whether or not the file exists.
        paths.add(StringUtil.resolvePath(DataUtil.getProjectDirectory(), StringUtil.buildSafeFileName(project.name(), ".nals")));
        return paths;
    }

    /**
     * ensureLogFile supplies the log file name, resolved against the project directory. An
     * existing file that cannot be read or written is reported as error 12316, but its path is
     * still returned; a null analysis gives null.
     */
    private String getPrimaryPath(Analysis analysis) {
        String fileName = null;
        if (analysis != null) {
            fileName = StringUtil.resolvePath(DataUtil.getProjectDirectory(), analysis.ensureLogFile());
            File file = new File(fileName);
            if (file.exists() && (!file.canRead() || !file.canWrite())) {
                ErrorProcessor.notifyError(12316, new Object[]{fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }
        return fileName;

    }

    /**
     * The same check as getPrimaryPath, applied to the analysis's dss file.
     */
    private String getSecondaryPath(Analysis analysis) {
        String fileName = null;
        if (analysis != null) {
            fileName = StringUtil.resolvePath(DataUtil.getProjectDirectory(), analysis.getDssFile());
            File file = new File(fileName);
            if (file.exists() && (!file.canRead() || !file.canWrite())) {
                ErrorProcessor.notifyError(12316, new Object[]{fileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }
        return fileName;

    }

    /**
     * Name availability is checked before createAnalysis; on a clash error 10718 names the refused
     * name and the next free one, and null is returned without creating anything.
     */
    public synchronized Analysis addAnalysis(String analysisName, AnalysisMethod method) {
        if (!isNameAvailable(method, null, analysisName)) {
            String nextName = nextAvailableName(method);
            ErrorProcessor.notifyError(10718, new Object[]{analysisName, nextName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            analysisName = nextName;
            return null;
        }
        return createAnalysis(analysisName, method);
    }

    /**
     * load also uses this to recreate saved analyses. Checks run in order: save permission, an
     * empty name replaced by nextAvailableName, the length limit, then clashes by exact name and
     * by unsafe-character-replaced name; each failure reports an error and returns null.
     */
    protected Analysis createAnalysis(String analysisName, AnalysisMethod method) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }

        // avoids null reference exception later
        if (analysisName == null || analysisName.length() == 0) {
            analysisName = nextAvailableName(method);
            ErrorProcessor.notifyError(10700, new Object[]{analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // A name over the BLOCK_28 size is cut to that size minus one characters, so a name one
        // character too long ends two characters shorter.
        if (analysisName.length() > DataTypes.BLOCK_28.getSize()) {
            ErrorProcessor.notifyError(10714, new Object[]{analysisName, Integer.toString(DataTypes.BLOCK_28.getSize())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            analysisName = analysisName.substring(0, DataTypes.BLOCK_28.getSize() - 1);
        }

        List analyses = getAnalyses(method);
        if (analyses == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // Names that differ only in characters replaceUnsafeChars changes share one safe form, so
        // such a name is refused as a duplicate too.
        String testString = StringUtil.replaceUnsafeChars(analysisName);
        for (Iterator iter = analyses.iterator(); iter.hasNext();) {
            Analysis analysis = (Analysis) iter.next();
            if (DataUtil.getNameComparator().compare(analysisName, analysis.getName()) == 0) {
                ErrorProcessor.notifyError(10702, new Object[]{analysisName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
            if (testString.compareTo(StringUtil.replaceUnsafeChars(analysis.getName())) == 0) {
                ErrorProcessor.notifyError(10702, new Object[]{analysisName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
        }
        Analysis analysis = newAnalysis(analysisName, method);
        // newAnalysis gives null for methods other than DEPTH_AREA and FREQUENCY; only a created
        // analysis is added and announced.
        if (analysis != null) {
            analyses.add(analysis);
            notifyAdded(analysis);
        }
        return analysis;
    }

    /**
     * Copies an existing analysis of the same method under a new name, with the same name handling
     * as createAnalysis plus a required source name; every failure returns null.
     */
    public synchronized Analysis addDerivedAnalysis(String sourceName, String analysisName, AnalysisMethod method) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }

        if (analysisName == null || analysisName.length() == 0) {
            analysisName = nextAvailableName(method);
            ErrorProcessor.notifyError(10700, new Object[]{analysisName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        if (analysisName.length() > DataTypes.BLOCK_28.getSize()) {
            ErrorProcessor.notifyError(10714, new Object[]{analysisName, Integer.toString(DataTypes.BLOCK_28.getSize())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            analysisName = analysisName.substring(0, DataTypes.BLOCK_28.getSize() - 1);
        }

        if (sourceName == null || sourceName.length() == 0) {
            ErrorProcessor.notifyError(10704, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        if (!isNameAvailable(method, null, analysisName)) {
            String nextName = nextAvailableName(method);
            ErrorProcessor.notifyError(10718, new Object[]{analysisName, nextName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            analysisName = nextName;
            return null;
        }

        List analyses = getAnalyses(method);
        if (analyses == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // Passing record true makes the source the current analysis, refreshing it, before the
        // copy is made.
        Analysis copy = findAnalysis(sourceName, method, true);
        if (copy == null) {
            ErrorProcessor.notifyError(10705, new Object[]{sourceName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        Analysis newAnalysis = newDerivedAnalysis(copy, analysisName, method);
        analyses.add(newAnalysis);
        notifyAdded(newAnalysis);
        return newAnalysis;

    }

    /**
     * Returns 0 when an analysis was removed, and -1 when saving is not allowed, the method has no
     * list, or no analysis has that name.
     */
    public synchronized int removeAnalysis(String analysisName, AnalysisMethod method) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        List analyses = getAnalyses(method);
        if (analyses == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // clear the project settings if they refer to this analysis
        ComputeRun settings = DataManager.getCurrentProjectSettings();
        // Only depth-area project settings are compared by name, so removing a frequency analysis
        // never clears them.
        if (settings != null && settings.getComputeType().equals(ComputeType.DEPTH_AREA)) {
            if (DataUtil.getNameComparator().equals(settings.getName(), analysisName)) {
                DataManager.setProjectSettings((ComputeRun) null, AnalysisManager.class);
            }
        }

        Analysis analysis;
        for (Iterator iter = analyses.iterator(); iter.hasNext();) {
            analysis = (Analysis) iter.next();
            if (DataUtil.getNameComparator().compare(analysisName, analysis.getName()) == 0) {
                // The current analysis is cleared before removal, so observers stop using it
                // before they hear it was removed.
                if (analysis.equals(currentAnalysis)) {
                    clearCurrentAnalysis();
                }

                notifyRemoved(analysis);
                analysis.getItemCount();
                // Returning right after this removal keeps the iterator from advancing over the
                // changed list, which for an ArrayList would throw
                // ConcurrentModificationException.
                analyses.remove(analysis);
                // The analysis's log file is deleted as well; a failed delete is not reported.
                String path = getPrimaryPath(analysis);
                File logFile = new File(path);
                logFile.delete();

                return 0;
            }
        }
        ErrorProcessor.notifyError(10706, new Object[]{analysisName}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * Renames in place and returns the same object, or null on any failed check. findAnalysis with
     * record true also makes the renamed analysis current.
     */
    public synchronized Analysis renameAnalysis(String oldName, String newName, AnalysisMethod method) {
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }

        if (newName == null || newName.length() == 0) {
            newName = nextAvailableName(method);
            ErrorProcessor.notifyError(10700, new Object[]{newName}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        if (newName.length() > DataTypes.BLOCK_28.getSize()) {
            ErrorProcessor.notifyError(10714, new Object[]{newName, Integer.toString(DataTypes.BLOCK_28.getSize())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            newName = newName.substring(0, DataTypes.BLOCK_28.getSize() - 1);
        }

        if (oldName == null || oldName.length() == 0) {
            ErrorProcessor.notifyError(10708, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        List analyses = getAnalyses(method);
        if (analyses == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        Analysis oldAnalysis = findAnalysis(oldName, method, true);
        if (oldAnalysis == null) {
            ErrorProcessor.notifyError(10705, new Object[]{oldName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // the analysis being renamed is passed so it is skipped in the collision check
        if (!isNameAvailable(method, oldAnalysis, newName)) {
            String nextName = nextAvailableName(method);
            ErrorProcessor.notifyError(10718, new Object[]{newName, nextName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            newName = nextName;
            return null;
        }
        // Observers are told before setName, so they still see the old name on the analysis
        // together with the new one.
        notifyRenamed(oldAnalysis, newName);
        oldAnalysis.setName(newName);
        return oldAnalysis;
    }

    // passes a run rename on to every analysis
    public void replaceRunName(String oldName, String newName, String basinFileName) {
        // Each analysis of every method is handed the old and new run names and the basin file
        // name through configure, whatever its method.
        List analyses;
        for (Iterator iter = analysesByKind.values().iterator(); iter.hasNext();) {
            analyses = (List) iter.next();
            for (Iterator iterator = analyses.iterator(); iterator.hasNext();) {
                Analysis analysis = (Analysis) iterator.next();
                analysis.configure(oldName, newName, basinFileName);
            }
        }
    }

    /**
     * Tries "Analysis 1" up to "Analysis 998" and returns the first that isNameAvailable accepts;
     * e.g. with "Analysis 1" and "Analysis 2" taken it returns "Analysis 3". When all are taken it
     * returns an empty string.
     */
    public synchronized String nextAvailableName(AnalysisMethod method) {
        String base = "Analysis ";
        String extension = "";
        int maxtries = 999;
        for (int i = 1; i < maxtries; i++) {
            extension = Integer.toString(i);
            String name = base + extension;
            if (isNameAvailable(method, null, name)) {
                return name;
            }
        }
        return "";
    }

    public boolean isNameAvailable(AnalysisMethod method, Analysis current, String testName) {

        // names are also compared with unsafe file characters replaced, and against
        // the file name that the new name would map to

        if (testName.compareToIgnoreCase("gage") == 0) {
            ErrorProcessor.notifyError(10715, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return false;
        }

        if (testName.compareToIgnoreCase("Table") == 0) {
            ErrorProcessor.notifyError(10716, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return false;
        }

        if (testName.compareToIgnoreCase("Grid") == 0) {
            ErrorProcessor.notifyError(10717, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return false;
        }

        List analyses = getAnalyses(method);
        // The loop runs over a copy of the list.
        List al = new ArrayList(analyses);
        String aName;
        String bName;
        for (Iterator iter = al.iterator(); iter.hasNext();) {
            Analysis analysis = (Analysis) iter.next();
            aName = analysis.getName();

            // an analysis with this name already exists
            if (DataUtil.getNameComparator().equals(aName, testName)) {
                return false;
            }
            if (current != null && current.equals(analysis)) {
                continue;
            }

            // forms the safe names
            aName = StringUtil.replaceUnsafeChars(analysis.getName());
            bName = StringUtil.replaceUnsafeChars(testName);
            // if equal this implies that the user entered something that is non-unique
            if (bName.compareTo(aName) == 0) {
                return false;
            }

            // compare against the file that the new name would map to
            aName = "";
            // The log file name the test name would map to depends on the method:
            // DepthAreaAnalysis for depth-area, AnalysisView for frequency.
            if (method.equals(AnalysisMethod.DEPTH_AREA)) {
                aName = DepthAreaAnalysis.getLogFileName(testName);
            } else if (method.equals(AnalysisMethod.FREQUENCY)) {
                aName = AnalysisView.getLogFileName(testName);
            }

            // A name is also refused when its log file name equals an existing analysis's
            // location, since both would use the same file.
            if (DataUtil.getNameComparator().equals(analysis.getLocation(), aName)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Maps the method to the concrete type, DepthAreaAnalysis for DEPTH_AREA and AnalysisView for
     * FREQUENCY; any other method reports 10701 and yields null.
     */
    private Analysis newAnalysis(String analysisName, AnalysisMethod method) {
        Analysis analysis = null;
        if (method.equals(AnalysisMethod.DEPTH_AREA)) {
            analysis = new DepthAreaAnalysis(analysisName);
        } else if (method.equals(AnalysisMethod.FREQUENCY)) {
            analysis = new AnalysisView(analysisName);
        } else {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return analysis;
    }

    /**
     * The copy constructor matching the method is used, so the source must be of that type, which
     * holds when it comes from the same method's list.
     */
    private Analysis newDerivedAnalysis(Analysis copy, String newName, AnalysisMethod method) {
        Analysis newAnalysis = null;
        if (method.equals(AnalysisMethod.DEPTH_AREA)) {
            newAnalysis = new DepthAreaAnalysis((DepthAreaAnalysis) copy, newName);
        } else if (method.equals(AnalysisMethod.FREQUENCY)) {
            newAnalysis = new AnalysisView((AnalysisView) copy, newName);
        } else {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return newAnalysis;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove entries change the
     * manager's state directly.
     */
    public synchronized List getAnalyses(AnalysisMethod method) {
        List list = (List) analysesByKind.get(method);
        if (list == null) {
            ErrorProcessor.notifyError(10701, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return list;
    }

    /**
     * A null or empty name gives null without an error. With record true a match also becomes
     * current through setCurrentAnalysis, which refreshes it.
     */
    public synchronized Analysis findAnalysis(String analysisName, AnalysisMethod method, boolean record) {
        if (analysisName == null || analysisName.length() < 1) {
            return null;
        }

        List list = getAnalyses(method);
        if (list != null) {
            Analysis a;
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                a = (Analysis) iter.next();
                if (DataUtil.getNameComparator().compare(a.getName(), analysisName) == 0) {
                    if (record) {
                        setCurrentAnalysis(a, record);
                    }
                    return a;
                }
            }
        }
        return null;
    }

    public synchronized Analysis getCurrentAnalysis() {
        return currentAnalysis;
    }

    public synchronized int getAnalysisCount() {
        // The two lists are the only ones stored, so their sizes make the total.
        return 0 + getAnalyses(AnalysisMethod.DEPTH_AREA).size() + getAnalyses(AnalysisMethod.FREQUENCY).size();
    }

    public synchronized int getCount(AnalysisMethod method) {
        return getAnalyses(method).size();
    }

    /**
     * Writes each analysis's timestamps into the file, replacing its contents. Returns 0 when
     * skipped or written, and -1 when the file cannot be created, written or opened.
     */
    private int saveToFile(String filename, boolean record) {
        if (!record) {
            return 0;
        }
        if (!savePermitted()) {
            return 0;
        }
        File file = new File(filename);
        try {
            // createNewFile makes the file when it is missing, so the canWrite check below tests a
            // real file.
            file.createNewFile();
        } catch (java.io.IOException exception) {
            ErrorProcessor.notifyError(10709, new Object[]{filename}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (!file.canWrite()) {
            ErrorProcessor.notifyError(10711, new Object[]{filename}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            List analyses;
            // HashMap iteration order is not fixed, so the order of method groups in the file can
            // vary; load does not depend on it because each block names its own type.
            for (Iterator iter = analysesByKind.keySet().iterator(); iter.hasNext();) {
                AnalysisMethod method = (AnalysisMethod) iter.next();
                analyses = (List) analysesByKind.get(method);
                for (Iterator iterator = analyses.iterator(); iterator.hasNext();) {
                    Analysis analysis = (Analysis) iterator.next();
                    analysis.writeTimestamps(writer);
                }
            }
        } catch (IOException exception) {
            System.out.println("File IO Exception: " + filename);
            System.out.println(exception.getMessage());
            exception.printStackTrace();
            // notify saving error to user
            ErrorProcessor.notifyError(10711, new Object[]{filename}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (Exception exception) {
                }
            }
        }
        return 0;
    }

    private String getFilePath() {
        String filename = StringUtil.buildSafeFileName(project.name(), ".nals");
        return StringUtil.resolvePath(DataUtil.getProjectDirectory(), filename);
    }

    /**
     * Saves only when record is true and saving is permitted; both skipped cases return 0.
     */
    public synchronized int save(boolean record) {
        int result = 0;
        if (!record) {
            return result;
        }
        if (!savePermitted()) {
            return result;
        }

        String filepath = getFilePath();
        // With no analyses the file is deleted instead of written, so the next load finds no file
        // and starts empty.
        if (getAnalysisCount() < 1) {
            File file = new File(filepath);
            file.delete();
        } else {
            result = saveToFile(filepath, record);
        }
        return result;
    }

    /**
     * Returns 0 when the file is missing or was read, and -1 on any read problem.
     */
    public int load() {
        // Turned back on before every return.
        setAcceptModelModified(false);

        String filepath = getFilePath();

        File file = new File(filepath);
        if (!file.exists()) {
            // no analyses have been saved for this project
            setAcceptModelModified(true);
            return 0;
        }
        if (!file.canRead()) {
            ErrorProcessor.notifyError(10710, new Object[]{filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            setAcceptModelModified(true);
            return -1;
        }
        // A file that cannot be written turns saving off for this manager, and the load stops here
        // without reading any analyses.
        if (!file.canWrite()) {
            setSavePermitted(false);
            ErrorProcessor.notifyError(10712, new Object[]{filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            setAcceptModelModified(true);
            return -1;
        }

        FileReader fileReader;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException exception) {
            System.out.println("File Not Found Exception: " + file.getName());
            System.out.println(exception.getMessage());
            exception.printStackTrace();
            setAcceptModelModified(true);
            return -1;
        }

        List properties = new ArrayList(20);
        BufferedReader reader = new BufferedReader(fileReader);
        // readRecords returning 0 means no record block could be read from the file.
        if (StringUtil.readRecords(reader, properties, false, false) == 0) {
            // file is not a property list
            ErrorProcessor.notifyError(10713, new Object[]{filepath}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
                fileReader.close();
            } catch (IOException exception) {
            }
            setAcceptModelModified(true);
            return -1;
        }
        PropertyRecord field = (PropertyRecord) properties.get(0);
        // The first record of the first block must have a key containing "analysis" for the file
        // to be accepted.
        if (field == null || (field.key.indexOf("analysis") < 0)) {
            // file is not a property list
            ErrorProcessor.notifyError(10713, new Object[]{filepath}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
                fileReader.close();
            } catch (IOException exception) {
            }
            setAcceptModelModified(true);
            return -1;
        }
        String name;
        AnalysisMethod method;
        boolean done = false;
        // each record block describes one analysis; its name and type are read
        // first, the remaining properties are applied to the created analysis
        do {
            // Name and type are reset per block, so a block missing either creates nothing. The
            // Analysis, AnalysisType and End keys are marked used so applyFileProperties handles
            // only the remaining properties.
            name = "";
            method = AnalysisMethod.UNKNOWN;
            for (Iterator iter = properties.iterator(); iter.hasNext();) {
                field = (PropertyRecord) iter.next();
                if (field.key.equalsIgnoreCase("Analysis")) {
                    name = field.value;
                    field.used = true;
                } else if (field.key.equalsIgnoreCase("AnalysisType")) {
                    method = Analysis.fromName(field.value);
                    field.used = true;
                } else if (field.key.equalsIgnoreCase("End")) {
                    field.used = true; 
                }
            }
            
            if (name.length() > 0 && !method.equals(AnalysisMethod.UNKNOWN)) {
                // Saved analyses pass the same checks as new ones, so a saved name clashing with
                // one already loaded is reported and skipped.
                Analysis analysis = createAnalysis(name, method);
                if (analysis != null) {
                    // The base component's savedFilepathSeparator is passed along so the analysis
                    // can read the paths it stored.
                    analysis.applyFileProperties(properties, savedFilepathSeparator());
                }
            }
            // Each pass refills properties with the next block; the loop ends when readRecords
            // returns 0 or less.
            if (StringUtil.readRecords(reader, properties, false, false) <= 0) {
                done = true;
            }
        } while (!done);
        
        
        try {
            fileReader.close();
            fileReader = null;
        } catch (IOException exception) {
            System.out.println("File IO Exception: " + filepath);
            System.out.println(exception.getMessage());
            exception.printStackTrace();
            ErrorProcessor.notifyError(10710, new Object[]{filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            setAcceptModelModified(true);
            return -1;
        }
        setAcceptModelModified(true);
        return 0;
    }

    /**
     * The observer list is copied under its lock, so callbacks run without holding it and
     * observers may register or leave meanwhile. Each AnalysisSource gets addInput, with null when
     * the current analysis is cleared; other observers are skipped through the ClassCastException.
     */
    private void notifyCurrentChanged(Analysis analysis) {
        List copy;
        synchronized (observers) {
            copy = new ArrayList(observers);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            try {
                ((AnalysisSource) (ModelObserver) i.next()).addInput(analysis);
            } catch (ClassCastException e) {
                // do nothing with this because its ok if some observers are not AnalysisSource instances
            }
        }
    }

    /**
     * Sends removeInput; setCurrentAnalysis uses it when asked to make the already-current
     * analysis current.
     */
    private void notifyCurrentReset(Analysis analysis) {
        List copy;
        synchronized (observers) {
            copy = new ArrayList(observers);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            try {
                ((AnalysisSource) (ModelObserver) i.next()).removeInput(analysis);
            } catch (ClassCastException e) {
                // do nothing with this because its ok if some observers are not AnalysisSource instances
            }
        }
    }

    /**
     * modelModified marks the component changed before observers get setInput for the added
     * analysis.
     */
    private void notifyAdded(Analysis analysis) {
        modelModified();
        List copy;
        synchronized (observers) {
            copy = new ArrayList(observers);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            try {
                ((AnalysisSource) (ModelObserver) i.next()).setInput(analysis);
            } catch (ClassCastException e) {
                // do nothing with this because its ok if some observers are not AnalysisSource instances
            }
        }
    }

    /**
     * modelModified marks the component changed before observers get clearInput for the removed
     * analysis.
     */
    private void notifyRemoved(Analysis analysis) {
        modelModified();
        List copy;
        synchronized (observers) {
            copy = new ArrayList(observers);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            try {
                ((AnalysisSource) (ModelObserver) i.next()).clearInput(analysis);
            } catch (ClassCastException e) {
                // do nothing with this because its ok if some observers are not AnalysisSource instances
            }
        }
    }

    /**
     * Observers get loadInput with the analysis still under its old name, plus the new name.
     */
    private void notifyRenamed(Analysis analysis, String newName) {
        modelModified();
        List copy;
        synchronized (observers) {
            copy = new ArrayList(observers);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            try {
                ((AnalysisSource) (ModelObserver) i.next()).loadInput(analysis, newName);
            } catch (ClassCastException e) {
                // do nothing with this because its ok if some observers are not AnalysisSource instances
            }
        }
    }
}
