/*
 * Handles the Apply button by having the dialog validate and refresh the editor through
 * commitEdits, while the dialog stays open.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrialApplyListener implements ActionListener
{
   final TrialEditorPanelBuilder owner;

   TrialApplyListener ( TrialEditorPanelBuilder owner )
   {
      this.owner = owner;
   }

   public void actionPerformed ( ActionEvent ae )
   {
      owner.owner.commitEdits();
   }

}
