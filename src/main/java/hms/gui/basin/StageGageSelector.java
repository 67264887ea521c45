/*
 * Selects an observed stage name in an ElementEditor's combo box and records it as the saved item.
 * A null or empty name selects the no-observed entry instead.
 */
package hms.gui.basin;

import hms.Messages;

/** Update observed flow name in combo box */
class StageGageSelector implements Runnable
                                    
{
	private final String text;
	final ElementEditor owner;
    
	StageGageSelector(ElementEditor owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if (owner.closed)
			return;
		if (text != null && text.length() > 0)
		{
			owner.observedStageCombo.setSelectedItem(text);
			owner.observedStageCombo.setSavedItem(text);
			// A name that is absent from the box's list leaves no selection, so the no-observed
			// entry takes its place as both the selection and the saved item.
			if (owner.observedStageCombo.getSelectedItem() == null)
			{
				owner.observedStageCombo.setSelectedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
				owner.observedStageCombo.setSavedItem(
					Messages.get("ElementOptions_No_Observed_Name"));
			}
		}
		else
		{
			owner.observedStageCombo.setSelectedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
			owner.observedStageCombo.setSavedItem(
				Messages.get("ElementOptions_No_Observed_Name"));
		}
	}
}
