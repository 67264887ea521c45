package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.Reach;

/**
 * Base of the reach editor panels: keeps the reach and its basin model.
 */
public abstract class BasinElementPanelBase extends ElementPanel<Reach> {

	public BasinElementPanelBase(Reach element, BasinModel model) {
		super(element, model);
	}
}
