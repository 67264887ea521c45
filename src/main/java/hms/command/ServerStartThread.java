/*
 * Background thread that launches a server executable as a separate process and connects to it
 * over Java RMI, recording the outcome on the shared client. It builds a Windows cmd start command
 * line for the chosen port and runs it. It then polls the RMI registry on that port and looks up
 * the client's server name until a remote object appears. Every failure sets client.connected to
 * false and returns. Success stores the server stub, sets connected and clears
 * client.startupThread.
 */
package hms.command;

import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

class ServerStartThread extends Thread
{
    final HmsCommandClient client;

    ServerStartThread(HmsCommandClient client, String name)
    {
        super(name);
        this.client = client;
    }


    @Override
    public void run()
    {
        // One counter serves both polling loops. The registry loop stops after 5 failures, and the
        // lookup loop runs while the total is below 15. Lookup therefore gets 15 minus the
        // registry failures: for example, 2 registry failures leave up to 13 lookups.
        int numberOfRetrys = 0;
        String exeFile = client.getExeFile();
        // Without an executable nothing is launched and the client is marked not connected.
        if (exeFile == null)
        {
            client.connected = false;
            return;
        }

        // Optional RMI host. When it is absent or empty, the registry is sought on the local host.
        String hostname = System.getProperty("java.rmi.server.hostname");

        //Open debugging ports?
        client.serverPort = Boolean.getBoolean("DEBUG_SERVERS") ? 3902 : client.findAvailablePort(3902);

        // The port was set just above: 3902 when the DEBUG_SERVERS system property is true,
        // otherwise whatever findAvailablePort returns for 3902. The command line is cmd /c start
        // with a quoted window title and a quoted executable path, then -server and "-port N" as
        // one array element, so port 3905 gives "-port 3905". serverCommand needs at least seven
        // slots.
        client.serverCommand[0] = "cmd";
        client.serverCommand[1] = "/c";
        client.serverCommand[2] = "start";
        client.serverCommand[3] = "\"HEC-HMS\"";
        client.serverCommand[4] = "\"" + exeFile + "\"";
        client.serverCommand[5] = "-server";
        client.serverCommand[6] = "-port " + Integer.toString(client.serverPort);

        for (int i = 0;i < client.serverCommand.length; i++)
        {
            System.out.println("\t(" + i + ") " + client.serverCommand[i]);
        }
        System.out.println("HmsCommandClient.startServer(" + getName() + "): starting JavaServer on port ..." + client.serverPort);

        try
        {
            // Because start launches the program separately, exec can return before the server's
            // registry is up, hence the polling below.
            client.serverProcess = Runtime.getRuntime().exec(client.serverCommand);
        }
        catch (IOException e)
        {

            System.out.println("HmsCommandClient.startServer(" + getName() + "): Failed to start Server. IOException " + e);

            // A launch failure ends the attempt at once, before any registry polling.
            client.connected = false;
            return;
        }

        Registry reg = null;

        // The registry is polled up to five times, with a one-second pause after each
        // RemoteException.
        while (numberOfRetrys < 5 && reg == null)
        {

            System.out.println("HmsCommandClient.startServer(" + getName() + "): locating RMI Registry on port " + ((hostname != null) ? hostname + ":" : "") + client.serverPort);

            try
            {
                // An explicit host is used only when the property is non-empty.
                if (hostname != null && !hostname.isEmpty())
                {
                    reg = LocateRegistry.getRegistry(hostname, client.serverPort);
                }
                else
                {
                    reg = LocateRegistry.getRegistry(client.serverPort);
                }
            }
            catch (RemoteException e)
            {
                //do nothing, keep trying.
                numberOfRetrys++;

                try
                {
                    // An interrupt during the pause is ignored and polling continues.
                    Thread.sleep(1000);
                }
                catch (InterruptedException ie)
                {
                }
            }
        }
        // After five failures reg stays null and the connection attempt is abandoned.
        if (reg == null)
        {
            System.out.println("HmsCommandClient.startServer(" + getName() + "): Failed to locate RMI Registry on port " + ((hostname != null) ? hostname + ":" : "") + client.serverPort);

            client.connected = false;
            return;
        }
        else
        {
            System.out.println("HmsCommandClient.startServer(" + getName() + "): found RMI Registry on port " + ((hostname != null) ? hostname + ":" : "") + client.serverPort);
        }


        Remote remoteObj = null;
        // AccessException ends the attempt at once. ConnectException, any other RemoteException
        // and NotBoundException each count a retry and wait a second. ConnectException and
        // AccessException are caught before RemoteException because both are its subclasses.
        while (numberOfRetrys < 15 && remoteObj == null)
        {
            try
            {
                remoteObj = reg.lookup(client.getServerName());
            }
            catch (AccessException e)
            {
                System.out.println("HmsCommandClient.startServer(" + getName() + "): AccessException " + e);
                e.printStackTrace();
                client.connected = false;
                return;
            }
            catch (ConnectException e)
            {
                System.out.println("HmsCommandClient.startServer(" + getName() + "):(" + numberOfRetrys + "): ConnectException " + e);
                numberOfRetrys++;
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ie)
                {
                }
            }
            catch (RemoteException e)
            {
                System.out.println("HmsCommandClient.startServer(" + getName() + "): RemoteException " + e);
                e.printStackTrace();
                numberOfRetrys++;
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ie)
                {
                }
            }
            catch (NotBoundException e)
            {
                System.out.println("HmsCommandClient.startServer(" + getName() + "): NotBoundException " + e);
                numberOfRetrys++;
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ie)
                {
                }

            }
        }
        // This also covers exhausted retries, since a null remoteObj fails instanceof and the
        // message then prints null.
        if (!(remoteObj instanceof HmsCommandServer))
        {
            System.out.println("HmsCommandClient.startServer(" + getName() + "): found object in Registry, but it's not a HmsCommandServer; it's " + remoteObj);
            client.connected = false;
            return;
        }

        client.server = (HmsCommandServer)remoteObj;

        // remoteObj passed the instanceof check, so it is non-null and connected becomes true
        // here.
        boolean resultOfNullTest = (client.server != null);
        client.connected = resultOfNullTest;
        // Only this success path clears startupThread. Every failure return leaves it as it was.
        client.startupThread = null;

        return;
    }
}
