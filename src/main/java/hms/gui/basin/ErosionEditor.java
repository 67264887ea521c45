package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

/**
 * Base of the subbasin erosion panels. The component editor finds the erosion tab by this type
 * when the erosion method changes.
 */
public abstract class ErosionEditor extends ElementPanel<BasinElement2> {

	public ErosionEditor(BasinElement2 element, BasinModel model) {
		super(element, model);
	}
}
