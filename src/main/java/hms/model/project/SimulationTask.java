package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSource2;
import hms.model.data.DataSourceProperties;
import hms.model.data.DataUtil;
import hms.model.data.DataVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Performs a simulation modeling run. A simulation uses a simulation run
 * definition to control execution, as well as a basin model to compute
 * the simulation and a meteorologic model to build meteorologic boundary
 * conditions.
 */
public class SimulationTask extends ProjectSettings2 {

    private Run run = null;          // run definition

    /**
     * savepreprocess becomes the base class's default save flag, which simulate may still force to
     * true.
     */
    public SimulationTask(Project mgr, Run run, boolean savepreprocess) {
        super(mgr, savepreprocess);
        this.run = run;
    }


    /**
     * Returns a reference to the run definition.
     * @return A Run being executed.
     */
    public Run getRun() {
        return this.run;
    }

    /**
     * Gets the name of the simulation run being computed.
     * @return The name of a simulation run.
     */
    protected String getRunName() {
        return getRun().getName();
    }


    /**
     * Gets the name of this compute item.
     * @return The display name of this compute item.
     */
    public String getName() {
        return getRunName();
    }

    /**
     * Sets the active flag.
     * @param val The new active flag value.
     */
    public void setActive(boolean val) {
        // The active flag is kept in the store, keyed by the run, not on this task.
        getProject().getRunManager().setActiveRun(this.run.getName(), val);
    }

    /**
     * Returns the current compute state of this run.
     * @return State of this simulation run.
     */
    public ComponentSettings getState() {
        // The state is the run's compute cache, so execute and simulate share the same object.
        return getRun().getComputeCache();
    }


    /**
     * Indicates that the entire run is about to be executed.
     */
    protected void execute() {

        // reset the computed state of the run
        ComponentSettings config = getState();
        config.setModel(this);

        // get the start and end time
        ComputeRun runsettings = getRunSettings();
        TimeWindow window = runsettings.getTimeWindow();
        List components = getComponents();

        // set time window for meteorology
        setMetWindow(window.getStartTime(), window.getEndTime());

        // get total items to compute from meteorology
        Meteorology met = getMet();
        // The missing-data count depends on the meteorology window set just above.
        int nitems = met.countMissingData(components);

        // A skipped run counts meteorology items only.
        if (!isSkipped()) {
            BasinModel model = getBasin();

            // check if the state is saved during the run
            if (runsettings.isStartStateLoaded()
                    && runsettings.getSaveTime().isDefined()
                    && runsettings.getSaveTime().greaterThan(window.getStartTime())
                    && runsettings.getSaveTime().lessThan(window.getEndTime())) {

                // set time window for execution (start to save)
                setTimeWindow(window.getStartTime(), runsettings.getSaveTime());

                // countComputeItems reads the basin window set just above, so the run is counted
                // once per segment when a save time falls strictly inside the window. For example,
                // start 0, save 10 and end 24 give the segments 0–10 and 10–24, and their counts
                // are summed.
                nitems += model.countComputeItems(components);

                // set time window for execution (save, end)
                setTimeWindow(runsettings.getSaveTime(), window.getEndTime());

                // The basin window is left at save-to-end here. The simulate method sets it again
                // before computing.
                nitems += model.countComputeItems(components);

            } else {
                // set time window for execution
                setTimeWindow(window.getStartTime(), window.getEndTime());

                // get total items to compute
                nitems += model.countComputeItems(components);
            }
        }

        // applyState pushes this total to the basin elements and the meteorology model.
        config.setFirstStageTotal(nitems);
        applyState(config);
    }


    /**
     * Runs the simulation.
     * @param saveResults Flag to save results to disk. Ignored if
     * the all results are current.
     * @return Boolean result value. Indicates whether the run
     * was executed without errors.
     */
    protected boolean simulate(boolean saveResults) {
        PrintWriter logwriter = openLogWriter();
        // All notifications during the run go to this log, even when logwriter is null. The log
        // stream is cleared in finally.
        ErrorProcessor.setLogFileStream(logwriter);
        DataUtil.setDssFile(this.run.getDssFile());
        HecTime dtime = new HecTime(0);

        try {
            dtime.setCurrent();
            Object[] oargs1 = new Object[] {
                    getRunName(),
                    DataUtil.formatTime(dtime, true)
            };
            ErrorProcessor.notifyError(15301, oargs1, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST); // log to display list

            // initialize resets the flags and fires the reset listeners before the window is
            // checked. An invalid window therefore still leaves listeners reset, and it ends in
            // the ModelRuntimeException branch.
            initialize();
            validateWindow();

            // check if force computations
            if (DataManager.getModel().isAlwaysComputeAllComponents()) {
                // Results are forced to be saved on a forced recompute or an incomplete run. The
                // caller's false only applies to a complete run without forcing.
                saveResults = true;
            } else if (!this.run.isComplete()) {
                saveResults = true;
            }

            BasinModel model = getBasin();
            List components = getComponents();

            // prepare the models
            prepareModels();

            // measure size of computations
            execute();

            // remember the actual size of the first stage of computation.
            getState().finishFirstStage();

            // build meteorologic data
            prepareMeteorology(saveResults);

            if (!isSkipped()) {
                ComputeRun runsettings = getRunSettings();
                TimeWindow window = runsettings.getTimeWindow();
                HecTime starttime = new HecTime(window.getStartTime());
                SimulationVariant variant = runsettings.getSimulationVariant();
                boolean ssave = runsettings.isSaveStateAtEndOfRunFlag();
                Snapshot snapshot = null;
                if (ssave) {
                    snapshot = getProject().snapshotAlbum().findSnapshot(
                            runsettings.getStartStateName()
                    );
                    if (snapshot == null) {
                        // a start state missing from the project is warned of, and the run starts without it
                        Object[] s1args = new Object[] {runsettings.getStartStateName(), ""};
                        ErrorProcessor.notifyError(15304, s1args,
                                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        ssave = false;
                    }
                }

                // check for snapshot to load
                if (ssave) {

                    // initialize snapshot
                    starttime = new HecTime(snapshot.getSnapshotTime());
                    // A result of -2 only produces a warning and clears ssave, so the computation
                    // continues without the loaded state. starttime keeps the snapshot time in
                    // that case.
                    int result = model.loadSnapshot(snapshot);

                    // check for error
                    if (result == -2) {
                        // notify of error
                        Object[] s1args = new Object[] {
                                runsettings.getStartStateName(),
                                DataUtil.formatTime(snapshot.getSnapshotTime(), false)
                        };
                        ErrorProcessor.notifyError(15304, s1args,
                                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        ssave = false;
                    }
                }

                // compute subbasin runoff and flows
                model.setComputeThreads(window.getFirstValue());
                model.setComputeBatchSize(window.getLastValue());
                model.runComputation(components, saveResults, starttime, ssave, variant);

                // check for save state
                if (runsettings.isStartStateLoaded()
                        && runsettings.getSaveTime().isDefined()
                        && runsettings.getSaveTime().greaterThan(starttime)
                        && runsettings.getSaveTime().lessThan(window.getEndTime())) {

                    // set time window for next execution
                    setTimeWindow(starttime, runsettings.getSaveTime());

                    // reset components
                    resetWindow();

                    // prepare next of basin
                    prepareBasin(saveResults);

                    // write state snapshot
                    int result = writeSnapshot(runsettings.getSaveTime());
                    // Any negative status is only a warning, and the run continues with the
                    // remaining segment.
                    if (result < 0) {
                        // notify of error
                        Object[] s1args = new Object[] {
                                runsettings.getSaveStateName(),
                                runsettings.getSaveTime()
                        };
                        ErrorProcessor.notifyError(15305, s1args,
                                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }

                    // set time window for next execution
                    setTimeWindow(runsettings.getSaveTime(), window.getEndTime());

                    // reset components
                    resetWindow();

                    // clear run-off and channel inflows
                    model.clearComputedFlows(components);

                    // prepare next of basin
                    prepareBasin(saveResults);

                    // restore last state
                    setTimeWindow(window.getStartTime(), window.getEndTime());

                } else {
                    // set time window for next execution
                    setTimeWindow(starttime, window.getEndTime());

                    // reset components
                    resetWindow();

                    // prepare next of basin
                    prepareBasin(saveResults);

                    // write state snapshot
                    if (runsettings.isStartStateLoaded()) {
                        // When no save time falls inside the window, the snapshot is taken at the
                        // window end.
                        int result = writeSnapshot(window.getEndTime());
                        if (result < 0) {
                            // notify of error
                            Object[] s1args = new Object[] {
                                    runsettings.getSaveStateName(),
                                    window.getEndTime()
                            };
                            ErrorProcessor.notifyError(15306, s1args,
                                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                    }
                }
            }


            // set the execution time of the run
            Run r1 = getRun();
            // The execution time recorded is the task's creation time, not the finish time.
            r1.storeExecutionTime(getCreatedTime());

            // write final compute output
            writeOutput();
            // the listeners (the Results tab) were told of the time before the output was written
            r1.storeExecutionTime(getCreatedTime());

            // indicate computations are saved
            getState().setFirstStageActive(true);
            dtime = new HecTime(0);
            dtime.setCurrent();
            Object[] s1args = new Object[]{
                    getRunName(),
                    DataUtil.formatTime(dtime, true)
            };
            ErrorProcessor.notifyError(15302, s1args,
                    ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            // Listeners are told the run is active only after the output has been written.
            finish(true);

        } catch (ModelRuntimeException ex) {
            // set state flags
            getState().setFirstStageActive(false);
            dtime = new HecTime(0);
            dtime.setCurrent();
            Object[] s1args = new Object[]{
                    getRunName(),
                    DataUtil.formatTime(dtime, true)
            };
            // Only ModelRuntimeException is handled here. Other throwables pass through finally to
            // runSimulation.
            ErrorProcessor.notifyError(15303, s1args,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            finish(false);
            return false;

        } finally {
            // cleanup runs on every exit path and drops the basin, meteorology and components. The
            // getters return null afterwards.
            cleanup();
            ErrorProcessor.setLogFileStream(null);
            if (logwriter != null) {
                logwriter.close();
            }
            // This is paired with the setDssFile call above and runs on every exit.
            DataUtil.endRun();
        }
        return true;
    }


    /**
     * Saves the snapshot of run state. Uses the snapshot information
     * specified in the run definition.
     * @param time Snapshot time.
     * @return Status.
     */
    private int writeSnapshot(HecTime time) {
        // Return codes: -2 means the snapshot could not be created, -3 the file could not be
        // created, -4 the file is not writable, and -6 an IOException occurred while writing.
        // Otherwise the writeElements result is returned, with 0 meaning success.
        SnapshotManager mgr = snapshotManager();
        Run run = getRun();

        // get snapshot by name
        Snapshot snapshot = mgr.findSnapshot( run.getSaveStateName() );

        // create if required
        if (snapshot == null) {
            snapshot = mgr.getOrCreateSnapshot(
                    run.getSaveStateName(), time, true);

            // check that snapshot creation succeeded
            if (snapshot == null) {
                return -2;
            }
        }

        // The metadata is set on the snapshot before the file is written. It stays set even when
        // the file step fails with -3, -4 or -6.
        snapshot.setBasinName( run.getBasinName() );
        snapshot.setDescription( run.getSaveStateDescription() );
        snapshot.setSnapshotTime( time );
        String fname = snapshot.getStateFileName();

        String path = StringUtil.resolvePath(DataUtil.getStateDirectory(), fname);

        File sfile = new File(path);

        // check that file can be written
        if (! sfile.exists()) {
            // The file is created first because File.canWrite returns false for a file that does
            // not exist yet, in the project's state folder, made with the first state saved.
            sfile.getParentFile().mkdirs();
            try { sfile.createNewFile(); } catch (IOException ex) {
                // notify of failure
                Object[] s1args = new Object[1];
                s1args[0] = fname;
                ErrorProcessor.notifyError(15307, s1args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -3;
            }
        }

        if (! sfile.canWrite()) {
            // notify of failure
            Object[] s1args = new Object[1];
            s1args[0] = path;
            ErrorProcessor.notifyError(15308, s1args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -4;
        }

        PrintWriter sout = null;
        int result = 0;
        try {
            // FileWriter truncates an existing state file, so an earlier snapshot under the same
            // name is overwritten.
            sout = new PrintWriter( new FileWriter(sfile) );

            // output snapshot info header
            sout.println("Snapshot: " + snapshot.getName());
            sout.println("  Run ID: " + run.getName());
            sout.println("  Snapshot Time: " + time);
            sout.println("  Execution Time: " + run.getExecutionTime());
            sout.println("  Basin Model: " + run.getBasinName());

            // write snapshot from basin model
            result = getBasin().writeElements(sout, path);
            // The writer is closed before the manager is saved so the file is complete at that
            // point. The second close in finally has no effect on an already closed PrintWriter.
            sout.close();

            // remove snapshot if fails
            if (result != 0) {
                // A nonzero result from writeElements removes the snapshot entry from the manager.
                // The state file already written on disk is not deleted here.
                mgr.removeSnapshot(snapshot.getName());
            }

            // save snapshot manager
            mgr.save(true);

            return result;

        } catch (IOException ex) {
            // notify of failure
            Object[] s1args = new Object[1];
            s1args[0] = path;
            ErrorProcessor.notifyError(15307, s1args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -6;

        } finally {
            if (sout != null) { sout.close(); }
        }
    }


    /**
     * Returns a reference to the snapshot manager for this project.
     * @return the snapshot manager.
     */
    private SnapshotManager snapshotManager() {
        return getProject().snapshotAlbum();
    }


    /**
     * Applies parameters to this compute item and all components of the
     * basin model.
     * @param components List of BasinComponents to include in compute.
     * Cross-reference to values is loaded from map.
     * @param runsettings Run configuration for method parameters.
     */
    protected void applyParameters(List components, ComputeRun runsettings) {

        // get the data set of the meteorology model
        DataCollection refcollect = getMet().getModelDataSet();

        // References are added into the meteorology model's own data set rather than a fresh
        // collection, so the loop below also walks the component references. This override does
        // not check isSkipped.
        for (BasinComponent comp : (List<BasinComponent>) components) {
            comp.addDataReferences(refcollect);
        }

        // refresh the gridded link cache
        Iterator elements = refcollect.iterator();
        // The variant is null when no data variant matches the name. All sources are then saved.
        final DataVariant variant = DataManager.getParameterManager().findVariant( runsettings.getDataVariantName() );
        DataSourceProperties gsource = null;

        // apply data variant settings
        while (elements.hasNext()) {
            PairedDataReference element = (PairedDataReference) elements.next();

            // Type 2 is handled as a parameter grid and type 0 as a time series gage. Other types
            // are skipped.
            if (element.type.dataType() == 2) {

                ParameterGrid data = DataManager.findParameterGrid(
                        element.name, (ParameterGridType) element.type);
                if (data != null) {
                    DataSource2 source = data.getDataSource();

                    if (variant != null) {
                        // check for override in data variant
                        gsource = variant.findGridSource(data.getName2(), data.getGridType());

                        // Only a linked source with an override in the data variant is redirected
                        // and loaded. Every other source is saved, including unlinked ones,
                        // whereas the base class saves linked sources only.
                        if (source.isLinked() && gsource != null) {
                            // This cast assumes every linked data source implements
                            // ModifiableDataSource. Any other linked source throws
                            // ClassCastException here.
                            ModifiableDataSource modsource = (ModifiableDataSource) source;

                            // override settings in data source
                            modsource.setAlternateName( gsource.getDssFileName() );
                            modsource.setAlternatePath( gsource.getDssPathname() );

                            // load from dss
                            source.load();
                        } else {
                            // save to dss
                            source.save();
                        }
                    } else {
                        // save to dss
                        source.save();
                    }
                }

            } else if (element.type.dataType() == 0) {

                TimeSeriesGage data = DataManager.findTimeSeriesGage(
                        element.name, (TimeSeriesGageType) element.type);

                if (data != null) {
                    DataSource2 source = data.getDataSource();

                    if (variant != null) {
                        // check for override in data variant
                        gsource = variant.findTimeSeriesSource(data.getName2(), data.getGageType());

                        if (source.isLinked() && gsource != null) {
                            ModifiableDataSource modsource = (ModifiableDataSource) source;

                            // override settings in data source
                            modsource.setAlternateName( gsource.getDssFileName() );
                            modsource.setAlternatePath( gsource.getDssPathname() );

                            // load from dss
                            source.load();
                        } else {
                            // save to dss
                            source.save();
                        }
                    } else {
                        // save to dss
                        source.save();
                    }
                }
            }
        }
    }
    
}
