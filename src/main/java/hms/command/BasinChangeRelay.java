package hms.command;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Passes changes and removal of one basin on to the command processor.
 */
class BasinChangeRelay extends BasinWatcher
{
    MfpCommandProcessor owner;

    BasinChangeRelay(Basin2 basin, MfpCommandProcessor model)
    {
        super(basin);
        owner = model;
    }

    @Override
    public void dispose()
    {
        owner = null;
        super.dispose();
    }

    @Override
    public void basinModified()
    {
        owner.onBasinChanged(watchedBasin);
    }

    @Override
    public void basinRemoved()
    {
        // On removal the owner is asked to drop this relay's basin, not to report a change.
        owner.removeBasinListener(watchedBasin);
    }

}
