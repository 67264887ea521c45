/*
 * Applies a grade-curve name to the panel's combo on the event thread, as both the selected and
 * the saved item. A null or empty name selects None. So does a name the combo ends up not
 * selecting. A released panel is left untouched.
 */
package hms.gui.basin;

import hms.Messages;

class GradeCurveSelectTask implements Runnable
{
   final SedimentGagePanel panel;
   private final String text;

   GradeCurveSelectTask(SedimentGagePanel panel, String text)
   {
      super();
      this.panel = panel;
      this.text = text;
   }
  
   @Override
   public void run()
   {
      if (panel.released)
         return;
      if (text != null && text.length() > 0)
      {
      	  panel.gradeCurveCombo.setSelectedItem(text);
         panel.gradeCurveCombo.setSavedItem(text);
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
   }
}
