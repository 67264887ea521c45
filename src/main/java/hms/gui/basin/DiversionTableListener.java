/*
 * Listens to the paired data store on behalf of the diversion panel and asks it to rebuild its
 * combo when an inflow diversion table record is added, removed or changed. Records of other types
 * are ignored.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

class DiversionTableListener extends DataEventAdapter
{
    private DiversionPanel owner;

    final DiversionPanel panel;

    public DiversionTableListener(DiversionPanel panel, DiversionPanel owner, PairedDataStore source)
    {
        super(source);
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void detach()
    {
        super.detach();
        // With owner cleared, any notification that still arrives throws NullPointerException
        // inside a handler, where it is caught and ignored.
        owner = null;
    }

    @Override
	public void onRecordAdded(PairedData table)
    {
        try {
            // Only inflow diversion tables appear in the combo, so only they trigger a rebuild.
            if ((table.getType()).equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
                owner.refreshCombo();
            }
        }
        catch (NullPointerException npe) {}
    }

    @Override
	public void onRecordRemoved(PairedData table)
    {
        try {
            if ((table.getType()).equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
                owner.refreshCombo();
            }
        }
        catch (NullPointerException npe) {}
    }

    @Override
	public void onRecordChanged(String oldName, PairedData table)
    {
        try {
            // A changed record may carry a new name; rebuilding the whole list picks it up.
            if ((table.getType()).equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
                owner.refreshCombo();
            }
        }
        catch (NullPointerException npe) {}
    }

}
