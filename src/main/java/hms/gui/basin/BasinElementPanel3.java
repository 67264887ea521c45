package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

/**
 * Base of the subbasin transform panels. It keeps the subbasin and the basin model and builds
 * the basin name header that each panel adds above its own fields.
 */
public abstract class BasinElementPanel3 extends ElementPanel<BasinElement2> {

	/** The subbasin the panel edits, the same object as element. */
	protected BasinElement2 subbasin;
	protected BasinElement2 basinElement;
	protected BasinModel basinModel;

	public BasinElementPanel3(BasinElement2 element, BasinModel model) {
		super(element, model);
		subbasin = element;
		basinElement = element;
		basinModel = model;
	}

	@Override
	public void release() {
		super.release();
	}
}
