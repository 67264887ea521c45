/*
 * Starts one command server and one connected client for the whole class, and shares the engine
 * across every test. Each test sends JDOM documents whose root names the command set and whose
 * command attribute names the command. It then checks the answer's status or text, and the files
 * the command left on disk. Tests that create a project close it by command, so the next test
 * starts with none open. Each test also takes its own temporary folder, so the tests can run in
 * any order.
 */
package hms.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.WatPluginExample;
import hms.model.data.DssProject;
import hms.model.project.Run;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A client on this machine looks the command server up on its port and runs commands: it
 * creates a project and asks for its name.
 */
public class HmsCommandServerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static HmsCommandClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port. The socket is closed at once so the
		// server can bind that same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The engine must exist before the server starts.
		new Hms(true, true);
		HmsCommandServerImpl.start(port);
		client = new HmsCommandClient(null);
		assertTrue(client.connect(port));
	}

	private static Document command(String name, String... children) throws Exception {
		return send("Wat", name, children);
	}

	/** Sends a command of the set named by the root (Wat, Forecast or Mfp) with text children. */
	private static Document send(String set, String name, String... children) throws Exception {
		Element root = new Element(set);
		root.setAttribute("command", name);
		// Every command sent through this helper carries the same id.
		root.setAttribute("id", "7");
		// Children are read as name and text pairs. The check i + 1 < length drops an odd trailing
		// name, so ("ProjectName", "Creek", "X") adds only ProjectName.
		for (int i = 0; i + 1 < children.length; i += 2) {
			root.addContent(new Element(children[i]).setText(children[i + 1]));
		}
		return client.sendCommand(new Document(root));
	}

	@Test
	public void createdProjectIsTheOneTheServerReports() throws Exception {
		File dir = folder.newFolder("Creek");
		command("createProject", "ProjectName", "Creek", "ProjectDirectory", dir.getPath(),
				"ProjectDescription", "made by a client");
		Document answer = command("getProjectName");
		assertEquals("Creek", answer.getRootElement().getChildText("ProjectName"));
		// The project file is named after the project and written in the directory the command
		// gave.
		assertTrue(new File(dir, "Creek.hms").isFile());
		command("closeProject");
	}

	@Test
	public void runMadeByCommandsComputesOverTheServer() throws Exception {
		File dir = folder.newFolder("Storm");
		command("createProject", "ProjectName", "Storm", "ProjectDirectory", dir.getPath(), "ProjectDescription", "");
		// The basin and met models are added straight through the engine, which the server shares.
		// Only the control and the run are made by command.
		WatPluginExample.addModels(Hms.hmsEngine().project());
		send("Mfp", "createControlSpecification", "ControlSpecificationName", "Control 1",
				"StartTime", "01Jan2020 0000", "EndTime", "02Jan2020 0000", "TimeInterval", "15");
		send("Mfp", "createRun", "RunName", "Run 1", "BasinModelName", "Basin 1",
				"MeteorologicModelName", "Met 1", "ControlSpecificationName", "Control 1");
		// Built by hand rather than through send, because Alternative carries attributes where
		// send can only set text, and this root has no id.
		Element compute = new Element("Wat").setAttribute("command", "compute");
		String output = new File(dir, "alternative.dss").getPath();
		compute.addContent(new Element("Alternative").setAttribute("name", "Run 1").setAttribute("dssFileName", output));
		Document answer = client.sendCommand(new Document(compute));
		assertEquals("OK", answer.getRootElement().getAttributeValue("status"));
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		// a host reads the file as it is on disk when the answer comes: a copy is read afresh
		File copy = new File(dir, "copy.dss");
		// The copy is taken right after the answer arrives. Equal record counts in the copy and
		// the original show that the output was complete on disk when the answer came.
		Files.copy(new File(output).toPath(), copy.toPath());
		DssProject records = Hms.hmsEngine().project().runData();
		assertTrue(records.countRecords(output, run.getRecordKey()) > 0);
		assertEquals(records.countRecords(output, run.getRecordKey()), records.countRecords(copy.getPath(), run.getRecordKey()));
		// the output locations name each element's flow record as the compute wrote it
		Element locations = new Element("Wat").setAttribute("command", "getDataLocations");
		locations.addContent(new Element("Direction").setText("Output"));
		locations.addContent(new Element("Alternative").setAttribute("name", "Run 1").setAttribute("dssFileName", output));
		Element location = client.sendCommand(new Document(locations)).getRootElement().getChild("DataLocation");
		// The interval part, 15MIN, comes from the control's TimeInterval of 15. The F part is the
		// run's record key.
		assertEquals("//Sub/FLOW//15MIN/" + run.getRecordKey() + "/", location.getChildText("Pathname"));
		command("closeProject");
	}

	@Test
	public void importOfAProjectThatDoesNotOpenLeavesTheDestinationAlone() throws Exception {
		File dir = folder.newFolder("Open");
		command("createProject", "ProjectName", "Open", "ProjectDirectory", dir.getPath(), "ProjectDescription", "");
		File dest = folder.newFolder("Dest");
		File kept = new File(dest, "Kept.hms");
		Files.write(kept.toPath(), "Project: Kept\n".getBytes());
		String missing = new File(dir, "Missing.hms").getPath();
		// The same failing import is sent under both the Wat and Forecast sets. Each must answer
		// Error_CommandFailed and leave Kept.hms unchanged, byte for byte.
		for (String set : new String[] { "Wat", "Forecast" }) {
			Document answer = send(set, "importData", "ProjectName", "Kept", "DestinationDirectory", dest.getPath(),
					"ProjectFileName", missing);
			assertEquals("Error_CommandFailed", answer.getRootElement().getAttributeValue("status"));
			assertEquals("Project: Kept\n", new String(Files.readAllBytes(kept.toPath())));
		}
		command("closeProject");
	}

	@Test
	public void unknownCommandIsAnsweredWithAnError() throws Exception {
		// No project is needed, so this test neither creates nor closes one.
		Document answer = command("noSuchCommand");
		assertTrue(answer.getRootElement().getChildText("ErrorMessage").startsWith("Unknown command"));
	}
}
