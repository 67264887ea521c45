package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;

/**
 * Base of the source panels that show gage data: keeps the source and its basin model.
 */
public abstract class ChartEditorPanel extends ElementPanel<SourceComponent> {

	public ChartEditorPanel(SourceComponent element, BasinModel model) {
		super(element, model);
	}
}
