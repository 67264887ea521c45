/*
 * Rebuilds a SummaryWindow3's contents as a Runnable that the window's build method posts to the
 * event thread. It titles the window from its title, clears the content pane and installs a new
 * SummaryPanel3 chosen by which key title is non-empty: depth-area first, then forecast, then
 * neither. The window is then sized and shown.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Update the contents of the dialog.
 */
class SummaryWindowUpdater implements Runnable
{
    final SummaryWindow3 window;
    private final Refreshable owner;

    SummaryWindowUpdater(SummaryWindow3 window, Refreshable owner)
    {
        this.window = window;
        this.owner = owner;
    }


    @Override
    public void run()
    {
        // Set the title.
        String format = Messages.getString("SubSum_Title");
        window.setTitle(MessageFormat.format(format, new Object[]
                {window.title}));
        Container content = window.getContentPane();
        // Old content is removed first, so a repeated build replaces the summary panel instead of
        // adding a second one.
        content.removeAll();
        if(window.depthTitle.length() > 0)
        {
            window.presenter = new SummaryPanel3(owner, window.project, window.depthTitle, window.title);
        }
        else if(window.forecastTitle.length() > 0)
        {
            window.presenter = new SummaryPanel3(owner, window.project, window.forecastTitle, window.title);
        }
        else
        {
           window.presenter = new SummaryPanel3(owner, window.project, window.title);
        }
        content.add(window.presenter);
        // Set the default size.
        window.sizeToFit();
        window.setVisible(true);
        window.getContentPane().setVisible(true);
    }
}
