/*
 * Swapped in by OptimizerParameterPanel.valueChanged through SwingUtilities.invokeLater, this
 * Runnable renames the trial shown in elementLabel from expectedText to newText, unless the panel
 * has since been released.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

class ElementLabelUpdater implements Runnable
{
	final OptimizerParameterPanel panel;
	private final String expectedText;
	private final String newText;
	
	ElementLabelUpdater(OptimizerParameterPanel panel,
						String expectedText,
					    String newText)
	{
		this.panel = panel;
		this.expectedText = expectedText;
		this.newText = newText;
	}

	@Override
	public void run()
	{
		// release() sets closed and nulls the panel's references, so a run queued before release
		// does nothing.
		if (panel.closed) return;
		
		//
		// Label may have changed since scheduling this update.
		//
		
		if (DataUtil.getNameComparator().compare(
			panel.elementLabel.getText(), expectedText) == 0)
		{
			// A mismatch means a later rename already ran, so this update is dropped.
			panel.elementLabel.setText(newText);
		}
	}
}
