/*
 * Passes paired data events to the editor, but only for diameter-percent tables. An added table
 * refreshes the combo choices. A removed table also resets the rows that named it to the no-name
 * label, and a changed table renames those rows from the old name to the new one. After detach,
 * editor is null, so later events throw NullPointerException, which each handler catches and
 * ignores.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataManager;
import hms.model.data.PairedDataType;

class TableDataListener extends DataEventAdapter
{

    /**
     * Both references are set to the same editor by its constructor.
     */
    public TableDataListener(PaperErosionBuildWashEditor owner, PaperErosionBuildWashEditor editor, PairedDataManager manager)
    {
        super(manager);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Clearing editor is what makes later events fall into the empty catch blocks instead of
        // reaching a released editor.
        editor = null;
    }

    @Override
    public void onRecordAdded(PairedData data)
    {
        try
        {
            if(data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE))
                editor.refreshTableNames();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onRecordRemoved(PairedData data)
    {
        try
        {
            if(data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE))
            {
                editor.refreshTableNames();
                // Rows that named the removed table are switched to the no-name label.
                editor.replaceTableName(data.getXRecord(), Messages.getString("Global_ErosionBuildWash_TableNoName"));
            }
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onRecordChanged(String oldName, PairedData data)
    {
        try
        {
            if(data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE))
            {
                editor.refreshTableNames();
                // Rows still showing the old name take the table's new name.
                editor.replaceTableName(oldName, data.getXRecord());
            }
        }
        catch(NullPointerException e) { }
    }

    protected PaperErosionBuildWashEditor editor;
    final PaperErosionBuildWashEditor owner;
}
