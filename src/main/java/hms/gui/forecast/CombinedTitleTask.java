/*
 * Sets a title already built by refreshTitle, which queues this task on the event dispatch thread.
 */
package hms.gui.forecast;

class CombinedTitleTask implements Runnable
{
    final CombinedForecastDialog dialog;
    private final String title;

    CombinedTitleTask(CombinedForecastDialog dialog, String title)
    {
        this.dialog = dialog;
        this.title = title;
    }

    public void run()
    {
        dialog.setTitle(title);
    }
}
