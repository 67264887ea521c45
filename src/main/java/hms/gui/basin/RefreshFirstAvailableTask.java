package hms.gui.basin;

/**
 * Task to update the erosion section when the subbasin has erosion.
 */
class RefreshFirstAvailableTask implements Runnable
{
    /**
     * Unlike the panel tasks above, this one does not check closed.
     */
    final SubbasinPanel owner;

    RefreshFirstAvailableTask( SubbasinPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The erosion value is fetched only when the subbasin has erosion.
        if ( ((hms.model.basin.BasinElement2) owner.element).getErosion() != null )
        {
            owner.getErosionValue();
        }
    }
}
