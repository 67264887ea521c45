/*
 * Forwards title, path and key-value changes on a parameter grid to a crop coefficient as a canopy
 * notification; release clears that reference after the base release.
 */
package hms.model.basin.canopy;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

public class CanopyTextRelay
	extends GridEventListener
	{
	private CropCoefficientBase canopy;

	public CanopyTextRelay(CropCoefficientBase c, ParameterGrid grid)
		{
		super(grid);
		canopy = c;
		}

	@Override
	public void release()
		{
		super.release();
		canopy = null;
		}

	@Override
	public void setTitle(String c) { canopy.notifyCanopy(); }
	@Override
	public void setPath(String c) { canopy.notifyCanopy(); }
	@Override
	public void setKeyValue(String key, String value)
		{ canopy.notifyCanopy(); }

	}
