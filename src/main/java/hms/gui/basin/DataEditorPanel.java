package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;

/**
 * Base of the source data panels: keeps the source and its basin model.
 */
public abstract class DataEditorPanel extends ElementPanel<SourceComponent> {

	public DataEditorPanel(SourceComponent element, BasinModel model) {
		super(element, model);
	}
}
