/*
 * Builds a project whose one basin holds a subbasin and two junctions, opens the Select dialog on
 * it, and drives the dialog from the Swing thread. With the filter checkbox clicked, the table
 * shows only the two junctions, with J2 on the second row. The test then chooses the All type,
 * selects the third row and clicks the button labelled with the Select message. It checks that J2
 * alone became a computation point and that the element count stayed at three.
 */
package hms.gui.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The computation point manager's Select dialog lists the basin's elements of the chosen type and
 * makes the chosen one a computation point.
 */
public class SelectElementsDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void selectDialogListsElementsAndMarksTheChosenOne() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.addElement("Sub", ComponentType.SUB_BASIN);
		model.addElement("J1", ComponentType.JUNCTION);
		model.addElement("J2", ComponentType.JUNCTION);
		final SelectElementsDialog dialog = new SelectElementsDialog(new SchedulePanel(basin), basin);
		dialog.init();
		// Polls every 100 ms until the table exists and the dialog is showing, since both Swing
		// tasks below read the table.
		while (dialog.table == null || !dialog.isShowing()) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.filterCheck.doClick();
			}
		});
		assertEquals(2, dialog.table.getRowCount());
		assertEquals("J2", dialog.table.getValueAt(1, 0));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.typeCombo.setSelectedItem(Messages.getString("CompPt_SelectElements_All"));
				dialog.table.setRowSelectionInterval(2, 2);
				// The Select button is looked for only two levels below the content pane's first
				// component, so a button nested any deeper would not be clicked.
				for (java.awt.Component c : ((java.awt.Container) dialog.getContentPane().getComponent(0)).getComponents()) {
					for (java.awt.Component b : ((java.awt.Container) c).getComponents()) {
						if (b instanceof JButton && ((JButton) b).getText().equals(Messages.getString("CompPt_SelectElements_SelectButton"))) {
							((JButton) b).doClick();
						}
					}
				}
				dialog.close();
			}
		});
		assertEquals(3, model.getElementCount());
		assertTrue(model.findElement("J2").isComputationPoint());
		assertEquals(false, model.findElement("J1").isComputationPoint());
		basin.release();
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
