/*
 * Takes gage added, removed and renamed notices from a DSS data model and mirrors them in a
 * GageManagerDialog's list, ignoring gages of any type other than the one the dialog shows. Added
 * and renamed gages are inserted and selected through the dialog. Removals go through removeName,
 * which edits the list model later on the event thread. Each handler swallows
 * NullPointerException, so a notice after detach has cleared the dialog, or a gage with a null
 * type, does nothing.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * Keeps the gage list of a GageManagerDialog in step with the gages of its model. Only gages of
 * the type shown are listed.
 */
class PatternListener extends GageListener2
{
    final GageManagerDialog owner;
    /**
     * Not final: detach sets it to null, and the handlers' catch then drops any late notices.
     */
    private GageManagerDialog dialog;

    public PatternListener(GageManagerDialog owner, GageManagerDialog dialog, DssProject model)
    {
        super(model);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void detach()
    {
        super.detach();
        this.dialog = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage tsg)
    {
        try
        {
            if (tsg.getGageType().equals(this.dialog.getGageType()))
            {
                this.dialog.insertGageName(tsg.getGageName());
                this.dialog.selectGage(tsg.getGageName());
            }
        }
        catch (NullPointerException e) {}
    }

    @Override
    public void gageRemoved(TimeSeriesGage tsg)
    {
        try
        {
            if (tsg.getGageType().equals(this.dialog.getGageType()))
                removeName(tsg.getGageName());
        }
        catch (NullPointerException e) {}
    }

    @Override
    public void gageRenamed(String oldName, TimeSeriesGage tsg)
    {
        try
        {
            if (tsg.getGageType().equals(this.dialog.getGageType()))
            {
                // The old name goes out first, then the new name is inserted and selected.
                removeName(oldName);
                this.dialog.insertGageName(tsg.getGageName());
                this.dialog.selectGage(tsg.getGageName());
            }
        }
        catch (NullPointerException e) {}
    }

    /**
     * Removes the name from the list on the event thread.
     */
    private void removeName(final String name)
    {
        // Captured now because detach may null the field before the queued task runs; the task
        // still edits the dialog that was current.
        final GageManagerDialog target = this.dialog;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                DefaultListModel listModel = (DefaultListModel)target.gageList.getModel();
                // Names are matched with the data layer's comparator; only the first match is
                // removed, after the list's selection is cleared.
                for (int i = 0; i < listModel.getSize(); i++)
                {
                    if (DataUtil.getNameComparator().equals((String)listModel.get(i), name))
                    {
                        target.gageList.clearSelection();
                        listModel.remove(i);
                        return;
                    }
                }
            }
        });
    }
}
