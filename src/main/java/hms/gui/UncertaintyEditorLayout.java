/*
 * Builds the uncertainty editor's content on the event dispatch thread and shows it. The content
 * is a scrollable UncertaintyPanel for the editor's analysis and the current project, with Apply
 * and Close buttons right-aligned below. The panel is stored on the editor, where saveChanges,
 * closeEditor and releaseResources use it.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.basin.UncertaintyPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class UncertaintyEditorLayout implements Runnable {
      final UncertaintyEditor editor;
      UncertaintyEditorLayout(UncertaintyEditor editor) {
            this.editor = editor;
      }

      public void run()
      {
      	editor.editorPanel = new UncertaintyPanel(editor.montecarloModel, Hms.hmsEngine().project());
      	final JScrollPane scrollPane = new JScrollPane(editor.editorPanel);
      	scrollPane.setBorder(new EmptyBorder(10,10,5,10));

      	final JPanel p = new JPanel();
      	final JButton apply = new JButton(Messages.getString("UncertaintyEditor_Apply_L"));
      	apply.setToolTipText(Messages.getString("UncertaintyEditor_Apply_TT"));
      	// Apply saves through the editor but leaves it open.
      	apply.addActionListener(new ApplyButtonListener4(this));

      	p.setLayout(new FlowLayout(FlowLayout.TRAILING));
      	p.setBorder(new EmptyBorder(0,0,3,4));
      	p.add(apply);

      	final JButton close = new JButton(Messages.getString("UncertaintyEditor_Close_L"));
      	close.setToolTipText(Messages.getString("UncertaintyEditor_Close_TT"));
      	close.addActionListener(new CloseActionListener(this));
      	p.add(close);

      	final Container contentPane = editor.getContentPane();
    		contentPane.setLayout(new BorderLayout());
    		contentPane.add(scrollPane, BorderLayout.CENTER);
    		contentPane.add(p, BorderLayout.SOUTH);

      	// The frame is shown only after the content pane is filled, so its first paint includes
      	// the panel and the buttons.
      	editor.setVisible(true);
      }
}
