/*
 * Lists the time windows of one gage and submits a removal task for each window the user picks.
 * The constructor stores the gage and an optional first selection. showWindow copies the gage's
 * windows into a list model, allows several ranges to be chosen, preselects the given window and
 * blocks while the modal dialog shows. Delete queues one TimeSeriesRemoveTask per chosen window on
 * the serial engine executor, keyed by the gage's name and type and the window's range label. The
 * removal runs there, while the dialog closes at once on either Delete or Cancel.
 */
package hms.gui.deptharea;

import hms.Messages;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;
import hms.util.EngineExecutors;
import hms.util.task.TimeSeriesRemoveTask;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog listing the time windows of a gage, so the chosen ones can be deleted.
 */
public class RouteListener extends JDialog implements ActionListener
{
    private TimeSeriesGage gage;
    private TimeWindow selected;
    private JList windowList;

    /**
     * @param selected the window selected at first, or null for none.
     */
    public RouteListener(Dialog owner, TimeSeriesGage gage, TimeWindow selected)
    {
        // true makes the dialog modal, so showWindow returns only after close hides it.
        super(owner, true);
        this.gage = gage;
        this.selected = selected;
    }

    /**
     * Builds the dialog and shows it; returns when it closes.
     */
    public void showWindow()
    {
        setTitle(Messages.getString("GAMD_Delete_Window_Title") + " [" + this.gage.getGageName() + "]");
        DefaultListModel model = new DefaultListModel();
        List windows = this.gage.getWindows();
        // The list holds the TimeWindow objects themselves, so the rows show their toString text
        // and the selection hands back windows, not strings.
        for (int i = 0; i < windows.size(); i++)
            model.addElement(windows.get(i));
        this.windowList = new JList(model);
        this.windowList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.windowList.setVisibleRowCount(10);
        // setSelectedValue matches by equals and scrolls to the row; a window not found in the
        // list leaves nothing selected.
        if (this.selected != null)
            this.windowList.setSelectedValue(this.selected, true);

        JButton deleteButton = new JButton(Messages.getString("GAMD_Delete"));
        deleteButton.setActionCommand("delete");
        deleteButton.addActionListener(this);
        JButton cancelButton = new JButton(Messages.getString("GAMD_Cancel"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(deleteButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(new JScrollPane(this.windowList), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);
        pack();
        setVisible(true);
    }

    public void close()
    {
        setVisible(false);
        this.gage = null;
        dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("delete"))
        {
            // Empty when nothing is chosen, so Delete then only closes the dialog.
            List chosen = this.windowList.getSelectedValuesList();
            for (int i = 0; i < chosen.size(); i++)
            {
                TimeWindow window = (TimeWindow)chosen.get(i);
                // A fresh task per window, since each carries its own record name; the tasks are
                // submitted one after another in selection order.
                TimeSeriesRemoveTask task = new TimeSeriesRemoveTask(this.gage.getGageName(), this.gage.getGageType());
                task.setRecordName(window.getRangeLabel());
                EngineExecutors.submitSerial(task);
            }
        }
        close();
    }
}
