/*
 * Forwards title, path and key-value changes of one parameter grid to a GriddedPenmanMonteithEt2
 * by calling its notifyModified, until release drops that reference.
 */
package hms.model.met.evapotranspiration;

import hms.model.data.ParameterGrid;
import hms.model.data.GridEventListener;

/**
 * Tells the owning evapotranspiration method when a referenced grid changes.
 */
class GridListener extends GridEventListener
{
	private GriddedPenmanMonteithEt2 owner;

	/**
	 * Final and never cleared by release; GriddedPenmanMonteithEt2 passes itself as both parent
	 * and owner.
	 */
	final GriddedPenmanMonteithEt2 parent;

	public GridListener(GriddedPenmanMonteithEt2 parent,
			GriddedPenmanMonteithEt2 owner, ParameterGrid data)
	{
		super(data);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void release()
	{
		super.release();
		owner = null;
	}

	@Override
	public void setTitle(String newTitle)
	{
		owner.notifyModified();
	}

	@Override
	public void setPath(String newPath)
	{
		owner.notifyModified();
	}

	@Override
	public void setKeyValue(String newVersion, String oldName)
	{
		owner.notifyModified();
	}
}
