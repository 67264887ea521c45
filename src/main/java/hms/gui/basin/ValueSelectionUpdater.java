/*
 * Selects a given name in an editor's observedPoolCombo and saves it, using the no-observed entry
 * when the name is missing or cannot be selected.
 */
package hms.gui.basin;

import hms.Messages;

/** Update observed name selection combo box */
class ValueSelectionUpdater implements Runnable
                                    
{
	private final String text;
	final ElementEditor owner;
    
	ValueSelectionUpdater(ElementEditor owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if (owner.closed)
			return;
		// Null or empty text skips straight to the no-observed entry in the else branch.
		if (text != null && text.length() > 0)
		{
			owner.observedPoolCombo.setSelectedItem(text);
			owner.observedPoolCombo.setSavedItem(text);
			// A selection still null after setting the name makes both selected and saved items
			// fall back to the no-observed entry.
			if (owner.observedPoolCombo.getSelectedItem() == null)
			{
				owner.observedPoolCombo.setSelectedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
				owner.observedPoolCombo.setSavedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
			}
		}
		else
		{
			owner.observedPoolCombo.setSelectedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
			owner.observedPoolCombo.setSavedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
		}
	}
}
