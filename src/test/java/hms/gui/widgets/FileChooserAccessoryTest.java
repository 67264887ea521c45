/*
 * Saves a basin named Castro 1 with the description Upper creek, then opens a second project and
 * points a JFileChooser fitted with FileChooserAccessory at the saved basin file. Selecting the
 * file fills the accessory's text area and name. An ImportTask on the serial engine pool then
 * imports the basin under that name.
 */
package hms.gui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hms.Hms;
import hms.model.Project;
import hms.util.EngineExecutors;
import hms.util.task.ImportTask;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The import chooser's side panel shows the chosen basin file's description and names the
 * imported basin as the file does.
 */
public class FileChooserAccessoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void importedBasinTakesTheNameWrittenInItsFile() throws Exception {
		new Hms(true, true);
		File source = folder.newFolder("Source");
		Project project = Hms.hmsEngine().createProject("Source", source.getPath(), "");
		project.createNewBasin("Castro 1", "Upper creek", false).release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The file name has an underscore where the basin name has a space, so the name "Castro 1"
		// checked below has to come from the file's contents.
		File file = new File(source, "Castro_1.basin");

		project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		JFileChooser chooser = new JFileChooser(source);
		FileChooserAccessory accessory = new FileChooserAccessory(chooser);
		chooser.setAccessory(accessory);
		chooser.setSelectedFile(file);
		// The accessory is read right after setSelectedFile with no wait, so it has to update
		// within that call.
		assertEquals("Upper creek", accessory.textArea.getText());
		assertEquals("Castro 1", accessory.getSelectedName());
		ImportTask task = new ImportTask(0, file.getPath(), accessory.getSelectedName());
		task.setProject(project);
		// get() blocks until the import has finished, so the lookup that follows sees its result.
		EngineExecutors.submitSerial(task).get();
		assertNotNull(project.getBasinProxy("Castro 1"));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
