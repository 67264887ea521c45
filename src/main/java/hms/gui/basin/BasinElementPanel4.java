package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;

/**
 * Base of the diversion panels: keeps the diversion and its basin model.
 */
public abstract class BasinElementPanel4 extends ElementPanel<Diversion> {

	public BasinElementPanel4(Diversion element, BasinModel model) {
		super(element, model);
	}
}
