package hms.command;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface of the command server. A client looks it up in the RMI registry on the
 * server's port under {@link #SERVER_NAME}, then sends XML commands: a root element with command
 * and id attributes. Each answer is a Response document.
 */
public interface HmsCommandServer extends Remote {

    /**
     * The name the server is bound under in its registry.
     */
    public static final String SERVER_NAME = "HmsCommandServer";

    /**
     * Runs one command.
     * @param request The XML text of the command document.
     * @return The XML text of the Response document.
     */
    public String processCommand(String request) throws RemoteException;

    /**
     * Sets the callback that receives the messages of the commands; null turns them off.
     */
    public void setCallbackMessenger(CallbackMessenger messenger) throws RemoteException;
}
