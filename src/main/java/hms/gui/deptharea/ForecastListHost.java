/*
 * Lists the project's depth-area analyses by name in a dialog and turns button presses into
 * actions on the selected entry. Construction creates two watchers over the analysis manager and
 * the engine, places the window, then builds the sorted list and the button column. Each button's
 * listener forwards to an on...Pressed method, and most of these resolve the selected name back to
 * an Analysis before acting. Selection changes drive which buttons are enabled, and outside list
 * changes arrive through insertListItem and removeListItem, which defer the edit to the Swing
 * event thread. releaseResources detaches both watchers and notifyClosed reports closing to the
 * dialog manager.
 */
package hms.gui.deptharea;

import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.MainFrame;
import hms.gui.RenameDialog;
import hms.gui.CopyComponentDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisComparator;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.util.EngineExecutors;
import hms.util.task.DeleteAnalysisTask;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
/**
 * Acts as its own selection listener, so valueChanged runs for every selection change on
 * forecastList.
 */
public class ForecastListHost
    extends ManagedDialog
    implements ListSelectionListener
{
    /**
     * Source of the analysis manager used for building the list, for name lookups and for the
     * alternative watcher.
     */
    private Project project;

    /**
     * Package-private; holds analysis names only, so every action must map the selected string
     * back to an analysis.
     */
    JList<String> forecastList;
    /**
     * These five buttons start disabled in buildUi and are toggled only by valueChanged; the New
     * button is not kept as a field.
     */
    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton messageLogButton;

    /**
     * Both watchers receive this dialog in two argument positions and are detached and nulled in
     * releaseResources.
     */
    private AlternativeWatcher alternativeWatcher;
    private ProjectOpenWatcher projectOpenWatcher;

    public ForecastListHost(Dialog parent, Project project)
    {
        super(parent);

        this.project = project;

        // The watchers are created before buildUi, so they already exist when the list model is
        // read from the same analysis manager.
        alternativeWatcher = new AlternativeWatcher(this, this,
                                                    project.getAnalysisManager());

        projectOpenWatcher = new ProjectOpenWatcher(this, this, Hms.hmsEngine());

        setTitle(Messages.getString("DepthAreaMD_Title"));

        setLocationRelativeTo(getParent());
        // The relative placement is overwritten at once: the dialog ends 310 px right of and 150
        // px below the parent's corner, so a parent at (100, 50) puts it at (410, 200).
        Point p = getParent().getLocation();
        setLocation(new Point(p.x + 310, p.y + 150));

        buildUi();
    }

    /**
     * Same set-up as the Dialog-owner constructor, but for a Frame owner.
     */
    public ForecastListHost(Frame parent, Project project)
    {
        super(parent);

        this.project = project;

        alternativeWatcher = new AlternativeWatcher(this, this,
                                                    project.getAnalysisManager());

        projectOpenWatcher = new ProjectOpenWatcher(this, this, Hms.hmsEngine());

        setTitle(Messages.getString("DepthAreaMD_Title"));

        setLocationRelativeTo(getParent());
        Point p = getParent().getLocation();
        setLocation(new Point(p.x + 310, p.y + 150));

        buildUi();
    }

    /**
     * No owner is passed to the superclass here; the position depends on whether the main frame
     * exists yet.
     */
    public ForecastListHost(Project project)
    {
        this.project = project;

        alternativeWatcher = new AlternativeWatcher(this, this,
                                                    project.getAnalysisManager());

        projectOpenWatcher = new ProjectOpenWatcher(this, this, Hms.hmsEngine());

        setTitle(Messages.getString("DepthAreaMD_Title"));

        MainFrame mainFrame = Hms.hmsFrame();
        if (mainFrame == null)
        {
            setLocationRelativeTo(null);

            // Centers by subtracting half the current size from the screen centre, so a centre of
            // (960, 540) and a size of 400×300 gives (760, 390).
            Point center =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

            setLocation(new Point(center.x - getSize().width / 2,
                                  center.y - getSize().height / 2));
        }
        else
        {
            setLocationRelativeTo(mainFrame);
            // Offsets 175 px right and 150 px down from the main frame's corner, so a frame at (0,
            // 0) gives (175, 150).
            Point p = Hms.hmsFrame().getLocation();
            setLocation(new Point(p.x + 175,
                                  p.y + 150));
        }

        buildUi();
    }

    @Override
    public void notifyClosed()
    {
        // Lets the dialog manager know this depth-area manager is gone.
        Hms.hmsDialogManager().depthAreaManagerClosed();
    }

    @Override
    public void releaseResources()
    {
        // Release the watchers; on a repeated call they are already null.

        try
        {
            alternativeWatcher.detach();
            alternativeWatcher = null;
        }
        catch (NullPointerException e)
        {
        }

        try
        {
            projectOpenWatcher.detach();
            projectOpenWatcher = null;
        }
        catch (NullPointerException e)
        {
        }
    }

    /**
     * Builds the list and the button column; must run after project is set, since buildListModel
     * reads the project's analyses.
     */
    protected void buildUi()
    {
        DefaultListModel<String> listModel = buildListModel();

        forecastList = new JList<String>(listModel);
        // Single selection keeps getSelectedValue tied to exactly one analysis name.
        forecastList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        forecastList.setVisibleRowCount(12);
        forecastList.addListSelectionListener(this);

        JScrollPane scrollPane = new JScrollPane(forecastList);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel buttonPanel = new JPanel();

        JButton newButton = new JButton(Messages.getString("DepthAreaMD_New"));
        newButton.setToolTipText(Messages.getString("DepthAreaMD_New_TT"));
        newButton.addActionListener(new NewActionListener(this));
        // Whether files can be saved is checked once here, so New stays disabled for the dialog's
        // life if saving was not possible at build time.
        if (!ErrorProcessor.canProjectFilesBeSaved())
        {
            newButton.setEnabled(false);
        }

        copyButton = new JButton(Messages.getString("DepthAreaMD_Copy"));
        copyButton.setToolTipText(Messages.getString("DepthAreaMD_Copy_TT"));
        // Copy, Rename, Delete, Edit and Message Log need a selection, so they start disabled
        // until valueChanged enables them.
        copyButton.setEnabled(false);
        copyButton.addActionListener(new CopyActionListener(this));

        renameButton = new JButton(Messages.getString("DepthAreaMD_Rename"));
        renameButton.setToolTipText(Messages.getString("DepthAreaMD_Rename_TT"));
        renameButton.setEnabled(false);
        renameButton.addActionListener(new RenameActionListener(this));

        deleteButton = new JButton(Messages.getString("DepthAreaMD_Delete"));
        deleteButton.setToolTipText(Messages.getString("DepthAreaMD_Delete_TT"));
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new DeleteActionListener(this));

        editButton = new JButton(Messages.getString("DepthAreaMD_Edit"));
        editButton.setToolTipText(Messages.getString("DepthAreaMD_Edit_TT"));
        editButton.setEnabled(false);
        editButton.addActionListener(new EditActionListener(this));

        messageLogButton = new JButton(Messages.getString("DepthAreaMD_MessageLog"));
        messageLogButton.setToolTipText(Messages.getString("DepthAreaMD_MessageLog_TT"));
        messageLogButton.setEnabled(false);
        messageLogButton.addActionListener(new MessageLogActionListener(this));

        // The button column puts an 8 px strut on each side of the buttons, with 4 px vertical
        // struts between them so the buttons sit on even rows 2 to 10 below New.
        buttonPanel.setLayout(new GridBagLayout());

        GridBagConstraints bgbc = new GridBagConstraints();
        bgbc.anchor = GridBagConstraints.CENTER;
        bgbc.fill = GridBagConstraints.HORIZONTAL;
        // With HORIZONTAL fill every button takes the column's full width, so all buttons line up
        // at the widest one's width; ipadx adds 8 px to that minimum width.
        bgbc.ipadx = 8;

        bgbc.gridheight = 7;
        buttonPanel.add(Box.createHorizontalStrut(8), bgbc);
        bgbc.gridheight = 1;

        bgbc.gridx = 1;
        buttonPanel.add(newButton, bgbc);

        bgbc.gridy = 1;
        buttonPanel.add(Box.createVerticalStrut(4), bgbc);

        bgbc.gridy = 2;
        buttonPanel.add(copyButton, bgbc);

        bgbc.gridy = 3;
        buttonPanel.add(Box.createVerticalStrut(4), bgbc);

        bgbc.gridy = 4;
        buttonPanel.add(renameButton, bgbc);

        bgbc.gridy = 5;
        buttonPanel.add(Box.createVerticalStrut(4), bgbc);

        bgbc.gridy = 6;
        buttonPanel.add(deleteButton, bgbc);

        bgbc.gridy = 7;
        buttonPanel.add(Box.createVerticalStrut(4), bgbc);

        bgbc.gridy = 8;
        buttonPanel.add(editButton, bgbc);

        bgbc.gridy = 9;
        buttonPanel.add(Box.createVerticalStrut(4), bgbc);

        bgbc.gridy = 10;
        buttonPanel.add(messageLogButton, bgbc);

        bgbc.gridheight = 7;

        bgbc.gridx = 2;
        bgbc.gridy = 0;
        buttonPanel.add(Box.createHorizontalStrut(8), bgbc);

        JPanel forecastPanel = new JPanel();
        // Puts a 10 px empty margin outside the titled border around the list and buttons.
        forecastPanel.setBorder(BorderFactory
                                .createCompoundBorder(new EmptyBorder(10, 10,
                                                                      10, 10),
                                                      BorderFactory.
                                                      createTitledBorder(Messages.getString("DepthAreaMD_Current"))));
        forecastPanel.setLayout(new GridBagLayout());

        GridBagConstraints listGbc = new GridBagConstraints();
        listGbc.gridx = 0;
        listGbc.gridy = 0;
        listGbc.gridwidth = 2;
        listGbc.gridheight = 2;
        // The list takes all extra space when the dialog grows, while the button panel has zero
        // weight and stays at its preferred size.
        listGbc.weightx = 2.0;
        listGbc.weighty = 2.0;
        listGbc.insets = new Insets(4, 4, 4, 0);
        listGbc.anchor = GridBagConstraints.NORTH;
        listGbc.fill = GridBagConstraints.BOTH;
        forecastPanel.add(scrollPane, listGbc);

        GridBagConstraints buttonGbc = new GridBagConstraints();
        buttonGbc.gridx = 2;
        buttonGbc.gridy = 0;
        buttonGbc.gridwidth = 1;
        buttonGbc.gridheight = 1;
        buttonGbc.weightx = 0.0;
        buttonGbc.weighty = 0.0;
        buttonGbc.insets = new Insets(4, 0, 0, 0);
        buttonGbc.anchor = GridBagConstraints.NORTH;
        // NONE fill and NORTH anchor keep the buttons pinned to the top at their own size.
        buttonGbc.fill = GridBagConstraints.NONE;
        forecastPanel.add(buttonPanel, buttonGbc);

        getContentPane().add(forecastPanel);
    }

    protected void onNewPressed()
    {
        // Passes this dialog as the owner of the create-analysis dialog.
        Hms.hmsDialogManager().openCreateAnalysisDialog(this);
    }

    protected void onCopyPressed()
    {
        // The dialog manager is deactivated before the copy dialog opens; if no analysis matches
        // the selection, it is reactivated below.
        Hms.hmsDialogManager().setEnabled(false);

        String selection = forecastList.getSelectedValue();

        Analysis analysis = null;

        // Looks the selected name up with the project's name matcher, taking the first depth-area
        // analysis that matches; a null selection or a name no longer present leaves analysis null
        // and no copy dialog opens.
        for (Analysis a :
             (List<Analysis>) project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA))
        {
            if (DataUtil.getNameComparator().equals(a.getName(),
                                                      selection))
            {
                analysis = a;
                break;
            }
        }

        if (analysis != null)
        {
            // On this path the method leaves the dialog manager disabled, and re-enabling is left
            // to code outside it.
            new CopyComponentDialog(this, analysis).showLater();
        }
        else
        {
            Hms.hmsDialogManager().setEnabled(true);
        }
    }

    /**
     * Uses the same name lookup as onCopyPressed but does not disable the dialog manager; a null
     * or missing selection does nothing.
     */
    protected void onEditPressed()
    {
        String selection = forecastList.getSelectedValue();

        Analysis analysis = null;

        for (Analysis a :
             (List<Analysis>) project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA))
        {
            if (DataUtil.getNameComparator().equals(a.getName(),
                                                      selection))
            {
                analysis = a;
                break;
            }
        }

        if (analysis != null)
        {
            Point p = getLocation();
            Dimension dim = getSize();
            // Aims the editor at this dialog's centre, so a dialog at (400, 200) of size 300×250
            // gives (550, 325).
            Point dialogLocation = new Point(p.x + (dim.width / 2),
                                             p.y + (dim.height / 2));

            Hms.hmsDialogManager().openDepthAreaEditor((DepthAreaAnalysis) analysis,
                                                       dialogLocation);
        }
    }

    /**
     * Resolves the selection like onCopyPressed; if no depth-area analysis matches, no rename
     * dialog is created.
     */
    protected void onRenamePressed()
    {
        String selection = forecastList.getSelectedValue();

        Analysis analysis = null;

        for (Analysis a :
             (List<Analysis>) project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA))
        {
            if (DataUtil.getNameComparator().equals(a.getName(),
                                                      selection))
            {
                analysis = a;
                break;
            }
        }

        if (analysis != null)
        {
            new RenameDialog(this, analysis).scheduleRefresh();
        }
    }

    /**
     * Unlike the other actions this does not resolve the name to an analysis; the selected string
     * goes straight into a delete task.
     */
    protected void onDeletePressed()
    {
        String selection = forecastList.getSelectedValue();

        if (DataManager.getModel().isDisplayWarningDeletingElement())
        {
            String message = Messages.getString("PE2_DeleteMessage_DepthArea");

            // The selected name is the first format argument of the message. The OK button returns
            // the same value as YES_OPTION, so OK queues the deletion and Cancel or closing the
            // box does nothing.
            if (JOptionPane.showConfirmDialog(this,
                                              MessageFormat.format(message,
                                                                   new Object[]
                                                                   {
                                                                   selection}),
                                              project.name(),
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE)
                == JOptionPane.YES_OPTION)
            {
                // The deletion runs on the serial engine executor, not on the event thread, and
                // this method does not touch the list model itself.
                EngineExecutors.submitSerial(new DeleteAnalysisTask(selection,
                                                               AnalysisMethod.DEPTH_AREA));
            }
        }
        else
        {
            EngineExecutors.submitSerial(new DeleteAnalysisTask(selection,
                                                           AnalysisMethod.DEPTH_AREA));
        }
    }

    /**
     * Checks for messages again at press time, because the button's enabled state was set when the
     * selection was made.
     */
    protected void onMessageLogPressed()
    {
        String selection = forecastList.getSelectedValue();
        Analysis analysis =
            project.getAnalysisManager().findAnalysis(selection,
                                                     AnalysisMethod.DEPTH_AREA,
                                                     false);
        if (null != analysis && analysis.hasMessages())
        {
            List<?> messageLog = analysis.getMessages();
            new MessageLogDialog(this, 2,
                                 analysis.getName(), messageLog).showDialog();
        }
    }

    /**
     * Fixed analysis method for this dialog, matching the DEPTH_AREA constant used by every lookup
     * in this class.
     */
    protected AnalysisMethod getAnalysisType()
    {
        return AnalysisMethod.DEPTH_AREA;
    }

    /**
     * Goes through invokeLater so the list model is changed only on the event thread, whatever
     * thread calls this.
     */
    protected void removeListItem(String alternativeName)
    {
        SwingUtilities.invokeLater(new RemoveListItemTask(this,
                                                          alternativeName));
    }

    /**
     * Deferred the same way as removeListItem, so callers on other threads do not touch the Swing
     * model directly.
     */
    protected void insertListItem(String alternativeName)
    {
        SwingUtilities.invokeLater(new InsertListItemTask(this,
                                                          alternativeName));
    }

    /**
     * Sorts the list returned by the manager with AnalysisComparator and copies the names in that
     * order; no depth-area analyses gives an empty model.
     */
    private DefaultListModel<String> buildListModel()
    {
        DefaultListModel<String> listModel = new DefaultListModel<String>();
        List<Analysis> alternatives =
            project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA);
        Collections.sort(alternatives, new AnalysisComparator());

        for (Analysis alternative : alternatives)
        {
            listModel.addElement(alternative.getName());
        }

        return listModel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Ignores intermediate events while a selection is still changing, so button state is only
        // recomputed once the selection settles.
        if (!e.getValueIsAdjusting())
        {
            // Resets every selection-dependent button first, so clearing the selection leaves them
            // all disabled.
            copyButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            messageLogButton.setEnabled(false);

            // An index of -1 means nothing is selected, which leaves all buttons disabled from the
            // reset above.
            if (((JList) e.getSource()).getSelectedIndex() >= 0)
            {
                // Editing actions also need saveable project files, but the message log button
                // below does not.
                if (ErrorProcessor.canProjectFilesBeSaved())
                {
                    copyButton.setEnabled(true);
                    renameButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    editButton.setEnabled(true);
                }

                String selection = forecastList.getSelectedValue();

                Analysis analysis =
                    project.getAnalysisManager().
                    findAnalysis(
                        selection,
                        AnalysisMethod.DEPTH_AREA, false);
                // Enables the message log only for an analysis that already holds messages; a
                // missing name leaves it disabled.
                if (null != analysis && analysis.hasMessages())
                {
                    messageLogButton.setEnabled(true);
                }
            }
        }
    }

	/**
	 * Static nested listener that keeps an explicit host reference and forwards the press to
	 * onNewPressed.
	 */
	static class NewActionListener implements ActionListener
	{
	    final ForecastListHost host;

	    NewActionListener(ForecastListHost host)
	    {
	        this.host = host;
	    }

	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
	        host.onNewPressed();
	    }
	}

	/**
	 * Forwards Copy presses to host.onCopyPressed, which disables the dialog manager before the
	 * lookup.
	 */
	static class CopyActionListener implements ActionListener
	{
	    final ForecastListHost host;

	    CopyActionListener(ForecastListHost host)
	    {
	        this.host = host;
	    }

	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
	        host.onCopyPressed();
	    }
	}

	/**
	 * Forwards Rename presses to host.onRenamePressed on the event thread that delivered the
	 * action.
	 */
	static class RenameActionListener implements ActionListener
	{
	    final ForecastListHost host;

	    RenameActionListener(ForecastListHost host)
	    {
	        this.host = host;
	    }

	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
	        host.onRenamePressed();
	    }
	}
}
