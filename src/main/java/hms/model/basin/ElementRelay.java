/*
 * Watches one model element and passes its coordinate-change notifications to a calibration
 * variable. The variable refreshes its default value only when the changed parameter matches its
 * own.
 */
package hms.model.basin;

import hms.model.ModelElement;
import hms.model.ModelListener;
import hms.model.ModelParameter;

class ElementRelay extends ModelListener {
	final ElementVariable owner;

	private ElementVariable element2;

	public ElementRelay(ElementVariable element1, ElementVariable element2, ModelElement modelElement) {
		super(modelElement);
		owner = element1;
		this.element2 = element2;
	}

	@Override
	public void detach() {
		super.detach();
		// With element2 cleared, a late notification throws NullPointerException inside
		// onCoordinateChanged rather than reaching the variable.
		element2 = null;
	}

	@Override
	public void onCoordinateChanged(ModelParameter modelParameter) {
		try {
			element2.updateIfMatch(modelParameter);
		} catch (NullPointerException ex) {
			// ignored once detached
		}
	}
}
