/*
 * Keeps a DynamicCanopyPanel in step with a DataSet's crop-coefficient parameter grids. Adding,
 * removing or changing such a grid refreshes the panel's grid choices. Removal replaces the grid's
 * getBPart() name with the no-grid label, and a change replaces s with the current getBPart()
 * value. Other grid types are ignored.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

public class ParameterGridListener2 extends ParameterGridAdapter
{

    public ParameterGridListener2(DynamicCanopyPanel dynamiccanopypanel1, DynamicCanopyPanel dynamiccanopypanel, DataSet dataset)
    {
        super(dataset);
        owner = dynamiccanopypanel1;
        panel = dynamiccanopypanel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // After detach, panel is null, and the NullPointerException catch in each handler turns
        // any later event into a no-op.
        panel = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid parametergrid)
    {
        try
        {
            if(parametergrid.getGridType()
            		.equals(ParameterGridType.CROP_COEFFICIENT))
            {
                panel.refreshGridChoices();
            }
        }
        catch(NullPointerException _ex) { }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid parametergrid)
    {
        try
        {
            if(parametergrid.getGridType()
            		.equals(ParameterGridType.CROP_COEFFICIENT))
            {
                panel.refreshGridChoices();
                panel.replaceGridName(parametergrid.getBPart(), Messages.getString(
                        "Global_DynamicCanopy_NoGrid"));
            }
        }
        catch(NullPointerException _ex) { }
    }

    @Override
    public void onSeriesChanged(String s, ParameterGrid parametergrid)
    {
        try
        {
            if(parametergrid.getGridType()
            		.equals(ParameterGridType.CROP_COEFFICIENT))
            {
                panel.refreshGridChoices();
                // Entries matching s in the panel are replaced by the grid's current getBPart()
                // value.
                panel.replaceGridName(s, parametergrid.getBPart());
            }
        }
        catch(NullPointerException _ex) { }
    }

    private DynamicCanopyPanel panel;
    final DynamicCanopyPanel owner;
}
