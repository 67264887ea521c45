/*
 * Builds and shows the ToolsSettingsDialog. Six panels are handled in the same way: general, map,
 * units, compute, digits and colors. Each is stored in a dialog field, filled by the dialog's
 * matching no-argument build method, wrapped twice and added as a tab. The button panel goes below
 * the tabs, and the dialog is then sized, made modal and shown.
 */
package hms.gui;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

class ToolsSettingLayout implements Runnable {

    final ToolsSettingsDialog dialog;

    ToolsSettingLayout(ToolsSettingsDialog dialog1) {
	dialog = dialog1;
    }

    @Override
    public void run() {
	dialog.setTitle(Messages.getString("ToolsSetting_Title")); //$NON-NLS-1$
	dialog.setResizable(true);
	dialog.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	// Only a preference: the dialog is given an explicit size below rather than packed around
	// this.
	dialog.tabbedPane.setPreferredSize(new Dimension(320, 280));
	dialog.generalPanel = new JPanel();
	dialog.buildGeneralPanel();
	JPanel generalPanel1 = new JPanel();
	generalPanel1.setLayout(new BorderLayout());
	// The inner wrapper puts the built panel at NORTH, so it keeps its preferred height, inside a
	// 10-pixel border. The outer wrapper puts that at WEST, so it keeps its preferred width,
	// leaving each tab's content in the top-left corner.
	generalPanel1.add(dialog.generalPanel, BorderLayout.NORTH);
	generalPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
	JPanel generalPanel = new JPanel();
	generalPanel.setLayout(new BorderLayout());
	generalPanel.add(generalPanel1, BorderLayout.WEST);
	dialog.tabbedPane.addTab(Messages.getString("ToolsSetting_General"), generalPanel); //$NON-NLS-1$
	dialog.mapPanel = new JPanel();
	dialog.buildMapPanel();
	JPanel mapPanel1 = new JPanel();
	mapPanel1.setLayout(new BorderLayout());
	mapPanel1.add(dialog.mapPanel, BorderLayout.NORTH);
	mapPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
	JPanel mapPanel = new JPanel();
	mapPanel.setLayout(new BorderLayout());
	mapPanel.add(mapPanel1, BorderLayout.WEST);
	dialog.tabbedPane.addTab(Messages.getString("ToolsSetting_Map"), mapPanel); //$NON-NLS-1$
	dialog.unitsPanel = new JPanel();
	dialog.buildUnitsPanel();
	JPanel unitsPanel1 = new JPanel();
	unitsPanel1.setLayout(new BorderLayout());
	unitsPanel1.add(dialog.unitsPanel, BorderLayout.NORTH);
	unitsPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
	JPanel unitsPanel2 = new JPanel();
	unitsPanel2.setLayout(new BorderLayout());
	unitsPanel2.add(unitsPanel1, BorderLayout.WEST);
	// Tab titles come from keys that differ from the panel names: units shows as
	// ToolsSetting_Defaults, digits as ToolsSetting_Results and colors as ToolsSetting_Messages.
	dialog.tabbedPane.addTab(Messages.getString("ToolsSetting_Defaults"), unitsPanel2); //$NON-NLS-1$
	dialog.computePanel = new JPanel();
	dialog.buildComputePanel();
	// Despite its name, this wrapper holds the compute panel, not the general one.
	JPanel generalPanel2 = new JPanel();
	generalPanel2.setLayout(new BorderLayout());
	generalPanel2.add(dialog.computePanel, BorderLayout.NORTH);
	generalPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
	JPanel compPanel = new JPanel();
	compPanel.setLayout(new BorderLayout());
	compPanel.add(generalPanel2, BorderLayout.WEST);
	dialog.tabbedPane.addTab(Messages.getString("ToolsSetting_Compute"), compPanel); //$NON-NLS-1$
	dialog.digitsPanel = new JPanel();
	dialog.buildDigitsPanel();
	JPanel digitsPanel1 = new JPanel();
	digitsPanel1.setLayout(new BorderLayout());
	digitsPanel1.add(dialog.digitsPanel, BorderLayout.NORTH);
	digitsPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
	JPanel digitsPanel = new JPanel();
	digitsPanel.setLayout(new BorderLayout());
	digitsPanel.add(digitsPanel1, BorderLayout.WEST);
	dialog.tabbedPane.addTab(Messages.getString("ToolsSetting_Results"), digitsPanel); //$NON-NLS-1$
	dialog.colorsPanel = new JPanel();
	dialog.buildColorsPanel();
	JPanel colorsPanel1 = new JPanel();
	colorsPanel1.setLayout(new BorderLayout());
	colorsPanel1.add(dialog.colorsPanel, BorderLayout.NORTH);
	colorsPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
	JPanel colorsPanel = new JPanel();
	colorsPanel.setLayout(new BorderLayout());
	colorsPanel.add(colorsPanel1, BorderLayout.WEST);
	dialog.tabbedPane.addTab(Messages.getString("ToolsSetting_Messages"), colorsPanel); //$NON-NLS-1$
	dialog.buttonPanel = new JPanel();
	// setDefaultButton below reads dialog.okButton, so that button needs to be set by the time
	// this step has run.
	dialog.buildButtonPanel();
	JPanel comp = new JPanel();
	comp.setBorder(new EmptyBorder(10, 10, 10, 10));
	comp.setLayout(new BorderLayout());
	comp.add(dialog.tabbedPane, BorderLayout.CENTER);
	comp.add(dialog.buttonPanel, BorderLayout.SOUTH);
	dialog.getContentPane().add(comp);
	// Explicit size of 385 by 445; the tabbed pane's preferred size only guides the BorderLayout
	// inside it.
	dialog.setSize(385, 445);
	// Modal before visible, so setVisible blocks this task until the settings dialog closes.
	dialog.setModal(true);
	// Pressing Enter in the dialog triggers the OK button.
	dialog.getRootPane().setDefaultButton(dialog.okButton);
	dialog.setLocationRelativeTo(dialog.getParent());
	dialog.setVisible(true);
    }
}
