/*
 * Forwards basin element renames and removals to the Monte Carlo analysis. After detach the
 * analysis reference is null, and the caught NullPointerException turns any later callback into a
 * no-op.
 */
package hms.model.montecarlo;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class SimulationBasinListener extends BasinListener {
    MonteCarloAnalysis simulation;
    SimulationBasinListener(BasinModel bm, MonteCarloAnalysis simulation) {
        super(bm);
        this.simulation = simulation;
    }

    @Override
    public void detach() {
        super.detach();
        simulation = null;
    }

    @Override
    public void onPairChanged(String oldName, String newName) {
        try {
            simulation.renameElement(oldName, newName);
        } catch(NullPointerException ex) {}
    }

    @Override
    public void onElementRemoved(BasinComponent item) {
        try {
            simulation.removeElement(item.getName());
        } catch(NullPointerException ex) {}
    }

}
