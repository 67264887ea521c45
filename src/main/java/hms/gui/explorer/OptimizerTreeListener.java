/*
 * Links one optimization trial's parameter events to the explorer's trial-parameter nodes. It
 * holds the trial and the explorer until detach, which removes the trial's result nodes and then
 * clears both references.
 */
package hms.gui.explorer;

import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialAdapter;

public class OptimizerTreeListener
extends TrialAdapter {
	private ExplorerPanel explorer;
	private OptimizerTrial optimizer2;

	public OptimizerTreeListener(OptimizerTrial optimizer2, OptimizationRun2 run, ExplorerPanel explorer) {
		super(run);
		this.optimizer2 = optimizer2;
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		if (this.explorer != null) {
			// The name is read while optimizer2 is still set, so the real trial name is used for
			// removal.
			this.explorer.removeOptimizerResultNodes(this.getOptimizerName());
			this.explorer = null;
		}
		this.optimizer2 = null;
	}

	/**
	 * Returns an empty string once optimizer2 has been cleared by detach.
	 */
	public String getOptimizerName() {
		String name = "";
		if (this.optimizer2 != null) {
			name = this.optimizer2.getTrialName();
		}
		return name;
	}

	@Override
	public void onTrialEvent(OptimizerParameter parameter) {
		try {
			// Each parameter event adds one parameter node to the trial. After detach, optimizer2
			// or explorer is null and the NullPointerException is swallowed.
			this.explorer.addTrialParamNode(this.optimizer2.getTrialName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onTrialEventCleared(OptimizerParameter parameter) {
		try {
			// Clearing a parameter removes one node from the trial; the parameter itself is not
			// passed on.
			this.explorer.removeTrialParamNode(this.optimizer2.getTrialName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
