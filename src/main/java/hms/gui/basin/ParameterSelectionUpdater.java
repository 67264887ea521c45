package hms.gui.basin;

import hms.model.data.DataUtil;

/**
 * Runnable that selects a parameter in the parameter box on the event dispatch thread and records
 * it as the base value.
 */
class ParameterSelectionUpdater implements Runnable
{
	final OptimizerParameterPanel panel;
	private final String text;
	
	ParameterSelectionUpdater(OptimizerParameterPanel panel,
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
		
		// Null or empty text selects the "no parameter" entry at index 0.
		if ((text != null) && (text.length() > 0))
		{
			String item = (String)panel.parameterCombo.getSelectedItem();

			if (DataUtil.getNameComparator().compare(item, text) != 0)
			{
				//
				// Only set the parameter if it differs from
				// the current selection.
				//

				panel.parameterCombo.setSelectedItem(text);
			}

			//
			// In any case, record the parameter as the base value.
			//

			panel.parameterCombo.setSavedItem(text);
		}
		else
		{
			panel.parameterCombo.setSelectedIndex(0);
			panel.parameterCombo.setSavedItem((String)panel.parameterCombo.getSelectedItem());
		}
	}
}
