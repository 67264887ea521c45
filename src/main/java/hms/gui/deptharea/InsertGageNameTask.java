/*
 * Runnable queued by GageManagerDialog.insertGageName that adds one gage name to the dialog's list
 * while keeping the names in ascending order under DataUtil's name comparator. It works directly
 * on the list's DefaultListModel on the event thread.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class InsertGageNameTask implements Runnable
{
    final GageManagerDialog dialog;
    private final String gageName;

    InsertGageNameTask(GageManagerDialog dialog, String gageName)
    {
        this.dialog = dialog;
        this.gageName = gageName;
    }

    @Override
    public void run()
    {
        DefaultListModel listModel = (DefaultListModel)this.dialog.gageList.getModel();
        int gageCount = listModel.getSize();
        boolean inserted = false;
        if(gageCount == 0)
            listModel.addElement(this.gageName);
        else if(gageCount == 1)
        {
            String oldName = (String)listModel.get(0);
            // With exactly one existing name, an equal name goes in front of it.
            if(DataUtil.getNameComparator().compare(oldName, this.gageName) < 0)
                listModel.add(1, this.gageName);
            else
                listModel.add(0, this.gageName);
        }
        else
        {
            // The new name goes in front of the first name that compares greater, otherwise at the
            // end. For [A, C] and B, i=1 finds C greater, so B lands at index 1.
            for(int i = 0; i < gageCount; i++)
            {
                String oldName = (String)listModel.get(i);
                if(DataUtil.getNameComparator().compare(oldName, this.gageName) > 0)
                {
                    listModel.add(i, this.gageName);
                    inserted = true;
                    break;
                }
            }

            if(!inserted)
                listModel.addElement(this.gageName);
        }
    }
}
