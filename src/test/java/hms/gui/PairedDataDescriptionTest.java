package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

import java.awt.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The paired data manager's Description button opens a BaseDialog on the selected table; it shows
 * the table's description (not its name), so approving it leaves the description as typed.
 */
public class PairedDataDescriptionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void descriptionDialogShowsTheTableDescription() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		PairedData table = DataManager.getPairedDataManager().createPairedData("Table A", "SO curve",
				PairedDataType.STORAGE_OUTFLOW_TABLE);
		BaseDialog dialog = new BaseDialog((Dialog) null, table);
		assertEquals("SO curve", dialog.getTargetDescription());
		dialog.dispose();
	}
}
