package hms.analysis;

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
 * Task marking every element of a run's basin as unavailable.
 */

class UnavailableTask2 implements Callable {

    private Run run;
    private Basin2 basinProxy;

    final RunManager outer;

    public UnavailableTask2(RunManager outer, Run run, Basin2 basinProxy) {
        super();
        this.outer = outer;
        this.run = run;
        this.basinProxy = basinProxy;
    }

    /**
     * Reports every component returned for ComponentType.UNSPECIFIED with writeFlag false, without
     * comparing any times. Returns 0 after a full pass, or -1 after any Throwable has been
     * reported.
     */
    public Integer markUnavailable() throws Exception{
        try {
            // a run deleted since (Project.deleteBasin takes the runs, then disposes the basin and
            // deletes its file) has nothing left to mark, and its basin is not opened again
            if (outer.getRun(run.getName()) != run) return new Integer(0);
            try {
                List components = basinProxy.getModel().getComponents(ComponentType.UNSPECIFIED);
                Iterator iter = components.iterator();
                while (iter.hasNext()) {
                    BasinComponent component = (BasinComponent) iter.next();

                    if (DataManager.isDirty()) {
                        System.out.println("Unavailable for Run: " + run.getName() +
                                "  Element: " + component.getName());
                    }
                    // These are not current
                    outer.fireElementEvent(run, "",
                            component.getName(), false);

                }
            }
            finally {
                // Released after the loop, whether or not it completes.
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
        return markUnavailable();
    }

}
