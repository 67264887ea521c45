/*
 * Task, queued through invokeLater, that fills a RunEditorFrame: it creates the four run tab
 * panels from the frame's run and the engine's current project, wraps each in a scroll pane inside
 * a tabbed pane, and places Apply and Close buttons beneath before showing the frame. The panels
 * are stored in the frame's fields, which applyAll, closeWindow and release then use.
 */
package hms.gui;

import hms.Hms;
import hms.DialogStrings;
import hms.Messages;
import hms.gui.basin.RunEditorPanel;
import hms.gui.basin.RunPanel;
import hms.gui.basin.RunSavePanel;
import hms.gui.basin.RunStartPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

class RunEditorLayout implements Runnable {

    final RunEditorFrame editor;
    RunEditorLayout(RunEditorFrame aEditor) {
        super();
        editor = aEditor;
    }
    @Override
    public void run() {
        // Every panel gets the same run and the project returned by Hms.hmsEngine() at the time
        // this task runs.
        editor.nameTab = new RunEditorPanel(editor.run, Hms.hmsEngine().project());
        JScrollPane scroller1 = new JScrollPane(editor.nameTab);
        scroller1.setBorder(new EmptyBorder(1, 1, 1, 1));

        editor.ratioTab = new RunPanel(editor.run, Hms.hmsEngine().project());
        JScrollPane scroller2 = new JScrollPane(editor.ratioTab);
        scroller2.setBorder(new EmptyBorder(1, 1, 1, 1));

        editor.saveTab = new RunSavePanel(editor.run, Hms.hmsEngine().project());
        JScrollPane scroller4 = new JScrollPane(editor.saveTab);
        scroller4.setBorder(new EmptyBorder(1, 1, 1, 1));

        editor.startTab = new RunStartPanel(editor.run, Hms.hmsEngine().project());
        JScrollPane scroller3 = new JScrollPane(editor.startTab);
        scroller3.setBorder(new EmptyBorder(1, 1, 1, 1));

        editor.tabs = new JTabbedPane(JTabbedPane.TOP);
        // Tab order is name, ratio, start, save; the scroll panes are numbered in creation order,
        // so scroller3 (start) is added before scroller4 (save).
        editor.tabs.addTab(Messages.getString("Run_NN"), DialogStrings.getIcon("EX_Run"), scroller1, null);
        editor.tabs.addTab(Messages.getString("Run_Ratio_TabName_L"), null, scroller2, null);
        editor.tabs.addTab(Messages.getString("Run_Start_TabName_L"), null, scroller3, null);
        editor.tabs.addTab(Messages.getString("Run_Save_TabName_L"), null, scroller4, null);
        editor.tabs.setSelectedIndex(0);
        // 0xa is 10: 10-pixel margins on top, left and right, and 5 at the bottom above the
        // buttons.
        editor.tabs.setBorder(new EmptyBorder(0xa, 0xa, 5, 0xa));

        JPanel buttonPanel = new JPanel();
        JButton applyButton = new JButton(Messages.getString("RunEditor_Apply_L"));
        applyButton.setToolTipText(Messages.getString("RunEditor_Apply_TT"));
        // Apply commits and refreshes every tab without closing the frame.
        applyButton.addActionListener(new ApplyButtonListener2(this));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.setBorder(new EmptyBorder(0, 0, 3, 4));
        buttonPanel.add(applyButton);

        JButton closeButton = new JButton(Messages.getString("RunEditor_Close_L"));
        closeButton.setToolTipText(Messages.getString("RunEditor_Close_TT"));
        // Close goes through closeWindow(true), so modified tabs prompt for apply first.
        closeButton.addActionListener(new CloseButtonListener2(this));
        buttonPanel.add(closeButton);

        Container cContentPane = editor.getContentPane();
        cContentPane.setLayout(new BorderLayout());
        cContentPane.add(editor.tabs, BorderLayout.CENTER);
        cContentPane.add(buttonPanel, BorderLayout.SOUTH);

        // The frame is shown only after its content pane is complete.
        editor.setVisible(true);
    }
}
