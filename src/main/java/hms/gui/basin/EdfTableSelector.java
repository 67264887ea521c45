/*
 * Selects the given stage-flow table name in the editor's combo box and records it as the saved
 * item. A null or empty name, or a name after which the box reports no selection, selects and
 * saves the placeholder entry instead.
 */
package hms.gui.basin;

import hms.Messages;

class EdfTableSelector implements Runnable
{
	final ElementEditor owner;
	private final String edfName;

	EdfTableSelector(ElementEditor owner, String edf)
	{
		this.owner = owner;

		this.edfName = edf;
	}


	/**
	 * sets the selected edf
	 */
	@Override
	public void run()
	{
		if(owner.closed) return;

		if(edfName != null && edfName.length() > 0)
		{
			owner.edfCombo.setSelectedItem(edfName);
			owner.edfCombo.setSavedItem(edfName);
			if(owner.edfCombo.getSelectedItem() == null)
			{
				owner.edfCombo.setSelectedItem(Messages.getString("ElementOptions_No_EDF_Name"));
				owner.edfCombo.setSavedItem(Messages.getString("ElementOptions_No_EDF_Name"));
			}
		}
		else
		{
			owner.edfCombo.setSelectedItem(Messages.getString("ElementOptions_No_EDF_Name"));
			owner.edfCombo.setSavedItem(Messages.getString("ElementOptions_No_EDF_Name"));
		}
	}
}
