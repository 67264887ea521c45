/*
 * Passes table-name changes on an inflow diversion to its panel, which reads the name again and
 * reselects it in the combo on the event thread.
 */
package hms.gui.basin;

import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.diversion.TableNameListener;

class DiversionModelListener extends TableNameListener
{

    private DiversionPanel owner;

    final DiversionPanel panel;

    public DiversionModelListener(DiversionPanel panel, DiversionPanel owner, InflowDiversion div)
    {
        super(div);
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void detach()
    {
        super.detach();
        owner = null;
    }

    @Override
	public void onTableNameChanged(String name)
    {
        // Once detach has cleared owner, a late notification throws NullPointerException here,
        // which is caught so that it does nothing.
        try {
            owner.restoreSelection(false);
        }
        catch (NullPointerException npe) {}
    }

}
