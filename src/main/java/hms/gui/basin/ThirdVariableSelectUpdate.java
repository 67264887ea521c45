/*
 * Runnable that sets the owner's depParamBox to a given name and records that name as its initial
 * selection.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

/**
 * Wrap an update to the third variable selection drop menu in a one-time 
 * executable.
 *
 */
class ThirdVariableSelectUpdate
	implements Runnable
{
	ThirdVariableSelectUpdate(UncertaintyParmPanel owner, String value)
	{
		this.owner = owner;
		this.value = value;
	}
	
	public void run()
	{
		if(owner.closed)
			return;

		// A null or empty name selects the first item, whose text becomes the recorded initial
		// selection.
		if(value == null || value.length() <= 0)
		{
			owner.depParamBox.setSelectedIndex(0);
			owner.depParamBox.setInitialSelection((String)owner.depParamBox.getSelectedItem());
		}
		else
		{
			String name = (String)owner.depParamBox.getSelectedItem();
			// Equality is judged by the name comparator, not by equals. When the names already
			// match, the selection is not reset, but the given value is still recorded.
			if(DataUtil.getNameComparator().compare(name, value) != 0)
				owner.depParamBox.setSelectedItem(value);
				
			owner.depParamBox.setInitialSelection(value);
		}
	}
	
	final UncertaintyParmPanel owner;
	private final String value;
}
