/*
 * Runnable that sets the BasinOptimizerPanel's nameValue label to newText only if it still reads
 * expectedText under the name comparator, and does nothing once the panel is closed.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

class NameLabelUpdater2 implements Runnable
{
	final BasinOptimizerPanel panel;
	private final String expectedText;
	private final String newText;
	
	NameLabelUpdater2(BasinOptimizerPanel panel,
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
		if (panel.closed) return;
		
		//
		// Label may have changed since scheduling this update.
		//
		
		if (DataUtil.getNameComparator().compare(
			panel.nameValue.getText(), expectedText) == 0)
		{
			// A mismatch means another change already replaced the label, so this stale update is
			// skipped.
			panel.nameValue.setText(newText);
		}
	}
}
