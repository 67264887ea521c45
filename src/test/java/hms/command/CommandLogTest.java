/*
 * Builds a command server in process, runs commands through processCommand, and reads the log file
 * back after each of two phases: one with the log property set and one with it cleared. Each
 * server is made only after the property holds its value for that phase, so the test covers the
 * property whether a server reads it when it is built or on each command.
 */
package hms.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Hms;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A command server started with the HMS.command.log property writes each command a client sends,
 * and the exception of a failing one, to that file; without the property it writes none.
 */
public class CommandLogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void commandsAndTheirExceptionsAreLoggedOnlyWithTheProperty() throws Exception {
		new Hms(true, true);
		File log = new File(folder.getRoot(), "commands.log");
		System.setProperty("HMS.command.log", log.getPath());
		HmsCommandServerImpl server = new HmsCommandServerImpl();
		String create = "<Wat command=\"createProject\" id=\"1\"><ProjectName>Creek</ProjectName><ProjectDirectory>"
				+ folder.newFolder("Creek").getPath() + "</ProjectDirectory></Wat>";
		server.processCommand(create);
		// This importData carries no children, and the test expects its failure to reach the log
		// as a NullPointerException trace next to the command text.
		server.processCommand("<Wat command=\"importData\" id=\"2\"></Wat>");
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text.contains(create));
		assertTrue(text.contains("<Wat command=\"importData\" id=\"2\"></Wat>"));
		assertTrue(text.contains("java.lang.NullPointerException"));

		System.clearProperty("HMS.command.log");
		// The second phase writes to the same file the first phase filled, so only the absence of
		// this command's name is checked.
		new HmsCommandServerImpl().processCommand("<Wat command=\"getProjectName\" id=\"3\"/>");
		assertFalse(new String(Files.readAllBytes(log.toPath())).contains("getProjectName"));
	}

	@After
	public void closeProject() {
		// The property is cleared here too, so a failed assertion in the first phase does not
		// leave logging on for later tests in the same JVM.
		System.clearProperty("HMS.command.log");
		Hms.hmsEngine().closeProject();
	}
}
