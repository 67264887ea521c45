package hms.gui.global;

import hms.ParameterValue;
import hms.model.basin.sediment.GrainRouterListener;
import hms.model.basin.sediment.GrainSedimentRouter;

/**
 * Listens to the linear reservoir route of one reach and asks the editor to refresh that reach's
 * row when a retention time changes.
 */
class ReachSedimentEditor extends GrainRouterListener {

	protected SedimentLinResReachEditor editor;

	final SedimentLinResReachEditor owner;

	public ReachSedimentEditor(SedimentLinResReachEditor owner,
			SedimentLinResReachEditor editor, GrainSedimentRouter route) {
		super(route);
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void detach() {
		super.detach();
		editor = null;
	}

	@Override
	public void onRetentionTimesChanged(ParameterValue[] times) {
		try {
			editor.selectComponent(getBasinData().getName());
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onRetentionTimeChanged(int index, ParameterValue time) {
		try {
			editor.selectComponent(getBasinData().getName());
		} catch (NullPointerException ex) {
		}
	}
}
