package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.Reach;

/**
 * Base of the reach panels: keeps the reach and its basin model.
 */
public abstract class BasinElementBasePanel extends ElementPanel<Reach> {

	public BasinElementBasePanel(Reach element, BasinModel model) {
		super(element, model);
	}
}
