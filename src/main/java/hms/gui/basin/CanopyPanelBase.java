package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.CanopyMethod;

/**
 * Base of the subbasin canopy panels: keeps the subbasin and its basin model.
 */
public abstract class CanopyPanelBase extends ElementPanel<BasinElement2> {

	public CanopyPanelBase(BasinElement2 element, BasinModel model) {
		super(element, model);
	}

	/** Takes the subbasin the panel now shows; each panel overrides the form it uses. */
	protected void setElement(BasinElement2 element) {
	}

	protected void setBasin(BasinElement2 element) {
	}

	protected void onBasinChanged(BasinElement2 element) {
	}

	/** The canopy method the panel edits; each panel overrides the form it uses. */
	public CanopyMethod getCanopyMethod() {
		return getMethod();
	}

	public CanopyMethod getMethod() {
		return null;
	}
}
