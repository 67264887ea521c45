/*
 * Selects a given name in an editor's observedFlowCombo and records it as the saved item, falling
 * back to the no-observed entry.
 */
package hms.gui.basin;

import hms.Messages;

/** Update observed name selection combo box */
class NameSelectionUpdater implements Runnable
                                    
{
	private final String text;
	final ElementEditor owner;
    
	NameSelectionUpdater(ElementEditor owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if (owner.closed)
			return;
		// Null or empty text means no observed name, so the else branch picks the no-observed
		// entry directly.
		if (text != null && text.length() > 0)
		{
			owner.observedFlowCombo.setSelectedItem(text);
			owner.observedFlowCombo.setSavedItem(text);
			// If the name did not become the selection, both selected and saved items fall back to
			// the no-observed entry.
			if (owner.observedFlowCombo.getSelectedItem() == null)
			{
				owner.observedFlowCombo.setSelectedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
				owner.observedFlowCombo.setSavedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
			}
		}
		else
		{
			owner.observedFlowCombo.setSelectedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
			owner.observedFlowCombo.setSavedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
		}
	}
}
