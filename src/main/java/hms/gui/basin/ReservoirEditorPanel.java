package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;

/**
 * Base of the reservoir panels: keeps the reservoir and its basin model.
 */
public abstract class ReservoirEditorPanel extends ElementPanel<ReservoirElement> {

	public ReservoirEditorPanel(ReservoirElement element, BasinModel model) {
		super(element, model);
	}
}
