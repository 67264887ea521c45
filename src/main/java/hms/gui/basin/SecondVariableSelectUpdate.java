/*
 * Runnable that sets the owner's dependentBox to a given name and records that name as its initial
 * selection.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

/**
 * Wrap an update to the second variable selection drop menu in a one-time
 * executable.
 *
 */
class SecondVariableSelectUpdate
	implements Runnable
{
	SecondVariableSelectUpdate(UncertaintyParmPanel owner, String value)
	{
		this.owner = owner;
		this.value = value;
	}
	
	public void run()
	{
		if(owner.closed)
			return;

		// A null or empty name falls back to the first item. For example, "" selects index 0, and
		// that item's text is recorded.
		if(value == null || value.length() <= 0)
		{
			owner.dependentBox.setSelectedIndex(0);
			owner.dependentBox.setInitialSelection((String)owner.dependentBox.getSelectedItem());
		}
		else
		{
			String name = (String)owner.dependentBox.getSelectedItem();
			// The name comparator decides equality, so a name it treats as matching leaves the
			// selection unchanged. The given value is still the one recorded.
			if(DataUtil.getNameComparator().compare(name, value) != 0)
				owner.dependentBox.setSelectedItem(value);
				
			owner.dependentBox.setInitialSelection(value);
		}
	}
	
	final UncertaintyParmPanel owner;
	private final String value;
}
