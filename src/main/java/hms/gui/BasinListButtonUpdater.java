package hms.gui;

/**
 * Enables the basin list button only when the project has at least one basin.
 */
class BasinListButtonUpdater implements Runnable
{
	BasinListButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.basinListButton.setEnabled(false);
		if (outer.getProject() != null) {
			try {
				int count = outer.getProject().getBasinNameList().size();
				if (count > 0)
					outer.basinListButton.setEnabled(true); }
			catch (NullPointerException kludge) { } }
	}
	
} // CLASS BasinListButtonUpdater
