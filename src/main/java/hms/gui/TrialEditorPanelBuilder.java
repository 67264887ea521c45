/*
 * Builds the trial editor's content on the event thread once showEditor queues it, putting an
 * OptimizerEditPanel over the trial inside a scroll pane with Apply and Close buttons below, and
 * then shows the dialog. The dialog's editor field is first set here, so commitEdits, close and
 * releaseResources depend on this having run.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.basin.OptimizerEditPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class TrialEditorPanelBuilder implements Runnable
{
   final TrialEditorDialog owner;

   TrialEditorPanelBuilder ( TrialEditorDialog owner )
   {
      this.owner = owner;
   }

   public void run ()
   {
      // The panel is bound to the dialog's trial and the engine's current project.
      owner.editor = new OptimizerEditPanel(owner.optimizer, Hms.hmsEngine()
            .project());

      JScrollPane scroller = new JScrollPane(owner.editor);
      scroller.setBorder(new EmptyBorder(10, 10, 5, 10));

      // build apply and close buttons
      JPanel buttonPanel = new JPanel();
      JButton applyButton = new JButton(Messages.getString("TrialEditor_Apply_L"));
      applyButton.setToolTipText(Messages.getString("TrialEditor_Apply_TT"));
      applyButton.addActionListener(new TrialApplyListener(this));
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
      buttonPanel.setBorder(new EmptyBorder(0, 0, 3, 4));
      buttonPanel.add(applyButton);

      // Close goes through close(true), which offers to apply pending edits first.
      JButton closeButton = new JButton(Messages.getString("TrialEditor_Close_L"));
      closeButton.setToolTipText(Messages.getString("TrialEditor_Close_TT"));
      closeButton.addActionListener(new TrialCloseListener(this));
      buttonPanel.add(closeButton);

      // layout the dialog content
      Container content = owner.getContentPane();
      // BorderLayout gives the scroller all extra space and keeps the button row at its preferred
      // height along the bottom.
      content.setLayout(new BorderLayout());
      content.add(scroller, BorderLayout.CENTER);
      content.add(buttonPanel, BorderLayout.SOUTH);

      // show the dialog
      owner.setVisible(true);
   }
}
