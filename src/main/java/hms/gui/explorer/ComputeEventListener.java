package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.model.project.SimulationVariant;
import hms.model.project.SnapshotObserver;

/**
 * Adds result nodes to the explorer for each compute type. Compute types not listed below produce
 * nothing.
 */
public class ComputeEventListener extends SnapshotObserver {

	
	private ExplorerPanel explorer;
    	
	public ComputeEventListener(AbstractSnapshot snapshot, ExplorerPanel explorer) {
    	super(snapshot);
    	this.explorer = explorer;
	}
	@Override
	public void detach() {
		super.detach();
		explorer = null;
	}
	
	/*********************************************************
	 * Snapshot timer events
	 **********************************************************/
	@Override
	public void onExecutionTimeChanged(HecTime time) {		
		// This runs on every execution time change, so the results node is built again each time
		// with the same snapshot name.
		try {
			// get compute type
		    ComputeType type = this.getSnapshot().getComputeType();
			if (type.equals(ComputeType.RUN)) {
		        // add frequency nodes
		    	explorer.showComputeResults(this.getSnapshot());
			}
		    else if (type.equals(ComputeType.DEPTH_AREA)) {
				// add met nodes
		    	explorer.showComputeResults(this.getSnapshot());
		    }
			else if (type.equals(ComputeType.TRIAL))
			{
				// add annual nodes
		    	explorer.showComputeResults(this.getSnapshot());
		    }
		    else if (type.equals(ComputeType.FORECAST)){
				// add storm nodes
				explorer.showComputeResults(this.getSnapshot());
		    }
		    else if (type.equals(ComputeType.MONTE_CARLO)){
		    	// add grid nodes
		    	explorer.showUncertaintyResults(this.getSnapshot().getName());
		    }
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}	         
    }	
	
	/*********************************************************
	 * Snapshot Execution event
	 **********************************************************/
	@Override
	public void onExecutionEvent(SimulationVariant variant, HecTime time) {
		try {
		    // get compute type
			ComputeType type = this.getSnapshot().getComputeType();
			if (type.equals(ComputeType.FORECAST)) {
				// Storm nodes are added only when the variant string compares equal to an empty
				// string. A null variant or string throws, and the event is ignored.
				if (variant.getSimulationVariant().compareTo("") == 0) {
					// add storm nodes
					explorer.showComputeResults(this.getSnapshot());
				}
			}
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
}
