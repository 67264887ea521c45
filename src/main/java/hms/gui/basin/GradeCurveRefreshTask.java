/*
 * Rebuilds the panel's grade-curve list on the event thread from the diameter-percent paired data
 * tables, then restores the user's choice. The current selection and saved text are captured
 * before the model is replaced. The selection is put back, with None as the fallback, and a
 * non-empty saved text is reapplied last. The task ends by updating the enabled state, and a
 * released panel is skipped entirely.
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

class GradeCurveRefreshTask implements Runnable
{
   final SedimentGagePanel panel;

   GradeCurveRefreshTask(SedimentGagePanel panel)
   {
      super();
      this.panel = panel;
   }
  
   @Override
   public void run()
   {
      if (panel.released)
         return;
      // Saving the original comboBox selection
      String selection = (String)panel.gradeCurveCombo.getSelectedItem();
   	// Captured before the rebuild because the new model replaces the combo's contents.
   	String sync = panel.gradeCurveCombo.getSavedText();
      List temp = DataManager.getPairedDataManager().findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
      Vector gradeCurves = new Vector(temp.size());
      for (int i = 0; i < temp.size(); i++)
      {
      	  gradeCurves.add(((PairedDataTable)temp.get(i)).getName());
      }
      Collections.sort(gradeCurves, DataUtil.getNameComparator());
      // None is inserted after sorting so it stays at index 0: tables B and A give [None, A, B].
      gradeCurves.add(0, Messages.getMessage("SSG_GradeCurve_None"));
	  panel.gradeCurveCombo.setModel(new DefaultComboBoxModel(gradeCurves));
      if (selection != null && selection.length() > 0)
      {
         panel.gradeCurveCombo.setSelectedItem(selection);
         
         // Should NOT be null here, but just in case, set 'None' if it is.
         if (panel.gradeCurveCombo.getSelectedItem() == null)
         {
            panel.gradeCurveCombo.setSelectedItem(Messages.getMessage("SSG_GradeCurve_None"));
            panel.gradeCurveCombo.setSavedItem(Messages.getMessage("SSG_GradeCurve_None"));
         }
      }
      // ...or else set to 'None'.
      else
      {
      	 panel.gradeCurveCombo.setSelectedItem(Messages.getMessage("SSG_GradeCurve_None"));
         panel.gradeCurveCombo.setSavedItem(Messages.getMessage("SSG_GradeCurve_None"));
      }
		// Reapplied last, so it overrides any None saved item set just above.
		if (sync != null && sync.length() > 0)
	   {
		   panel.gradeCurveCombo.setSavedItem(sync);
		}
 		panel.updateEnabledState();
   }
}
