package hms.command;

import hms.AppVersion;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.ServerSocket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The client side of the command server. It either starts a server program and connects to it
 * (startServer), or connects to a server that already runs on this machine (connect), then sends
 * XML commands to it.
 */
public class HmsCommandClient {

    private final String exeFile;
    String[] serverCommand = new String[7];
    Process serverProcess = null;
    int serverPort = -1;
    HmsCommandServer server = null;
    volatile boolean connected = false;
    Thread startupThread = null;
    private CallbackMessenger exportedMessenger = null;

    /**
     * @param exeFile The program that serves the commands, for startServer; may be null when the
     *            client only connects to a running server.
     */
    public HmsCommandClient(String exeFile) {
        this.exeFile = exeFile;
    }

    /**
     * Starts the server program and waits until it is connected or has failed.
     * @return true when connected.
     */
    public boolean startServer() {
        ServerStartThread thread = new ServerStartThread(this, "HmsServerStartup");
        startupThread = thread;
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
        return connected;
    }

    /**
     * Looks the server up in the registry on the given port of this machine.
     * @return true when connected.
     */
    public boolean connect(int port) {
        try {
            Registry reg = LocateRegistry.getRegistry("localhost", port);
            Remote remoteObj = reg.lookup(getServerName());
            if (remoteObj instanceof HmsCommandServer) {
                server = (HmsCommandServer) remoteObj;
                serverPort = port;
                connected = true;
            }
        } catch (RemoteException e) {
            connected = false;
        } catch (NotBoundException e) {
            connected = false;
        }
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends a command and returns the XML text of the response.
     */
    public String sendCommand(String request) throws RemoteException {
        if (server == null) throw new RemoteException("Not connected to a command server");
        return server.processCommand(request);
    }

    /**
     * Sends a command document and returns the response document.
     */
    public Document sendCommand(Document request) throws RemoteException, JDOMException, IOException {
        String reply = sendCommand(new XMLOutputter().outputString(request));
        return new SAXBuilder().build(new StringReader(reply));
    }

    /**
     * Makes the given callback receive the messages of the commands; null turns them off.
     */
    public void setCallbackMessenger(CallbackMessenger messenger) throws RemoteException {
        if (server == null) throw new RemoteException("Not connected to a command server");
        if (exportedMessenger != null) {
            UnicastRemoteObject.unexportObject(exportedMessenger, true);
            exportedMessenger = null;
        }
        CallbackMessenger stub = null;
        if (messenger != null) {
            stub = (CallbackMessenger) UnicastRemoteObject.exportObject(messenger, 0);
            exportedMessenger = messenger;
        }
        server.setCallbackMessenger(stub);
    }

    /**
     * Ends the connection; the server keeps running.
     */
    public void disconnect() {
        if (exportedMessenger != null) {
            try {
                UnicastRemoteObject.unexportObject(exportedMessenger, true);
            } catch (RemoteException e) {
            }
            exportedMessenger = null;
        }
        server = null;
        connected = false;
    }

    String getServerName() {
        return HmsCommandServer.SERVER_NAME;
    }

    /**
     * Returns the server program, or null when it is missing; a missing program is reported in a
     * dialog.
     */
    String getExeFile() {
        if (exeFile != null && new File(exeFile).isFile()) return exeFile;
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(new MissingVersionDialogTask(this, "HMS",
                AppVersion.getVersionString(2), true));
        }
        return null;
    }

    /**
     * Returns the first port from the given one up that no program listens on.
     */
    int findAvailablePort(int start) {
        for (int port = start; port < 65536; port++) {
            try (ServerSocket socket = new ServerSocket(port)) {
                return port;
            } catch (IOException e) {
            }
        }
        return start;
    }
}
