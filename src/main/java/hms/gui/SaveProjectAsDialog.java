/*
 * A modeless dialog that copies a project to a new name, location and description by running a
 * ProjectCopyTask with two options set from check boxes. SaveProjectLayout builds the form later
 * on the event thread and fills the package-visible fields. caretUpdate keeps Save enabled only
 * while both name and location hold text, and browseLocation and createNewProject fill the
 * location and description fields. Save, Cancel and closing the window all end in closeDialog,
 * which hides the dialog, drops the manager and disposes it.
 */
package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.model.ProjectManager;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.ProjectCopyTask;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class SaveProjectAsDialog extends JDialog implements CaretListener
{
  ProjectManager projectManager;

  JTextField nameField;
  JTextField locationField;
  JButton browseButton;
  JTextField descriptionField;
  JButton dialogButton;
  Box formBox;

  JCheckBox copyDataCheck;
  JCheckBox runAfterCheck;

  JButton saveButton;
  JButton cancelButton;

  public SaveProjectAsDialog(Frame parent, ProjectManager manager)
  {
    super(parent,false);

    projectManager = manager;

    // Needed so that processWindowEvent receives window events even though no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  public void initUi()
  {
    SwingUtilities.invokeLater(new SaveProjectLayout(this, this));
  }

  protected void clearManager()
  {
    projectManager = null;
  }

  // Event Handling

  protected void browseLocation(ActionEvent e)
  {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle(
      Messages.getString("SavePrjAs_NewLocation"));
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // The chooser opens in the projects home only when that path exists; otherwise JFileChooser
    // uses its default directory.
    String pStr = projectManager.programSettings().getProjectsHome();
    File fileObj = new File(pStr);

    if(fileObj.exists())
      fileChooser.setCurrentDirectory(fileObj);

    int result = fileChooser.showDialog(this,
                     Messages.getString("SavePrjAs_Select"));

    if(result == JFileChooser.APPROVE_OPTION)
    {
      fileObj = fileChooser.getSelectedFile();
      pStr = fileObj.getPath();
      locationField.setText(pStr);
    }
  }

  protected void createNewProject(ActionEvent e)
  {
    DescriptionDialog nvd = null;

    String msg = Messages.getString("SavePrjAs_PrjDesc");

    nvd = new DescriptionDialog(this,
                                   descriptionField,
                                   nameField.getText(),
                                   msg);

    try
    {
      // Any NullPointerException from showing the description dialog is caught and ignored.
      nvd.displayLater();
      nvd.setEditable(true);
    }
    catch(NullPointerException npe)
    { }
  }

  protected void saveProject(ActionEvent e)
  {
    String name = nameField.getText();

    String location = locationField.getText();
    String fileName = StringUtil.buildSafeFileName(name,"");

    // The project's folder name is appended unless the location already ends with it: with
    // fileName Alpha, /work becomes /work resolved with Alpha, while /work/Alpha is kept.
    if(location.endsWith(fileName) == false)
    {
      location = StringUtil.resolvePath(location,fileName);
    }

    String description = descriptionField.getText();

    // On an empty name or location, a warning goes to the display list and the dialog stays open
    // for correction.
    if((name.length() <= 0) || (location.length() <= 0))
    {
      ErrorProcessor.notifyError(
        Messages.getString("SavePrjAs_LocationMessage"),
        ErrorLevel.WARNING,
        ErrorDestination.DISPLAYLIST);

      return;
    }

    boolean copyData = copyDataCheck.isSelected();
    boolean runAfter = runAfterCheck.isSelected();

    // Both buttons are disabled so that no second save or cancel starts while the copy runs.
    saveButton.setEnabled(false);
    cancelButton.setEnabled(false);

    Cursor c = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    setCursor(c);

    Hms.hmsFrame().setBusy(true);

    ProjectCopyTask task;
    task = new ProjectCopyTask(name,location,description);
    task.setOptions(copyData,runAfter);

    Future future = EngineExecutors.submitSerial(task);

    try
    {
      // Blocks the calling thread until the copy task ends; an interruption or a failure inside
      // the task is ignored, and the finally block still closes the dialog and clears the busy
      // state.
      future.get();
    }
    catch(InterruptedException ie)
    { }
    catch(ExecutionException ee)
    { }
    finally
    {
      closeDialog();

      c = Cursor.getDefaultCursor();
      setCursor(c);

      Hms.hmsFrame().setBusy(false);
    }
  }

  protected void onCancel(ActionEvent e)
  {
    closeDialog();
  }

  /**
   * Hides first, then clears the manager reference, then releases the window's native resources.
   */
  protected void closeDialog()
  {
    setVisible(false);
    clearManager();
    dispose();
  }

  @Override
  public void processWindowEvent(WindowEvent e)
  {
    int id = e.getID();

    // WINDOW_CLOSING goes to closeDialog instead of to the superclass, so the dialog's default
    // close operation is not applied; all other window events are handled as usual.
    if(id == WindowEvent.WINDOW_CLOSING)
      closeDialog();
    else
      super.processWindowEvent(e);
  }

  @Override
  public void caretUpdate(CaretEvent e)
  {
    int nameLength = nameField.getText().length();
    int locationLength = locationField.getText().length();

    // Save is enabled only while both fields hold at least one character; this runs on each caret
    // move in a field it listens to.
    if((nameLength == 0)
       || (locationLength == 0))
    {
      saveButton.setEnabled(false);
    }
    else
    {
      saveButton.setEnabled(true);
    }
  }
}
