/*
 * Drives the explorer's water quality editor tabs for the basin model and for reach, source,
 * subbasin and reservoir elements, and checks that what is typed reaches the model and comes back
 * from the saved basin file. Each test builds a fresh project with newBasin and opens an
 * ExplorerPanel on the basin or on one element with explorer. It types into fields of panels found
 * by tab position, and applies them with checkValues or leave. reopen then saves, closes and
 * reopens the project, and a second explorer reads the values back. The dir field ties newBasin to
 * reopen, so newBasin has to run first in each test.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.waterquality.GageWaterQuality2;
import hms.model.basin.waterquality.NsmQuality;
import hms.model.basin.waterquality.NsmWaterQualityModel;
import hms.model.basin.waterquality.WaterQualityMethod;
import hms.model.basin.waterquality.WaterQualityMethod2;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The water quality values of the basin and its elements typed in the explorer's editor tabs are
 * kept in the model and the basin file and shown again after a reopen.
 */
public class WaterQualityTabsTest {

	/**
	 * A new temporary folder for each test holds the project, so tests never see each other's
	 * files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by newBasin and read by reopen to find Creek.hms; it is null until newBasin has run.
	 */
	private File dir;

	/**
	 * Makes project "Creek" with "Basin 1" in a new folder, and turns quality on in the basin
	 * model's compute settings before any explorer is built on it.
	 */
	private Basin2 newBasin() throws Exception {
		dir = folder.newFolder("Creek");
		// Made only for its effect; the tests reach the engine afterwards through Hms.hmsEngine().
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().getComputeSettings().setQualityEnabled(true);
		return basin;
	}

	/** Saves and reopens the project; the basin as read from its file. */
	private Basin2 reopen(Basin2 basin) {
		// The old proxy is released before saving, and the basin returned is a new proxy fetched
		// by name from the reopened project, so callers must use the returned one from then on.
		basin.release();
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		// The project file is looked for as Creek.hms in dir, the name passed to createProject,
		// and is opened with an empty map.
		return Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getBasinProxy("Basin 1");
	}

	/** The explorer of the project with the basin model's tabs, or an element's tabs, shown. */
	private static ExplorerPanel explorer(Basin2 basin, String element) throws Exception {
		// A one-slot array lets the lambda on the event thread hand the new panel back to the test
		// thread.
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			// A null element shows the basin model's tabs; otherwise the element is looked up by
			// name in the basin's model and its tabs are shown, with 0 passed as the third
			// argument.
			if (element == null) {
				explorer[0].showBasinTabs(basin);
			} else {
				explorer[0].showElementTabs(basin.getModel().getElement(element), basin.getModel(), 0);
			}
		});
		// An empty task queued after the first one returns only after events posted while the tabs
		// were built have run, so the panels are filled when the caller reads them.
		SwingUtilities.invokeAndWait(() -> { });
		return explorer[0];
	}

	private static Object tab(ExplorerPanel explorer, int index) {
		// Each tab is a JScrollPane and the editor is its viewport's view; the caller casts it, so
		// a wrong index or tab order fails with an index or ClassCastException.
		return ((JScrollPane) explorer.detailTabs.getComponentAt(index)).getViewport().getView();
	}

	/** Selecting another node closes the tabs, which applies what was typed. */
	private static void leave(ExplorerPanel explorer) throws Exception {
		// Run on the event thread and waited for, so the typed text has been applied before the
		// test reads the model.
		SwingUtilities.invokeAndWait(() -> explorer.clearEditorTabs());
	}

	@Test
	public void basinNitrogenAlgaeCbodAndChemicalRatesAreKeptAfterReopen() throws Exception {
		Basin2 basin = newBasin();
		ExplorerPanel explorer = explorer(basin, null);
		// Six basin tabs are expected; the casts below rely on nitrogen at 1, algae at 3, CBOD at
		// 4 and settings at 5.
		assertEquals(6, explorer.detailTabs.getTabCount());
		((BasinNitrogenPanel) tab(explorer, 1)).beta1Field.setText("0.3");
		((BasinAlgaeEditor) tab(explorer, 3)).growthField.setText("2.5");
		((BasinCbodPanel) tab(explorer, 4)).k1Field.setText("0.4");
		((BasinSettingsPanel) tab(explorer, 5)).wqField4.setText("0.7");
		// Only the settings field is checked before reopen: "0.7" typed in wqField4 must read back
		// as nitrite sorption 0.7. The other three are checked only after the reopen.
		leave(explorer);
		assertEquals(0.7, basin.getModel().getComputeSettings().getChemicalProperties().getNitriteSorption().getValue().value(), 1e-9);

		// The fields are compared as text, so "0.3" must come back as "0.3", not as "0.30".
		ExplorerPanel read = explorer(reopen(basin), null);
		assertEquals("0.3", ((BasinNitrogenPanel) tab(read, 1)).beta1Field.getText());
		assertEquals("2.5", ((BasinAlgaeEditor) tab(read, 3)).growthField.getText());
		assertEquals("0.4", ((BasinCbodPanel) tab(read, 4)).k1Field.getText());
		assertEquals("0.7", ((BasinSettingsPanel) tab(read, 5)).wqField4.getText());
	}

	@Test
	public void reachInitialConcentrationsAreKeptAfterReopen() throws Exception {
		Basin2 basin = newBasin();
		// NSM is chosen before the explorer is built, so the reach's tabs are made for that
		// method.
		Reach reach = (Reach) basin.getModel().addElement("Reach-1", ComponentType.REACH);
		reach.selectWaterQuality(WaterQualityMethod.NSM);
		ExplorerPanel explorer = explorer(basin, "Reach-1");
		// The quality panel is taken as the second-to-last tab, counted from the end because the
		// number of tabs differs by element.
		ReachPanel panel = (ReachPanel) tab(explorer, explorer.detailTabs.getTabCount() - 2);
		// The combo is set on the event thread, since selecting fires its listeners, and before
		// the row fields are typed.
		SwingUtilities.invokeAndWait(() -> panel.initialConditionBox.setSelectedItem(Messages.getString("HQQ_Initial_Specified")));
		panel.row1Field.setText("1.5");
		panel.row9Field.setText("8");
		// checkValues applies the fields at once, so the model can be checked before leaving; row1
		// "1.5" becomes a nitrite value of 1.5.
		panel.checkValues();
		NsmQuality quality = (NsmQuality) reach.getWaterQuality();
		assertEquals(1.5, quality.getNitrite().getValue().value(), 1e-9);
		leave(explorer);

		ExplorerPanel read = explorer(reopen(basin), "Reach-1");
		ReachPanel readPanel = (ReachPanel) tab(read, read.detailTabs.getTabCount() - 2);
		assertEquals(Messages.getString("HQQ_Initial_Specified"), readPanel.initialConditionBox.getSelectedItem());
		assertEquals("1.5", readPanel.row1Field.getText());
		assertEquals("8", readPanel.row9Field.getText());
	}

	/**
	 * Copies the combo items into a Vector, so assertEquals compares them with the method's
	 * display strings element by element and in order.
	 */
	private static Vector items(JComboBox box) {
		Vector items = new Vector();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i));
		}
		return items;
	}

	@Test
	public void sourceAndSubbasinQualityChoicesAreTheMethodsDisplayStrings() throws Exception {
		Basin2 basin = newBasin();
		basin.getModel().addElement("Source-1", ComponentType.SOURCE);
		basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// Tab 0 of the source and of the subbasin holds the panel with its quality choice.
		ElementSourcePanel source = (ElementSourcePanel) tab(explorer(basin, "Source-1"), 0);
		assertEquals(SourceQualityMethod.getDisplayStrings(), items(source.qualityMethodBox));
		// fromDisplayString maps a display string back to its method: the SQC_Name text gives
		// UNIFORM.
		assertEquals(SourceQualityMethod.UNIFORM, SourceQualityMethod.fromDisplayString(Messages.getString("SQC_Name")));
		SubbasinPanel subbasin = (SubbasinPanel) tab(explorer(basin, "Sub-1"), 0);
		assertEquals(SubbasinQualityMethod.getDisplayStrings(), items(subbasin.qualityCombo));
		assertEquals(SubbasinQualityMethod.UNIFORM, SubbasinQualityMethod.fromDisplayString(Messages.getString("QCC_Name")));
	}

	@Test
	public void subbasinGagesChosenInTheGageQualityTabAreKeptAfterReopen() throws Exception {
		Basin2 basin = newBasin();
		// The concentration gage C1 is added before the element, so the gage combos can offer it.
		DataManager.getTimeSeriesGageManager().addGage("C1", "", TimeSeriesGageType.CONCENTRATION);
		BasinElement2 subbasin = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// With the GAGE method, getWaterQuality returns the GageWaterQuality2 cast to below.
		subbasin.setWaterQualityMethod(SubbasinQualityMethod.GAGE);
		ExplorerPanel explorer = explorer(basin, "Sub-1");
		WaterQualityPanel panel = (WaterQualityPanel) tab(explorer, explorer.detailTabs.getTabCount() - 2);
		panel.carbonBodCombo.setSelectedItem("C1");
		panel.checkValues();
		assertEquals("C1", ((GageWaterQuality2) subbasin.getWaterQuality()).getCarbonBODName());
		leave(explorer);

		ExplorerPanel read = explorer(reopen(basin), "Sub-1");
		WaterQualityPanel readPanel = (WaterQualityPanel) tab(read, read.detailTabs.getTabCount() - 2);
		assertEquals("C1", readPanel.carbonBodCombo.getSelectedItem());
		// The nitrite combo was never set, so after reopen it must show the "none" entry.
		assertEquals(Messages.getString("QSC_Nitrite_None"), readPanel.nitriteCombo.getSelectedItem());
	}

	@Test
	public void aGageClearedInTheModelIsNotWrittenBackByTheTab() throws Exception {
		Basin2 basin = newBasin();
		DataManager.getTimeSeriesGageManager().addGage("C1", "", TimeSeriesGageType.CONCENTRATION);
		BasinElement2 subbasin = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		subbasin.setWaterQualityMethod(SubbasinQualityMethod.GAGE);
		GageWaterQuality2 quality = (GageWaterQuality2) subbasin.getWaterQuality();
		quality.setNitriteNitrogenName("C1");
		ExplorerPanel explorer = explorer(basin, "Sub-1");
		WaterQualityPanel panel = (WaterQualityPanel) tab(explorer, explorer.detailTabs.getTabCount() - 2);
		// The nitrite gage is cleared in the model on the event thread after the panel has been
		// built with C1 in it; checkValues must then leave it empty rather than write C1 back.
		SwingUtilities.invokeAndWait(() -> quality.setNitriteNitrogenName(""));
		panel.carbonBodCombo.setSelectedItem("C1");
		panel.checkValues();
		assertEquals("", quality.getNitriteNitrogenName());
	}

	@Test
	public void reservoirTemperatureMethodsGagesAndInitialValuesAreKeptAfterReopen() throws Exception {
		Basin2 basin = newBasin();
		// T1 is a temperature gage, so it can be chosen as the reservoir's air temperature gage.
		DataManager.getTimeSeriesGageManager().addGage("T1", "", TimeSeriesGageType.TEMPERATURE_GAGE);
		ReservoirElement reservoir = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		reservoir.setWaterQualityMethod(WaterQualityMethod2.NSM);
		ExplorerPanel explorer = explorer(basin, "Res-1");
		WaterQualityTabEditor panel = (WaterQualityTabEditor) tab(explorer, explorer.detailTabs.getTabCount() - 2);
		panel.airTempMethod.setSelectedItem(Messages.getString("RNSM_AirTempMethod_Spec"));
		panel.airTempGage.setSelectedItem("T1");
		panel.secondaryText.setText("12");
		panel.initialValues.setSelectedItem(Messages.getString("RNSM_InitialValues_Specified"));
		// Applies the tab: secondaryText "12" must become a water temperature of 12 in the NSM
		// model.
		panel.checkValues();
		NsmWaterQualityModel quality = (NsmWaterQualityModel) reservoir.getWaterQualityModel();
		assertEquals(12, quality.getWaterTemperatureValue().getValue().value(), 1e-9);
		leave(explorer);

		ExplorerPanel read = explorer(reopen(basin), "Res-1");
		WaterQualityTabEditor readPanel = (WaterQualityTabEditor) tab(read, read.detailTabs.getTabCount() - 2);
		assertEquals(Messages.getString("RNSM_AirTempMethod_Spec"), readPanel.airTempMethod.getSelectedItem());
		assertEquals("T1", readPanel.airTempGage.getSelectedItem());
		assertEquals("12", readPanel.secondaryText.getText());
		assertEquals(Messages.getString("RNSM_InitialValues_Specified"), readPanel.initialValues.getSelectedItem());
	}

	/**
	 * Closes the project after every test, failed or not, so the next newBasin starts with none
	 * open.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
