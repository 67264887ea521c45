/*
 * Rebuilds the initial grade curve dropdown of a SedimentElementPanel. It lists the name of every
 * diameter-percent paired data table, sorted, with a none entry in front. It then restores the
 * earlier selection and saved text where possible and enables or disables the dropdown and its
 * button depending on whether any curve exists.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshInitGradeCurveTask implements Runnable 
{
  final SedimentElementPanel owner;


  RefreshInitGradeCurveTask(SedimentElementPanel _panel) {
    owner = _panel;
  }

  @Override
  public void run()
  {
    if(owner.closed) {
      return;
    }
    
    final String oldCurve = (String)owner.initGradeCurveCombo.getSelectedItem();
    final String oldName = owner.initGradeCurveCombo.getSavedText();
    
    // Sorted list of all initial grade curves in the project.
    List list = DataManager.getPairedDataManager().findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
    
    // The vector is sized to the table count because it gets exactly one name for each table, plus
    // the none entry added later.
    Vector list2 = new Vector(list.size());
    
    for(int i = 0; i < list.size(); i++) {
      PairedDataTable table = (PairedDataTable)list.get(i);
      list2.add(table.getName());
    }
    
    // Sorting happens before the none entry is inserted, so the none entry stays first no matter
    // how the comparator orders names.
    Collections.sort(list2, DataUtil.getNameComparator());
    
    list2.add(0, Messages.getString("HLR_InitGradeCurve_None"));
    
    
    // A new model replaces every item at once, which is why the selection was captured beforehand.
    owner.initGradeCurveCombo.setModel(new DefaultComboBoxModel(list2));
    
    if(oldCurve != null && oldCurve.length() > 0) {
      owner.initGradeCurveCombo.setSelectedItem(oldCurve);

      if(owner.initGradeCurveCombo.getSelectedItem() == null)
      {
        // Old value is not valid anymore; select the none item.
        owner.initGradeCurveCombo.setSelectedItem(Messages.getString("HLR_InitGradeCurve_None"));
        owner.initGradeCurveCombo.setSavedItem(Messages.getString("HLR_InitGradeCurve_None"));
      }
    }
    else
    {
      // An empty or null earlier selection falls back to the none entry, both as the selected item
      // and as the saved item.
      owner.initGradeCurveCombo.setSelectedItem(Messages.getString("HLR_InitGradeCurve_None"));
      owner.initGradeCurveCombo.setSavedItem(Messages.getString("HLR_InitGradeCurve_None"));
    }
    
    if(oldName != null && oldName.length() > 0) {
      // This runs after both branches, so a non-empty saved text replaces the none saved item set
      // above.
      owner.initGradeCurveCombo.setSavedItem(oldName);
    }

    // A model size below 2 means only the none entry is present. For example, no tables gives size
    // 1, so the controls are disabled; tables "B" and "A" give [none, A, B] with size 3, so they
    // are enabled.
    if(owner.initGradeCurveCombo.getModel().getSize() < 2)
    {
      owner.initGradeCurveCombo.setEnabled(false);
      owner.initGradeCurveButton.setEnabled(false);
    }
    else
    {
      owner.initGradeCurveCombo.setEnabled(true);
      owner.initGradeCurveButton.setEnabled(true);
    }
  }

}
