package hms.command;

import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorProcessor;
import hms.Hms;
import hms.gui.MainFrame;
import hms.model.CanvasPosition;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import rma.swing.WindowUtilities;

/**
 * This is the base class for the command handlers.  It implements the majority of common functionality.
 */
public abstract class ClientNotifier {

    private ComputeProgressListener2 projectListener;
    private CommandMessageObserver dispatcher;
    /**
     * Read and written only through the synchronized getCurrentElement and setCurrentElement.
     */
    private ProjectSettings2 currentElement = null;
    private XMLOutputter outputter;
    private CallbackMessenger messenger = null;
    /**
     * Only closeHms sets this to true, and nothing here resets it.
     */
    private boolean closing = false;
    private boolean busy = false;

	/**
	 * Ctor.
	 */
	public ClientNotifier() {
		//
		// Launch HMS
		//
		initHms();

		// Set up the observer and create an ouput formatter
		dispatcher = new CommandMessageObserver(this);
		outputter = new XMLOutputter();
	}

    // ------------------------------------------------------------------------
    // Utility Methods

    /**
     * Launches the HMS engine.
     */
    private void initHms() {
        // Constructing Hms starts the engine that Hms.hmsEngine() returns later. It must run
        // before any project access, so the constructor calls it first.
        new Hms(true, true);
    }

    /**
     * Accesses the project engine for HMS.
     * @return The current project manager for the application.
     */
    protected ProjectManager getProjectManager() {
        // All project access goes through this static engine, so every handler works on the same
        // engine and project.
        return Hms.hmsEngine();
    }

    /**
     * Retrieves the current project resource.
     * @return The project object for the current project if one is open; null otherwise.
     */
    protected Project getProject() {
        return getProjectManager().project();
    }

    /**
     * Outputs the given document to an XML string.
     * @param d The document to convert.
     * @return The XML string for the given document.
     */
    protected String toXmlString(Document d) {
        return outputter.outputString(d);
    }

    /**
     * This is a helper method for building error responses based on the request document.
     * @param doc The request document.
     * @param status The error status for the response.
     * @param errorMsg The error message for the response.
     * @return The resulting error response.
     */
    protected static Document errorResponse(Document doc, CommandStatus status, String errorMsg) {
        return errorResponseWithException(doc, status, errorMsg, null);
    }

    /**
     * This is a helper method for building error responses based on the request document.
     * @param doc The request document.
     * @param status The error status for the response.
     * @param errorMsg The error message for the response.
     * @param e The exception that caused this error.
     * @return The resulting error response.
     */
    protected static Document errorResponseWithException(Document doc, CommandStatus status, String errorMsg, Exception e) {
        // The request must have a root element. A missing command or id attribute is replaced by a
        // default, so the error response always carries both.
        Element request = doc.getRootElement();

        //
        // Extract command and id attributes from request or use defaults
        //
        String command = request.getAttributeValue("command");
        if(command == null) {
            command = "UnrecognizedDocument";
        }
        String id = request.getAttributeValue("id");
        if(id == null) {
            id = "-1";
        }

        // For example, a request with no attributes gives command "UnrecognizedDocument" and id
        // "-1".
        return buildErrorResponseWithException(command, id, status, errorMsg, e);
    }

    /**
     * This is a helper method for building error responses to be returned.
     * @param command The command for the response.
     * @param ID The ID for the response.
     * @param status The error status for the response.
     * @param errorMsg The error message for the response.
     * @return The resulting error response.
     */
    protected static Document buildErrorResponse(String command, String ID, CommandStatus status, String errorMsg) {
        return buildErrorResponseWithException(command, ID, status, errorMsg, null);
    }

    /**
     * This is a helper method for building error responses to be returned.
     * @param command The command for the response.
     * @param ID The ID for the response.
     * @param status The error status for the response.
     * @param errorMsg The error message for the response.
     * @param e The exception that caused this error.
     * @return The resulting error response.
     */
    protected static Document buildErrorResponseWithException(String command, String ID, CommandStatus status, String errorMsg, Exception e) {
        // Errors start from the same Response element as normal replies, so command, id and status
        // are always present.
        Document doc = buildResponse(command, ID, status);
        Element errorResponse = doc.getRootElement();
        
        //
        // Add the error message to the response element
        //
        if (errorMsg != null && errorMsg.length() > 0) {
            // Reached only for a non-empty message. A null or empty message adds no ErrorMessage
            // child.
            Element error = new Element("ErrorMessage");
            error.addContent(errorMsg);
            errorResponse.addContent(error);
        }

        if(e != null) {
            String exceptionMsg = e.getMessage();
            // Only the exception's message is sent. An exception with a null or empty message adds
            // no ExceptionMessage child.
            if (exceptionMsg != null && exceptionMsg.length() > 0) {
                Element exception = new Element("ExceptionMessage");
                exception.addContent(exceptionMsg);
                errorResponse.addContent(exception);
            }
        }

        return doc;
    }

    /**
     * This is a helper method for building generic responses to be returned
     * when performing commands.
     * @param command The command for the response.
     * @param ID The ID for the response.
     * @param status The status for the response.
     * @return The resulting response.
     */
    protected static Document buildResponse(String command, String ID, CommandStatus status) {
        // Build our response document.
        Element genericResponse = new Element("Response");
        genericResponse.setAttribute("command", command);
        genericResponse.setAttribute("id", ID);
        // Clients receive CommandStatus.toString(), so changing that text changes the value seen
        // by callers.
        genericResponse.setAttribute("status", status.toString());

        return new Document(genericResponse);
    }
    
    /**
     * Adds the given map path to the map of each basin.
     * @param request The request document for the command.
     * @param response The response document for the command.
     * @return The updated response document.
     */
    protected Document setBasinMapPath(Document request, Document response) {
        Project project = getProjectManager().project();
        // With no open project, the standard no-project error document replaces the given
        // response.
        if (project == null) return noProjectResponse(request);
        
        Element requestRoot = request.getRootElement();
        // getChildText gives null when there is no MapPath child. That null is passed on to the
        // map canvas unchanged.
        String mapPath = requestRoot.getChildText("MapPath");
        
        List<Basin2> basins = project.getBasinProxyList();
        for (Basin2 basin : basins) {
            BasinModel model = basin.getModel();
            model.getMapData().addMapFile(mapPath);
            model.getMapData().updateExtent();
            // Each basin is reloaded from the project and released inside the loop, once per
            // basin, after its canvas is changed.
            basin.loadFromProject();
            basin.release();
        }
        
        return response;
    }
    
    /**
     * Removes the given map path from the map of each basin.
     * @param request The request document for the command.
     * @param response The response document for the command.
     * @return The updated response document.
     */
    protected Document applyBasinMapPath(Document request, Document response) {
        Project project = getProjectManager().project();
        // With no open project, the caller gets the no-project error instead of the response.
        if (project == null) return noProjectResponse(request);
        
        Element requestRoot = request.getRootElement();
        // A missing MapPath child gives null, which is passed to removeMapLayer as is.
        String mapPath = requestRoot.getChildText("MapPath");
        
        List<Basin2> basins = project.getBasinProxyList();
        for (Basin2 basin : basins) {
            BasinModel model = basin.getModel();
            model.getMapData().removeMapFile(mapPath);
            model.getMapData().updateExtent();
            basin.loadFromProject();
            basin.release();
        }
        
        return response;
    }
    
    /**
     * Exits HMS
     * @param request The exit request document.
     * @param response The exit response document.
     * @return The exit response document.
     */
    protected Document closeHms(Document request, Document response) {
        //
        // We need to do a lot of housekeeping before we exit.
        //
        setClosing(true);
        
        //
        // Close the current project.
        //
        getProjectManager().close();
        
        //
        // Shut down the interface if there is one.
        //
        if(Hms.hmsFrame()!=null) {
            // Skipped when no frame exists, so a run without an interface only closes the project
            // and queues the engine shutdown.
            Hms.shutdownInterface();
        }
        // The engine shutdown is queued on the Swing event thread, so it runs after the project
        // close and interface shutdown above and after events already queued. The response is
        // returned before it runs.
        SwingUtilities.invokeLater(new ShutdownTask(this));

        return response;
    }
    
    /**
     * Closes the currently open project.
     * @param request The request document for the command.
     * @param response The response document for the command.
     * @return The updated response document.
     */
    protected Document closeProjectCommand(Document request, Document response) {
        // Closes the project without any check, so this command succeeds even when no project is
        // open.
        getProjectManager().closeProject();
        return response;
    }
        
    /**
     * Accesses the state of the command handler.
     * @return true if the client application is in the process of closing, false otherwise.
     */
    protected boolean isClosing() {
        return closing;
    }
    
    /**
     * Updates the state of the command handler.
     * @param value true if the client application is in the process of closing, false otherwise.
     */
    private void setClosing(boolean value) {
        closing = value;
    }
    
    /**
     * Determines if the underlying system is still busy performing the last action issued to it.
     * @return true if the system is still busy with the last action; false otherwise.
     */
    private boolean isBusy() {
        return busy;
    }
    
    /**
     * Updates the busy state of the command handler.
     * @param value true if the system is busy; false otherwise.
     */
    protected void setBusy(boolean value) {
        busy = value;
    }
    
    /**
     * Cancels the compute of the current element.
     * @param request The request document.
     * @param response The response to update.
     * @return The response document.
     */
    protected Document runCurrentElement(Document request, Document response) {
        // The current element is read once through the synchronized getter, so a clear that
        // happens afterwards cannot make the cancel call fail on null.
        ProjectSettings2 element = getCurrentElement();
        if (element != null) {
        	element.cancel();
        } else {
        	// With no current element, the command reports a failure instead of doing nothing.
        	final String message = ErrorProcessor.getMessage(16050, new Object[0]);
        	response = errorResponse(request, CommandStatus.Error_CommandFailed, message);
        }
        
        return response;
    }

    // ------------------------------------------------------------------------
    // Command Implementation Methods

    /**
     * This is the handler for the CreateProject command.
     * Creates the project in the current engine instance.
     */
    protected Document createProjectCommand(Document request, Document response) {

        // Retrieve the project info from the request.
        Element projectRequest = request.getRootElement();
        // A missing ProjectName or ProjectDirectory child gives null, which is passed to
        // createProject as is.
        String project = projectRequest.getChildText("ProjectName");
        String location = projectRequest.getChildText("ProjectDirectory");
        // The description defaults to empty text when the request has no ProjectDescription child.
        String description = "";
        Element temp = projectRequest.getChild("ProjectDescription");
        if(temp!=null) {
            description = temp.getText();
        }

        // Create the project in the engine.
        Project proxy = getProjectManager().createProject(project, location, description);
        // A null project from the engine means creation failed. Otherwise the response is returned
        // unchanged.
        if (proxy == null) {
            final String message = ErrorProcessor.getMessage(16051, new Object[0]);
            response = errorResponse(request, CommandStatus.Error_CommandFailed, message);
        } 
        return response;
    } 

    /**
     * This is the handler for the Launch command.
     * If a target is named in the request it is handled by the subclass;
     * otherwise the project is opened and the interface is shown.
     */
    protected Document launchCommand(Document request, Document response) {
        // getTargetName must not return null, because its length is read next.
        String target = getTargetName(request);
        Document result;
        // A non-empty target is handed to the subclass. An empty target means open the project and
        // show the interface.
        if(target.length() > 0) {
            result = handleTarget(request, response, target);
        } else {
            result = openProjectCommand(request, response);
            // The interface is launched and brought to front whatever result openProjectCommand
            // returned. hmsFrame is assumed non-null after this call.
            Hms.launchInterface(false);
            MainFrame app = Hms.hmsFrame();
            app.setVisible(true);
            WindowUtilities.toFront(app);
        }
        return result;
    }

    /**
     * Closes the current project and opens the given one instead.
     * @param request The request document for the project to open.
     * @param response The response document for the project to open.
     * @return The response document for the opening attempt.
     */
    protected Document openProjectCommand(Document request, Document response) {

        // Retrieve the project info from the request.
        Element root = request.getRootElement();
        String projectName = root.getChildText("ProjectName");
        String projectDir = root.getChildText("ProjectDirectory");
        
        String description = "";
        Element props = root.getChild("Description");
        if(props!=null) {
            // getAttributeValue gives null when the value attribute is absent, so description can
            // become null here despite its empty default.
            description = props.getAttributeValue("value");
        }

        // No attributes are ever added, so openProject always receives an empty map.
        HashMap attrs = new HashMap();

        //
        // If we have a full path to a file, open that file, otherwise
        // use the separate file name and project directory path.
        //
        File f = new File(StringUtil.resolvePath(projectDir,StringUtil.buildSafeFileName(projectName,".hms")));
        
        // The first attempt looks for ProjectDirectory joined with ProjectName plus ".hms", with
        // the name made file-safe.
        if(!f.exists()) {
            //
            // We failed to find a project file, check to see if we are
            // using the single directory project style.
            //
            f = new File(projectDir);
            // The fallback treats ProjectDirectory as a directory that holds a project file.
            if(!f.exists()) {
                //
                // Directory does not exist, so throw an error.
                //
                final String message = ErrorProcessor.getMessage(16055, new Object[] { projectDir });
                return errorResponse(request, CommandStatus.Error_CommandFailed, message);
            }
            
            //
            // Directory exists, see if there are any other hms files in
            // the directory, we'll take the first one in the list.
            //
            HmsFileFilter filter = new HmsFileFilter();
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case is handled with the empty case below. Its order is not guaranteed, so with
            // several .hms files, which one gets read is not fixed.
            File[] files = f.listFiles(filter);
            if(files==null || files.length==0) {
                //
                // No files found, so throw an error.
                //
                final String message = ErrorProcessor.getMessage(16054, new Object[] { projectDir });
                return errorResponse(request, CommandStatus.Error_CommandFailed, message);
            }
            
            //
            // We need the name of the top project in this directory since
            // we want to reopen it, not create a new one, so we read
            // the hms file and use the project key to give us the
            // name of that top project.
            //
            projectName = readProjectName(files[0]);
        }

        if(projectName.length() == 0) {
        }

        // Open the project in the engine.
        Project proxy = getProjectManager().openProject(projectName, projectDir, description, attrs);
        // A null project means the open failed. The project is registered with addProject only
        // after a successful open.
        if (proxy == null) {
            final String message = ErrorProcessor.getMessage(16056, new Object[] { projectName });
            response = errorResponse(request, CommandStatus.Error_CommandFailed, message);
        } else {
            getProjectManager().addProject();
        }
        return response;
    }

    /**
     * Finds the project record in the given properties file.
     * @return The value associated with "Project"; the empty string otherwise.
     */
    protected String readProjectName(File f) {
        // Stays empty when the file cannot be opened or holds no Project record.
        String properties = "";
        FileReader source = null;
        try {
            source = new FileReader(f);
            BufferedReader reader = new BufferedReader(source);
            
            List records = new ArrayList(25);
            StringUtil.readRecords(reader, records, false, false);
            Iterator iter = records.iterator();
            while(iter.hasNext()) {
                PropertyRecord rec = (PropertyRecord)iter.next();
                // The first record whose key is "Project", ignoring case, wins. Later records are
                // not read.
                if(rec.key.equalsIgnoreCase("Project")) {
                    properties = rec.value;
                    break;
                }
            }
            
        } catch(FileNotFoundException notFound) {
            //
            // The file was found by the caller, so this is not expected.
            //
        } finally {
            // Closing the FileReader in finally releases the file even when reading stops early.
            // The BufferedReader wraps this same source.
            if(source!=null) {
                try {
                    source.close();
                } catch(IOException ioe) {
                    // don't really care in this case
                }
            }
        }
        
        return properties;
    }

    /**
     * Writes the current project to file.
     * @param request The request document for the save.
     * @param response The response document.
     * @return The response for the save operation.
     */
    protected Document saveProjectCommand(Document request, Document response) {
        Project project = getProjectManager().project();
        if (project == null) {
            // There is no current project to save.
            String message = ErrorProcessor.getMessage(16053, new Object[0]);
            response = errorResponse(request, CommandStatus.Error_CommandFailed, message);
        } else {
            // Attempt to save the project.
            int status = project.saveAll();
            if (status < 0) {
                String message = ErrorProcessor.getMessage(16051, new Object[0]);
                response = errorResponse(request, CommandStatus.Error_CommandFailed, message);
            }
        }
        return response;
    }
            
    /**
     * Gets the name of the location of the project.
     * @param request The request document for the project directory.
     * @param response The response document to update.
     * @return The existing response document updated with the current project location.
     */
    protected Document getProjectDirectoryCommand(Document request, Document response) {

        Project project = getProjectManager().project();
        if(project == null) {
            // Returns the no-project error document, not the given response.
            return noProjectResponse(request);
        }

        // Retrieve the directory from the project.
        String directory = project.projectDirectory();

        // Insert the directory into the response document.
        Element dirResponse = new Element("Directory");
        dirResponse.addContent(directory);
        response.getRootElement().addContent(dirResponse);

        return response;
    }
            
    /**
     * Gets the name of the log file from the HMS project.
     * @param request The request document for the log file.
     * @param response The response document to update.
     * @return The existing response document updated with the current log file name or an error response.
     */
    protected Document getLogFileCommand(Document request, Document response) {

        Project project = getProjectManager().project();
        if(project == null) {
            // Without an open project, the standard no-project error replaces the response.
            return noProjectResponse(request);
        }

        // Retrieve the log file name from the project.
        String logFile = project.getProjectLogFileName();

        // Insert the log file name into the response document.
        Element logFileResponse = new Element("LogFileName");
        logFileResponse.addContent(logFile);
        response.getRootElement().addContent(logFileResponse);

        return response;
    }

    /**
     * Gets the input or output data, depending on the requested direction.
     */
    protected Document getDataCommand(Document request, Document response) {
        if(getProjectManager().project() == null) {
            return noProjectResponse(request);
        }

        Element root = request.getRootElement();
        // A missing Direction child gives null. The comparisons below call equalsIgnoreCase on the
        // literal, so null falls through to the error branch.
        String direction = root.getChildText("Direction");

        Document result = null;

        // Get requested data direction.
        if("Input".equalsIgnoreCase(direction)) {
            // Direction matches ignoring case, so "input" and "INPUT" both select input data.
            result = getInputData(request, response);

        } else if("Output".equalsIgnoreCase(direction)) {
            // Extract output data from project.
            result = getOutputData(request, response);

            } else {
                // No direction specified.
                final String message = ErrorProcessor.getMessage(16052, new Object[0]);
                result = errorResponse(request, CommandStatus.Error_CommandFailed, message);
            }

        return result;
    }
    
    /**
     * Template command for extracting input data.
     * @param request The request to aggregate the data.
     * @param response The response to update.
     * @return The input data value.
     */
    protected abstract Document getInputData(Document request, Document response);
    
    /**
     * Template command for extracting output data.
     * @param request The request to aggregate the data.
     * @param response The response to update.
     * @return The output data value.
     */
    protected abstract Document getOutputData(Document request, Document response);

    /**
     * This is the handler for the getProjectName command.
     * It adds the name of the current project to the response.
     * @return the project name
     */
    protected Document getProjectNameCommand(Document request, Document response) {
        Project project = getProjectManager().project();
        if(project == null) {
            // Without an open project, the no-project error is returned instead of the response.
            return noProjectResponse(request);
        }
        
        String projectName = project.name();

        // Insert the project name into the response document.
        Element projectResponse = new Element("ProjectName");
        projectResponse.addContent(projectName);
        response.getRootElement().addContent(projectResponse);
        return response;
    }

    /**
     * Adds an HmsVersion element with version, revision parts, type, build and time to the
     * response and returns it.
     */
    protected Document getVersionCommand(Document request, Document response) {
        Element root = response.getRootElement();
        Element hmsVersion = new Element("HmsVersion");
        root.addContent(hmsVersion);

        // Retrieve substrings of the HMS version string.
        Element version = new Element("Version");
        version.addContent(AppVersion.getVersionString(1));
        hmsVersion.addContent(version);

        // The revision parts are the text after the first dot, split at the next dot. For example,
        // "4.11.2" gives MajorRevision "11" and MinorRevision "2", and "4.11" gives "11" and "".
        // With no dot, both are empty.
        String revision = AppVersion.getVersionString(3);
        String rev1 = "";
        String rev2 = "";
        int nextDot = revision.indexOf('.');
        if(nextDot > 0) {
            rev1 = revision.substring(nextDot+1);
            nextDot = rev1.indexOf('.');
            if(nextDot > 0) {
                rev2 = rev1.substring(nextDot+1);
                rev1 = rev1.substring(0, nextDot);
            }
        }

        Element e = new Element("MajorRevision");
        e.addContent(rev1);
        hmsVersion.addContent(e);

        e = new Element("MinorRevision");
        e.addContent(rev2);
        hmsVersion.addContent(e);

        e = new Element("Type");
        e.addContent(AppVersion.getPatch());
        hmsVersion.addContent(e);

        e = new Element("Build");
        e.addContent(AppVersion.getBuildNumber());
        hmsVersion.addContent(e);

        e = new Element("Time");
        e.addContent(AppVersion.getBuildDateShort());
        hmsVersion.addContent(e);

        return response;
    }

    // ------------------------------------------------------------------------
    // Children must implement these

    /**
    * Attempts to extract the target name from a command.
    * @param doc The command document.
    * @return The name of the target.
    */
    protected abstract String getTargetName(Document doc);

    /**
    * Handles messages sent with the launch command.
    * @param request The request document that was sent to the command server.
    * @param response The response document that will be returned by the command server.
    * @param target The target.
    * @return The final response.
    */
    protected abstract Document handleTarget(Document request, Document response, String target);
    
    // ------------------------------------------------------------------------
    // Start - Utility methods should not have to be reimplemented

    /**
     * Gets the current model runnable component.
     * @return The model simulation object.
     */
    final synchronized ProjectSettings2 getCurrentElement() {
        // Synchronized with setCurrentElement, so callers never see the element while it is
        // half-replaced.
        return currentElement;
    }

    /**
     * Updates the current element and resets the compute progress listener.
     * @param element The new current element, or null to clear it.
     */
    protected synchronized void setCurrentElement(ProjectSettings2 element) {
        // Reset the model settings.
        currentElement = element;

        // Reset the compute progress listener.
        if(currentElement==null) {
            // Clearing detaches the old listener and drops it, so it stops relaying compute
            // progress for the previous element.
            if(projectListener!=null) {
                projectListener.detach();
                projectListener = null;
            }
        } else {
            if(projectListener!=null) {
                projectListener.detach();
            }
            ComponentSettings model = element.getState();
            // Each non-null element gets a new listener that observes that element's state.
            projectListener = new ComputeProgressListener2(model, this);
        }
    }

    /**
    * Setup the notification callback client interface instance.
    * @param cb The client callback.
    */
    protected void setMessenger(CallbackMessenger cb) {
        // Passing null turns off all callbacks. sendMessage then drops every message.
        messenger = cb;
    }

    /**
    * Sends a communication back across the callback for the local command server.
    * @param message The message to send to the callback client interface instance.
    */
    protected void sendMessage(String message) {
        // With no messenger set, the message is dropped silently.
        if (messenger != null) {
            try {
                // A RemoteException is swallowed, so the caller never learns that the message was
                // not delivered.
                messenger.send(message);
            } catch (RemoteException e) {
            }
        }
    }
    
    /**
     * Accesses the callback of the client that sent the commands.
     * @return The callback, or null when none is set.
     */
    protected CallbackMessenger getReplyTarget() {
        return messenger;
    }

    /**
     * Determines if the given handler can send messages to a client.
     * @return true if a callback is set; false otherwise.
     */
    static boolean isConnected(ClientNotifier client) {
        return client.messenger != null;
    }

    /**
     * Describes a request for a message: its command and id attributes.
     * @param request The request document.
     * @return The description of the request.
     */
    protected static String describeRequest(Document request) {
        Element root = request.getRootElement();
        return root.getName() + " command=\"" + root.getAttributeValue("command")
            + "\" id=\"" + root.getAttributeValue("id") + "\"";
    }

    /**
     * Returns a standard error document stating that there is no current project.
     * @return A standard error document stating that there is no current project.
     */
    protected Document noProjectResponse(Document request) {
        // The same message is used as the one for a save with no open project.
        final String message = ErrorProcessor.getMessage(16053, new Object[0]);
        return errorResponse(request, CommandStatus.Error_CommandFailed, message);
    }

    /**
    * Builds an xml document for a message.
    * @param type The message type.
    * @param message The message text.
    * @returns The resulting xml document.
    */
    protected Document buildMessage(String type, String message) {
        // Format and send out the message text.
        Element opStartEl = new Element("Message");
        opStartEl.setAttribute("type", type);
        opStartEl.setAttribute("program", "HMS");
        opStartEl.addContent(message);

        // Return the message document.
        return new Document(opStartEl);
    }

    /**
    * Build the compute message notification string.
    * @param type The compute message type.
    * @param message The notification messages.
    */
    protected Document buildComputeMessage(String type, String message) {
        Element computeMsg = new Element("ComputeMessage");
        computeMsg.setAttribute("type", type);
        computeMsg.setAttribute("program", "HMS");
        computeMsg.addContent(message);

        // Return the compute message document.
        return new Document(computeMsg);
    }

    /**
    * Build the compute progress notification string.
    * @param message The compute status.
    * @param progress The percent done.
    */
    protected Document buildComputeProgress(String message, int progress) {
        Element computeMsg = new Element("ComputeProgress");
        Element e = new Element("Status");
        e.addContent(message);
        computeMsg.addContent(e);
        e = new Element("PercentDone");
        // Progress is written as a decimal integer, for example 42 becomes "42".
        e.addContent(Integer.toString(progress));
        computeMsg.addContent(e);

        // Return the compute message document.
        return new Document(computeMsg);
    }

    /**
    * Obtain the message for the messenger with the provided content message.
    * @param content The notification messages.
    */
    protected Document buildNotification(Element content) {
        // Format and send out the notification messages.
        Element opStartEl = new Element("Notification");
        opStartEl.setAttribute("program", "HMS");
        opStartEl.addContent(content);

        // Return the notification document.
        return new Document(opStartEl);
    }

    /**
     * Retrieves the compute options from the given request.
     * @param request The request document.
     * @return The compute options; marked as not saved if the request has none.
     */
    protected CommandRecord readComputeOptions(Document request) {

        // The CommandRecord fields carry these options: name is the DSS file, path the output F
        // part, and version the compute directory. startTime is the lookback start, currentTime the
        // forecast start (the forecast time), endTime the forecast end, units the simulation name, and enabled the
        // force-recompute flag.
        CommandRecord computeRecord = new CommandRecord();

        // Retrieve the options from the request.
        Element options = request.getRootElement().getChild("ComputeOptions");

        if(options != null) {
            // saved records that ComputeOptions was present. When it is false, the other fields
            // keep the CommandRecord defaults, so callers check it first.
            computeRecord.saved = true;
            //
            // Get the DSS file name.
            //
            computeRecord.name = options.getChildText("DssFileName");

            //
            // Get the name of the F part used in constructing output DSS files.
            //
            computeRecord.path = options.getChildText("OutputFPart");

            //
            // Get the subdirectory of the project in which the simulation should
            // be computed.
            //
            computeRecord.version = options.getChildText("ComputeDirectory");

            //
            // Get the lookback start time.
            //
            String sdttm = options.getChildText("LookbackStartTime");
            computeRecord.startTime = new HecTime(sdttm);

            //
            // Get the forecast start time.
            //
            String edttm = options.getChildText("ForecastStartTime");
            computeRecord.currentTime = new HecTime(edttm);

            //
            // Get the forecast end time.
            //
            edttm = options.getChildText("ForecastEndTime");
            computeRecord.endTime = new HecTime(edttm);

            //
            // Get the name of the simulation to be computed.
            //
            computeRecord.units = options.getChildText("SimulationName");

            //
            // Get whether the user wants to force the compute.
            //
            String forceRcmpText = options.getChildText("ForceRecompute");
            // parseBoolean is true only for "true", ignoring case. A missing or other value means
            // no forced recompute.
            computeRecord.enabled = Boolean.parseBoolean(forceRcmpText);
        } else {
            computeRecord.saved = false;
        }

        return computeRecord;
    }

    /**
     * Appends one GraphicElement per basin component to the root of retVal. The list must hold
     * only BasinComponent objects, or the cast below throws.
     */
    protected void addGraphicElements(Document retVal, List elements) {
        Element retElement = retVal.getRootElement();
        Iterator elemIter = elements.iterator();

        while(elemIter.hasNext()) {
            BasinComponent bc = (BasinComponent)elemIter.next();

            Element graphicElem = new Element("GraphicElement");
            graphicElem.setAttribute("name", bc.getName());

            Element style = new Element("Description");
            style.addContent(bc.getDescription());
            graphicElem.addContent(style);

            Element sim = new Element("ComputationPoint");
            // The computation-point flag is sent as "Yes" or "No", not as a boolean.
            if(bc.isComputationPoint()) {
                sim.addContent("Yes");
            } else {
                sim.addContent("No");
            }
            graphicElem.addContent(sim);

            // DownstreamElement is written only when the component has a downstream element.
            if(bc.getDownstreamComponent()!=null) {
                Element dw = new Element("DownstreamElement");
                dw.setAttribute("name", bc.getDownstreamComponent().getName());
                graphicElem.addContent(dw);
            }

            CanvasPosition pos = bc.getPosition();
            Element basePoint = new Element("BasePoint");
            basePoint.setAttribute("x", Double.toString(pos.getX()));
            basePoint.setAttribute("y", Double.toString(pos.getY()));
            graphicElem.addContent(basePoint);

            // A type attribute is set only for the types listed here. Any other component type
            // gets no type attribute.
            if(bc.getComponentType().equals(ComponentType.REACH)) {
                graphicElem.setAttribute("type", "Reach");
                Element fromPoint = new Element("FromPoint");
                // Reaches also send their own from coordinates as FromPoint, next to the base
                // point.
                fromPoint.setAttribute("x", Double.toString(pos.getFromCanvasX()));
                fromPoint.setAttribute("y", Double.toString(pos.getFromCanvasY()));
                graphicElem.addContent(fromPoint);
            } else if(bc.getComponentType().equals(ComponentType.JUNCTION)) {
                graphicElem.setAttribute("type", "Junction");
            } else if(bc.getComponentType().equals(ComponentType.SUB_BASIN)) {
                graphicElem.setAttribute("type", "Subbasin");
            } else if(bc.getComponentType().equals(ComponentType.DIVERSION)) {
                graphicElem.setAttribute("type", "Diversion");
                // Relies on every DIVERSION component being a Diversion instance.
                BasinComponent divertTo = ((Diversion)bc).getDivertTo();
                if(divertTo != null) {
                    CanvasPosition divertPos = divertTo.getPosition();
                    Element toPoint = new Element("DivertToPoint");
                    // DivertToPoint is where the map joins the divert-to component: a reach's
                    // from point (its upstream end), any other element's location.
                    boolean reach = divertTo.getComponentType().equals(ComponentType.REACH);
                    toPoint.setAttribute("x", Double.toString(reach ? divertPos.getFromCanvasX() : divertPos.getX()));
                    toPoint.setAttribute("y", Double.toString(reach ? divertPos.getFromCanvasY() : divertPos.getY()));
                    graphicElem.addContent(toPoint);
                }
            } else if(bc.getComponentType().equals(ComponentType.RESERVOIR)) {
                graphicElem.setAttribute("type", "Reservoir");
            } else if(bc.getComponentType().equals(ComponentType.SOURCE)) {
                graphicElem.setAttribute("type", "Source");
            } else if(bc.getComponentType().equals(ComponentType.SINK)) {
                graphicElem.setAttribute("type", "Sink");
            }
            retElement.addContent(graphicElem);
        }
    }
}
