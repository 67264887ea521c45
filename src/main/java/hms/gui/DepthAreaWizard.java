/*
 * Two-step wizard: a name card at step 0 and a run card at step 1, swapped through cardLayout. The
 * builder queued by runAsync must fill cardPanel, cardLayout, both buttons, nameField and runTable
 * before previousStep or nextStep runs, because both dereference them. Finishing submits a
 * SetAnalysisValueTask with the entered name and the selected run, then closes. The
 * ProjectChangeListener3 created in either constructor is detached when the wizard closes.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.widgets.ValueField;
import hms.gui.table.EditableTable;
import hms.gui.table.SelectionListener;
import hms.model.Project;
import hms.util.EngineExecutors;
import hms.util.task.SetAnalysisValueTask;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DepthAreaWizard extends WizardDialogBase implements SelectionListener
{
   protected Project project;
   protected Container cardPanel;
   protected CardLayout cardLayout;
   /**
    * 0 while the name card shows and 1 on the run card; only previousStep and nextStep change it.
    */
   protected int step;
   protected JButton backButton;
   protected JButton nextButton;
   protected JPanel namePanel;
   protected JPanel runPanel;
   protected ValueField nameField;
   protected EditableTable runTable;
   private ProjectChangeListener3 runner;
   public DepthAreaWizard(Frame frame, Project project)
   {
      super(frame);
      this.project = project;
      runner = new ProjectChangeListener3(this, this, Hms.hmsEngine());
   }

   public DepthAreaWizard(Dialog dialog, Project project)
   {
      super(dialog);
      this.project = project;
      runner = new ProjectChangeListener3(this, this, Hms.hmsEngine());
   }

   public void runAsync()
   {
      SwingUtilities.invokeLater(new DepthAreaWizardBuilder(this, this));
   }

   final void previousStep()
   {
      // Acts only on step 1; a call at step 0 does nothing.
      if (step == 1)
      {
         setTitle(Messages.getString("DepthAreaWizNameTitle"));
         cardLayout.show(cardPanel, "Name");
         nextButton.setText(Messages.getString("DepthAreaWizNext"));
         nextButton.setToolTipText(Messages.getString("DepthAreaWizNextTT"));
         nextButton.setEnabled(true);
         backButton.setEnabled(false);
         step--;
      }
   }

   final void nextStep()
   {
      if (step == 0)
      {
         setTitle(Messages.getString("DepthAreaWizDARunTitle"));
         cardLayout.show(cardPanel, "Run");
         nextButton.setText(Messages.getString("DepthAreaWizFinish"));
         nextButton.setToolTipText(Messages.getString("DepthAreaWizFinishTT"));
         // With an empty run table Finish stays disabled, since no row exists to submit.
         if (runTable.getRowCount() < 1)
         {
            nextButton.setEnabled(false);
         }
         backButton.setEnabled(true);
         step++;
      }
      else if (step == 1)
      {
         // On the run card the next button is Finish, so it submits the selected row.
         runSelectedRow();
      }
   }

   @Override
   public void onWizardClosed()
   {
      Hms.hmsDialogManager().removeDialog();
      // A second call finds runner null; the NullPointerException is swallowed, so only the first
      // call detaches.
      try
      {
         runner.detach();
         runner = null;
      }
      catch (NullPointerException e) { }
   }

   private void runSelectedRow()
   {
      int selectedRow = runTable.getSelectedRow();
      // With no selection nothing is submitted and the wizard stays open.
      if (selectedRow < 0)
      {
         return;
      }
      // Column 0 of the selected row is cast to String and sent with the name field text.
      String valueAt = (String) runTable.getModel().getValueAt(selectedRow, 0);
      EngineExecutors.submitParallel(new SetAnalysisValueTask(nameField.getText(), valueAt));
      closeWizard();
   }

   @Override
   public void selectionMade(List list, int i)
   {
      // A selection advances exactly like the next button: at step 0 it shows the run card, and at
      // step 1 it finishes.
      nextStep();
   }





}
