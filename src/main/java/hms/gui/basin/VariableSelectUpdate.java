/*
 * Runnable that sets the owner's variableBox to a given name and records it as the initial
 * selection. ParamPanelRefresh reads this menu to decide whether any sampler controls appear.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

/**
 * Wrap an update to the variable selection drop menu in a one-time
 * executable.
 *
 */
class VariableSelectUpdate
	implements Runnable
{
	VariableSelectUpdate(UncertaintyParmPanel owner, String value)
	{
		this.owner = owner;
		this.value = value;
	}
	
	public void run()
	{
		if(owner.closed)
			return;

		// A null or empty name selects the first item and records its text.
		if(value == null || value.length() <= 0)
		{
			owner.variableBox.setSelectedIndex(0);
			owner.variableBox.setInitialSelection((String)owner.variableBox.getSelectedItem());
		}
		else
		{
			String name = (String)owner.variableBox.getSelectedItem();
			// A name the comparator treats as matching leaves the selection alone.
			if(DataUtil.getNameComparator().compare(name, value) != 0)
				owner.variableBox.setSelectedItem(value);
				
			owner.variableBox.setInitialSelection(value);
		}
	}
	
	final UncertaintyParmPanel owner;
	private final String value;
}
