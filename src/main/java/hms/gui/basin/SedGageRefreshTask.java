/*
 * Rebuilds the panel's sediment gage list on the event thread from the sediment-load time-series
 * gages, keeping the user's choice. The selection and saved text are read before the model is
 * replaced. The selection is restored, with None as the fallback, and a non-empty saved text is
 * restored last. The enabled state is then recomputed. A released panel is skipped.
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

class SedGageRefreshTask implements Runnable
{
   final SedimentGagePanel panel;

   SedGageRefreshTask(SedimentGagePanel panel)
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
      String selection = (String)panel.sedGageCombo.getSelectedItem();
      // Read before the rebuild, since setting None below would otherwise replace it.
      String sync = panel.sedGageCombo.getSavedText();
      List temp = DataManager.getTimeSeriesGageManager().
      	getGages(TimeSeriesGageType.SEDIMENT_LOAD);
		Vector sedGageVector = new Vector();
		int gagesSize = temp.size();
		for (int i = 0; i < gagesSize; i++)
		{
		   sedGageVector.add( ((TimeSeriesGage)temp.get(i)).getGageName() );
		}
		Collections.sort(sedGageVector, DataUtil.getNameComparator());
      // None goes in after sorting so it stays first: gages G2 and G1 give [None, G1, G2].
      sedGageVector.add(0, Messages.getMessage("SSG_SedGage_None"));
      panel.sedGageCombo.setModel(new DefaultComboBoxModel(sedGageVector));
      if (selection != null && selection.length() > 0)
      {
         panel.sedGageCombo.setSelectedItem(selection);
         
         // Should NOT be null here, but just in case, set 'None' if it is.
         if (panel.sedGageCombo.getSelectedItem() == null)
         {
            panel.sedGageCombo.setSelectedItem(Messages.getMessage("SSG_SedGage_None"));
            panel.sedGageCombo.setSavedItem(Messages.getMessage("SSG_SedGage_None"));
         }
      }
      // ...or else set to 'None'.
      else
      {
      	 panel.sedGageCombo.setSelectedItem(Messages.getMessage("SSG_SedGage_None"));
         panel.sedGageCombo.setSavedItem(Messages.getMessage("SSG_SedGage_None"));
      }
      // Restored last, so it wins over the None saved item set in either branch above.
      if (sync != null && sync.length() > 0)
		{
			panel.sedGageCombo.setSavedItem(sync);
		}
		panel.updateEnabledState();
   }
}
