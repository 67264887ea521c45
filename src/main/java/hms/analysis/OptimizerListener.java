package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerManagerListener;

class OptimizerListener
	extends OptimizerManagerListener {
	final BasinElement owner;
	private BasinElement ownerRef;
	public OptimizerListener(BasinElement owner, BasinOptimizerManager component, BasinElement ownerRef) {
		super(component);
		this.owner = owner;
		this.ownerRef = ownerRef;
	}
	/**
	 * Releases the listener and drops the element reference.
	 */
	@Override
	public void detach() {
		super.detach();
		this.ownerRef = null;
	}
	/**
	 * Refreshes the element when the given name matches its host.
	 */
	@Override
	public void onMessage(String message) {
		// The message itself is compared as a name with the host name. After release, the
		// NullPointerException from the null ownerRef is ignored.
		try {
			if (DataUtil.getNameComparator().equals(this.owner.getHostName(), message)) {
				this.ownerRef.refreshChildren();
				BasinElement.access$100(this.ownerRef);
			}
		} catch (NullPointerException e) {
		}
	}
}
