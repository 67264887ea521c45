/*
 * Builds the depth-area editor's window contents on the event thread, since
 * DepthAreaEditor.initialize queues this task with invokeLater. It creates the area and points
 * panels, stores them in the editor's fields, wraps each in a scroll pane under its own tab, and
 * adds a trailing row with Apply and Close buttons. Only after the content pane is complete does
 * it show the editor.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.basin.AreaPanel;
import hms.gui.basin.PointsPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

class DepthAreaEditorInitializer implements Runnable
{
    final DepthAreaEditor dialog;
    DepthAreaEditorInitializer(DepthAreaEditor dialog)
    {
        this.dialog = dialog;
    }
    public void run()
    {
        // Both panels go into the editor's own fields because the editor's apply, close and
        // release methods call them directly.
        dialog.areaPanel = new AreaPanel(dialog.project, Hms.hmsEngine().project());
        JScrollPane areaPane = new JScrollPane(dialog.areaPanel);
        areaPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        dialog.pointsPanel = new PointsPanel(dialog.project, Hms.hmsEngine().project());
        JScrollPane pointsPane = new JScrollPane(dialog.pointsPanel);
        pointsPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        dialog.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        dialog.tabbedPane.addTab(Messages.getString("DepthArea_NN"), DialogStrings.getIcon("EX_Analysis"),
                        areaPane, null);
        dialog.tabbedPane.addTab(Messages.getString("DepthPoints_Tab"), null,
                        pointsPane, null);
        dialog.tabbedPane.setSelectedIndex(0);
        dialog.tabbedPane.setBorder(new EmptyBorder(10, 10, 5, 10));

        JPanel bottom = new JPanel();
        JButton btn = new JButton(Messages.getString("DepthAreaEditor_Apply_L"));
        btn.setToolTipText(Messages.getString("DepthAreaEditor_Apply_TT"));
        // The Apply and Close listeners receive this initializer rather than the editor, and reach
        // the editor through its dialog field.
        btn.addActionListener(new ApplyListener(this));

        bottom.setLayout(new FlowLayout(FlowLayout.TRAILING));
        bottom.setBorder(new EmptyBorder(0, 0, 3, 4));
        bottom.add(btn);

        btn = new JButton(Messages.getString("DepthAreaEditor_Close_L"));
        btn.setToolTipText(Messages.getString("DepthAreaEditor_Close_TT"));
        btn.addActionListener(new CloseListener(this));
        bottom.add(btn);

        Container content = dialog.getContentPane();

        content.setLayout(new BorderLayout());
        content.add(dialog.tabbedPane, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);

        // Called last so the window first appears with its full content.
        dialog.setVisible(true);
    }
}
