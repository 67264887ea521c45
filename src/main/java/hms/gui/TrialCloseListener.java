package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Listen for the close button to close the dialog, offering to apply pending edits.
 */
class TrialCloseListener implements ActionListener
{
   final TrialEditorPanelBuilder owner;

   TrialCloseListener ( TrialEditorPanelBuilder owner )
   {
      this.owner = owner;
   }

   public void actionPerformed ( ActionEvent ae )
   {
      // Passing true offers to apply pending edits before closing.
      owner.owner.close(true);
   }
}
