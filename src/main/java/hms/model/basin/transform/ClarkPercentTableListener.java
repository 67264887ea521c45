/*
 * Ties a Clark method to its percentage table: every table callback shown (reload, description,
 * label, key value, index and count) calls resetBasin on the owning method. release detaches from
 * the table and drops the method reference.
 */
package hms.model.basin.transform;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

class ClarkPercentTableListener extends PairedDataListener
{
	private ClarkMethod owner;

	public ClarkPercentTableListener(ClarkMethod owner, ClarkMethod method, PairedDataTable table)
	{
		super(table);
		this.owner = method;
	}

	@Override
	public void release()
	{
		super.release();
		this.owner = null;
	}

	@Override
	public void reload()
	{
		this.owner.resetBasin();
	}

	@Override
	public void setDescription(String value)
	{
		this.owner.resetBasin();
	}

	@Override
	public void setLabel(String value)
	{
		this.owner.resetBasin();
	}

	@Override
	public void setKeyValue(String label, String value)
	{
		this.owner.resetBasin();
	}

	@Override
	public void setIndex(int value)
	{
		this.owner.resetBasin();
	}

	@Override
	public void setCount(int value)
	{
		this.owner.resetBasin();
	}
}
