package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecDouble;

/**
 * Empty callbacks; subclasses override the ones they need.
 */
public class ConstantFlowListener extends FlowListenerBase {
	public ConstantFlowListener(FlowMethod ownerMethod) {
		super(ownerMethod);
	}

	/** Called when the constant flow value has changed.*/
	public void onFlowChanged(HecDouble flow) {
	}

	/** Called when the pattern name has changed.*/
	public void onPatternChanged(String name) {
	}

}
