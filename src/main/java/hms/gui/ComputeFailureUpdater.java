/*
 * Runnable for the Swing thread that marks the RunFrame failed, retitles it with the run name, and
 * turns Cancel into an enabled Close button.
 */
package hms.gui;

class ComputeFailureUpdater implements Runnable
{
	final RunFrame owner;
	
	ComputeFailureUpdater(RunFrame owner)
	{
		this.owner = owner;
	}
	
    public void run()
    {
    	owner.failed = true;
        owner.setTitle(hms.Messages.getString("CP_ComputingFail_L") + " \"" + owner.runName + "\"");
        owner.cancelButton.setActionCommand("close");
        owner.cancelButton.setText(hms.Messages.getString("CP_Close_L"));
        owner.cancelButton.setEnabled(true);
    }
}
