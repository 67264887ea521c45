package hms.gui.basin;

/**
 * Applies the enabled state of the meridian fields of a MetPanel on the event dispatch thread.
 */
class MeridianEnabledTask implements Runnable
{
    final MetPanel owner;

    MeridianEnabledTask(MetPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.closed)
            return;
        owner.setFieldsEnabled(true);
    }
}
