/*
 * Fills a forecast editor frame's content pane on the event dispatch thread and then shows the
 * frame. A scrollable gage editor panel for the frame's forecast goes in the center and an Apply
 * and Close button bar goes at the bottom. The frame's scheduleBuild posts this task, and each
 * button listener reaches the frame again through this builder's owner field.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class ForecastEditorBuilder implements Runnable {

	final ForecastEditorFrame owner;

	ForecastEditorBuilder(ForecastEditorFrame __owner)
	
	{ owner = __owner;
	}
	
	@Override
	public void run()
	
	{
		// editorPanel is assigned only here, so the frame's saveChanges, close and cleanup, which
		// all use it, need this run to have happened first.
		owner.editorPanel = new hms.gui.basin.GageEditorPanel(owner.forecast, Hms.hmsEngine().project());
		JScrollPane sp = new JScrollPane(owner.editorPanel);

		sp.setBorder(new EmptyBorder(10,10,5,10));

		///////////////////////////////////////////////////////////////////////////////
		// laying out the button bar for the frame
		///////////////////////////////////////////////////////////////////////////////
	
		JPanel buttonPanel = new JPanel();
	
		JButton applyButton = new JButton(Messages.get("ForecastEditor_Apply_L"));
		applyButton.setToolTipText(Messages.get("ForecastEditor_Apply_TT"));
		applyButton.addActionListener(new ApplyButtonListener(this));
		// Trailing flow alignment keeps Apply followed by Close at the right end of the bar.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.setBorder(new EmptyBorder(0,0,3,4));
		buttonPanel.add(applyButton);
	
		JButton closeButton = new JButton(Messages.get("ForecastEditor_Close_L"));
		closeButton.setToolTipText(Messages.get("ForecastEditor_Close_TT"));
		closeButton.addActionListener(new CloseButtonListener(this));
		buttonPanel.add(closeButton);
		
		// main frame construction
		Container contentPanel = owner.getContentPane();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(sp, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		owner.setVisible(true);
	}
	
}
