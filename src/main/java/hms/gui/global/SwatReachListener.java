/*
 * Watches one gradation curve, and when the curve is renamed asks the SedimentSwatReachPanel to
 * reselect every SWAT-routed reach in the owner's current selection.
 */
package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.SedimentRouteMethod;

import java.util.List;

class SwatReachListener extends CurveListener {

	protected SedimentSwatReachPanel editor;

	public SwatReachListener(SedimentSwatReachPanel owner,
			SedimentSwatReachPanel sedimentSwatTablePanel, GradationCurve curve) {
		super(curve);
		this.owner = owner;
		this.editor = sedimentSwatTablePanel;
	}

	@Override
	public void detach() {
		super.detach();
		// Once editor is null, later renames end in the caught NullPointerException and do
		// nothing.
		editor = null;
	}

	/**
	 * Called when the curve is renamed; reselects the SWAT reaches of the
	 * owner's current selection in the editor.
	 */
	@Override
	public void onNameChanged(String name) {
		try {
			String message;
			List elements = null;
			// Only the initial-selection and all-elements modes set elements. In any other mode
			// elements stays null, size() throws, and the catch turns the rename into a no-op.
			if (owner.selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
				elements = owner.basinComponent.findElements(
						owner.initialSelection, SedimentRouteMethod.SWAT);

			else if (owner.selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
				elements = owner.basinComponent
						.findElements(SedimentRouteMethod.SWAT);

			int count = elements.size();
			for (int i = 0; i < count; i++) {
				Reach reach = (Reach) elements.get(i);
				message = reach.getName();
				editor.selectComponent(message);
			}
		} catch (NullPointerException ex) {
		}
	}

	final SedimentSwatReachPanel owner;
}
