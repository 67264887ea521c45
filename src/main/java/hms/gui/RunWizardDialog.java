/*
 * Runs a four-step wizard that collects a run name, basin, meteorology model and control spec,
 * then submits an AddRunTask and closes. RunWizardBuilder fills the protected component fields
 * later on the event thread. goNext and goBack move the CardLayout by one card and keep step, the
 * title and the Next or Finish label in line, with steps 0 to 3 in card order. A selection
 * reported by any of the three tables also calls goNext. A WizardProjectHandler closes the wizard
 * on a project rename and is detached when the wizard closes.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.util.EngineExecutors;
import hms.util.task.AddRunTask;
import hms.gui.table.EditableTable;
import hms.gui.table.SelectionListener;
import hms.gui.widgets.ValueField;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class RunWizardDialog extends WizardDialogBase
  implements SelectionListener
{
  /**
   * Source of the default run name and of the basin, meteorology and control lists that the
   * builder reads.
   */
  protected Project project;

  protected Container cards;
  protected CardLayout cardLayout;

  /**
   * Index of the card shown, from 0 (name) to 3 (control); goNext and goBack must change it
   * together with the CardLayout.
   */
  protected int step;

  protected JPanel nameStepPanel;
  protected JPanel basinStepPanel;
  protected JPanel metStepPanel;
  protected JPanel controlStepPanel;

  protected JTextArea metInfoArea;
  protected JTextArea controlInfoArea;

  protected JButton backButton;
  protected JButton nextButton;

  protected ValueField nameField;
  protected EditableTable basinTable;
  protected EditableTable metTable;
  protected EditableTable controlTable;

  private WizardProjectHandler projectHandler;

  public RunWizardDialog(Frame owner, Project project)
  {
    super(owner);
    this.project = project;
    projectHandler = new WizardProjectHandler(this,
      this,
      Hms.hmsEngine());
  }

  public RunWizardDialog(Dialog owner, Project project)
  {
    super(owner);
    this.project = project;
    projectHandler = new WizardProjectHandler(this,
      this,
      Hms.hmsEngine());
  }

  /**
   * The component fields stay null until the queued builder has run on the event thread.
   */
  public void buildUi()
  {
    SwingUtilities.invokeLater(new RunWizardBuilder(this,this));
  }

  /**
   * No lower bound is checked here, because Back is disabled at step 0. The Next label is restored
   * on every backward move, since only step 3 shows Finish.
   */
  final void goBack()
  {
    step--;

    if(step == 0)
    {
      backButton.setEnabled(false);
      setTitle(Messages.getString("RunWizNameTitle"));
    }

    if(step == 1)
    {
      setTitle(Messages.getString("RunWizBasinTitle"));
    }

    if(step == 2)
    {
      setTitle(Messages.getString("RunWizMetTitle"));
    }

    nextButton.setText(Messages.getString("RunWizNext"));
    nextButton.setToolTipText(Messages.getString("RunWizNextTT"));
    cardLayout.previous(cards);
  }

  /**
   * At step 3, Next acts as Finish. Otherwise step is incremented and the new step's text is
   * rebuilt from the current selections: going from 1 to 2 formats RunWizMetInfo with the basin
   * name in column 0 of the selected row.
   */
  final void goNext()
  {
    if(step == 3)
    {
      submitRun();
      return;
    }

    step++;

    if(step == 3)
    {
      nextButton.setText(Messages.getString("RunWizFinish"));
      nextButton.setToolTipText(Messages.getString("RunWizFinishTT"));
      setTitle(Messages.getString("RunWizControlTitle"));

      String selectedValue;
      String infoStr;
      Object[] params;

      params = new Object[2];

      int basinRow = basinTable.getSelectedRow();
      selectedValue =
        (String)basinTable.getModel().getValueAt(basinRow,0);
      params[0] = selectedValue;

      int metRow = metTable.getSelectedRow();
      selectedValue =
        (String)metTable.getModel().getValueAt(metRow,0);
      params[1] = selectedValue;

      infoStr = MessageFormat.format(Messages.getString("RunWizControlInfo"),
        params);

      controlInfoArea.setText(infoStr);
    }

    if(step == 2)
    {
      String selectedValue;
      String infoStr;
      Object[] params;

      params = new Object[1];

      setTitle(Messages.getString("RunWizMetTitle"));

      int basinRow = basinTable.getSelectedRow();
      selectedValue =
        (String)basinTable.getModel().getValueAt(basinRow,0);
      params[0] = selectedValue;

      infoStr = MessageFormat.format(Messages.getString("RunWizMetInfo"),
        params);

      metInfoArea.setText(infoStr);
    }

    if(step == 1)
    {
      setTitle(Messages.getString("RunWizBasinTitle"));
    }

    backButton.setEnabled(true);
    cardLayout.next(cards);
  }

  /**
   * If projectHandler is already null from an earlier close, the NullPointerException is caught,
   * so a repeat call ends after removeDialog.
   */
  @Override
  public void onWizardClosed()
  {
    Hms.hmsDialogManager().removeDialog();

    try
    {
      projectHandler.detach();
      projectHandler = null;
    }
    catch(NullPointerException npe)
    { }
  }

  /**
   * Takes column 0 of each table's selected row as the names, queues the task on the serial engine
   * executor, and closes the wizard without waiting for the task.
   */
  private void submitRun()
  {
    int row = basinTable.getSelectedRow();
    String planName = (String)basinTable.getModel().getValueAt(row,0);

    row = metTable.getSelectedRow();
    String metName = (String)metTable.getModel().getValueAt(row,0);

    row = controlTable.getSelectedRow();
    String controlName = (String)controlTable.getModel().getValueAt(row,0);

    AddRunTask task;
    task = new AddRunTask(nameField.getText(),"");

    task.setPlanName(planName);
    task.setMeteorologyName(metName);
    task.setControlName(controlName);

    EngineExecutors.submitSerial(task);

    closeWizard();
  }

  //
  // SelectionListener Interface
  //

  @Override
  public void selectionMade(List selection,int row)
  {
    // A selection in a table moves the wizard on one step, and at step 3 it submits the run.
    goNext();
  }
}
