/*
 * Runs on the Swing event thread after showExpiredLater queues it. It finds the label named
 * last_execute under the given panel and sets it to the expired-execution message.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredLabelResetter implements Runnable
{
	final SampleResultsPanel owner;
	private final JPanel panel;

	ExpiredLabelResetter(SampleResultsPanel n, JPanel panel)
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
