/*
 * Refreshes a results element in response to analysis-manager reports: clearInput acts only when
 * the analysis has the element's host name (compared by DataUtil's name comparator), the element's
 * code starts with "DAA" and the analysis is a depth-area one.
 */
package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.project.analysis.AnalysisManager;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.AnalysisSource;
import hms.model.project.analysis.Analysis;

class AnalysisProjectListener
	extends AnalysisSource {
	final BasinElement owner;
	private BasinElement ownerRef;
	public AnalysisProjectListener(BasinElement owner, AnalysisManager component, BasinElement ownerRef) {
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
		// A later clearInput then reaches a null ownerRef; the NullPointerException is caught and
		// the call does nothing.
		this.ownerRef = null;
	}
	/**
	 * Refreshes the element when a depth-area analysis of the same name reports.
	 */
	@Override
	public void clearInput(Analysis analysis) {
		try {
			if (DataUtil.getNameComparator().equals(owner.getHostName(), analysis.getName())) {
				if (this.owner.getCode().startsWith("DAA"))
					if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
						this.ownerRef.refreshChildren();
						BasinElement.access$100(this.ownerRef);
					}
			}
		} catch (NullPointerException e) {
		}
	}
}
