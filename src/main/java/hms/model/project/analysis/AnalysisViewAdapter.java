/*
 * Forwards data events to a target AnalysisView, and only depth-area analyses make the view
 * refresh its points. Dispose drops the target and clears the owner view's runBinding before the
 * base class is disposed.
 */
package hms.model.project.analysis;

import hms.model.ModelBase;
import hms.model.Project;

///////////////////////////////////////////////////////////////////////////////////
class AnalysisViewAdapter extends ModelBase {
    protected AnalysisView target;
    final AnalysisView owner;

    public  AnalysisViewAdapter (AnalysisView w, Project p, AnalysisView e) {
	super(p);
	this.owner = w;
	target=e;
    }

///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void dispose () {
	target = null;
	owner.runBinding = null;
	super.dispose();
    }
///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDataEventFlagged (Analysis src, boolean processed) {
	if (src.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA))
	    target.updatePoints();
    }

} // end class AnalysisViewAdapter
