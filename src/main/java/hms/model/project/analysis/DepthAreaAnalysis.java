package hms.model.project.analysis;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.DepthAreaResults;
import hms.analysis.ComputeResults;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.RatioType;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A depth-area analysis bound to one run by name; it follows the run's basin through listeners and
 * delegates most run settings to that run.
 */
public class DepthAreaAnalysis extends Analysis implements Comparable {

    protected String runName;
    protected HecTime time = new HecTime(0);
    private Basin2 basinProxy;
    private BasinModel basinLayer;
    private BasinProxyListener basinProxyListener;
    private BasinLinkListener basinLinkListener;
    private BasinLayerListener basinLayerListener;
    private RunNameListener runNameListener;
    private RunTimeListener runTimeListener;
    private ComponentSettings settings;
    private DepthAreaResults analysisOptions;

    /**
     * Construct a depth-area analysis that is not yet bound to a run.
     * @param name java.lang.String The analysis name.
     */
    DepthAreaAnalysis(String name) {
        this(name, "");
    }

    /**
     * Construct a depth-area analysis that is bound to a specified run.
     * @param name java.lang.String The analysis name.
     * @param run java.lang.String The name of the run.
     */
    DepthAreaAnalysis(String name, String run) {
        super(name);
        Project project = DataManager.getProject();
        // The run name listener exists for the whole life of the analysis so a run rename can
        // rebind it; it is detached only in dispose.
        this.runNameListener = new RunNameListener(this, project.getRunManager(), this);
        this.runTimeListener = null;
        // runName starts empty so the following setRunName call does not return early unless
        // the requested run name is also empty.
        this.runName = "";
        this.basinProxy = null;
        this.basinLayer = null;
        this.basinProxyListener = null;
        this.basinLinkListener = null;
        this.basinLayerListener = null;
        // The log path is computed before binding to the run, so the log file exists even if the
        // run lookup later fails.
        ensureLogFile();
        // The run must exist; findRun's result is used without a null check, including for an
        // empty name that is not equal to the current runName.
        setRunName(run);
        this.settings = null;
        analysisOptions = null;
    }

    /**
     * Create an analysis that is a copy of the specified analysis.
     * The new analysis has the specified name.
     * @param original The original analysis.
     * @param name The new analysis name.
     */
    DepthAreaAnalysis(DepthAreaAnalysis original, String name) {
        super(original, name);
        Project project = DataManager.getProject();
        this.runNameListener = new RunNameListener(this, project.getRunManager(), this);
        this.runTimeListener = null;
        this.basinProxy = null;
        this.basinLayer = null;
        this.basinProxyListener = null;
        this.basinLinkListener = null;
        this.basinLayerListener = null;
        // runName is unset here, so the early-return check in setRunName compares against
        // whatever value the field holds at this point.
        setRunName(original.runName);
        int nItems = original.items.size();
        for (int i = 0; i < nItems; ++i) {
            DepthAreaElement oiap =
                    (DepthAreaElement) original.items.get(i);
            // Each point is copied with this analysis as its new owner, so the copy shares no
            // point objects with the original.
            items.add(new DepthAreaElement(oiap, this));
        }
        this.settings = null;
        analysisOptions = null;
    }

    /**
     * @return ComputeType
     */
    @Override
    public ComputeType getComputeType() {
        return ComputeType.DEPTH_AREA;
    }

    /**
     * Comparator for this depth-area analysis.
     * @param obj The object to compare. This argument must be a type castable
     * to DepthAreaAnalysis.
     * @throws ClassCastException
     * @return 0 if the two names are equivalent, a positive value if this object
     * name lexically follows that of the object, a negative value if it precedes it.
     */
    @Override
    public int compareTo(Object obj) throws ClassCastException {
        DepthAreaAnalysis da = (DepthAreaAnalysis) obj;
        String a = this.getName();
        String b = da.getName();
        return DataUtil.getNameComparator().compare(a, b);
    }

    /**
     * Compare the specified object with this object for equivalence. If obj is
     * not cast-able to a type DepthAreaAnalysis the superclass comparison is used.
     * @param obj The object to compare.
     * @return Equivalence comparison result.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            try {
                DepthAreaAnalysis othersim = (DepthAreaAnalysis) obj;
                // Equality is by name through the shared name comparator, consistent with
                // compareTo; other fields are not compared.
                if (!DataUtil.getNameComparator().equals(othersim.getName(), this.getName())) {
                    return false;
                }
                return true;
            } catch (ClassCastException x) {
                return super.equals(obj);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Run listeners are detached first so no run event reaches this analysis while its basin
        // is being released.
        if (runNameListener != null) {
            runNameListener.detach();
            runNameListener = null;
        }
        if (runTimeListener != null) {
            runTimeListener.detach();
            runTimeListener = null;
        }
        // Basin listeners must be detached before releaseBasin clears basinLayer, and the proxy
        // listener last, so no callback sees a half-released basin.
        detachSubcomponents();
        releaseBasin();
        if (basinProxyListener != null) {
            basinProxyListener.detach();
            basinProxyListener = null;
        }
        basinProxy = null;
        settings = null;
    }

    /**
     * The basin layer is fetched lazily from the proxy and cached; null if there is no basin name
     * or the proxy has no model.
     */
    public BasinModel getBasinLayer() {
        if (basinLayer == null) {
            Basin2 b = getBasin();
            if (b != null) {
                basinLayer = b.getModel();
            }
        }
        return basinLayer;
    }

    /**
     * Release the basin from an exclusive reservation if it has been reserved.
     */
    private void releaseBasin() {
        if (basinProxy != null) {
            // Release is only called when a layer was obtained, treating a cached layer as the
            // sign of a held reservation.
            if (basinLayer != null) {
                basinProxy.release();
                basinLayer = null;
            }
        }
    }

    /**
     * Replaces any listeners on a previous basin; new ones are attached only if the basin can be
     * reserved and has a model, otherwise the analysis is left with no basin listeners.
     */
    void attachBasin(Basin2 basin) {
        //
        //  Detach listeners from a prior basin.
        //
        if (basinLinkListener != null) {
            basinLinkListener.detach();
            basinLinkListener = null;
        }
        if (basinLayerListener != null) {
            basinLayerListener.detach();
            basinLayerListener = null;
        }
        if (basin.isOpen()) {
            BasinModel sh = basin.getModel();
            if (sh != null) {
                basinLinkListener = new BasinLinkListener(this, sh, this);
                basinLayerListener = new BasinLayerListener(this, sh.getElements(), this);
            }
            // The reservation is held only while the listeners are wired, not for the life of the
            // analysis.
            basin.release();
        }
    }

    /**
     * Detach any listeners without discarding the basin reference.
     */
    final void detachSubcomponents() {
        if (basinLinkListener != null) {
            basinLinkListener.detach();
            basinLinkListener = null;
        }
        if (basinLayerListener != null) {
            basinLayerListener.detach();
            basinLayerListener = null;
        }
    }

    private Basin2 getBasin() {
        if (basinProxy == null) {
            String sBasin = getBasinName();
            // The lookup goes through openBasinProxy, so a first call also creates the proxy
            // listener and basin listeners.
            basinProxy = openBasinProxy(sBasin);
        }
        return basinProxy;
    }

    private Basin2 openBasinProxy(String basinName) {
        if (basinProxy != null) {
            // Same basin name, so the existing proxy and its listeners are kept.
            if (DataUtil.getNameComparator().equals(basinName, basinProxy.getName())) {
                return basinProxy;
            }
            //
            //  If this basin has been reserved, detach our listener and release it.
            //
            if (basinLayer != null) {
                // Listeners are detached before release so no basin callback arrives after the
                // reservation ends.
                detachSubcomponents();
                releaseBasin();
            }
            if (basinProxyListener != null) {
                basinProxyListener.detach();
                basinProxyListener = null;
            }
            basinProxy = null;
        }
        if (basinName != null) {
            // A null or empty basin name leaves basinProxy null, and later basin lookups return
            // null.
            if (basinName.length() > 0) {
                Project dman = DataManager.getProject();
                basinProxy = dman.getBasinProxy(basinName);
                basinProxyListener = new BasinProxyListener(basinProxy, this);
                attachBasin(basinProxy);
            }
        }
        return basinProxy;
    }

    public String getRunName() {
        return runName;
    }

    /**
     * Bind this analysis to the named run.
     * @param run The run name.
     */
    public void setRunName(String run) {
        // Rebinding to the run already held is a no-op, so listeners and notifications fire only
        // on a real change.
        if (DataUtil.getNameComparator().equals(runName, run)) {
            return;
        }
        if (runTimeListener != null) {
            runTimeListener.detach();
            runTimeListener = null;
        }
        runName = run;
        Project dman = DataManager.getProject();
        Run r = dman.getRunManager().findRun(runName);
        // findRun's result is not checked, so an unknown run name throws here after runName has
        // already changed.
        String basinName = r.getBasinName();
        openBasinProxy(basinName);
        runTimeListener = new RunTimeListener(this, r, this);
        // Observers are told the new run name only when updateModifiedTime reports a change.
        notifyRunChanged(run);
    }

    /**
     * Remove the first analysis point whose name matches the specified name.
     */
    protected void removeFirstPointNamed(String name) {
        if (items.size() < 1) {
            return;
        }
        if ((name == null) || (name.length() < 1)) {
            return;
        }
        // Iterates over a copy because removeItemByName alters items during the loop.
        List dupList = new ArrayList(items);
        Iterator iter = dupList.iterator();
        while (iter.hasNext()) {
            DepthAreaElement point = (DepthAreaElement) iter.next();
            if (DataUtil.getNameComparator().equals(name, point.getName())) {
                removeItemByName(point.getName());
                // Only the first point with a matching name is removed.
                break;
            }
        }
    }

    /**
     * Set the file path name used for log messages of this analysis.
     * @param location java.lang.String A file path name.
     */
    @Override
    public void setLocation(String location) {
        if (this.location != null && location != null) {
            // An equal location is ignored; null on either side always assigns.
            if (DataUtil.getNameComparator().equals(this.location, location) == true) {
                return;
            }
        }
        this.location = location;
    }

    protected static String getLogFileName(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("_daa");
        // For name "Storm" this yields "Storm_daa.log", assuming withExtension appends ".log" to a
        // name without an extension.
        String aname = StringUtil.buildSafeFileName(sb.toString(), ".log");
        return aname;
    }

    /**
     * Derive the file path name used for the display of log messages from
     * a compute (or other process) which has been initiated due to changes to
     * this analysis.
     * @return java.lang.String A file path name.
     */
    @Override
    public String ensureLogFile() {
        if (location == null) {
            location = new String("");
        }
        if (location.length() == 0) {
            // With both location and name empty, an empty path is returned and no file is touched.
            if (name.length() == 0) {
                return location;
            }
            location = getLogFileName(name);
        }
        // A relative location is resolved against the project directory; the file is created if
        // missing.
        String fullPath = StringUtil.resolvePath(DataUtil.getProjectDirectory(), location);
        File log = new File(fullPath);
        if (!log.exists() == true) {
            try {
                log.createNewFile();
            } catch (IOException iox) {
                Object[] partcodes = new Object[1];
                partcodes[0] = new String(location);
                ErrorProcessor.notifyError(14005,
                                           partcodes,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
            }
        }

        // Readability is checked even after a failed create, so one call can report both errors
        // 14005 and 14004.
        if (!(log.canWrite() && log.canRead())) {
            Object[] partcodes = new Object[1];
            partcodes[0] = new String(location);
            ErrorProcessor.notifyError(14004,
                                       partcodes,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
        }
        // The project-relative location is returned, not the full path.
        return location;
    }

    /**
     * Get the type of this analysis.
     * @return AnalysisMethod Analysis type.
     */
    @Override
    public AnalysisMethod getAnalysisType() {
        return AnalysisMethod.DEPTH_AREA;
    }

    /**
     * Add an explicit analysis point unless one with that name exists.
     * @param apname Explicit point name.
     * @return The new point, or null if the name was already present.
     */
    public AnalysisPoint addAnalysisPoint(String apname) {
        DepthAreaElement aap = null;
        // Duplicate names are rejected, and the caller gets null in that case.
        if (containsItem(apname) == false) {
            aap = new DepthAreaElement(apname, this);
            // The point is only registered as a listener here; adding it to items is left to the
            // constructor or the listener registration.
            addListener(aap);
        }
        return aap;
    }

    /**
     * Set a named property on all analysis points.
     * @param classification String Component classification string.
     * @param propertyName String Component property name.
     * @param value String Component property value.
     */
    @Override
    public void configure(String classification, String propertyName, String
                          value) {
        // All four guards must pass; any empty argument, or no points, leaves the points and the
        // modified flag untouched.
        if (items.size() < 1) {
            return;
        }
        if ((classification == null) || (classification.length() < 1)) {
            return;
        }
        if ((propertyName == null) || (propertyName.length() < 1)) {
            return;
        }
        if ((value == null) || (value.length() < 1)) {
            return;
        }
        // A copy of items is iterated so points may alter the list while handling the property.
        List dupList = new ArrayList(items);
        Iterator iter = dupList.iterator();
        while (iter.hasNext()) {
            DepthAreaElement point = (DepthAreaElement) iter.next();
            // The classification is only checked for emptiness; every point receives the property
            // whatever its classification.
            point.setComponentProperty(propertyName, value);
        }
        touchModified();
    }

    /**
     * Pass the element name to all analysis points.
     * @param elementClass The element class name.
     * @param propName The element name.
     */
    public void setPointProperty(String elementClass, String propName) {
        if (items.size() < 1) {
            return;
        }
        if ((elementClass == null) || (elementClass.length() < 1)) {
            return;
        }
        if ((propName == null) || (propName.length() < 1)) {
            return;
        }
        List dupList = new ArrayList(items);
        Iterator iter = dupList.iterator();
        while (iter.hasNext()) {
            DepthAreaElement point = (DepthAreaElement) iter.next();
            // Every point gets the same element name; elementClass only gates the call.
            point.clearRoot(propName);
        }
        touchModified();
    }

    /**
     * Points whose element has the second name are removed; all others are
     * updated with that name.
     * @param newPropName The element class name.
     * @param oldPropName The element name.
     */
    public void updatePointProperty(String newPropName, String oldPropName) {
        if (items.size() < 1) {
            return;
        }
        if ((newPropName == null) || (newPropName.length() < 1)) {
            return;
        }
        if ((oldPropName == null) || (oldPropName.length() < 1)) {
            return;
        }
        List dupList = new ArrayList(items);
        Iterator iter = dupList.iterator();
        while (iter.hasNext()) {
            DepthAreaElement point = (DepthAreaElement) iter.next();
            // Points linked to the old element are removed by name through removeFirstPointNamed;
            // the rest get updateElement.
            if (DataUtil.getNameComparator().equals(point.getRootComponent().getName(), oldPropName)) {
                removeFirstPointNamed(oldPropName);
            } else {
                point.refresh();
            }
        }
        touchModified();
    }

    /**
     * Refresh all analysis points.
     */
    public void refreshPoints(String classifier) {
        if (items.size() < 1) {
            return;
        }
        if ((classifier == null) || (classifier.length() < 1)) {
            return;
        }
        // A copy of items is iterated so refreshing a point may change the list safely.
        List dupList = new ArrayList(items);
        Iterator iter = dupList.iterator();
        while (iter.hasNext()) {
            DepthAreaElement point = (DepthAreaElement) iter.next();
            point.refresh();
        }
        touchModified();
    }

    /**
     * Verify that the component is ready to run and emit any pertinent
     * error messages
     * @return int Number of error messages emitted or zero if this is valid.
     */
    public int validate() {
        int nErrors = 0;
        File dssFile = new File(dssFileName);

        // Reports error 14006 when the file is missing or cannot be written.
        if (!(dssFile.exists() &&
              dssFile.canWrite())) {
            Object[] partcodes = new Object[1];
            partcodes[0] = dssFileName;
            ErrorProcessor.notifyError(14006,
                                       partcodes,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            nErrors++;

        }
        // A missing run adds one error, and each point's own validate count is added after it.
        if ((runName == null) || (runName.length() == 0)) {
            Object[] partcodes = new Object[1];
            partcodes[0] = name;
            ErrorProcessor.notifyError(14000,
                                       partcodes,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            nErrors++;

        }

        // The unchecked cast assumes every item is a DepthAreaElement.
        for (DepthAreaElement element : (List<DepthAreaElement>) items) {
            nErrors += element.getPrimaryCount();
        }
        return nErrors;
    }

    /**
     * Make the associated simulation run the active run.
     */
    @Override
    public void refresh() {
        if (runName != null && runName.length() > 0) {
            Project rp = DataManager.getProject();
            rp.setRun(runName, false);
        }
    }

    /**
     * Get the computation settings for this object.
     * @return ComponentSettings
     */
    public synchronized ComponentSettings getSettings() {
        if (settings == null) {
            // Created lazily under this object's lock, so concurrent callers get the same
            // instance.
            settings = new ComponentSettings(2);
        }
        return settings;
    }

    /**
     * Compute this depth-area analysis.
     * The actual work is delegated to a compute task.
     * @return 0 on success, -1 on failure.
     */
    public int compute(boolean firstloaded) {
        Project pman = DataManager.getProject();
        FrequencyComputeTask computer = new FrequencyComputeTask(pman, this, firstloaded);
        RunManager runman = pman.getRunManager();
        // The bound run becomes the project's active run as a side effect of computing.
        runman.setActiveRun(getRunName(), false);
        Run run = runman.getActiveRun();
        if (!run.isComplete()) {
            // An uncomputed run is simulated first; if that simulation fails the analysis returns
            // -1 without computing.
            if (!runman.computeActiveRun(false)) {
                return -1;
            }
        }
        MetProxy metProxy = pman.getMetProxy(run.getMetName());
        Meteorology met = metProxy.acquireData();
        // The compute works on copies of the met and basin models, so each reservation lasts only
        // as long as the copy.
        Meteorology lcopy = new Meteorology(met);
        computer.setMet(lcopy);
        metProxy.releaseReference();
        Basin2 basinProxy = pman.getBasinProxy(run.getBasinName());
        basinProxy.getModel();
        BasinModel basin = basinProxy.getModel();
        BasinModel lbasin = new BasinModel(basin);
        computer.setBasin(lbasin);
        computer.setRunSettings(run);
        // The basin copy's elements are passed to the compute, taken from lbasin rather than the
        // shared model.
        computer.setComponents(lbasin.getElementsOfType(ComponentType.UNSPECIFIED));
        basinProxy.release();
        fireDataEvent(computer);
        boolean success = computer.simulate(firstloaded);
        Project dman = DataManager.getProject();
        // The project is notified before postCompute, for success and failure alike.
        dman.notifyAnalysisCompute(this, success);
        fireDataEventFlagged(computer, success);
        return success ? 0 : -1;
    }

    /**
     * Look for the result records of an analysis point in the DSS file.
     * @return The number of records with this F part, or -1 when there are none.
     */
    private int checkResult(String fPart) {
        HecDataManager dss = new HecDataManager(getDssFile());
        Vector found = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss), "", "", "", "", "", fPart);
        dss.done();
        return (found == null || found.isEmpty()) ? -1 : found.size();
    }

    /**
     * Delete the result records of this analysis (those whose F part is one of its point labels).
     * @return Number of records deleted.
     */
    public int deleteRecords() {
        int deleted = 0;
        for (Iterator iter = items.iterator(); iter.hasNext();)
            deleted += deleteRecords(((DepthAreaElement) iter.next()).getLabel());
        return deleted;
    }

    /**
     * Count the analysis points whose results are no longer valid.
     * @return int The negated number of orphaned results.
     */
    @Override
    public int getItemCount() {
        int nOrphans = 0;
        Iterator iter = this.items.iterator();
        while (iter.hasNext()) {
            DepthAreaElement simEl = (DepthAreaElement) iter.next();
            int test = checkResult(simEl.getLabel());
            if (test < 0) {
                // Orphans are counted downward, so two orphaned results return -2 and none returns
                // 0.
                --nOrphans;
            }

        }
        return nOrphans;
    }

    /**
     * Write the run name and the analysis points of this analysis.
     * @param out Output destination print writer.
     */
    @Override
    public void writeTimestamps(PrintWriter out) {
        super.writeTimestamps(out);
        StringBuilder message = new StringBuilder();
        message.append("     Run: ");
        message.append(runName);
        out.println(message.toString());
        int nItems = items.size();
        for (int i = 0; i < nItems; ++i) {
            DepthAreaElement recv = (DepthAreaElement) items.get(i);
            StringBuilder buff = new StringBuilder();
            buff.append("     Analysis Point: ");
            buff.append(recv.getName());
            out.println(buff.toString());
        }
        // "End:" closes the block that applyFileProperties reads back.
        out.println("End:");
        out.println();
    }

    /**
     * Apply a list of properties gathered from a named source.
     * @param properties List A list of PropertyRecord objects.
     * @param propertySource String The name of the property origin.
     * @see PropertyRecord
     */
    @Override
    public void applyFileProperties(List properties, String propertySource) {
        // The analysis is inactive while file properties are applied and reactivated at the end.
        super.setActive(false);
        super.applyFileProperties(properties, propertySource);
        int nProperties = properties.size();
        for (int i = 0; i < nProperties; ++i) {
            PropertyRecord rec = (PropertyRecord) properties.get(i);
            // Records the superclass has already handled are skipped.
            if (rec.used) {
                continue;
            }

            // Skip records that have no name.

            if (rec.key == null) {
                continue;
            }
            if (rec.key.length() < 1) {
                continue;
            }

            if (rec.key.equalsIgnoreCase("Run")) {
                setRunName(rec.value);
                rec.used = true;
            } else if (rec.key.equalsIgnoreCase("LastExecutionDate")) {
                // Execution date and time are accepted but ignored, so a recompute restamps them.
                rec.used = true;
            } else if (rec.key.equalsIgnoreCase("LastExecutionTime")) {
                rec.used = true;
            } else if (rec.key.equalsIgnoreCase("AnalysisPoint")) {
                addAnalysisPoint(rec.value);
                rec.used = true;
            } else if (rec.key.equalsIgnoreCase("End")) {
                rec.used = true;
            }

        }
        // The log path is computed only when no location was read from the file.
        if ((location == null) || (location.length() < 1)) {
            ensureLogFile();
        }
        super.setActive(true);
    }

    /**
     * Get the simulation start time of the bound run.
     * @return HecTime Sim time.
     */
    public HecTime getStartTime() {
        // Throws if the bound run cannot be found, because getRun's result is used unchecked.
        return this.getRun().getTimeWindow().getStartTime();
    }

    /**
     * Get the simulation end time of the bound run.
     * @return HecTime Sim time.
     */
    public HecTime getEndTime() {
        return this.getRun().getTimeWindow().getEndTime();
    }

    private Run getRun() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run run = runman.findRun(getRunName());
        return run;
    }

    /**
     * Get a description of the current run's characteristics.
     */
    @Override
    public SimulationVariant getSimulationVariant() {
        Project pman = DataManager.getProject();
        RunManager runman = pman.getRunManager();
        Run r = runman.findRun(this.runName);
        SimulationVariant v = new SimulationVariant(r.getSimulationVariant());
        v.setExecutionTime(getExecutionTime());
        return v;
    }

    private void notifyRunChanged(String run) {
        // updateModifiedTime(null) reports whether the modified time changed; only then are
        // listeners told.
        if (updateModifiedTime((HecTime) null) == true) {
            Iterator iter = super.copyListeners().iterator();
            while (iter.hasNext()) {
                try {
                    // Only AnalysisPointLink listeners receive the run name; other listener types
                    // are skipped by catching the cast failure.
                    AnalysisPointLink aol = (AnalysisPointLink) iter.next();
                    aol.setPointName(run);
                } catch (ClassCastException cceOL) {}
            }
        }
    }

    /**
     * Any change to the bound run's time or content is passed on as a compute notification.
     */
    protected void onRunTimeChanged() {
        notifyComputed();
    }

    /**
     * Get the analysis options.
     * @return DepthAreaResults
     */
    public DepthAreaResults getAnalysisOptions() {
        if (analysisOptions == null) {
            analysisOptions = new DepthAreaResults(this);
        }
        return analysisOptions;
    }

    /**
     * Get the basin name to be used by simulation compute.
     */
    @Override
    public String getBasinName() {
        RunManager runman = DataManager.getProject().getRunManager();
        // These run delegates all assume runName names an existing run; otherwise they throw
        // NullPointerException.
        Run r = runman.findRun(runName);
        return r.getBasinName();
    }

    /**
     * Get the name of the meteorology model to be used in simulation compute.
     */
    @Override
    public String getMetName() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run r = runman.findRun(runName);
        return r.getMetName();
    }

    /**
     * Not supported by this analysis.
     */
    @Override
    public String getRecordKey() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the time interval for the simulation computation.
     * @return TimeWindow The time window.
     */
    @Override
    public TimeWindow getTimeWindow() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run r = runman.findRun(runName);
        return r.getTimeWindow();
    }

    /**
     * Get the initial state of the bound run.
     * @return InitialState
     */
    @Override
    public RatioType getRunOptions() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run r = runman.findRun(runName);
        return r.getRunOptions();
    }

    /**
     * Get the initial state parameter of the bound run.
     */
    @Override
    public ParameterValue getRatioSettings() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run r = runman.findRun(runName);
        return r.getRatioSettings();
    }

    /**
     * Determine whether the bound run uses the initial state.
     * @return boolean The value of the bound run.
     */
    @Override
    public boolean isUseFlowRatioForSubbasins() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run r = runman.findRun(runName);
        return r.isUseFlowRatioForSubbasins();
    }

    /**
     * Determine whether the bound run saves its state.
     * @return boolean The value of the bound run.
     */
    @Override
    public boolean isUseFlowRatioForSources() {
        RunManager runman = DataManager.getProject().getRunManager();
        Run r = runman.findRun(runName);
        return r.isUseFlowRatioForSources();
    }

    /**
     * @return boolean Always false for this analysis.
     */
    @Override
    public boolean isSaveStateAtEndOfRunFlag() {
        return false;
    }

    /**
     * Not supported by this analysis.
     */
    @Override
    public String getStartStateName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported by this analysis.
     */
    @Override
    public String getSaveStateName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported by this analysis.
     */
    @Override
    public boolean isStartStateLoaded() {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported by this analysis.
     */
    @Override
    public HecTime getSaveTime() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataVariantName() {
        return "";
    }

    /**
     * Get the observable analysis options.
     * @see DepthAreaResults
     */
    @Override
    public ComputeResults getRunHandle() {
        // Returns the same lazily created options object that getAnalysisOptions does.
        return getAnalysisOptions();
    }

}
