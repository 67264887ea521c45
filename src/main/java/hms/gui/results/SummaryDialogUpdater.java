/*
 * Rebuilds a SummaryDialog's contents as a Runnable that the dialog's build method posts to the
 * event thread. It titles the dialog from its title, clears the content pane and installs a new
 * SummaryPanel3 chosen by which key title is non-empty: depth-area first, then forecast, then
 * neither. The dialog is then sized and shown.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Update the contents of the dialog.
 */
class SummaryDialogUpdater implements Runnable
{
    final SummaryDialog dialog;
    private final Refreshable owner;

    SummaryDialogUpdater(SummaryDialog dialog, Refreshable owner)
    {
        this.dialog = dialog;
        this.owner = owner;
    }


    @Override
    public void run()
    {
        // Set the title.
        String format = Messages.getString("SubSum_Title");
        dialog.setTitle(MessageFormat.format(format, new Object[]
                {dialog.title}));
        Container content = dialog.getContentPane();
        // Old content is removed first, so a repeated build replaces the summary panel instead of
        // adding a second one.
        content.removeAll();
        if(dialog.depthTitle.length() > 0)
        {
            dialog.presenter = new SummaryPanel3(owner, dialog.project, dialog.depthTitle, dialog.title);
        }
        else if(dialog.forecastTitle.length() > 0)
        {
            dialog.presenter = new SummaryPanel3(owner, dialog.project, dialog.forecastTitle, dialog.title);
        }
        else
        {
           dialog.presenter = new SummaryPanel3(owner, dialog.project, dialog.title);
        }
        content.add(dialog.presenter);
        // Set the default size.
        dialog.sizeToFit();
        dialog.setVisible(true);
        dialog.getContentPane().setVisible(true);
    }
}
