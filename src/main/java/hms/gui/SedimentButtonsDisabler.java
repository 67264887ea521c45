package hms.gui;

/**
 * Disables all four sediment routing buttons; the sediment route edit button is not changed.
 */
class SedimentButtonsDisabler implements Runnable
{
	SedimentButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.dataImportItem.setEnabled(false);
		outer.analysisMenu2.setEnabled(false);
		outer.dataViewItem.setEnabled(false);
		outer.cutItem.setEnabled(false);
	}
	
} // CLASS SedimentButtonsDisabler
