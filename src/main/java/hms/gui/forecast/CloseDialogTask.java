package hms.gui.forecast;

/** Closes the editor without prompting, on the event thread. */
class CloseDialogTask implements Runnable
{
    final ProjectListener owner;

    CloseDialogTask(final ProjectListener owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // After detach frame is null, and the caught exception makes the task a no-op.
        try { owner.frame.close(false); }
        catch (NullPointerException exc) { return; }
    }
}
