/*
 * Drives the File menu's project jobs through the engine and checks what they leave on disk and in
 * memory. Each test starts from a fresh engine built in startEngine, and most start from a project
 * that makeProject saves into the rule's temporary folder, so file names such as Basin_1.basin and
 * Control_1.control follow from the model names. Tests then save, copy, rename, import or reopen,
 * and read the outcome back through the engine, the loaded models or a DSS file. closeProject then
 * closes whichever project the engine holds at that point, which after Save As is the copy.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.ImportHec1Task;
import hms.util.task.ImportTask;
import hms.util.task.MetadataUpdateJob;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The File menu's jobs through the program's own code: times read back, Save As, the imports of
 * models, runs and old-format input decks.
 */
public class FileJobsTest {

	/**
	 * Every test gets a new empty folder, deleted afterwards, so the project folders the tests
	 * name never collide between runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set again before each test from the Hms instance that startEngine builds.
	 */
	private ProjectManager engine;

	@Before
	public void startEngine() {
		// The Hms object is built for its effect of setting up the engine that Hms.hmsEngine()
		// returns, and the reference itself is not kept.
		new Hms(true, true);
		engine = Hms.hmsEngine();
	}

	/** A project with a basin, a meteorology, a control of 01JAN2020 00:00 at 15 minutes and a run. */
	private Project makeProject(String name) throws Exception {
		Project project = engine.createProject(name, folder.newFolder(name).getPath(), "");
		// One subbasin named Sub is added so the basin has an element to write.
		project.createNewBasin("Basin 1", "", false).getModel().addElement("Sub", ComponentType.SUB_BASIN);
		project.createNewMet("Met 1", "", false);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		// 01JAN2020 00:00 to 02JAN2020 00:00 at 15 minutes is 96 intervals, so a computed series
		// holds 97 values.
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		// The control is saved on its own before the run is added, and saveAll then writes the
		// other models, the run and the project file.
		project.saveControl();
		// addRun returns 0 when the run is made from the three named models.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		return project;
	}

	@Test
	public void controlTimeComesBackFromItsFileAsWritten() throws Exception {
		Project project = makeProject("Times");
		// The start read from Control_1.control must equal, as an integer time value, the one
		// makeProject set.
		int minutes = new HecTime("01JAN2020", "0000").value();
		ControlSpec read = ControlSpec.load(new File(project.projectDirectory(), "Control_1.control").getPath());
		assertEquals(minutes, read.getStartTime().value());
		// The Java date is formatted in UTC, so the check does not depend on the machine's time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("2020-01-01 00:00", format.format(read.getStartTime().getJavaDate(0)));
		// The same instant is shown by dateAndTime as 24:00 of the previous day, the end-of-day
		// form of midnight.
		assertEquals("31Dec2019, 24:00", read.getStartTime().dateAndTime());
		// Only the date parts are compared, so the check does not depend on the time of day the
		// test runs.
		HecTime today = new HecTime();
		today.setCurrent();
		// Reopening reads the met proxy from disk, and its modified time must carry today's date
		// because makeProject wrote it during this test.
		Project reopened = engine.openProject(new File(project.projectFileName()), new java.util.HashMap());
		assertEquals(today.date(), reopened.getMetProxy("Met 1").getModifiedTime().date());
	}

	@Test
	public void saveAsGivesTheNewNameInItsOwnFolder() throws Exception {
		// Creek is saved first, so the copy starts from files on disk.
		makeProject("Creek");
		File copy = new File(folder.getRoot(), "Copy_One");
		assertEquals(0, engine.copyProject("Copy_One", copy.getPath(), "", false, false));
		// The project's own files take the new name, and the model files keep names made from the
		// model names.
		for (String file : new String[] { "Copy_One.hms", "Copy_One.pdata", "Basin_1.basin", "Met_1.met", "Control_1.control" }) {
			assertTrue(file, new File(copy, file).isFile());
		}
		// Every entry in the copy's folder must be a plain file with a dot after its first
		// character, so the copy makes no subfolders and no files without an extension.
		for (File file : copy.listFiles()) {
			assertTrue(file.getName(), file.isFile() && file.getName().indexOf('.') > 0);
		}
		// After the copy, the engine's current project is the copy, whose project file lies in the
		// new folder.
		assertEquals(new File(copy, "Copy_One.hms").getPath(), engine.project().projectFileName());
	}

	@Test
	public void saveAsCopyComputesIntoItsOwnFolder() throws Exception {
		makeProject("Brook");
		File copy = new File(folder.getRoot(), "Brook_Copy");
		assertEquals(0, engine.copyProject("Brook_Copy", copy.getPath(), "", false, false));
		// The run is looked up through the copy, and its DSS file must lie in Brook_Copy, named
		// from the run name Run 1, rather than in Brook's folder.
		assertEquals(new File(copy, "Run_1.dss"), new File(engine.project().getRunManager().findRun("Run 1").getDssFile()));
	}

	@Test
	public void renameWithOnlyANewDescriptionKeepsTheFilesAndSavesIt() throws Exception {
		Project project = makeProject("Creek");
		// The name Creek and the directory stay the same, so only the description changes, and the
		// call returns 0.
		assertEquals(0, engine.renameProject("Creek", project.projectDirectory(), "New words"));
		assertEquals("New words", engine.project().description());
		// The basin file must still be non-empty after the rename, which shows the models were not
		// rewritten empty.
		assertTrue(new File(project.projectDirectory(), "Basin_1.basin").length() > 0);
		// The new description must also be written into the .hms file, not only held in memory.
		assertTrue(new String(Files.readAllBytes(new File(project.projectFileName()).toPath())).contains("Description: New words"));
	}

	@Test
	public void importsBringModelsAndRunsIn() throws Exception {
		Project source = makeProject("Source");
		String from = source.projectDirectory();
		// Source is closed, so the target becomes the engine's project and the imports read only
		// files.
		engine.closeProject();
		Project target = engine.createProject("Target", folder.newFolder("Target").getPath(), "");
		// Each task pairs an index with a source file and the name the model gets in the target;
		// here 0 goes with the basin file, 1 with the met and 2 with the control.
		ImportTask basin = new ImportTask(0, new File(from, "Basin_1.basin").getPath(), "Basin A");
		ImportTask met = new ImportTask(1, new File(from, "Met_1.met").getPath(), "Met A");
		ImportTask control = new ImportTask(2, new File(from, "Control_1.control").getPath(), "Control A");
		for (ImportTask task : new ImportTask[] { basin, met, control }) {
			task.setProject(target);
			// The project must be set before call, which returns 0 for each import.
			assertEquals(0, task.call());
		}
		assertNotNull(target.getBasinProxy("Basin A"));
		assertNotNull(target.getMetProxy("Met A"));
		// The imported control keeps the 15-minute interval that makeProject wrote.
		assertEquals(15, target.openControl("Control A").getTimeInterval());

		// the run selection dialog hands in the project file, then the run and its description
		MetadataUpdateJob job = new MetadataUpdateJob(new File(from, "Source.hms").getPath());
		job.setProject(target);
		// The run is selected with an empty description, and the job brings it in together with
		// the basin, met and control it names, under their source names.
		job.setSelection("Run 1", "");
		assertEquals(0, job.call());
		Run run = target.getRunManager().findRun("Run 1");
		// The run keeps the source's basin name Basin 1, unlike the models imported above under
		// new names.
		assertEquals("Basin 1", run.getBasinName());
		assertNotNull(target.getBasinProxy("Basin 1"));
		assertNotNull(target.getMetProxy("Met 1"));
		assertNotNull(target.openControl("Control 1"));
	}

	@Test
	public void inputDeckImportsAsBasinMetAndControlThatRun() throws Exception {
		Project project = engine.createProject("Deck", folder.newFolder("Deck").getPath(), "");
		File deck = folder.newFile("two.hc1");
		FileWriter out = new FileWriter(deck);
		// a day at 15 minutes; hourly precipitation cards of 4 and 2 in, zero to the end of the day
		String zeros = "\nPI     0       0       0       0       0       0       0       0       0       0";
		// SUB1's first card sums 0.5 + 1.0 + 1.5 + 1.0 = 4 in and SUB2's sums 0.2 + 0.4 + 0.6 +
		// 0.4 + 0.2 + 0.2 = 2 in, the totals the hand volume below starts from.
		out.write("ID  TWO SUBBASINS\nIT    15 01JAN20    0000      97\nKK  SUB1\nBA   2.5\nIN    60 01JAN20    0000\n"
				+ "PI   0.5     1.0     1.5     1.0       0       0       0       0       0       0" + zeros
				+ "\nPI     0       0       0       0\nLS     0      80\nUC   1.0     2.0\nKK  SUB2\nBA   4.0\n"
				+ "IN    60 01JAN20    0000\nPI   0.2     0.4     0.6     0.4     0.2     0.2       0       0       0       0"
				+ zeros + "\nPI     0       0       0       0\nLS     0      90\nUC   1.5     3.0\nKK   OUT\nHC     2\nZZ\n");
		// The writer is closed before the import, so all the text is flushed to the file.
		out.close();
		// A one-element array lets the anonymous class below store into a local that the test
		// reads later; it keeps only the latest progress value.
		final double[] progress = { 0 };
		// The ModelBase is built only for its onProgress override, and the progress of the import
		// is expected to end at 100 on it.
		new ModelBase(project) {
			@Override
			public void onProgress(double value, int progressType) {
				progress[0] = value;
			}
		};
		// The deck is imported as basin B, met M and control C, and 0 means the import succeeded.
		assertEquals(0, new ImportHec1Task(deck.getPath(), "", "B", "M", "C").call());
		BasinModel basin = project.getBasinProxy("B").getModel();
		// The BA cards give the areas 2.5 and 4.0 exactly.
		assertEquals(2.5, ((BasinElement2) basin.findElement("SUB1")).getArea().getValue().value(), 1e-9);
		assertEquals(4.0, ((BasinElement2) basin.findElement("SUB2")).getArea().getValue().value(), 1e-9);
		assertEquals(ComponentType.JUNCTION, basin.findElement("OUT").getComponentType());
		assertNotNull(project.getMetProxy("M"));
		assertEquals(15, project.openControl("C").getTimeInterval());
		// The tolerance is zero, so the last progress reported must be exactly 100.
		assertEquals(100.0, progress[0], 0.0);

		// a run of the imported models computes the runoff of the precipitation cards
		assertEquals(0, project.addRun("Run 1", "", "B", "M", "C"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// computeActiveRun returns true when the compute finishes.
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(run.getDssFile());
		// The pathname names element OUT, parameter FLOW, the start date block, the 15-minute
		// interval and the run's record key.
		outlet.setPathname("//OUT/FLOW/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		// 97 is the count expected back, one value for each 15-minute time from 00:00 to 24:00.
		assertEquals(97, outlet.read(flow, true));
		double volume = 0.0;
		// Trapezoid rule: each 15-minute step is 900 seconds, so flow in cubic feet per second
		// times seconds gives cubic feet.
		for (int i = 1; i < flow.numberValues; i++) {
			volume += 900.0 * (flow.values[i - 1] + flow.values[i]) / 2.0;
		}
		// SCS runoff of 4 in on CN 80 is 3.5^2 / 6 = 2.0417 in over 2.5 sq mi, of 2 in on CN 90 is
		// 1.7778^2 / 2.8889 = 1.0940 in over 4 sq mi; in ac-ft
		double hand = (2.0417 * 2.5 + 1.0940 * 4.0) * 640.0 / 12.0;
		// Dividing cubic feet by 43560 square feet per acre gives ac-ft, and the tolerance is 1
		// percent of the hand volume, about 5 ac-ft.
		assertEquals(hand, volume / 43560.0, 0.01 * hand);
	}

	/** An old basin file's monthly recovery rates on the first of two deficit subbasins bring in the canopy that takes their ET. */
	@Test
	public void oldRecoveryRatesOfTheFirstDeficitSubbasinGiveItACanopy() throws Exception {
		Project project = engine.createProject("Old", folder.newFolder("Old").getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		// Both subbasins use the deficit and constant loss, so the saved basin file holds two
		// LossRate: Deficit lines.
		for (String name : new String[] { "Sub-A", "Sub-B" }) {
			((BasinElement2) model.addElement(name, ComponentType.SUB_BASIN)).setLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
		}
		project.saveAll();
		// The project is closed before its basin file is edited, so the reopen reads the changed
		// file rather than models held in memory.
		engine.closeProject();
		File file = new File(project.projectDirectory(), "Basin_1.basin");
		String text = new String(Files.readAllBytes(file.toPath()));
		// at is the end of the first LossRate: Deficit line, which belongs to Sub-A because it was
		// added first; the two Recovery Rate lines go in right after it, so only Sub-A carries
		// them.
		int at = text.indexOf("\n", text.indexOf("LossRate: Deficit"));
		Files.write(file.toPath(), (text.substring(0, at) + "\n     Recovery Rate: 0.1\n     Recovery Rate: 0.2" + text.substring(at)).getBytes());
		// Reopening parses the edited file, and Sub-A's recovery rates must turn into the simple
		// canopy.
		project = engine.openProject(new File(project.projectFileName()), new java.util.HashMap());
		model = project.getBasinProxy("Basin 1").getModel();
		assertEquals(CanopyMethod.SIMPLE, ((BasinElement2) model.findElement("Sub-A")).getCanopyMethod());
	}

	@After
	public void closeProject() {
		// Closes whatever project the engine holds at the end of the test, which after a Save As
		// is the copy.
		Hms.hmsEngine().closeProject();
	}
}
