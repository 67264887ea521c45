/*
 * Attaches the watched basin to the analysis when it opens, and releases the analysis's basin
 * model and then its basin linkage when it closes. After detach these callbacks do nothing,
 * because the resulting NullPointerException is caught.
 */
package hms.model.montecarlo;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class SimulationBasinRunListener extends BasinWatcher {
    MonteCarloAnalysis simulation;
    SimulationBasinRunListener(Basin2 basin, MonteCarloAnalysis simulation) {
        super(basin);
        this.simulation = simulation;
    }

    @Override
    public void detach() {
        super.detach();
        simulation = null;
    }

    @Override
    public void onOpened() {
        try {
            simulation.attachBasin(getBasin());
        } catch(NullPointerException ex) {}
    }

    @Override
    public void onClosed() {
        try {
            simulation.releaseBasinModel();
            simulation.releaseBasinLinkage();
        } catch(NullPointerException ex) {}
    }

}
