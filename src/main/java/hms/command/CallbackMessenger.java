package hms.command;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote callback of a command client: the server sends it progress and messages as XML
 * text while a command runs.
 */
public interface CallbackMessenger extends Remote {

    /**
     * Called once per message, with the XML text of the message document.
     */
    public void send(String message) throws RemoteException;
}
