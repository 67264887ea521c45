/*
 * Rebuilds the temperature gage combo of a SedimentElementPanel from the project's current
 * temperature gages and keeps the earlier selection where possible. It reads the old selection and
 * saved text first. It then fills a new model with the localized none entry followed by the gage
 * names in name order, restores the selection, and finally re-enables the panel's fields.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshTempGageCombo implements Runnable
{
  final SedimentElementPanel owner;


  RefreshTempGageCombo(SedimentElementPanel _panel) {
    owner = _panel;
  }

  @Override
  public void run() 
  {
    if(owner.closed) {
      return;
    }
    
    if(owner.tempGageCombo == null) {
      return;
    }

    final String oldCurve = (String)owner.tempGageCombo.getSelectedItem();
    final String oldName = owner.tempGageCombo.getSavedText();
    
    // Sorted list of all temperature gages in the project.
    List list = DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.TEMPERATURE_GAGE);
    
    final int n = list.size();
    
    Vector list2 = new Vector();
    
    for(int i = 0; i < n; i++)
    {
      TimeSeriesGage series = (TimeSeriesGage)list.get(i);
      list2.add(series.getGageName());
    }
    
    Collections.sort(list2, DataUtil.getNameComparator());
    
    // Inserted after sorting so the none entry stays first; for gages B and A the model becomes
    // none, A, B.
    list2.add(0, Messages.getString("HLR_TempGage_None"));
    
    owner.tempGageCombo.setModel(new DefaultComboBoxModel(list2));
    
    if(oldCurve != null && oldCurve.length() > 0) {
      owner.tempGageCombo.setSelectedItem(oldCurve);

      // If restoring the old name leaves no selection, both the selection and the saved item fall
      // back to the none entry.
      if(owner.tempGageCombo.getSelectedItem() == null)
      {
        owner.tempGageCombo.setSelectedItem(Messages.getString("HLR_TempGage_None"));
        owner.tempGageCombo.setSavedItem(Messages.getString("HLR_TempGage_None"));
      }
    }
    else
    {
      owner.tempGageCombo.setSelectedItem(Messages.getString("HLR_TempGage_None"));
      owner.tempGageCombo.setSavedItem(Messages.getString("HLR_TempGage_None"));
    }
    
    // A non-empty saved text from before the rebuild replaces any none saved item set above.
    if(oldName != null && oldName.length() > 0) {
      owner.tempGageCombo.setSavedItem(oldName);
    }

    owner.updateEnabled(true);
  }
}
