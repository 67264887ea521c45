package hms.gui.forecast;

import javax.swing.Icon;

/** Sets the apply button icon on the event thread. */
class IconUpdater implements Runnable
{
    private final BlendEditorFrame owner;
    private final Icon icon;

    IconUpdater(final BlendEditorFrame owner, final Icon icon)
    {
        super();
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void run()
    {
        // applyButton exists only after ButtonsInitializer has run.
        owner.applyButton.setIcon(icon);
    }
}
