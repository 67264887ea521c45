/*
 * Starts one RMI registry and binds a single server object in it, then answers each XML command as
 * text. A command is logged, parsed, and routed by the prefix of its root element's name, or else
 * by the first handler whose command enum knows the command attribute. Handlers are created on
 * first use and are given the callback messenger current at that time. Parse failures and runtime
 * failures are returned as error response documents rather than thrown. Both remote methods are
 * synchronized, so commands and messenger changes run one at a time.
 */
package hms.command;

import hms.ErrorProcessor;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The command server object. It reads each XML command and hands it to the handler of its client
 * program: a root element named Mfp... goes to the MfpCommandProcessor, Rts... or Forecast... to
 * the ForecastCommandHandler and Wat... to the WatCommandHandler. Any other root name goes to the
 * first handler that knows the command.
 */
public class HmsCommandServerImpl implements HmsCommandServer {

    /**
     * One server per JVM, created by start and returned again by later calls.
     */
    private static HmsCommandServerImpl instance = null;
    /**
     * Held statically so the registry created by start stays referenced for the life of the
     * program.
     */
    private static Registry registry = null;

    private WatCommandHandler watHandler = null;
    private ForecastCommandHandler forecastHandler = null;
    private MfpCommandProcessor mfpProcessor = null;
    /**
     * Kept so that handlers created after setCallbackMessenger still receive the messenger.
     */
    private CallbackMessenger messenger = null;
    private final XMLOutputter outputter = new XMLOutputter();
    private final CommandLog commandLog = new CommandLog();

    /**
     * Creates the RMI registry on the given port and binds a new server object in it.
     * @param port The port of the registry.
     * @return The server object.
     */
    public static synchronized HmsCommandServerImpl start(int port) throws RemoteException {
        // A second call returns the first server, even if it asks for a different port.
        if (instance != null) return instance;
        // The stubs name this host; a client on this machine reaches it by name.
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        HmsCommandServerImpl server = new HmsCommandServerImpl();
        // Port 0 lets RMI pick the port the object listens on; the registry port only serves the
        // lookup of this stub.
        HmsCommandServer stub = (HmsCommandServer) UnicastRemoteObject.exportObject(server, 0);
        registry = LocateRegistry.createRegistry(port);
        registry.rebind(SERVER_NAME, stub);
        instance = server;
        return server;
    }

    @Override
    public synchronized String processCommand(String request) throws RemoteException {
        commandLog.log(request);
        Document doc;
        try {
            SAXBuilder builder = new SAXBuilder();
            // These three settings keep the parser from reading external entities or DTDs that the
            // command text names.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = builder.build(new StringReader(request));
        } catch (Exception e) {
            commandLog.logException(e);
            // Parsing failed, so there is no id to echo; "-1" matches the default used for a
            // missing id.
            Document error = ClientNotifier.buildErrorResponseWithException("UnrecognizedDocument", "-1",
                CommandStatus.Error_UnknownCommand, "The command is not an XML document.", e);
            return outputter.outputString(error);
        }
        Document response;
        try {
            response = dispatch(doc);
        } catch (RuntimeException e) {
            commandLog.logException(e);
            ErrorProcessor.notifyError(e);
            response = ClientNotifier.errorResponseWithException(doc, CommandStatus.Error_CommandFailed,
                "The command failed.", e);
        }
        return outputter.outputString(response);
    }

    @Override
    public synchronized void setCallbackMessenger(CallbackMessenger messenger) throws RemoteException {
        this.messenger = messenger;
        // Handlers not yet created pick the messenger up in wat() or forecast().
        if (watHandler != null) watHandler.setMessenger(messenger);
        if (forecastHandler != null) forecastHandler.setMessenger(messenger);
    }

    private Document dispatch(Document doc) {
        Element root = doc.getRootElement();
        String command = root.getAttributeValue("command");
        String id = root.getAttributeValue("id");
        if (id == null) id = "-1";
        // Lowercased so the prefix tests ignore case, e.g. root "RtsCompute" becomes "rtscompute"
        // and matches "rts".
        String kind = root.getName().toLowerCase();

        if (kind.startsWith("mfp")) {
            return mfp().handleCommand(doc, MfpCommand.fromString(command), id);
        }
        if (kind.startsWith("rts") || kind.startsWith("forecast")) {
            return forecast().dispatchCommand(doc, RtsCommand.fromString(command), id);
        }
        if (kind.startsWith("wat")) {
            return wat().dispatchCommand(doc, WatCommand.fromString(command), id);
        }
        // Roots without a known prefix try WAT, then RTS, then MFP, so a command name known to
        // several enums goes to WAT.
        if (WatCommand.fromString(command) != WatCommand.UNKNOWN) {
            return wat().dispatchCommand(doc, WatCommand.fromString(command), id);
        }
        if (RtsCommand.fromString(command) != RtsCommand.UNKNOWN) {
            return forecast().dispatchCommand(doc, RtsCommand.fromString(command), id);
        }
        if (MfpCommand.fromString(command) != MfpCommand.UNKNOWN) {
            return mfp().handleCommand(doc, MfpCommand.fromString(command), id);
        }
        // No handler knows the command, so the WAT handler answers it as UNKNOWN.
        return wat().dispatchCommand(doc, WatCommand.UNKNOWN, id);
    }

    private WatCommandHandler wat() {
        if (watHandler == null) {
            watHandler = new WatCommandHandler();
            watHandler.setMessenger(messenger);
        }
        return watHandler;
    }

    private ForecastCommandHandler forecast() {
        if (forecastHandler == null) {
            forecastHandler = new ForecastCommandHandler();
            forecastHandler.setMessenger(messenger);
        }
        return forecastHandler;
    }

    private MfpCommandProcessor mfp() {
        if (mfpProcessor == null) {
            // The MFP processor is given the forecast handler, so creating it also creates that
            // handler with the current messenger.
            mfpProcessor = new MfpCommandProcessor(forecast());
        }
        return mfpProcessor;
    }
}
