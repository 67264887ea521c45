package hms.gui;

/**
 * Enables the Basin Model report item (Tools > Reports) only when the project has at least one basin.
 */
class BasinListButtonUpdater implements Runnable
{
	BasinListButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.basinModelReportItem.setEnabled(false);
		if (outer.getProject() != null) {
			try {
				int count = outer.getProject().getBasinNameList().size();
				if (count > 0)
					outer.basinModelReportItem.setEnabled(true); }
			catch (NullPointerException ignored) { } }
	}
	
} // CLASS BasinListButtonUpdater
