package hms.gui.basin;

/**
 * Task to update the quality section when the subbasin has quality.
 */
class RefreshSecondAvailableTask implements Runnable
{
    final SubbasinPanel owner;

    RefreshSecondAvailableTask( SubbasinPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The quality value is fetched only when the subbasin has quality.
        if ( ((hms.model.basin.BasinElement2) owner.element).getWaterQuality() != null )
        {
            owner.getQualityValue();
        }
    }
}
