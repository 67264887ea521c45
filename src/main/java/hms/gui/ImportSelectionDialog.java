/*
 * Lets the user pick one row from a table and imports what it names into the open project.
 * showDialog queues SimRunSelectBuilder on the event thread; the table and both buttons are
 * package fields this class reads but never assigns. A double-click on the table runs
 * importSelected and then close. importSelected works through three steps in order, each submitted
 * to EngineExecutors.submitSerial and awaited before the next: an optional basin data export, an
 * optional meteorology data export, and a metadata update.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.met.Meteorology;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.ExportTask;
import hms.util.task.MetadataUpdateJob;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class ImportSelectionDialog extends JDialog
    implements MouseListener, ListSelectionListener
{

    public ImportSelectionDialog(Frame frame, ProjectManager projectmanager)
    {
        super(frame);
        // Mask 64 is the window-event mask, so processWindowEvent receives window events even with
        // no WindowListener registered.
        enableEvents(64L);
        projectManager = projectmanager;
    }

    public void setProjectFile(String s)
    {
        projectFile = s;
    }

    public void setOptions(Map map)
    {
        options = map;
    }

    public void showDialog()
    {
        // The dialog is passed for both builder arguments, and the builder runs later on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new SimRunSelectBuilder(this, this));
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        // Only a second or later click on the table itself starts the import; single clicks and
        // clicks on other sources do nothing.
        if(mouseevent.getSource().equals(table) && mouseevent.getClickCount() >= 2)
        {
            importSelected();
            close();
        }
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    public void mousePressed(MouseEvent mouseevent)
    {
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // OK stays enabled exactly while at least one row is selected.
        if(table.getSelectedRowCount() == 0)
            okButton.setEnabled(false);
        else
            okButton.setEnabled(true);
    }

    protected void processWindowEvent(WindowEvent windowevent)
    {
        // Event ID 201 is WINDOW_CLOSING: it hides and disposes the dialog without importing, and
        // every other window event keeps its default handling.
        if(windowevent.getID() == 201)
            close();
        else
            super.processWindowEvent(windowevent);
    }

    final void close()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Runs on the caller's thread and blocks on every submitted task, so a double-click keeps the
     * event thread busy until all steps finish. Both buttons are disabled first and are not
     * re-enabled here.
     */
    final void importSelected()
    {
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        int i = table.getSelectedRow();
        TableModel tablemodel = table.getModel();
        // Column 0 keys the run-setting lookups below, and together with column 1 it forms the
        // metadata selection.
        String s = (String)tablemodel.getValueAt(i, 0);
        String s1 = (String)tablemodel.getValueAt(i, 1);
        Future future = null;
        // The basin file is this run setting turned into a safe file name with a .basin extension,
        // resolved against the project file's parent directory.
        String s2 = StringUtil.getRunSetting(projectFile, s);
        String s3 = StringUtil.getParentPath(projectFile);
        BasinModel basinmodel = BasinModel.loadBasin(StringUtil.resolvePath(s3, StringUtil.buildSafeFileName(s2, ".basin")), s3, DataManager.getModel(), true, false);
        try
        {
            if(basinmodel != null)
            {
                DataCollection datacollection = basinmodel.getSummary();
                // Export is offered only when the basin summary has entries; option type 0 is
                // YES_NO_OPTION, message type 3 is QUESTION_MESSAGE, and a result of 0 is
                // YES_OPTION.
                if(datacollection.size() > 0 && JOptionPane.showConfirmDialog(this, Messages.getString("MainFrame_BasinImport_ChoiceMessage"), Messages.getString("MainFrame_BasinImport_ChoiceTitle"), 0, 3) == 0)
                {
                    String s4 = Messages.getString("MainFrame_BasinImport_LocalizeMessage");
                    String s6 = Messages.getString("MainFrame_BasinImport_LocalizeTitle");
                    boolean flag = false;
                    // A second question sets the localize flag; answering No or closing the prompt
                    // leaves it false.
                    if(JOptionPane.showConfirmDialog(this, s4, s6, 0, 3) == 0)
                        flag = true;
                    File file = new File(StringUtil.getParentPath(projectFile));
                    ExportTask exporttask = new ExportTask(basinmodel, file, datacollection);
                    exporttask.setLocalize(flag);
                    future = EngineExecutors.submitSerial(exporttask);
                }
            }
            // Wait only when an import task was started
            if(future != null)
                future.get();
            // References are released here when get() returns, and in the finally block when an
            // interrupt or execution failure skips this release.
            if(basinmodel != null)
            {
                basinmodel.releaseReferences();
                basinmodel = null;
            }
        }
        catch(InterruptedException interruptedexception) { }
        catch(ExecutionException executionexception) { }
        finally
        {
            if(basinmodel != null)
                basinmodel.releaseReferences();
        }
        // The meteorology file comes from the alternate run setting, with a .met extension, in the
        // same parent directory.
        String s5 = StringUtil.getRunSettingAlt(projectFile, s);
        Meteorology meteorology = Meteorology.loadMeteorology(StringUtil.resolvePath(StringUtil.getParentPath(projectFile), StringUtil.buildSafeFileName(s5, ".met")), DataManager.getProject(), false);
        try
        {
            if(meteorology != null)
            {
                DataCollection datacollection1 = meteorology.getModelDataSet();
                if(datacollection1.size() > 0 && JOptionPane.showConfirmDialog(this, Messages.getString("MainFrame_MetImport_ChoiceMessage"), Messages.getString("MainFrame_MetImport_ChoiceTitle"), 0, 3) == 0)
                {
                    String s5a = Messages.getString("MainFrame_MetImport_LocalizeMessage");
                    String s7 = Messages.getString("MainFrame_MetImport_LocalizeTitle");
                    boolean flag1 = false;
                    if(JOptionPane.showConfirmDialog(this, s5a, s7, 0, 3) == 0)
                        flag1 = true;
                    File file1 = new File(StringUtil.getParentPath(projectFile));
                    ExportTask exporttask1 = new ExportTask(meteorology, file1, datacollection1);
                    exporttask1.setLocalize(flag1);
                    future = EngineExecutors.submitSerial(exporttask1);
                }
            }
            // future is not reset after the basin step: if the basin export ran but no meteorology
            // export was submitted, this get returns the already finished basin result at once.
            if(future != null)
                future.get();
            if(meteorology != null)
            {
                meteorology.releaseReferences();
                meteorology = null;
            }
        }
        catch(InterruptedException interruptedexception1) { }
        catch(ExecutionException executionexception1) { }
        finally
        {
            if(meteorology != null)
                meteorology.releaseReferences();
        }
        // The metadata update runs even when both exports were declined, skipped or failed, and
        // its failures are swallowed as well.
        MetadataUpdateJob metadataupdatejob = new MetadataUpdateJob(projectFile);
        metadataupdatejob.setProject(projectManager.project());
        metadataupdatejob.setSelection(s, s1);
        Future future1 = EngineExecutors.submitSerial(metadataupdatejob);
        try
        {
            future1.get();
        }
        catch(InterruptedException interruptedexception2) { }
        catch(ExecutionException executionexception2) { }
        // The remembered directory is set from the project file path only after all three steps.
        projectManager.programSettings().setLastDirectory(projectFile);
    }

    private ProjectManager projectManager;
    private String projectFile;
    Map options;
    EditableTable table;
    JButton okButton;
    JButton cancelButton;
}
