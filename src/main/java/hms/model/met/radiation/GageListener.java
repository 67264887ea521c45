/*
 * Forwards every change a time-series gage reports (source, units, source and name, clearing,
 * count, index) to the target's notifyModified, so the radiation object sees its gage change. The
 * release method detaches from the gage through the superclass and then drops the target.
 */
package hms.model.met.radiation;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * PairedDataListener implementation for GageRadiation3.
 * 
 * @see GageRadiation3
 */
class GageListener extends AbstractGageListener
{
    final GageRadiation3 owner;
    /**
     * Receives the notifications and is set to null by release, so the listener stops holding the
     * radiation object.
     */
    private GageRadiation3 target;

    public GageListener(GageRadiation3 owner, GageRadiation3 target,
        TimeSeriesGage pdc)
    {
        super(pdc);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void release()
    {
        super.release();
        target = null;
    }

    @Override
    public void onSource(String value)
    {
        target.notifyModified();
    }

    @Override
    public void onUnits(String value)
    {
        target.notifyModified();
    }

    @Override
    public void onSourceAndName(String source, String name)
    {
        target.notifyModified();
    }

    @Override
    public void onCleared()
    {
        target.notifyModified();
    }

    @Override
    public void onCount(int value)
    {
        target.notifyModified();
    }

    @Override
    public void onIndex(int value)
    {
        target.notifyModified();
    }

}
