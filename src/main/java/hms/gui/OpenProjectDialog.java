package hms.gui;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.SelectionListener;
import hms.gui.widgets.DssFileFilter;
import hms.model.ProjectManager;
import hms.model.ProjectOpener;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Open project dialog shows the current projects and allows the user to choose
 * one or select one from the file system.
 *
 */
public class OpenProjectDialog extends JDialog
  implements SelectionListener, ListSelectionListener
{
  protected EditableTable table;
  protected int selectedRow = -1;
  protected ProjectManager manager;

  protected JButton browseButton;
  protected JButton openButton;
  protected JButton cancelButton;

  /**
   * Constructor
   *
   * @param parent Parent frame.
   * @param pm Project manager to open projects through.
   */
  public OpenProjectDialog(Frame parent, ProjectManager pm)
  {
    // Created non-modal; OpenProjectLayout makes it modal just before showing it.
    super(parent, false);
    manager = pm;
    // Needed so processWindowEvent sees WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Builds and shows the dialog on the event dispatch thread.
   */
  public void showLater()
  {
    // The same dialog is passed both as the dialog to fill and as the table selection listener.
    SwingUtilities.invokeLater(new OpenProjectLayout(this,this));
  }

  /**
   * Releases the project manager reference.
   */
  protected void clearManager()
  {
    manager = null;
  }
  /**
   * Hides, releases and disposes of the dialog.
   */
  protected void closeDialog()
  {
    // After this manager is null, so the dialog cannot open projects again.
    setVisible(false);
    clearManager();
    dispose();
  }
  /**
   * Lets the user pick a project file and opens it.
   */
  protected void browseForProject(ActionEvent e)
  {
    // The chooser offers only .hms project files by default.
    JFileChooser chooser = new JFileChooser();

    DssFileFilter flt = new DssFileFilter();
    flt.addExtension("hms");
    flt.setDescription(Messages.getString("OpenPrj_PrjFiles") + " (*.hms)");
    chooser.addChoosableFileFilter(flt);
    chooser.setFileFilter(flt);
    chooser.setDialogTitle(Messages.getString("OpenPrj_SelectPrjFile"));

    // If directory is defined in program settings, use it.
    String startDir = manager.programSettings().getProjectsHome();
    File curDir = new File(startDir);
    // Falls back to the chooser's default directory when the projects home does not exist.
    if(curDir.exists()) chooser.setCurrentDirectory(curDir);

    // Closes only when a file is approved; cancelling the chooser leaves this dialog open.
    if(chooser.showDialog(this, Messages.getString("OpenPrj_Select")) == JFileChooser.APPROVE_OPTION)
    {
      String fileName = chooser.getSelectedFile().getPath();
      new ProjectOpener().open(this, manager, fileName);
      closeDialog();
    }
  }
  /**
   * Execute the user's request to open a file.
   *
   * @param name Name of the project.
   * @param desc Description of project.
   * @param filePath File path to open.
   */
  protected void openProject(String name, String desc, String filePath)
  {
    // Only filePath is used; name and desc are ignored.
    new ProjectOpener().open(this, manager, filePath);
    closeDialog();
  }
  /**
   * Closes the dialog without opening a project.
   */
  protected void cancel(ActionEvent e)
  {
    closeDialog();
  }

  /**
   * Check if the open button should be enabled.
   */
  final void updateOpenButton()
  {
    // Open is enabled exactly when a row is selected.
    if(table.getSelectedRowCount() == 0)
    {
      openButton.setEnabled(false);
    }
    else
    {
      openButton.setEnabled(true);
    }
  }
  /**
   * Close the dialog if they've hit the close button.
   */
  public void processWindowEvent(WindowEvent e)
  {
    switch(e.getID())
    {
    case WindowEvent.WINDOW_CLOSING:
      closeDialog();
      break;
    default:
      super.processWindowEvent(e);
    }
  }

  /**
   * When the user selects a row on the table to edit.
   */
  @Override
  public void selectionMade(List row, int rowNum)
  {
    // Columns 0 to 2 hold the entry's name, file name and key, as filled by OpenProjectLayout. The
    // key in column 2 is what gets opened.
    String name = (String)row.get(0);
    String desc = (String)row.get(1);
    String key = (String)row.get(2);
    openProject(name,desc,key);
  }

  /**
   * Check for open ability when the selection changes.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    updateOpenButton();
  }
}
