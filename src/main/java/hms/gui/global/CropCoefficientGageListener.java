/*
 * Keeps a DynamicCanopyPanel in step with a DssProject's crop-coefficient time-series gages.
 * Adding, removing or renaming such a gage refreshes the panel's gage choices. Removal swaps the
 * old name for the no-gage label, and a rename swaps s for the new name. Gages of other types are
 * ignored.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

public class CropCoefficientGageListener extends GageListener2
{

    public CropCoefficientGageListener(DynamicCanopyPanel dynamiccanopypanel1, DynamicCanopyPanel dynamiccanopypanel, DssProject project1)
    {
        super(project1);
        owner = dynamiccanopypanel1;
        panel = dynamiccanopypanel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // With panel cleared, later events raise a NullPointerException, which each handler
        // catches, so they change nothing.
        panel = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage timeseriesgage)
    {
        try
        {
            if(timeseriesgage.getGageType()
            		.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            {
                panel.refreshTimeSeriesChoices();
            }
        }
        catch(NullPointerException _ex) { }
    }

    @Override
    public void gageRemoved(TimeSeriesGage timeseriesgage)
    {
        try
        {
            if(timeseriesgage.getGageType()
            		.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            {
                panel.refreshTimeSeriesChoices();
                // The removed gage's name is replaced in the panel by the localized no-gage label.
                panel.replaceGageName(timeseriesgage.getGageName(), Messages.getString(
                        "Global_DynamicCanopy_NoGage"));
            }
        }
        catch(NullPointerException _ex) { }
    }

    @Override
    public void gageRenamed(String s, TimeSeriesGage timeseriesgage)
    {
        try
        {
            if(timeseriesgage.getGageType()
            		.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            {
                panel.refreshTimeSeriesChoices();
                panel.replaceGageName(s, timeseriesgage.getGageName());
            }
        }
        catch(NullPointerException _ex) { }
    }

    private DynamicCanopyPanel panel;
    final DynamicCanopyPanel owner;
}
