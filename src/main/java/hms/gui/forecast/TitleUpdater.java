package hms.gui.forecast;

/** Sets the editor title on the event thread. */
class TitleUpdater implements Runnable
{
    private final BlendEditorFrame owner;
    private final String title;

    TitleUpdater(final BlendEditorFrame owner, final String title)
    {
        super();
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void run()
    {
        // Runs on the event thread, queued by updateTitle.
        owner.setTitle(title);
    }
}
