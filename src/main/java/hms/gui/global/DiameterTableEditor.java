/*
 * Refreshes the editor's rows for every selected reach when the watched gradation curve is
 * renamed; detach clears the editor reference.
 */
package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

import java.util.List;

/**
 * Refreshes the rows of the editor's reaches when the watched gradation curve changes name.
 */
class DiameterTableEditor extends CurveListener {

	protected SedimentLinResReachEditor editor;

	final SedimentLinResReachEditor owner;

	public DiameterTableEditor(SedimentLinResReachEditor owner, SedimentLinResReachEditor editor, GradationCurve curve) {
		super(curve);
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void detach() {
		super.detach();
		editor = null;
	}

	@Override
	public void onNameChanged(String name) {
		// After detach the editor is null, so the first call throws and the catch drops the event.
		try {
			List reaches = owner.getSelectedElements();
			int count = reaches.size();
			// Each selected element is cast to Reach, and its name is passed to selectComponent.
			for (int i = 0; i < count; i++) {
				Reach reach = (Reach) reaches.get(i);
				editor.selectComponent(reach.getName());
			}
		} catch (NullPointerException ex) {
		}
	}
}
