package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.project.RunEventAdapter;
import hms.model.project.RunManager;

class ProjectEventListener
	extends RunEventAdapter {
	final BasinElement owner;
	private BasinElement ownerRef;
	public ProjectEventListener(BasinElement owner, RunManager component, BasinElement ownerRef) {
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
	public void runRemoved(String name) {
		// A matching name refreshes ownerRef. After release, ownerRef is null, and the resulting
		// NullPointerException is ignored, so later events do nothing.
		try {
			if (DataUtil.getNameComparator().equals(this.owner.getHostName(), name)) {
				this.ownerRef.refreshChildren();
				BasinElement.access$100(this.ownerRef);
			}
		} catch (NullPointerException e) {
		}
	}
}
