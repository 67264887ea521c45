/*
 * Relays basin events to a command processor. A time change registers the basin with the
 * processor's basin listeners, and closing the basin removes it.
 */
package hms.command;

import hec.heclib.util.HecTime;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class BasinChangeRelay extends BasinWatcher
{
    MfpCommandProcessor owner;

    BasinChangeRelay(Basin2 basin, MfpCommandProcessor model)
    {
        super(basin);
        owner = model;
    }

    @Override
    public void detach()
    {
        // Drops the processor reference before the base class detaches.
        owner = null;
        super.detach();
    }

    @Override
    public void onTimeChanged(HecTime ts)
    {
        owner.addBasinListener(basin);
    }

    @Override
    public void onClosed()
    {
        owner.removeBasinListener(basin);
    }

}
