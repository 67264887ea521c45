/*
 * Queued by showExpired through invokeLater. On the event thread it looks up the last_execute
 * label under the given panel and shows the expired-execution message in it.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredLabelUpdater2 implements Runnable
{
	final SampleResultsPanel owner;
	private final JPanel panel;

	ExpiredLabelUpdater2(SampleResultsPanel n, JPanel panel)
	{
		owner = n;
		this.panel = panel;
	}

	@Override
	public void run()
	{
		JLabel label = owner.findLabelByName(panel, "last_execute");
		label.setText(Messages.getString("UncertParamSample_ExecutionExpired"));
	}

}
