package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

/**
 * Base of the subbasin canopy panels: keeps the subbasin and its basin model.
 */
public abstract class CanopyPanelBase extends ElementPanel<BasinElement2> {

	public CanopyPanelBase(BasinElement2 element, BasinModel model) {
		super(element, model);
	}
}
