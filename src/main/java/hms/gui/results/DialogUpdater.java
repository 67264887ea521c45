/*
 * Rebuilds a ResultsDialog2's contents on the Swing event thread, where ResultsDialog2.build
 * queues it with invokeLater. It sets the formatted window title, empties the content pane and
 * installs a new PeakSummaryPanel, chosen by which key title is set.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class DialogUpdater implements Runnable
{
	final ResultsDialog2 dialog;
	private final Refreshable app;
	
	DialogUpdater(ResultsDialog2 dialog, Refreshable app)
	{
		this.dialog = dialog;
		this.app = app;
	}

	@Override
	public void run()
	{
		String text = Messages.getString("ResSum_Title");
		Object[] arguments = { dialog.title };
		dialog.setTitle(MessageFormat.format(text, arguments));

		Container contentPane = dialog.getContentPane();
		contentPane.removeAll();

		// A non-empty depth title wins over a forecast title; only when both are empty is the
		// panel built with no key title.
		if (dialog.depthTitle.length() > 0)
		{
			dialog.presenter = new PeakSummaryPanel(app, dialog.project, dialog.depthTitle,
				dialog.title);
		}
		else if (dialog.forecastTitle.length() > 0)
		{
			dialog.presenter = new PeakSummaryPanel(app, dialog.project, dialog.forecastTitle,
				dialog.title);
		}
		else
		{
			dialog.presenter = new PeakSummaryPanel(app, dialog.project, dialog.title);
		}

		contentPane.add(dialog.presenter);

		dialog.sizeToFit();
		dialog.setVisible(true);
		dialog.getContentPane().setVisible(true);
	}
}
