/*
 * Relays block moves reported by a basin compute context to an OptimizationRun2, which reorders
 * its components for the moved section.
 */
package hms.model.project.optimizer;

import hms.model.basin.ComputeAdapter;
import hms.model.basin.ComputeContext;

import java.util.List;

class OptimizerBasinListener extends ComputeAdapter {
    private OptimizationRun2 owner;
    final OptimizationRun2 optimizer;
    public OptimizerBasinListener(OptimizationRun2 that,ComputeContext parent, OptimizationRun2 aRun) {
        super(parent);
        this.optimizer = that;
        owner = aRun;
    }
    
    @Override
    public void detach() {
        super.detach();
        // After detach the owner is null, so this listener must receive no further onMovedBlock
        // calls.
        owner = null;
    }
	
	@Override
	public void onMovedBlock(List config, String section) {
		owner.reorderComponents(config, section);
	}

}
