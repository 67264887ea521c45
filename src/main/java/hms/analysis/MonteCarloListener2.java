package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloListener;
import hms.model.montecarlo.MonteCarloManager;

class MonteCarloListener2
	extends MonteCarloListener {
	final BasinElement owner;
	private BasinElement ownerRef;
	public MonteCarloListener2(BasinElement owner, MonteCarloManager component, BasinElement ownerRef) {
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
	 * Refreshes the element when an analysis of the same name reports.
	 */
	@Override
	public void onRemoved(MonteCarloAnalysis analysis) {
		// Names are matched with the project's name comparator. After release, ownerRef is null,
		// and the resulting NullPointerException is ignored, so later removals do nothing.
		try {
			if (DataUtil.getNameComparator().equals(this.owner.getHostName(), analysis.getName())) {
				this.ownerRef.refreshChildren();
				BasinElement.access$100(this.ownerRef);
			}
		} catch (NullPointerException e) {
		}
	}
}
