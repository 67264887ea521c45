package hms.gui.global;

import hms.model.basin.RoutingListener;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;

/**
 * Listens to the basin's sediment settings and refreshes which grain class cells of the linear
 * reservoir sediment editor can be edited when the grade set changes.
 */
class GradeScaleEditor extends RoutingListener {

	private SedimentLinResReachEditor editor;

	final SedimentLinResReachEditor owner;

	public GradeScaleEditor(SedimentLinResReachEditor owner, SedimentLinResReachEditor editor,
			SedimentQualityRouting settings) {
		super(settings);
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void detach() {
		super.detach();
		// Later events hit the null editor and are dropped by the catch block.
		editor = null;
	}

	@Override
	public void setSedimentModel(ElementSet elements) {
		try {
			editor.onShow();
		} catch (NullPointerException npe) {
		}
	}
}
