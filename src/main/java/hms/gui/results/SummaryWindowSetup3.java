/*
 * Runnable that fills a SummaryWindow4: it formats the window title, replaces the content pane
 * with a new ComputedSummaryPanel, sizes the window to fit and shows it. It reads the window's
 * title, depthTitle, forecastTitle and project fields directly, so these must be set, and the
 * titles non-null, before it runs.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryWindowSetup3
  implements Runnable
{
  final SummaryWindow4 summaryWindow;
  private final Refreshable owner;

  SummaryWindowSetup3(SummaryWindow4 window, Refreshable refreshable)
  {
    this.summaryWindow = window;
    this.owner = refreshable;
  }

  @Override
  public void run()
  {
    String title = Messages.getString("RchSum_Title");
    Object[] args = new Object[1];
    args[0] = this.summaryWindow.title;
    this.summaryWindow.setTitle(MessageFormat.format(title, args));

    Container contentPane = this.summaryWindow.getContentPane();
    contentPane.removeAll();

    // A non-empty depth title takes precedence over a forecast title; with both empty, the
    // three-argument constructor is used.
    if (this.summaryWindow.depthTitle.length() > 0) {
      this.summaryWindow.presenter = new ComputedSummaryPanel(this.owner, this.summaryWindow.project, this.summaryWindow.depthTitle, this.summaryWindow.title);
    }
    else if (this.summaryWindow.forecastTitle.length() > 0) {
      this.summaryWindow.presenter = new ComputedSummaryPanel(this.owner, this.summaryWindow.project, this.summaryWindow.forecastTitle, this.summaryWindow.title);
    }
    else {
      this.summaryWindow.presenter = new ComputedSummaryPanel(this.owner, this.summaryWindow.project, this.summaryWindow.title);
    }

    // The presenter is added under the content pane's existing layout with no constraint, and the
    // window is sized to fit before it is made visible.
    contentPane.add(this.summaryWindow.presenter);
    this.summaryWindow.sizeToFit();
    this.summaryWindow.setVisible(true);
    this.summaryWindow.getContentPane().setVisible(true);
  }
}
