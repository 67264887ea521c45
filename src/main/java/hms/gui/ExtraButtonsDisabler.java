package hms.gui;

/**
 * Disables both extra create and view buttons.
 */
class ExtraButtonsDisabler implements Runnable
{
	ExtraButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.extraCreateButton.setEnabled(false);
		outer.extraViewButton.setEnabled(false);
	}
	
} // CLASS ExtraButtonsDisabler
