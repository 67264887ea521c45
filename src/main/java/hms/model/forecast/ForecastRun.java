/*
 * Runs a forecast as a project computation, taking the run's name, active flag, stored state and
 * DSS file from the owning forecast. simulate drives the run: it opens the log, validates the time
 * windows, prepares the models, counts the work in execute, computes the basin over the whole
 * window and writes the output. execute and validateWindow are reached only through simulate in
 * the code shown, and both read the same run settings and forecast times. applyParameters loads or
 * saves the data sources behind the meteorology references and, unless the run is skipped, behind
 * the selected components' references.
 */
package hms.model.forecast;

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
import hms.model.data.DataVariant;
import hms.model.data.DataSourceProperties;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentSettings;
import hms.model.project.ComputeRun;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class ForecastRun extends ProjectSettings2 {
    /**
     * The forecast that supplies the name, data store, DSS file, start time and forecast time for
     * every step of the run.
     */
    Forecast forecast;

    public ForecastRun(Project project, Forecast forecast,
                       boolean direct) {
        // The direct flag goes to the superclass unchanged.
        super(project, direct);
        this.forecast = forecast;
        return;
    }

    private Forecast getForecast() {
        return forecast;
    }

    private String getForecastName() {
        return getForecast().getName();
    }

    @Override
    public String getName() {
        // Messages and log labels show the forecast's name, because the run has no name of its
        // own.
        return getForecastName();
    }

    @Override
    public PrintWriter openLogWriter() {
        ComputeRun compute = getRunSettings();
        // ensureLogFile gives the log name, which is then resolved against the project directory.
        String runName = compute.ensureLogFile();
        String pathname = hms.util.StringUtil.resolvePath(
            DataUtil.getProjectDirectory(), runName);
        File computeLogFile = null;

        // There are three outcomes: a null path means no log and a null return; an empty path is
        // notified as an error with the run name and then thrown; any other path becomes the log
        // file.
        if (pathname != null) {
            if (pathname.length() != 0) {
                computeLogFile = new File(pathname);
            } else {
                Object[] args = new Object[1];

                args[0] = runName;
                ErrorProcessor.notifyError(15454, args, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                throw new ModelRuntimeException(ErrorProcessor.getMessage(15454, args));
            }
        } else {
            // simulate accepts a null writer: the log stream is set to null and the close is
            // skipped.
            return null;
        }

        try {
            // FileWriter opened this way replaces any earlier log at the same path; if the writer
            // cannot be created, the method returns null.
            return new PrintWriter(new FileWriter(computeLogFile));
        } catch (IOException ex) {
        }

        return null;
    }

    @Override
    public void setActive(boolean active) {
        // The active flag is handed to the forecast rather than kept in the run settings.
        forecast.setActive(active);
        return;
    }

    @Override
    public hms.model.project.ComponentSettings getState() {
        // The state is the forecast's own data store, so the first-stage flags and totals set
        // during simulate are recorded on the forecast.
        return getForecast().getDataStore();
    }

    @Override
    protected void execute() {
        ComponentSettings settings = getState();

        // The store is linked to this run before the work is counted and applied.
        settings.setModel(this);

        ComputeRun compute = getRunSettings();
        TimeWindow window = compute.getTimeWindow();
        HecTime startTime = window.getStartTime();
        HecTime endTime = window.getEndTime();
        List components = getComponents();
        int total;

        // The meteorology window spans the whole run, so the missing-data count covers every step.
        setMetWindow(startTime,
                     endTime);
        total = getMet().countMissingData(components);

        BasinModel basin = getBasin();
        Forecast forecast = getForecast();
        HecTime forecastTime = forecast.getForecastTime();

        // The split applies only when the forecast time lies strictly inside the window. For
        // example, with start 00:00, forecast 12:00 and end 24:00, the items for 00:00 to 12:00
        // and for 12:00 to 24:00 are counted and added. A forecast time that is undefined or equal
        // to either end gives one count over the whole window.
        if (forecastTime.isDefined() &&
            forecastTime.greaterThan(startTime) &&
            forecastTime.lessThan(endTime)) {
            setTimeWindow(startTime,
                          forecastTime);

            total += basin.countComputeItems(components);
            // After a split the time window is left at forecast time to end; simulate sets the
            // full window again before computing.
            setTimeWindow(forecastTime,
                          endTime);

            total += basin.countComputeItems(components);
        } else {
            setTimeWindow(startTime,
                          endTime);

            total += basin.countComputeItems(components);
        }
        // The total combines missing-data counts and compute items, and it is stored before
        // applyState receives the settings.
        settings.setFirstStageTotal(total);
        applyState(settings);
        return;
    }

    @Override
    protected void validateWindow() {
        ComputeRun compute = getRunSettings();
        TimeWindow window = compute.getTimeWindow();
        int interval = window.getInterval();
        // errors starts with the problems checkTimeWindow finds in the run window, so both checks
        // report before one exception is thrown.
        int errors = checkTimeWindow(window.getStartTime(),
                                     window.getEndTime(), interval);
        Forecast forecast = getForecast();
        HecTime startTime = forecast.getStartTime();
        HecTime forecastTime = forecast.getForecastTime();

        // The span from the forecast's start time to its forecast time is also checked against the
        // run interval. A failure is notified with both times and the interval, and it is counted.
        if (!hms.util.StringUtil.isIntervalBetween(startTime,
                                              forecastTime, interval)) {
            Object[] args = new Object[3];

            args[0] = DataUtil.formatTime(startTime, false
                                          );
            args[1] = DataUtil.formatTime(
                forecastTime, false);
            args[2] = Integer.toString(interval);
            ErrorProcessor.notifyError(15455,  args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            errors++;
        }
        if (errors > 0) {
            // The exception has no message because every problem has already been notified;
            // simulate catches it as a failed run.
            throw new ModelRuntimeException();
        }
        return;
    }

    /**
     * The basin is computed from the run start to its end and the results are written. Returns
     * false only for
     * ModelRuntimeException. Cleanup, the log stream reset, the writer close and DataUtil.cleanup
     * run in finally on every path.
     */
    @Override
    protected boolean simulate(boolean firstTime) {
        PrintWriter writer = openLogWriter();

        // The log stream and DSS file are set before the try, so the start note and every later
        // message reach this run's log.
        ErrorProcessor.setLogFileStream(writer);
        DataUtil.setDssFile(forecast.getDssFile());

        HecTime currentTime = new HecTime(0);

        try {
            Object[] args = new Object[2];

            currentTime.setCurrent();
            args[0] = getForecastName();
            args[1] = DataUtil.formatTime(currentTime,
                                     true);
            ErrorProcessor.notifyError(15451, args, ErrorLevel.NOTE,
                                       ErrorDestination.DISPLAYLIST);
            initialize();
            validateWindow();
            // firstTime is forced true when the model asks for all components to be computed, or
            // when the forecast is not complete; otherwise the caller's value is kept.
            if (DataManager.getModel().isAlwaysComputeAllComponents()) {
                firstTime = true;
            } else if (!forecast.isComplete()) {
                firstTime = true;
            }

            BasinModel basin = getBasin();
            List components = getComponents();

            // Models are prepared before execute counts the work, and the first stage is finished
            // before the meteorology is prepared.
            prepareModels();
            execute();
            getState().finishFirstStage();
            prepareMeteorology(firstTime);

            ComputeRun compute = getRunSettings();
            TimeWindow window = compute.getTimeWindow();
            HecTime startTime = new HecTime(window.getStartTime());
            HecTime endTime = new HecTime(window.getEndTime());
            SimulationVariant simulationVariant = compute.getSimulationVariant();
            // The window's first and last values are used as the basin's thread count and batch
            // size.
            int numberOfThreads = window.getFirstValue();
            int batchSize = window.getLastValue();

            basin.setComputeThreads(numberOfThreads);
            basin.setComputeBatchSize(batchSize);

            boolean resetModels = false;

            // The basin runs over the whole window with the adjusted and blended components; the
            // forecast time only splits the counted work and bounds the blending.
            setTimeWindow(startTime,
                          endTime);
            // The computation starts at the run start with resetModels false.
            basin.runComputation(components, firstTime, startTime, resetModels,
                                 simulationVariant);
            // The window is reset only after the computation and before the basin is prepared and
            // the simulation variant is stamped with the run's creation time.
            resetWindow();
            prepareBasin(firstTime);
            getForecast().setSimulationVariantTime(simulationVariant,
                                                   getCreatedTime());
            writeOutput();
            // The first stage is marked active only on this success path; the failure path clears
            // it.
            getState().setFirstStageActive(true);

            HecTime exitTime = new HecTime(0);

            exitTime.setCurrent();
            args = new Object[2];
            args[0] = getForecastName();
            args[1] = DataUtil.formatTime(exitTime,
                                     true);
            ErrorProcessor.notifyError(15452, args, ErrorLevel.NOTE,
                                       ErrorDestination.DISPLAYLIST);
            // finish(true) comes before the forecast stores the execution time.
            finish(true);
            // The execution time recorded is the task's creation time, as for a run; the forecast
            // takes it once it is active again.
            getForecast().storeExecutionTime(getCreatedTime());
        } catch (ModelRuntimeException ex) {
            // On failure the first stage is marked inactive, a warning with the current time is
            // notified, and finish(false) runs before returning false.
            getState().setFirstStageActive(false);
            Object[] args = new Object[2];

            HecTime now = new HecTime(0);

            now.setCurrent();
            args[0] = getForecastName();
            args[1] = DataUtil.formatTime(now,
                                     true);
            ErrorProcessor.notifyError(15453, args, ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);
            finish(false);

            return false;
        } finally {
            // The finally block runs after the return value is chosen: cleanup, then log stream
            // detach, writer close and end of the data run.
            cleanup();
            ErrorProcessor.setLogFileStream(null);
            if (writer != null) {
                writer.close();
            }
            DataUtil.endRun();
        }

        return true;
    }

    @Override
    protected void applyParameters(List metModels, ComputeRun settings) {
        // The first pass covers every reference in the meteorology model's data set, whatever the
        // selected components are.
        Iterator iter = getMet().getModelDataSet().iterator();
        DataVariant simTimeSeries;
        DataSource2 dataSource;
        PairedDataReference reference;

        // The variant may be absent; in that case every source that is found is saved.
        simTimeSeries = DataManager.getParameterManager().findVariant(settings.
            getDataVariantName());

        ParameterGrid grid;
        DataSourceProperties xDPart;
        TimeSeriesGage element;

        // Data type 2 is a parameter grid, 0 a time series gage.
        while (iter.hasNext()) {
            reference = (PairedDataReference) iter.next();
            if (reference.type.dataType() == 2) {
                grid = DataManager.findParameterGrid(reference.name,
                    (ParameterGridType) reference.type);

                if (grid != null) {
                    dataSource = grid.getDataSource();
                    if (simTimeSeries != null) {
                        xDPart = simTimeSeries.findGridSource(grid.getName2(),
                            grid.getGridType());

                        // A source is loaded only when it is linked and the variant holds a
                        // matching grid source; otherwise it is saved. For example, a linked grid
                        // whose name has no entry in the variant is saved.
                        if (dataSource.isLinked() && (xDPart != null)) {
                            dataSource.load();
                        } else {
                            dataSource.save();
                        }
                    } else {
                        dataSource.save();
                    }
                }
            } else if (reference.type.dataType() == 0) {
                element = DataManager.findTimeSeriesGage(reference.name,
                    (TimeSeriesGageType) reference.type);
                if (element != null) {
                    dataSource = element.getDataSource();
                    if (simTimeSeries != null) {
                        xDPart = simTimeSeries.findTimeSeriesSource(element.
                            getName2(),
                            element.
                            getGageType());

                        if (dataSource.isLinked() && (xDPart != null)) {
                            dataSource.load();
                        } else {
                            dataSource.save();
                        }
                    } else {
                        dataSource.save();
                    }
                }
            }
        }

        // The second pass gathers the data references of each selected component into one
        // collection and applies the same load-or-save rule to them.
        if (!isSkipped()) {
            DataCollection collection = new DataCollection();
            Iterator selectedItems = metModels.iterator();
            BasinComponent currentItem;

            while (selectedItems.hasNext()) {
                currentItem = (BasinComponent) selectedItems.next();
                currentItem.addDataReferences(collection);
            }
            iter = collection.iterator();

            PairedDataReference currentRef;

            while (iter.hasNext()) {
                currentRef = (PairedDataReference) iter.next();
                if (currentRef.type.dataType() == 2) {
                    grid = DataManager.findParameterGrid(currentRef.name,
                        (ParameterGridType) currentRef.type);

                    if (grid != null) {
                        dataSource = grid.getDataSource();
                        if (simTimeSeries != null) {
                            xDPart = simTimeSeries.findGridSource(grid.getName2(),
                                grid.getGridType());

                            if (dataSource.isLinked() && (xDPart != null)) {
                                dataSource.load();
                            } else {
                                dataSource.save();
                            }
                        } else {
                            dataSource.save();
                        }
                    }
                } else if (currentRef.type.dataType() == 0) {
                    element = DataManager.findTimeSeriesGage(
                        currentRef.name, (TimeSeriesGageType) currentRef.type);
                    if (element != null) {
                        dataSource = element.getDataSource();
                        if (simTimeSeries != null) {
                            xDPart = simTimeSeries.findTimeSeriesSource(element.
                                getName2(),
                                element.
                                getGageType());

                            // Gages follow the grid rule, matched by gage name and gage type in
                            // the variant.
                            if (dataSource.isLinked() && (xDPart != null)) {
                                dataSource.load();
                            } else {
                                dataSource.save();
                            }
                        } else {
                            dataSource.save();
                        }
                    }
                }
            }
        }

        return;
    }
}
