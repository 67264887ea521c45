/*
 * Tracks the project's runs and answers queries for their result elements. The constructor wraps
 * each existing run in a ManagerElementListener, and the ComputeRunListener adds or removes
 * wrappers as runs come and go. A lookup goes from run name to Run, then to the RunResults held as
 * its run handle, then to the named BasinElement. Each snapshot notification is broadcast first. A
 * background task is then queued to report, element by element, whether the run's basin still
 * matches its last compute.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.util.EngineExecutors;

import java.util.Iterator;
import java.util.List;

/**
 * manager class for simulation runs.  Extens ComputeManager
 * handles fetching results from a run as well as observers to listen for changes
 */

public class RunManager extends ComputeManager {
    /**
     * Field initializers run after the superclass constructor, so the project is already set when
     * getRunManager2 is called here.
     */
    private ComputeRunListener runListener = new ComputeRunListener(this,
            getRunManager2(), this);

    /**
     * Constructor
     *
     * @param project The project whose runs are managed
     */
    public RunManager(Project project) {
        super(project);

        // Wraps every run that exists now. Runs reported later arrive through
        // ComputeRunListener.runAdded.
        hms.model.project.RunManager pmgr = this.getRunManager2();
        List simDefns = pmgr.getRuns();

        for (Iterator iter = simDefns.iterator(); iter.hasNext();) {
            Run run = (Run) iter.next();
            this.addWrapper(run);
        }
    }

    /**
     * disconnects from supporting objects and releases them
     */
    @Override
    public void dispose() {
        super.dispose();
        this.runListener.detach();
        this.runListener = null;
    }

    /**
     * Returns an empty array, never null, when the run is unknown or, with the write flag, when
     * its results are not ready. Otherwise it returns the element names in stored order.
     */
    public String[] getResultNames(String runName, boolean requireWriteFlag) {
        RunResults runResults = (RunResults) this.getRunResults(runName);
        if (runResults == null) {
            return new String[0];
        }
        if (requireWriteFlag && !runResults.isReady()) {
            return new String[0];
        }

        List names = runResults.getElementNames();
        String[] result = new String[names.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = (String) names.get(i);

        }

        return result;
    }

    @Override
    public BasinElement findElement(String runName,
            String elementName,
            boolean requireWriteFlag) {
        // An unknown run raises a warning on the display list and yields null.
        Run run = this.getRun(runName);
        if (run == null) {
            Object[] args = new Object[1];
            args[0] = runName;
            ErrorProcessor.notifyError(13001,
                    args,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            return null;
        }

        // With the write flag, three checks run in order: the run must have an execution time, its
        // results must be ready, and the element must be allowed. Failing any of them returns null
        // without a warning. Only an unknown run or a missing element is reported.
        if (requireWriteFlag && !run.hasExecutionTime()) {
            return null;
        }

        // The run handle is cast to RunResults; any other type fails the cast.
        RunResults runResults = (RunResults) run.getRunHandle();
        if (requireWriteFlag && !runResults.isReady()) {
            return null;
        }

        BasinElement element = runResults.getElement(elementName);
        if (element == null) {
            Object[] args = new Object[2];
            args[0] = elementName;
            args[1] = runName;
            ErrorProcessor.notifyError(13000,
                    args,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            return null;
        }

        if (requireWriteFlag && !element.isAllowed()) {
            return null;

        }

        return element;
    }

    public ComponentType getComponentType(String runName,
            String elementName,
            boolean requireWriteFlag) {
        // Null both when the element is missing and when the write flag filters it out.
        BasinElement element = this.findElement(runName,
                elementName,
                requireWriteFlag);
        if (element != null) {
            return element.getComponentType();

        }

        return null;
    }

    @Override
    public BasinElement lookupElement(String runName,
            String elementName,
            boolean requireWriteFlag) {
        return this.findElement(runName, elementName, requireWriteFlag);
    }

    private hms.model.project.RunManager getRunManager2() {
        return getProject().getRunManager();
    }

    public Run getRun(String runName) {
        return this.getRunManager2().findRun(runName);
    }

    /**
     * Only a complete run is checked. The result is true when its last execution time is later
     * than the latest change time the basin component reports up to that execution. It is false
     * for an unknown or incomplete run.
     */
    public boolean isOutOfDate(String runName, String elementName) {
        boolean result = false;

        Run run = this.getRun(runName);
        if (run != null && run.isComplete()) {
            String basinName = run.getBasinName();
            Basin2 basin2 = this.project.getBasinProxy(basinName);
            BasinComponent bc = basin2.getModel().getComponent(elementName);
            HecTime lastExe = run.getExecutionTime();
            HecTime previousChange = bc.getLatestTime(lastExe, true);
            result = lastExe.greaterThan(previousChange);
            basin2.release();
        }

        return result;
    }

    public ComputeResults getRunResults(String runName) {
        Run run = this.getRun(runName);
        if (run == null) {
            Object[] args = new Object[1];
            args[0] = runName;
            ErrorProcessor.notifyError(13001,
                    args,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            return null;
        }

        return (RunResults) run.getRunHandle();
    }

    @Override
    protected void fireTimeChanged(AbstractSnapshot snapshot, HecTime time) {
        // Listeners hear of the change first. The check then runs on the parallel executor, so its
        // per-element events arrive later and from another thread.
        super.fireTimeChanged(snapshot, time);
        Run run = (Run) snapshot;
        String basinName = run.getBasinName();
        // The basin proxy obtained here is handed to the task, which releases it after its loop.
        Basin2 basin = this.project.getBasinProxy(basinName);

        // A complete run with an execution time gets a CurrencyCheckTask, which compares each
        // component's latest change against that time. Any other run gets UnavailableTask2, which
        // marks every element as not current.
        if (run.hasExecutionTime() && run.isComplete()) {

            HecTime lastExe = run.getExecutionTime();
            EngineExecutors.submitParallel(new CurrencyCheckTask(
                    this,
                    run,
                    basin,
                    lastExe));
        } else {
            EngineExecutors.submitParallel(new UnavailableTask2(this, run, basin));
        }
    }

    @Override
    protected void fireUpdated(AbstractSnapshot snapshot, HecTime time) {
        // Same sequence as fireTimeChanged, here for a time change of the snapshot.
        super.fireUpdated(snapshot, time);
        Run run = (Run) snapshot;
        String basinName = run.getBasinName();
        Basin2 basin = this.project.getBasinProxy(basinName);

        if (run.hasExecutionTime() && run.isComplete()) {

            HecTime lastExe = run.getExecutionTime();
            EngineExecutors.submitParallel(new CurrencyCheckTask(
                    this,
                    run,
                    basin,
                    lastExe));
        } else {
            EngineExecutors.submitParallel(new UnavailableTask2(this, run, basin));
        }
    }

    @Override
    protected void fireStateChanged(AbstractSnapshot snapshot) {
        // Same sequence, here when the run reports it has computed.
        super.fireStateChanged(snapshot);
        Run run = (Run) snapshot;
        String basinName = run.getBasinName();
        Basin2 basin = this.project.getBasinProxy(basinName);

        if (run.hasExecutionTime() && run.isComplete()) {

            HecTime lastExe = run.getExecutionTime();

            EngineExecutors.submitParallel(new CurrencyCheckTask(
                    this,
                    run,
                    basin,
                    lastExe));
        } else {
            EngineExecutors.submitParallel(new UnavailableTask2(this, run, basin));
        }
    }
}
