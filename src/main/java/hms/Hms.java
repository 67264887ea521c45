package hms;

import hec.appInterface.AppDaddy;
import hms.command.HmsCommandServerImpl;
import hms.gui.MainFrame;
import hms.gui.WindowManager;
import hms.model.ProjectManager;
import hms.util.UiSetup;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The start class. It holds the engine (the project manager), the main window, the window and
 * dialog manager and the map workspace that the rest of the program reaches through the static
 * methods below.
 *
 * <p>
 * Started with no arguments, the program shows the terms of use and opens the main window once
 * they are accepted. Started with <code>-server -port N</code>, it serves commands to other
 * programs over RMI on port N.
 * </p>
 */
public class Hms
{
	private static ProjectManager engine = null;
	private static MainFrame frame = null;
	private static WindowManager dialogManager = null;
	private static HmsWorkspace workspace = null;
	/**
	 * True when another program drives this one (a plugin or the command server). Closing the
	 * interface then leaves the engine running.
	 */
	private static boolean embedded = false;

	/**
	 * Builds the engine unless one is running already.
	 *
	 * @param startEngine create the project manager
	 * @param embedded another program drives this one; the last project is not reopened and
	 *            closing the interface does not end the program
	 */
	public Hms(boolean startEngine, boolean embedded)
	{
		synchronized (Hms.class)
		{
			if (embedded)
				Hms.embedded = true;
			if (startEngine && engine == null)
			{
				engine = new ProjectManager(!embedded);
			}
			// A host or the command server reaches the windows through the manager before any
			// interface is launched.
			if (embedded && dialogManager == null)
				dialogManager = new WindowManager();
		}
	}

	public static void main(String[] args)
	{
		boolean server = false;
		int port = -1;
		for (int i = 0; i < args.length; ++i)
		{
			String arg = args[i].trim();
			if (arg.equalsIgnoreCase("-server"))
			{
				server = true;
			}
			else if (arg.equalsIgnoreCase("-port") && i + 1 < args.length)
			{
				port = parsePort(args[++i]);
			}
			else if (arg.toLowerCase().startsWith("-port "))
			{
				// The command client passes the flag and its value as one argument.
				port = parsePort(arg.substring(6));
			}
		}

		if (server)
		{
			if (port <= 0)
			{
				System.out.println("Usage: -server -port N");
				System.exit(-1);
			}
			Hms app = new Hms(true, true);
			try
			{
				HmsCommandServerImpl.start(port);
			}
			catch (RemoteException e)
			{
				System.out.println("Failed to start the command server on port " + port + ": " + e);
				System.exit(-1);
			}
			System.out.println("Command server ready on port " + port);
			if (!GraphicsEnvironment.isHeadless())
				SwingUtilities.invokeLater(new ServerConsoleTask());
		}
		else
		{
			Hms app = new Hms(true, false);
			SwingUtilities.invokeLater(new HmsStartTask(app, app));
		}
	}

	private static int parsePort(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * Shows the small window of the command server: its button starts and stops the interface,
	 * and closing it ends the program.
	 */
	private static class ServerConsoleTask implements Runnable
	{
		public void run()
		{
			JFrame console = new JFrame("HMS Server");
			JButton button = new JButton("Start Interface");
			button.addActionListener(new InterfaceToggleListener());
			console.getContentPane().add(button, BorderLayout.CENTER);
			console.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			console.addWindowListener(new FlowSummary());
			console.pack();
			console.setVisible(true);
		}
	}

	public static ProjectManager hmsEngine()
	{
		return engine;
	}

	public static MainFrame hmsFrame()
	{
		return frame;
	}

	public static WindowManager hmsDialogManager()
	{
		return dialogManager;
	}

	public static synchronized HmsWorkspace getHmsWorkspace()
	{
		if (workspace == null)
		{
			workspace = new HmsWorkspace();
			// The map windows reach the workspace through AppDaddy.
			AppDaddy.setWorkspace(workspace);
		}
		return workspace;
	}

	/**
	 * Builds and shows the main window, unless it is open already.
	 *
	 * @param hidden build the window without showing it
	 * @return true when the main window exists
	 */
	public static synchronized boolean launchInterface(boolean hidden)
	{
		if (engine == null)
			new Hms(true, embedded);
		if (frame == null)
		{
			UiSetup.initialize();
			// The main window's map menu reaches the workspace through AppDaddy before any map opens.
			getHmsWorkspace();
			// The window manager comes first, since the main window reaches it while it is built.
			if (dialogManager == null)
				dialogManager = new WindowManager();
			frame = new MainFrame(engine);
			// The layout, menus and toolbars are built on the event thread once the frame exists.
			frame.scheduleInit();
		}
		if (!hidden) {
			// A host's thread hands the showing to the event thread: laying the window out takes the
			// tree lock, which the event thread holds while it writes to the message log.
			final MainFrame shown = frame;
			if (SwingUtilities.isEventDispatchThread())
				shown.setVisible(true);
			else
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						shown.setVisible(true);
					}
				});
		}
		return frame != null;
	}

	/**
	 * Closes the main window. When nothing else drives the program, this ends it.
	 */
	public static void shutdownInterface()
	{
		// Closing waits for the event thread, which may be waiting for this class's lock (a map
		// that opens reaches the workspace): the window closes outside it.
		MainFrame closing = frame;
		if (closing != null)
		{
			closing.setVisible(false);
			closing.dispose();
		}
		synchronized (Hms.class)
		{
			// The engine closes its project while hmsFrame still answers the closed window.
			if (!embedded)
				shutdownEngine();
			// A host or the command server keeps the window manager.
			frame = null;
		}
	}

	/**
	 * Closes the current project, saves the program settings and ends the program.
	 */
	public static synchronized void shutdownEngine()
	{
		if (engine != null)
			engine.close();
		engine = null;
		System.exit(0);
	}
}
