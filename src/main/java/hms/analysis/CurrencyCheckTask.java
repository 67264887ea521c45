package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.Run;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Currency check task -- checks to see if the basin has changed since the run was last computed
 */
class CurrencyCheckTask implements Callable {

    private Run run;
    private Basin2 basinProxy;
    private HecTime time;

    final RunManager outer;

    public CurrencyCheckTask(RunManager outer, Run run, Basin2 basinProxy , HecTime time) {
        super();
        this.outer = outer;
        this.run = run;
        this.basinProxy = basinProxy;
        this.time = time;
    }

    /**
     * Runs on a pool thread. A component whose latest time is after the run's execution time has
     * changed since the compute and is reported with writeFlag false. An equal or earlier time is
     * reported with true. Returns 0 after a full pass, or -1 after any Throwable has been
     * reported.
     */
    public Integer checkCurrency() throws Exception{
        try {
            // a run deleted since (Project.deleteBasin takes the runs, then disposes the basin and
            // deletes its file) has nothing left to mark, and its basin is not opened again
            if (outer.getRun(run.getName()) != run) return new Integer(0);
            try {
                List components = basinProxy.getModel().getComponents(ComponentType.UNSPECIFIED);
                Iterator iter = components.iterator();
                while (iter.hasNext()) {
                    BasinComponent component = (BasinComponent) iter.next();
                    HecTime latestTime = component.getLatestTime(this.time, true);

                    if (latestTime.greaterThan(this.time)) {
                        // These are not current
                        if (DataManager.isDirty()) {
                            // Console output appears only while DataManager.isDirty() is true; the
                            // events fire either way.
                            System.out.println("Not Current for Run: " + run.getName() +
                                    "  Element: " + component.getName());
                        }
                        outer.fireElementEvent(run, "",
                                    component.getName(), false);
                    } else {
                        // These are current
                        if (DataManager.isDirty()) {
                            System.out.println("Are Current for Run: " + run.getName() +
                                    "  Element: " + component.getName());
                        }
                        outer.fireElementEvent(run, "",
                                    component.getName(), true);
                    }
                }
            }
            finally {
                // The proxy is released whether or not every component has been reported.
                basinProxy.release();
            }
            return new Integer(0);
        }
        catch (Throwable t) {
            ErrorProcessor.notifyError(t);
        }
        return new Integer(-1);
    }


    @Override
    public Object call() throws Exception {
        return checkCurrency();
    }

}
