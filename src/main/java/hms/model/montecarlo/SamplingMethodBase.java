package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for implementing the strategy to sample probability distribution
 * models whether simple 1-D pdf, monthly pdfs, or a combination distribution.
 *
 *
 */
public abstract class SamplingMethodBase {

    private ModelContext context;
    /**
     * Shared list of all listener kinds; every access is synchronized on the list itself.
     */
    protected List listeners;

    /**
     * @param context a {@link hms.model.montecarlo.ModelContext}
     */
    public SamplingMethodBase(ModelContext context) {
        this.context = context;
        this.listeners = new ArrayList();
    }

    /**
     * @return a {@link hms.model.montecarlo.ModelContext}
     */
    protected ModelContext getContext() {
        return context;
    }

    /**
     * @return a {@link hms.model.montecarlo.MonteCarloAnalysis}
     */
    protected MonteCarloAnalysis getSimulation() {
        return getContext().getOwner();
    }

    /**
     * @return a {@link hms.model.montecarlo.DistributionSampler}
     */
    protected DistributionSampler getSampler() {
        return getSimulation().getRunStatistics();
    }

    /**
     * Remove all parent references from listeners.
     */
    public void releaseListeners() {

        // Iterates over a copy, because detach calls removeListener, which would otherwise change
        // the list during iteration.
        for (SamplingMethodListener listener : (List<SamplingMethodListener>) copyListeners()) {
            listener.detach();
        }
    }

    private List copyListeners() {
        synchronized (listeners) {
            return new ArrayList(listeners);
        }
    }

    /**
     * Removes a single listener, if found.
     *
     * @param listener a {@link hms.model.montecarlo.SamplingMethodListener}
     */
    public void removeListener(SamplingMethodListener listener) {
        // Removing a listener that is not present does nothing.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * @return a {@link hms.model.montecarlo.SamplingMethod}
     */
    public abstract SamplingMethod samplingMethod();

    /**
     * @param runIndex a int
     * @param settings a {@link hms.model.project.ProjectSettings2}
     * @return a {@link hec.heclib.util.HecDouble}
     */
    public abstract HecDouble sample(int runIndex, ProjectSettings2 settings);

    /**
     * @param records a {@link java.util.List}
     */
    public abstract void parse(List records);

    /**
     * @param writer a {@link java.io.PrintWriter}
     */
    public abstract void print(PrintWriter writer);

    /**
     * @return a int
     */
    public abstract int countErrors();
}
