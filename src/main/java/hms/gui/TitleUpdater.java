/*
 * Sets the editor's title to the string captured at construction; DepthAreaEditor.updateTitle
 * queues it with invokeLater.
 */
package hms.gui;

class TitleUpdater implements Runnable
{
    final DepthAreaEditor dialog;

    private final String title;

    TitleUpdater(DepthAreaEditor dialog, String localTitle)
    {
        this.dialog = dialog;
        title = localTitle;
    }
    public void run()
    {
        dialog.setTitle(title);
    }
}
