/*
 * Selects a given name in an editor's observedSedimentCombo and saves it, or shows the no-observed
 * entry when there is no usable name.
 */
package hms.gui.basin;

import hms.Messages;

/** Update observed name selection combo box */
class ObjectSelectionUpdater implements Runnable
                                    
{
	private final String text;
	final ElementEditor owner;
    
	ObjectSelectionUpdater(ElementEditor owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if (owner.closed)
			return;
		// Null and empty text are treated alike and both lead to the no-observed entry.
		if (text != null && text.length() > 0)
		{
			owner.observedSedimentCombo.setSelectedItem(text);
			owner.observedSedimentCombo.setSavedItem(text);
			// A null selection after setting the name means it was not taken, so the no-observed
			// entry replaces it as selected and saved item.
			if (owner.observedSedimentCombo.getSelectedItem() == null)
			{
				owner.observedSedimentCombo.setSelectedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
				owner.observedSedimentCombo.setSavedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
			}
		}
		else
		{
			owner.observedSedimentCombo.setSelectedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
			owner.observedSedimentCombo.setSavedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
		}
	}
}
