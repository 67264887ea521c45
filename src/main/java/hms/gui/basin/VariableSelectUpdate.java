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

		// Null or empty means no choice: the first menu entry is selected and applied.
		if(value == null || value.length() <= 0)
		{
			owner.variableSelect.setSelectedIndex(0);
			owner.variableSelect.applyChoice((String)owner.variableSelect.getSelectedItem());
		}
		else
		{
			String name = (String)owner.variableSelect.getSelectedItem();
			// Reselect only when the name differs, to avoid triggering selection events;
			// applyChoice runs either way.
			if(DataUtil.getStringComparator().compare(name, value) != 0)
				owner.variableSelect.setSelectedItem(value);
				
			owner.variableSelect.applyChoice(value);
		}
	}
	
	final UncertaintyParmPanel owner;
	private final String value;
}
