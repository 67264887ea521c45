package hms.gui.basin;

import hms.model.data.DataUtil;

/**
 * Runnable that selects an element in the element box on the event dispatch thread and records it
 * as the base value.
 */
class ElementSelectionUpdater implements Runnable
{
	final OptimizerParameterPanel panel;
	private final String text;
	
	ElementSelectionUpdater(OptimizerParameterPanel panel,
							String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		// No update once the panel is closed.
		if (panel.closed) return;
		
		// Null or empty text selects the "no element" entry at index 0.
		if ((text != null) && (text.length() > 0))
		{
			String item = (String)panel.elementCombo.getSelectedItem();

			if (DataUtil.getNameComparator().compare(item, text) != 0)
			{
				//
				// Only set the element if it differs from the current
				// selection.
				//

				panel.elementCombo.setSelectedItem(text);
			}

			//
			// In any case, record the element as the base value.
			//

			panel.elementCombo.setSavedItem(text);
		}
		else
		{
			panel.elementCombo.setSelectedIndex(0);
			panel.elementCombo.setSavedItem((String)panel.elementCombo.getSelectedItem());
		}
	}
}
