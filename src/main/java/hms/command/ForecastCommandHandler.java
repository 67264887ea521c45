/*
 * Handles XML command documents about forecast alternatives. dispatchCommand sends each RtsCommand
 * to a method that reads the request Document and either fills in the OK response or returns a new
 * error document. Most handlers first resolve the project, which may open or reopen one from a
 * directory named in the request. They then look up the forecast by the ForecastAlternative name
 * attribute and answer with an error document when either lookup fails. Compute and edit requests
 * redirect linked met and basin data sources through the "FOR:"-keyed data variant, set the
 * forecast's F part and times, and submit a RunForecastTask, keeping one ForecastComputation at a
 * time in a field. Editor dialogs are queued on the Swing event thread, while the import and copy
 * commands copy project files and DSS records into another directory.
 */
package hms.command;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.ComponentEditor;
import hms.gui.MainFrame;
import hms.gui.widgets.DssFileFilter;
import hms.model.ComputationMethodCategory;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.ProjectOpener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSource2;
import hms.model.data.DataSourceProperties;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.DataVariant;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.PairedData;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;
import hms.model.met.MetProxy;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.ProjectSettings2;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.ProjectCopyTask;
import hms.util.task.RunForecastTask;

import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;

import rma.swing.WindowUtilities;
import rma.util.RMAIO;

/**
 * Extends ClientNotifier, which supplies the response builders, project manager access, busy state
 * and sendMessage used here. The overridden hooks handleTarget, getInputData, getOutputData and
 * getTargetName add the forecast-specific behavior to that base class.
 */
public class ForecastCommandHandler extends ClientNotifier
{
    /**
     * Most recent computation created by startComputation; it is null until the first compute. A
     * new compute cancels the one held here before replacing it, so at most one is kept per
     * handler.
     */
    ForecastComputation computation = null;

    /**
     * Starts from an OK response for the command. The selected handler either fills in that same
     * document or returns a new error document. Handlers run synchronously on the caller's thread;
     * any dialog work they need is queued separately on the Swing thread.
     */
    protected Document dispatchCommand(Document request, RtsCommand rts, String version)
    {
        Document response = buildResponse( rts.commandString(), version, CommandStatus.OK );

        // Cases are grouped as editor, project and application commands; every handler takes the
        // request and the prepared OK response and returns the document to send back.
        switch( rts )
        {
            // Editor commands.
            case EDIT_ACTION :
                response = editAction( request, response );
                break;

            case GET_EDIT_ACTIONS :
                response = getEditActions( request, response );
                break;

            case GET_GRAPHIC_ELEMENTS :
                response = getBasinElements( request, response );
                break;

            case GET_OUTPUT_REPORTS :
                // GET_OUTPUT_REPORTS is answered by refreshBasin, which checks the forecast and
                // loads its basin model but adds no content to the response.
                response = refreshBasin( request, response );
                break;

            case DISPLAY_ELEMENT_EDITOR : // open element editor.
                response = displayElementEditor( request, response );
                break;

            case DISPLAY_OUTPUT : // show graph
                response = displayOutput( request, response );
                break;  

            // Project commands.
            case ADD_MAP :
                // The map commands, like several application commands below, go to handlers this
                // class inherits; only the forecast-specific handlers are defined in this class.
                response = setBasinMapPath( request, response );
                break;

            case REMOVE_MAP :
                response = applyBasinMapPath( request, response );
                break;

            case GET_FORECAST_ALTERNATIVES :
                response = getForecastAlternatives( request, response );
                break;

            case IMPORT_DATA :
                response = importData( request, response );
                break;

            case COPY_MODEL_FILES :
                response = copyModelFiles( request, response );
                break;

            // Application commands.
            case GET_VERSION :
                response = getVersionCommand( request, response );
                break;

            case CREATE_PROJECT :
                response = createProjectCommand( request, response );
                break;

            case OPEN_PROJECT :
                response = openProjectCommand( request, response );
                break;

            case CLOSE_PROJECT :
                response = closeProjectCommand( request, response );
                break;

            case CLOSE_FORECAST :
                response = closeForecast( request, response );
                    break;

            case GET_LOG_FILE :
                response = getLogFileCommand( request, response );
                break;

            case SAVE_PROJECT :
                response = saveProjectCommand( request, response );
                break;

            case GET_PROJECT_NAME :
                response = getProjectNameCommand( request, response );
                break;

            case GET_PROJECT_DIRECTORY :
                response = getProjectDirectoryCommand( request, response );
                break;

            case DISPLAY_USER_INTERFACE :
                response = launchCommand( request, response );
                break;

            case GET_GLOBAL_EDIT_ACTIONS :
                response = getGlobalEditActions( request, response );
                    break;

            case EDIT_ALTERNATIVE :
                response = openForecastEditor( request, response );
                break;

            case NEED_TO_COMPUTE :
                response = needToCompute( request, response );
                break;

            case COMPUTE :
                response = computeForecast( request, response );
                break;

            case CANCEL_COMPUTE :
                // CANCEL_COMPUTE is routed to the inherited runCurrentElement handler.
                response = runCurrentElement( request, response );
                    break;

            case GET_DATA_LOCATIONS :
                response = getDataCommand( request, response );
                break;

            case SET_DATA_LOCATIONS :
                response = setDataLocations( request, response );
                break;

            // Exit.
            case EXIT :
                response = closeHms( request, response );
                break;

            case UNKNOWN :
                // The UNKNOWN and default branches share the command and message variables
                // declared here, because a switch body is a single scope. Both branches return an
                // error response that names the request as describeRequest renders it.
                String command = describeRequest( request );
                String message = "Unknown command: " + command;

                response = buildErrorResponse( rts.commandString(), version, CommandStatus.Error_UnknownCommand, message );
                break;

            default :
                command = describeRequest( request );
                message = "Command not implemented: " + command;

                response = buildErrorResponse( rts.commandString(), version, CommandStatus.Error_CommandNotImplemented, message );
                break;
        }

        return response;
    }

    /***************************************************************
     **
     **            Forecast alternative commands
     **
     ***************************************************************/

    /********** Project commands ************/

    /**********************************************************
     **
     **                      Commands
     **
     **********************************************************/
    private Document closeForecast(Document request, Document response)
    {
        // Uses the currently open project directly instead of resolveProject, so closing never
        // opens a project as a side effect. With no project open, the OK response is returned
        // unchanged.
        Project project = getProjectManager().project();
		if( null == project )
			return response;
        
        // see if this forecast belongs to the open project
        Element folderElement = request.getRootElement().getChild("ForecastFolder");
        if( folderElement != null )
        {
            // Both paths are switched to forward slashes before the prefix test, so separator
            // style does not matter. For example, folder "C:/runs/fc1" closes a project whose
            // directory is "C:\runs\fc1\hms". Without a ForecastFolder element, nothing is closed.
            String folder = RMAIO.replace(folderElement.getText(), "\\", "/" );
            if (RMAIO.replace( project.projectDirectory(), "\\", "/").startsWith(folder)) 
            {
                getProjectManager().closeProject();
            }
        }

        return response;
    }

    /**
     * Checks that the project and the named forecast both exist before showing the main window;
     * the forecast is not used beyond that check.
     */
    @Override
    protected Document handleTarget(Document request, Document response, String version)
    {
        Project project = resolveProject(request);

        if( null == project )
            return noProjectResponse(request);

        Forecast f = findForecast(request, project);
        if (f == null)
        {
            return forecastNotFoundError(request);
        }

        // Launches the interface and brings the main frame to the front; the response stays the
        // unchanged OK document.
        Hms.launchInterface(false);

        Hms.hmsFrame().setVisible( true );
        WindowUtilities.toFront( Hms.hmsFrame() );

        return response;
    }

    /**
     * Opens the forecast dialog for the alternative named in the request, after the same project
     * and forecast checks as the other handlers.
     */
    private Document openForecastEditor(Document request, Document response)
    {
        Project project = resolveProject(request);

        if( null == project )
            return noProjectResponse(request);

        Forecast f = findForecast(request, project);

        if( null == f )
            return forecastNotFoundError( request );

        // The dialog is built later on the Swing event thread. The response therefore returns
        // before the editor appears, and errors raised inside the dialog task never reach this
        // response.
        SwingUtilities.invokeLater(new ForecastDialogTask( this, project, f ));

        return response;
    }

    /**
     * Lists every forecast in the project so the client can choose an alternative.
     */
    private Document getForecastAlternatives(Document request, Document response)
    {
        Project project = resolveProject(request);

        if( null == project )
        {
            // Unlike the other handlers, this one reports a missing project with a message-catalog
            // text under Error_CommandFailed instead of noProjectResponse.
            String message = ErrorProcessor.getMessage( 16157, new Object[0] );
            return errorResponse(request, CommandStatus.Error_CommandFailed, message );
        }

        // Each forecast becomes an Alternative element whose Name, Description and Filename
        // children carry their text in a value attribute, in the order the forecast manager
        // returns them. A project with no forecasts yields an OK response with no Alternative
        // elements.
        List forecasts = project.getForecastManager().getForecasts();
        Element root = response.getRootElement();
        for( Iterator itr = forecasts.iterator(); itr.hasNext(); )
        {
            Forecast f = (Forecast) itr.next();

            Element member = new Element( "Alternative" );

            Element name = new Element( "Name" );
            name.setAttribute("value", f.getName());
            member.addContent(name);

            Element description = new Element( "Description" );
            description.setAttribute("value", f.getDescription());
            member.addContent(description);

            Element filename = new Element( "Filename" );
            filename.setAttribute("value", f.getForecastFilePath());
            member.addContent(filename);

            root.addContent(member);
        }

        return response;
    }

    /**
     * Looks up the basin through DataManager's project by the forecast's basin model name. Callers
     * that take the model from the result call release on it when they are done.
     */
    private Basin2 basinProxyOf( Forecast f )
    {
        String basinName = f.getBasinModelName();
        return DataManager.getProject().getBasinProxy( basinName );
    }

    /**
     * Same lookup for the met model. Callers pair acquireData with releaseReference on the
     * returned proxy.
     */
    private MetProxy metProxyOf( Forecast f )
    {
        String metName = f.getMetModelName();
        return DataManager.getProject().getMetProxy( metName );
    }

    /********** Forecast commands ************/

    public Document getEditActions(Document request, Document response)
    {
        // Builds the menu of editor actions for one forecast. Each EditAction carries a display
        // Label and an EditCommand string that editAction later matches, so the two methods must
        // agree on the command texts. The error for an unknown forecast uses the same message as
        // forecastNotFoundError.
        Project project = resolveProject(request);
        if( null == project )
            return noProjectResponse(request);

        Forecast forecast = findForecast(request, project);
        if( null == forecast )
        {
            String forecastName = getTargetName( request );
            String errorMessageTemplate = ErrorProcessor.getMessage( 16150, new Object[]{ forecastName } );
            return errorResponse(request, CommandStatus.Error_CommandFailed, errorMessageTemplate );
        }

        // The basin model is needed only to collect the computation methods its subbasins and
        // reaches use; the proxy is released at the end of the method.
        Basin2 basinProxy = basinProxyOf( forecast );
        BasinModel basinModel = basinProxy.getModel();

        Element root = response.getRootElement();

        // Create compute forecast action.
        Element action = new Element( "EditAction" );

        Element temp = new Element( "Label" );
        temp.addContent(Messages.get( "RtsCommand_Compute" ));
        action.addContent(temp);

        temp = new Element( "EditCommand" );
        temp.addContent( "ComputeForecastAlternative" );
        action.addContent(temp);

        root.addContent(action);

        // Create forecast configuration action.
        action = new Element( "EditAction" );

        temp = new Element( "Label" );
        temp.addContent( Messages.get( "RtsCommand_ForecastConfiguration" ) );
        action.addContent(temp);

        temp = new Element( "EditCommand" );
        temp.addContent( "EditForecastAlternative" );
        action.addContent(temp);

        root.addContent(action);

        // Create combined forecast adjustment editor action.
        action = new Element("EditAction");

        temp = new Element("Label");
        temp.addContent(Messages.get( "RtsCommand_CombinedForecastAdjustmentEditor" ));
        action.addContent(temp);

        temp = new Element("EditCommand");
        temp.addContent("OpenCombinedForecastAdjustmentEditor");
        action.addContent(temp);

        root.addContent(action);

        /***********************************************************
         ******        Add the computation method editors
         ***********************************************************/
        List subbasins = basinModel.getElementsOfType( ComponentType.SUB_BASIN );

        // Loss rate.
        if( forecast.getLossRateZoneName().length() > 0 )
        {
            // Get a list of the unique loss rate methods being used in the hydrologic element collection.
            List lossRateMethods = BasinModel.collectLossRateMethods(subbasins);

            // Add a new edit action for all unique methods being used.
            for( Iterator itr = lossRateMethods.iterator(); itr.hasNext(); )
            {
                // Method editors for a category are offered only when the forecast names a zone
                // for it. Loss rate, transform and baseflow methods are collected from subbasins,
                // and routing methods from reaches. Each collect call yields the methods in use,
                // and the none and unspecified placeholders are skipped.
                LossRateMethod method = (LossRateMethod) itr.next();

                // Don't add an edit action for any unspecified or none methods.
                if( method == LossRateMethod.LOSS_RATE_NONE || method == LossRateMethod.UNSPECIFIED_LOSS_RATE )
                    continue;

                action = new Element( "EditAction" );

                temp = new Element( "Label" );

                // The label is the category text, a colon and space, then the method's display
                // string.
                String label = ComputationMethodCategory.LOSS_RATE.toString() + ": " +
                        method.getDisplayString();
                temp.addContent(label);
                action.addContent(temp);

                temp = new Element( "EditCommand" );
                // The command is "AdjustLoss:" followed by the method's toString, so editAction
                // can rebuild the method with fromString from the text after the colon.
                String command = "AdjustLoss:" + method.toString();
                temp.addContent(command);
                action.addContent(temp);

                root.addContent(action);
            }
        }

        // Transform.
        if( forecast.getTransformZoneName().length() > 0 )
        {
            // Transform methods, like baseflow below, come from the same subbasin list used for
            // loss rate.
            List transformMethods = BasinModel.collectTransformMethods(subbasins);

            for( Iterator itr = transformMethods.iterator(); itr.hasNext(); )
            {
                TransformMethod method = (TransformMethod) itr.next();

                // Don't add an edit action for any unspecified or none methods.
                if( method == TransformMethod.TRANSFORM_NONE || method == TransformMethod.UNSPECIFIED_TRANSFORM )
                    continue;

                action = new Element("EditAction");

                temp = new Element("Label");
                String label = ComputationMethodCategory.TRANSFORM.toString() + ": " +
                        method.getDisplayString();
                temp.addContent( label );
                action.addContent(temp);

                temp = new Element( "EditCommand" );
                String command = "AdjustTransform:" + method.toString();
                temp.addContent( command );
                action.addContent( temp );

                root.addContent( action );
            }
        }

        // Baseflow.
        if( forecast.getBaseflowZoneName().length() > 0 )
        {
            List baseflowMethods = BasinModel.collectBaseflowMethods(subbasins);

            for( Iterator itr = baseflowMethods.iterator(); itr.hasNext(); )
            {
                BaseflowMethod method = (BaseflowMethod) itr.next();

                // Don't add an edit action for any unspecified or none methods.
                if( method == BaseflowMethod.BASEFLOW_NONE || method == BaseflowMethod.UNSPECIFIED_BASEFLOW )
                    continue;

                action = new Element("EditAction");

                temp = new Element("Label");
                String label = ComputationMethodCategory.BASEFLOW.toString() + ": " +
                        method.getDisplayString();
                temp.addContent( label );
                action.addContent(temp);

                temp = new Element( "EditCommand" );
                String command = "AdjustBaseflow:" + method.toString();
                temp.addContent( command );
                action.addContent( temp );

                root.addContent( action );
            }
        }

        // Channel routing.
        if( forecast.getRoutingZoneName().length() > 0 )
        {
            // Routing reads reach elements instead of subbasins, and the whole block is skipped
            // when the forecast's routing zone name is empty.
            List reaches = basinModel.getElementsOfType( ComponentType.REACH );
            List routeMethods = BasinModel.collectRouteMethods(reaches);

            for( Iterator itr = routeMethods.iterator(); itr.hasNext(); )
            {
                RouteMethod method = (RouteMethod) itr.next();

                // Don't add an edit action for any unspecified or none methods.
                if( method == RouteMethod.ROUTE_NONE || method == RouteMethod.UNSPECIFIED_ROUTE )
                    continue;

                action = new Element("EditAction");

                temp = new Element("Label");
                String label = ComputationMethodCategory.CHANNEL_ROUTE.toString() + ": " +
                        method.getDisplayString();
                temp.addContent( label );
                action.addContent(temp);

                temp = new Element( "EditCommand" );
                String command = "AdjustRouting:" + method.toString();
                temp.addContent( command );
                action.addContent( temp );

                root.addContent( action );
            }
        }

        // Blending.
        action = new Element("EditAction");

        // Blending and zone configuration actions are added for every forecast, whatever its zone
        // names.
        temp = new Element("Label");
        temp.addContent(ComputationMethodCategory.BLENDING.toString());
        action.addContent(temp);

        temp = new Element( "EditCommand" );
        temp.addContent( "EditBlending" );
        action.addContent( temp );

        root.addContent( action );

        // Zone configurations
        action = new Element("EditAction");

        temp = new Element("Label");
        temp.addContent(Messages.get( "RtsCommand_ZoneConfigurations" ));
        action.addContent(temp);

        temp = new Element( "EditCommand" );
        temp.addContent( "EditZoneConfigurations" );
        action.addContent( temp );

        root.addContent( action );

        // Releases the basin proxy taken above; the early error return happens before the proxy is
        // acquired.
        basinProxy.release();
        return response;
    }

    /**
     * Returns the one action that applies without a chosen forecast. editAction handles its
     * command before looking up any forecast.
     */
    public Document getGlobalEditActions(Document request, Document response)
    {
        // This action is the only one built in this class with a RequiresAlternative child, set to
        // false.
        Element root = response.getRootElement();

        // Create open forecast alternative manager atcion.
        Element action = new Element("EditAction");

        Element temp = new Element("Label");
        temp.addContent(Messages.get( "ForeMD_Title" ));
        action.addContent(temp);

        temp = new Element("EditCommand");
        temp.addContent("OpenForecastAlternativeManager");
        action.addContent(temp);

        temp = new Element("RequiresAlternative");
        temp.addContent("false");
        action.addContent(temp);

        root.addContent(action);

        return response;
    }

    /**
     * Sends the graphic elements of the forecast's basin model to the client.
     */
    public Document getBasinElements(Document request, Document response)
    {
        Project project = resolveProject(request);
        if( null == project )
            return noProjectResponse( request );

        // Reads the target name directly instead of through findForecast. It then adds every
        // element of the basin model, since UNSPECIFIED requests elements of all types, through
        // the inherited addGraphicElements.
        String name = getTargetName(request);

        // Get the forecast object.
        Forecast forecast = project.getForecastManager().getForecastByName(name);

        if( forecast == null )
            return forecastNotFoundError( request );

        Basin2 basinProxy = basinProxyOf( forecast );
        BasinModel basinModel = basinProxy.getModel();

        addGraphicElements( response, basinModel.getElementsOfType(ComponentType.UNSPECIFIED) );

        basinProxy.release();
        return response;
    }

    public Document refreshBasin(Document request, Document response)
    {
        // Loads the forecast's basin model but appends nothing to the response root, so on success
        // the OK document goes back unchanged.
        Forecast forecast = findForecast(request, resolveProject(request));

        if( forecast == null )
        {
            String forecastName = getTargetName( request );
            String errorMessageTemplate = ErrorProcessor.getMessage( 16150, new Object[]{ forecastName } );
            return errorResponse(request, CommandStatus.Error_CommandFailed, errorMessageTemplate );
        }

        Basin2 basinProxy = basinProxyOf( forecast );
        basinProxy.getModel();

        response.getRootElement();

        basinProxy.release();
        return response;
    }

    /**
     * Finds the project a request refers to, opening or reopening one when the request names a
     * directory.
     */
    protected Project resolveProject(Document request)
    {
        // The directory comes from the compute options record's version field when that field is
        // set, resolved by StringUtil.resolvePath with "hms". Otherwise it comes from the
        // request's ProjectDirectory child text.
        CommandRecord record = readComputeOptions( request );

        String projectDir = record.version;
        if (projectDir != null)
        {
            projectDir = StringUtil.resolvePath(projectDir,"hms");
        }
        else
        {
            projectDir = request.getRootElement().getChildText( "ProjectDirectory" );
        }
        Project project = getProjectManager().project();

        // With no directory in the request, the currently open project is returned, which may be
        // null. With a directory and an open project, the project is reopened from that directory
        // under the current project's name, with an empty description and no options. With no
        // project open, openProjectFromDirectory reads the name from the directory's .hms file.
        if (projectDir != null && projectDir.length() > 0 )
        {
            if( project != null )
            {
                // close current project and use specified project
                String name = project.name();
                String description = "";
                HashMap options = new HashMap();
                project = getProjectManager().openProject( name, projectDir, description, options );
            }
            else
            {
                project = openProjectFromDirectory(projectDir);
            }
        }
        return( project );
    }

    /**
     * Opens a project from a directory that must hold a file accepted by HmsFileFilter. A missing
     * directory, a missing project file, an empty name or a failed open returns null; all but the
     * empty name also post an error to the display list.
     */
    private Project openProjectFromDirectory(String projectDirectory)
    {
        String description = "";
        File projectDir = new File( projectDirectory );
        if( projectDir.exists() ){
            File[] files = projectDir.listFiles( new HmsFileFilter() );
            if( files == null || files.length == 0 ) {
                // No .hms file in project directory.
                ErrorProcessor.notifyError( ErrorProcessor.getMessage( 16054, new Object[]{ projectDirectory } ), ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                return null;
            }

            // Only the first match is used, and File.listFiles gives no ordering guarantee, so
            // with several project files the one opened depends on listing order.
            String name = readProjectName( files[ 0 ] );

            if( name.length() == 0 )
                return null;

            HashMap options = new HashMap();
            Project project = getProjectManager().openProject( name, projectDirectory, description, options );

            if( project == null )
            {
                // Log error opening project
                ErrorProcessor.notifyError(ErrorProcessor.getMessage(16056, new Object[]{ name }),
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }

            // The project is registered with the manager only after openProject has returned it.
            getProjectManager().addProject();

            return( project );
        } else {
            // Project directory does not exist.
            ErrorProcessor.notifyError( ErrorProcessor.getMessage( 16055, new Object[]{ projectDirectory } ), ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            return null;
        }
    }

    /**
     * Requires a non-null project. Returns null when no forecast has the request's target name,
     * including when that name is empty.
     */
    private Forecast findForecast( Document request, Project project)
    {
        String forecastName = getTargetName( request );
        return project.getForecastManager().getForecastByName(forecastName);
    }

    /**
     * Applies the request's compute options to the forecast without computing. On failure it
     * replaces the root element of the given response with the error document and returns false,
     * so the caller can tell failure from success.
     */
    private boolean applyForecastEdits( Document request, Document response )
    {
        Project project = resolveProject(request);
        if( null == project )
        {
            response.setRootElement( noProjectResponse( request ).getRootElement() );
            return false;
        }

        String forecastName = getTargetName( request);
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
        if( null == forecast )
        {
            response.setRootElement( forecastNotFoundError( request ).getRootElement() );
            return false;
        }

        CommandRecord record = readComputeOptions( request );

        // Data paths and times are rewritten only when the record's saved flag is set; otherwise
        // nothing changes and true is returned.
        if( record.saved )
        {
            String Alternative = record.name;
            String fPart = record.path;
            HecTime startTime = record.startTime;
            HecTime currentTime = record.currentTime;
            HecTime endTime = record.endTime;

            Hms.hmsDialogManager().setBusy(true);
             try
             {
                 // Both path rewrites throw ModelRuntimeException when the forecast's data variant
                 // is missing. That is the only exception caught here, and it returns false after
                 // whatever steps had already run.
                 applyDataPaths( forecast, Alternative, fPart );
                 applyBasinDataPaths( forecast, Alternative, fPart );
                 // The reserved name is the same "FOR:" key used to find the data variant.
                 forecast.setReservedName(forecastPrefix(forecastName));
                 // The F part is changed while the forecast is inactive, then the forecast is
                 // reactivated; computeForecast and displayOutput use the same off, set, on order.
                 forecast.setActive( false );
                 forecast.setFPart(fPart);
                 forecast.setActive( true );
                 forecast.setDssFileName(project.projectDSSFileName());
                 forecast.setStartTime(startTime);
                 forecast.setForecastTime(currentTime);
                 forecast.setEndTime(endTime);
             } catch(ModelRuntimeException mre) {
                 return( false );
             }
        }
        return( true );
    }

    /**
     * Prepares the forecast from the request's compute options and hands the run to a background
     * task. The response reports only whether preparation and submission succeeded, not the
     * outcome of the run.
     */
    private Document computeForecast(Document request, Document response)
    {
        Project project = resolveProject(request);
        if( null == project )
            return noProjectResponse(request);

        // Records whether the dialog manager was set busy, so the failure path clears that flag
        // only if this method set it.
        boolean dialogsBusy = false;
        try
        {
        String forecastName = getTargetName( request);
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
        if( null == forecast )
            return forecastNotFoundError( request  );

        // The handler's own busy state is set before the options are read;
        // sendEndComputeNotification clears it on the failure path.
        setBusy( true );

        CommandRecord record = readComputeOptions( request );

        String Alternative = record.name;
        String fPart = record.path;
        HecTime startTime = record.startTime;
        HecTime currentTime = record.currentTime;
        HecTime endTime = record.endTime;
        // The record's enabled flag turns on debug files for the run. Its name field becomes the
        // alternate DSS file name for linked sources and is also passed to the task.
        boolean createDebugFiles = record.enabled;

        Hms.hmsDialogManager().setBusy(true);
        dialogsBusy = true;

        // write data used by the alternative to the remapped file locations using the remaped file names and the HecTimes
        // this will blow up if any data is needed that we don't have data for.
        prepareMetData(forecast);
        // Met data are redirected first, then the basin summary data, both using the record name
        // as alternate file name and fPart for the F part of linked paths.
        applyDataPaths(forecast, Alternative, fPart);
        applyBasinDataPaths(forecast, Alternative, fPart);
        forecast.setReservedName(forecastPrefix(forecastName));
        forecast.setActive( false );
        forecast.setFPart(fPart);
        forecast.setActive( true );
        // The project's DSS file is set as the forecast's file before the start, forecast and end
        // times are applied.
        forecast.setDssFileName(project.projectDSSFileName());
        forecast.setStartTime(startTime);
        forecast.setForecastTime(currentTime);
        forecast.setEndTime(endTime);

        // Start computation
        // Compute the alternative data.
        startComputation(forecast);

        // The computation is created before the task is submitted, replacing and cancelling any
        // earlier one. The task runs on the parallel executor, and this method returns without
        // waiting for it.
        EngineExecutors.submitParallel(new RunForecastTask(forecast, createDebugFiles, Alternative, fPart));

        } catch(Exception e) {
            // Any exception during preparation ends up here, including a missing data variant.
            // Busy flags are cleared, a failed EndCompute notification is sent, the error is shown
            // to the user, and the response becomes an error document carrying the exception.
            if( dialogsBusy )
                Hms.hmsDialogManager().setBusy(false);
            sendEndComputeNotification( false );
            ErrorProcessor.notifyError( e );		// user feedback

            String errorMessage =
                ErrorProcessor.getMessage( 16151, new Object[0] );
            response = errorResponseWithException( request, CommandStatus.Error_CommandFailed,
                errorMessage, e );
        }
        return( response );
    }

    /**
     * Keeps one computation per handler: cancels the previous one if present, then stores and
     * returns a new one built from the forecast and this handler.
     */
    private ForecastComputation startComputation( Forecast forecast )
    {
        if( computation != null )
            computation.cancel();

        computation = new ForecastComputation( forecast, this );
        return( computation );
    }

    /**
     * Clears the current element and the busy state, then sends a NotificationType element with
     * the text EndCompute and a Success child holding "true" or "false". Package access lets other
     * classes in this package end a compute the same way.
     */
    void sendEndComputeNotification( boolean success )
    {
        setCurrentElement( (ProjectSettings2)null );
        setBusy( false );

        Element notification = new Element( "NotificationType" );
        notification.addContent( "EndCompute" );
        Element status = new Element("Success");
        status.addContent(Boolean.toString(success));
        notification.addContent(status);
        sendMessage(toXmlString(buildNotification(notification)));
    }

    /**
     * Points the met model's gridded precipitation file at the forecast's DSS file, holding the
     * met data only for that call.
     */
    private void prepareMetData(Forecast forecast)
    {
        MetProxy metProxy = metProxyOf( forecast );
        metProxy.acquireData().setGriddedPrecipFile(forecast.getDssFile());
        metProxy.releaseReference();
    }

    /**
     * Builds the key shared by the data variant and the forecast's reserved name; for example,
     * "Storm1" becomes "FOR:Storm1".
     */
    private String forecastPrefix(String name)
    {
        return "FOR:" + name;
    }

    /**
     * Redirects the met model's linked data sources to the forecast's variant. Each gridded or
     * time-series reference that resolves to a grid or gage, has a linked source and has an entry
     * in the variant gets a new alternate file name and alternate path, and the source is saved.
     * Other data types, unresolved names, unlinked sources and sources without a variant entry are
     * left as they are.
     */
    private void applyDataPaths(Forecast forecast, String dssFileName, String fPart)
    {
        DataVariant variant = DataManager.getParameterManager().findVariant(forecastPrefix(forecast.getName()));
        // A missing variant is both reported to the display list and thrown, so the caller stops
        // before any source is changed.
        if (null == variant) { // deal with the catastrophic
            Object[] args = new Object[1];
            args[0] = forecast.getName();
            ErrorProcessor.notifyError( 16164, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException( ErrorProcessor.getMessage( 16164, args));
        }
        MetProxy metProxy = metProxyOf( forecast);
        DataCollection forecastDataReferences = metProxy.acquireData().getModelDataSet();
        DSSPathname pathname;
        DataSource2 source;
        DataSourceProperties props;
        ModifiableDataSource mSource;
        for(PairedDataReference ref : forecastDataReferences )
        {
            if( ref.type.dataType() == 2 ) // gridded
            {
                ParameterGrid grid = DataManager.findParameterGrid( ref.name, (ParameterGridType)ref.type );
                if( null != grid )
                {
                    source = grid.getDataSource();
                    props = variant.findGridSource(grid.getBPart(), grid.getGridType());
                    // Grid entries in the variant are keyed by the grid's B part and grid type;
                    // linked sources are cast to ModifiableDataSource so their alternate location
                    // can be set.
                    if (source.isLinked() && props != null)
                    {
                        mSource = (ModifiableDataSource)source;
                        mSource.setAlternateName(dssFileName);
                        if (props.isUseLink()) {
		                    // keep the linked pathname, but take its F part from the forecast's F part
		                    pathname = new DSSPathname(props.getDssPathname());
		                    // The new F part is the first N characters of fPart, where N is the
		                    // length of the stored F part, so the F part keeps its length. For
		                    // example, a stored "RUN" with fPart "FCST1" gives "FCS". fPart must
		                    // be at least that long, or substring throws.
		                    pathname.setFPart(fPart.substring(0, pathname.fPart().length()));
		                    mSource.setAlternatePath(pathname.getPathname());
		                } else {
			                mSource.setAlternatePath(props.getDssPathname());
		                }
                        mSource.save();
                   }
                }
            }
            else if( ref.type.dataType() == 0 ) // time series
            {
                TimeSeriesGage gage = DataManager.findTimeSeriesGage( ref.name, (TimeSeriesGageType)ref.type );
                if( null != gage )
                {
                    source = gage.getDataSource();
                    // Time-series entries in the variant are keyed by gage name and gage type,
                    // where grids use B part and grid type.
                    props = variant.findTimeSeriesSource(gage.getGageName(), gage.getGageType());
                    if (source.isLinked() && props != null)
                    {
                        mSource = (ModifiableDataSource)source;
                        mSource.setAlternateName(dssFileName);
                        if (props.isUseLink()) {
	                        // keep the linked pathname, but take its F part from the forecast's F part
	                        pathname = new DSSPathname(props.getDssPathname());
	                        pathname.setFPart(fPart.substring(0, pathname.fPart().length()));
	                        mSource.setAlternatePath(pathname.getPathname());
	                    } else {
		                    mSource.setAlternatePath(props.getDssPathname());
	                    }
                        mSource.save();
                    }
                }
            }
        }
        // The met data reference acquired before the loop is released once every reference has
        // been handled.
        metProxy.releaseReference();
    }

    /**
     * Performs the same redirection as applyDataPaths for the references in the basin model's
     * summary. Both methods must run to cover met and basin inputs, and a missing variant throws
     * here in the same way.
     */
    private void applyBasinDataPaths(Forecast forecast, String dssFileName, String fPart)
    {
        DataVariant variant = DataManager.getParameterManager().findVariant(forecastPrefix(forecast.getName()));
        if (null == variant) { // deal with the catastrophic
            Object[] plist = new Object[1];
            plist[0] = forecast.getName();
            ErrorProcessor.notifyError( 16164, plist, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException(ErrorProcessor.getMessage( 16164, plist));
        }
        Basin2 basinProxy = basinProxyOf( forecast);
        DSSPathname pathname;
        DataSource2 source;
        DataSourceProperties props;
        ModifiableDataSource mSource;
        for(PairedDataReference ref : basinProxy.getModel().getSummary() )
        {
            if( ref.type.dataType() == 2 ) // gridded
            {
                ParameterGrid grid = DataManager.findParameterGrid( ref.name, (ParameterGridType)ref.type );
                if( null != grid )
                {
                    source = grid.getDataSource();
                    props = variant.findGridSource(grid.getBPart(), grid.getGridType());
                    if (source.isLinked() && props != null)
                    {
                        mSource = (ModifiableDataSource)source;
                        mSource.setAlternateName(dssFileName);
                        if (props.isUseLink()) {
	                        // keep the linked pathname, but take its F part from the forecast's F part
	                        pathname = new DSSPathname(props.getDssPathname());
	                        pathname.setFPart(fPart.substring(0, pathname.fPart().length()));
	                        mSource.setAlternatePath(pathname.getPathname());
	                    } else {
		                    mSource.setAlternatePath(props.getDssPathname());
	                    }
                        mSource.save();
                   }
                }
            }
            else if( ref.type.dataType() == 0 ) // time series
            {
                TimeSeriesGage gage = DataManager.findTimeSeriesGage( ref.name, (TimeSeriesGageType)ref.type );
                if( null != gage )
                {
                    source = gage.getDataSource();
                    props = variant.findTimeSeriesSource(gage.getGageName(), gage.getGageType());
                    if (source.isLinked() && props != null)
                    {
                        mSource = (ModifiableDataSource)source;
                        mSource.setAlternateName(dssFileName);
                        if (props.isUseLink() ) {
	                        // keep the linked pathname, but take its F part from the forecast's F part
	                        pathname = new DSSPathname(props.getDssPathname());
	                        pathname.setFPart(fPart.substring(0, pathname.fPart().length()));
	                        mSource.setAlternatePath(pathname.pathname());
	                    } else {
		                    mSource.setAlternatePath(props.getDssPathname());
	                    }
                        mSource.save();
                    }
                }
            }
        }
        basinProxy.release();
    }

    //
    // Opens a project with a ProjectOpener, then runs a ProjectCopyTask to
    // copy the project data to the destination directory.
    //
    private Document importData(Document request, Document response)
    {
        // DestinationDirectory is read from a required child element. ProjectFileName is optional;
        // when it is absent, the user picks a .hms file in a chooser shown over the main frame.
        Element root = request.getRootElement();

        String destinationDirectory = root.getChild( "DestinationDirectory" ).getText();
        
        // Optional project file name.
        Element temp = root.getChild( "ProjectFileName" );
        String projectFile = null;
		if( temp != null )
		    projectFile = temp.getText();

        MainFrame mf = null;

        // If you have not already done so, choose a project to browse to.
        if( projectFile == null )
        {
            Hms.launchInterface(false);
            mf = Hms.hmsFrame();

            WindowUtilities.toFront( mf );

            JFileChooser fd = new JFileChooser();
            DssFileFilter filter = new DssFileFilter();
            filter.addExtension("hms");
            filter.setDescription(Messages.get( "OpenPrj_PrjFiles" ) + " (*.hms)");
            fd.addChoosableFileFilter(filter);
            fd.setFileFilter(filter);

            fd.setDialogTitle( Messages.get("OpenPrj_SelectPrjFile") );

            // Start off in the default directory
            String dir = getProjectManager().programSettings().getProjectsHome();
            File fdir = new File( dir );
            if( fdir.exists() )
                fd.setCurrentDirectory(fdir);

            if( fd.showDialog(mf, Messages.get( "OpenPrj_Select" ) ) == JFileChooser.APPROVE_OPTION )
            {
                projectFile = fd.getSelectedFile().getPath();
            }
        }

        // No project selected, nothing to open.
        if (projectFile == null){
          // Cancelling the chooser opens nothing and leaves the OK response untouched.
          return response;
        }

        // Open the selected project.
        ProjectOpener opener = new ProjectOpener();
        // mf stays null when the file name came in the request, so the opener then runs without a
        // parent frame. A failed open returns an error with an empty message.
        boolean opened = opener.open(mf, getProjectManager(), projectFile, true);

        if( !opened )
            return errorResponse( request, CommandStatus.Error_CommandFailed, "");

        // The project just opened is taken from the inherited getProject; its name and description
        // are passed to the copy task.
        Project inProject = getProject();
        if( inProject == null )
            return errorResponse( request, CommandStatus.Error_CommandFailed, "");

        File destDirectory = new File(destinationDirectory);
        // Before copying, files accepted by HmsFileFilter are deleted from an existing
        // destination; other files there are kept.
        if (destDirectory.exists()) {

            // remove all files that match the HmsFileFilter
            for (File file : destDirectory.listFiles(new HmsFileFilter())){
                file.delete();
            }
        }

        String projectName = inProject.name();
        String description = inProject.description();

        // copy the datafiles in this project to the destination.
        ProjectCopyTask task = new ProjectCopyTask( projectName, destinationDirectory, description );
        task.setOptions( true, true );

        // block here until the copy task completes.
        Object[] pArgs = new Object[2];
        pArgs[0] = projectName;
        pArgs[1] = destinationDirectory;
        ErrorProcessor.notifyError( 16158, pArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        // The copy runs on the serial executor, and this method waits up to six minutes for it, so
        // the command blocks its caller until the copy ends or the wait times out.
        Future<Integer> val = EngineExecutors.submitSerial(task );
        try {

            Integer response1 = val.get(6, TimeUnit.MINUTES);
            // Only a result of 0 removes invalid forecasts, posts the completion note and clears
            // the frame's busy flag. Any other result returns the OK response without those steps.
            if( response1 == 0 ){
                removeInvalidForecasts();
                ErrorProcessor.notifyError( 16161, new Object[0], ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                if( mf != null )
                    mf.setBusy( false );
            }
        } catch( InterruptedException | ExecutionException e){
            // Interruption or a failure inside the task gives an error response with an empty
            // message. A timeout gives one whose message includes the current time, and the
            // timeout does not cancel the copy task.
            response = errorResponse( request, CommandStatus.Error_CommandFailed, "");
        } catch ( TimeoutException e ){
            HecTime now = new HecTime(10);
            now.setCurrent();
            String msg = "Timed out waitng for copy to finish at " + now.time();
            response = errorResponse( request, CommandStatus.Error_CommandFailed, msg);
        }

        return( response );
        }

    /**
     * Removes from the current project every forecast whose name matches the pattern, posting a
     * note for each removal. It loops over a copy of the list, so removals from the manager cannot
     * disturb the iteration.
     */
    private void removeInvalidForecasts()
    {
        ForecastManager manager = getProject().getForecastManager();

        List forecastList = manager.getForecasts();
        List testList = new ArrayList( forecastList );

        // look for the invalid forecast names
        Pattern pattern = Pattern.compile( "^[a-zA-Z0-9]:|[a-zA-Z0-9][0-9]:" );
        for( Object obj : testList )
        {
            Forecast forecast = (Forecast)obj;
            String name = forecast.getName();
            Matcher matcher = pattern.matcher( name );
            if( matcher.find() )
            {
                Object[] pArgs1 = new Object[1];
                pArgs1[0] = name;
                ErrorProcessor.notifyError( 16159, pArgs1, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                manager.removeForecast( forecast );
            }
        }
    }

    /**
     * Reopens the project from the request's SourceDirectory under the open project's name and
     * description, then copies its model files to DestinationDirectory. Both directories come from
     * value attributes.
     */
    private Document copyModelFiles(Document request, Document response)
    {
        Project project = getProjectManager().project();

        if( project == null )
            return noProjectResponse(request);

        Element root = request.getRootElement();
        String srcDirectory = root.getChild( "SourceDirectory" ).getAttributeValue( "value" );
        String name = project.name();
        String description = project.description();
        HashMap options = new HashMap();
        getProjectManager().openProject( name, srcDirectory, description, options );

        String destDirectory = root.getChild( "DestinationDirectory" ).getAttributeValue( "value" );
        copyModelDirectory(name, srcDirectory, destDirectory);
        return( response );
    }

    // copies from srcDirectory to destDirectory
    // the following types of files are NOT copied (the project's own .dss file is copied):
    //      backup files: *.bak, *%
    //      DSS files: *.dss
    //      DSS Catalog: *.dsc
    //      Access files: *.access
    //      Log file:   *.log
    //      Output file:    *.out
    // only these sub-directories are copied:
    //      basinStates, datavar, forecast, optimizer, maps, scripts, data
    // the referenced DSS records are copied afterwards.

    private void copyModelDirectory( String projectName, String srcDirectory, String destDirectory )
    {
        // Walks only the top level of srcDirectory: filtered files are skipped, other plain files
        // are copied to the same name in destDirectory, and listed subdirectories go through
        // copyDirectory.
        File source = new File( srcDirectory );
        File[] files = source.listFiles();
        for( File f : files )
        {
            String filename = f.getName();
            // The project's own DSS file, named by StringUtil.buildSafeFileName from the project
            // name, is exempt from the extension filter; any other file with a listed ending is
            // skipped.
            if( !filename.equals(StringUtil.buildSafeFileName(projectName, ".dss"))
                && ( filename.endsWith( ".bak" ) || filename.endsWith("%") || filename.endsWith( ".dss" )
                || filename.endsWith( ".dsc" ) || filename.endsWith( ".access" ) || filename.endsWith(".log")
                || filename.endsWith( ".out" ) ))
                continue;

            // Subdirectories outside the fixed list are not copied. Listed ones are handed to
            // copyDirectory, which copies their direct entries.
            if( f.isDirectory() )
            {
                if( "basinStates".equals( filename ) || "datavar".equals( filename ) || "forecast".equals( filename )
                    || "optimizer".equals( filename ) || "maps".equals( filename ) || "scripts".equals( filename ) || "data".equals( filename ) )
                    copyDirectory( f, new File( destDirectory, filename ) );
            }
            else
            {
                copyFile( f, new File( destDirectory, filename ) );
            }
        }

        // copy the referenced DSS records
        copyDssRecords( srcDirectory, destDirectory );
    }

    /**
     * Copies the DSS record behind every paired-data entry known to the data manager into a file
     * at the same relative path under destination. The source directory is lowercased and given
     * forward slashes, so it can be found case-insensitively inside each entry's file name.
     */
    private void copyDssRecords( String source, String destination )
    {
        String trimmed = StringUtil.replaceWithSeparator( source.toLowerCase(), "/" );
        ArrayList aList = new ArrayList();
        aList.addAll( DataManager.getPairedDataManager().getAllEntries() );
        PairedData pd;
        String fn, sfn;
        int ndx;
        DSSPathname pathname;
        Vector paths;
        for( Object obj : aList )
        {
            pd = (PairedData)obj;
            // Each entry gets its own pair of DSS handles, which are closed at the end of that
            // iteration.
            HecDSSUtilities srcDSS = new HecDSSUtilities();
            HecDSSUtilities destDSS = new HecDSSUtilities();
            pathname = new DSSPathname( pd.getPathname() );
            // Annual patterns are copied under a fixed D part instead of the one in their stored
            // pathname.
            if( pd instanceof AnnualPattern )
                pathname.setDPart( "01JAN1900" );

            fn = StringUtil.replaceWithSeparator(pd.getFileName(), "/");
            srcDSS.setDSSFileName(fn);
            // When the entry's file lies under the source directory, only the part after that
            // directory is kept and resolved against destination. For example, source "C:\Proj"
            // and file "C:/Proj/data/p.dss" leave "/data/p.dss". Files outside it keep their whole
            // path before resolvePath.
            ndx = fn.toLowerCase().indexOf( trimmed );
            if( ndx >= 0 )
                fn = fn.substring( ndx + trimmed.length() );

            sfn = StringUtil.resolvePath( destination, fn );
            File dest = new File( StringUtil.getParentPath( sfn ) );
            if( !dest.exists() )
                dest.mkdirs();

            destDSS.setDSSFileName(sfn);
            paths = new Vector();
            paths.add( pathname.getPathname() );
            // A negative result from copyRecordsInto is reported with both file names; either way,
            // the loop moves on to the next entry.
            ndx = destDSS.copyRecordsInto( srcDSS, paths );
            if( ndx < 0 )
            {
                Object[] args = new Object[2];
                args[0] = pd.getFileName();
                args[1] = sfn;
                ErrorProcessor.notifyError( 16160, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            }
            srcDSS.close();
            destDSS.close();
        }
    }

    /**
     * Copies byte for byte and returns true at once when source and destination are the same File.
     * Missing parent directories are created. It returns false, after printing to standard output,
     * when the source is missing or an I/O error occurs.
     */
    private boolean copyFile( File src, File dest)
    {
        boolean success = false;
        if( src.equals( dest ))
            return( true );

        BufferedInputStream inStream;
        try
        {
            inStream = new BufferedInputStream(new FileInputStream(src.getPath()));
        }
        catch( FileNotFoundException e1 )
        {
            System.out.println("copyFile: source file not found " + src.getPath() );
            return( false );
        }

        BufferedOutputStream outStream = null;
        try
        {
            String name = dest.getPath();
            // Parent directories are created before the output stream opens, because
            // FileOutputStream does not create them.
            File dir = dest.getParentFile();
            if( !dir.exists() )
                dir.mkdirs();
            outStream = new BufferedOutputStream( new FileOutputStream( name ) );

            // Copy bits from inStream to outStream
            int buflen = 1024;
            byte[] buf = new byte[ buflen ];
            int len = 0;
            int totalLen = 0;
            // Reads 1024-byte blocks until read returns -1, writing only the len bytes actually
            // read in each block.
            len = inStream.read( buf, 0, buflen );
            while( len > -1 ) {
                outStream.write( buf, 0, len );
                len = inStream.read( buf, 0, buflen );
            }
            // Close file and release resources.
            outStream.flush();

            inStream.close();
            outStream.close();
            success = true;
        } catch (IOException e) {
            System.out.println("copyFile: IOException copying file " + src.getPath() + " to " + dest.getPath() + " Error: " + e);
            success = false;
        } finally {
            // The finally block closes both streams again and ignores errors, so they are closed
            // even when the copy fails partway.
            try { inStream.close(); } catch( IOException e ) { }
            if( outStream != null )
                try { outStream.close(); } catch( IOException e ) { }
        }
        return success;
    }

    /**
     * Creates the target directory if needed and returns false when that fails. It then passes
     * each entry of source, except .bak, .dsc, .log and .out files, to copyFile, so subdirectories
     * are not copied recursively. A failed entry makes the result false, but the loop continues.
     */
    private boolean copyDirectory( File source, File target )
    {
        boolean success = true;
        if( !target.exists() )
        {
            success = target.mkdirs();
            if( !success )
                return( success );
        }

        File[] files = source.listFiles();
        for( File f : files )
        {
            String name = f.getName();
            if( name.endsWith(".bak") || name.endsWith(".dsc") || name.endsWith(".log") || name.endsWith(".out") )
                continue;

            if( !copyFile( f, new File( target, f.getName() ) ))
                success = false;
        }
        return( success );
    }

    /**
     * Opens the editor for the GraphicElement named in the request within the forecast's basin
     * model, after closing any editors already open. The location is left null. When no editor
     * opens, the response becomes an error with an empty message.
     */
    private Document displayElementEditor(Document request, Document response)
    {
        Project project = resolveProject(request);
        if( null == project )
        	return noProjectResponse( request);

        Forecast f = findForecast(request, project);
        if( null == f )
        	return forecastNotFoundError( request );

        Element root = request.getRootElement();
        String elementId = root.getChildText( "GraphicElement" );

        String basinId = f.getBasinModelName();
        ComponentEditor element = null;
        Point location = null;

        Hms.hmsDialogManager().closeEditors(); // close any editors already open.
        element = Hms.hmsDialogManager().openElementEditor( basinId, elementId, location);

        // if we successfully opened an editor, pull it to the front
        if(element != null)
        {
            WindowUtilities.toFront(element);
        }
        else
            response = errorResponse(request, CommandStatus.Error_CommandFailed, "");

        return response;
    }

    private Document displayOutput(Document request, Document response)
    {
        Project project = resolveProject(request);
        if( null == project )
        	return noProjectResponse(request);

        Element root = request.getRootElement();
        // OutputElement selects the view. "ShowGraph:<name>" graphs the text after the first
        // colon, so "ShowGraph:Outlet" graphs Outlet. The three display values read the
        // GraphicElement text instead, and any other id gives an error naming it.
        String outputId = root.getChildText( "OutputElement" );

		Forecast f = findForecast(request, project);
		if( null == f )
			return forecastNotFoundError( request );
		String Alternative = f.getName();
        // The F part from the request's compute options is set on the forecast before any view
        // opens, using the same inactive and active order as computeForecast.
        CommandRecord record = readComputeOptions( request );
        String fPart = record.path;

        f.setActive( false );
        f.setFPart(fPart);
        f.setActive( true );

        if( outputId.startsWith( "ShowGraph" ) )
        {
            String name = outputId.substring( outputId.indexOf(':') + 1 );
            if( !showGraph( Alternative, fPart, name ) ) {
				String errorTemplate = ErrorProcessor.getMessage( 16152, new Object[]{ name } );
				response = errorResponse( request, CommandStatus.Error_CommandFailed, errorTemplate );
			}
        }
        else if( outputId.equals( "displayElementGraph" ) )
        {
            String elemName = request.getRootElement().getChildText( "GraphicElement" );
            if( !showGraph( Alternative, fPart, elemName ) ) {
				String errorTemplate = ErrorProcessor.getMessage( 16152, new Object[]{ elemName } );
				response = errorResponse( request, CommandStatus.Error_CommandFailed, errorTemplate );
			}
        }
        else if( outputId.equals( "displayElementTimeSeriesTable" ) )
        {
            String elemName = request.getRootElement().getChildText( "GraphicElement" );
            if( !showTimeSeriesTable( Alternative, fPart, elemName ) ) {
				String errorTemplate = ErrorProcessor.getMessage( 16153, new Object[]{ elemName } );
				response = errorResponse( request, CommandStatus.Error_CommandFailed, errorTemplate );
			}
        }
        else if( outputId.equals( "displayElementSummaryTable" ) )
        {
            String elemName = request.getRootElement().getChildText( "GraphicElement" );
            if( !showSummaryTable( Alternative, fPart, elemName ) ) {
				String errorTemplate = ErrorProcessor.getMessage( 16154, new Object[]{ elemName } );
				response = errorResponse( request, CommandStatus.Error_CommandFailed, errorTemplate );
			}
        }
        else
        {
            String errorTemplate = ErrorProcessor.getMessage( 16155, new Object[]{ outputId } );
			response = errorResponse( request, CommandStatus.Error_CommandFailed, errorTemplate );
        }

        return( response );
    }

    /**
     * Removes the current dialog, then asks the dialog manager for a forecast graph of the one
     * named element for this alternative and F part. The flag is true once the request has been
     * made.
     */
    private boolean showGraph( String Alternative, String fPart, String name )
    {
        boolean success = true;
        List list = new ArrayList();
        list.add( name );
        Hms.hmsDialogManager().removeDialog();

        Hms.hmsDialogManager().showGraph( ComputeType.FORECAST, Alternative, fPart, "", list);
        return( success );
    }

    /**
     * Same sequence as showGraph, but opens the time-series table for the element.
     */
    private boolean showTimeSeriesTable( String Alternative, String fPart, String name )
    {
        boolean success = true;
        List list = new ArrayList();
        list.add( name );
        Hms.hmsDialogManager().removeDialog();

        Hms.hmsDialogManager().showTimeSeries( ComputeType.FORECAST, Alternative, fPart, "", list);
        return( success );
    }

    /**
     * Same sequence as showGraph, but opens the summary table for the element.
     */
    private boolean showSummaryTable( String Alternative, String fPart, String name )
    {
        boolean success = true;
        List list = new ArrayList();
        list.add( name );
        Hms.hmsDialogManager().removeDialog();

        Hms.hmsDialogManager().showSummary( ComputeType.FORECAST, Alternative, fPart, "", list);
        return( success );
    }

    /**
     * Handles a client's choice from the lists built by getEditActions and getGlobalEditActions.
     * Dialog actions are queued on the Swing thread, and compute runs through computeForecast.
     */
    private Document editAction(Document request, Document response)
    {
        Project project = getProjectManager().project();
        if( null == project )
        	return noProjectResponse(request);

        Element root = request.getRootElement();
        String action = root.getChildText( "Action" );

        // The manager action returns before any forecast is looked up or edited.
        if( "OpenForecastAlternativeManager".equals(action) )
        {
            SwingUtilities.invokeLater(new ProjectDialogTask( this, project ));
            return response;		// no alternative to process, just open the manager
        }
        // For every other action, the request's saved compute options are applied first; a failure
        // returns an error with an empty message.
        if (!applyForecastEdits( request, response ))
            return errorResponse(request, CommandStatus.Error_CommandFailed, "" );

        String forecastName = getTargetName( request );
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
        if( null == forecast )
            return forecastNotFoundError( request );

        // Registers the forecast as the data manager's current project settings, tagged with this
        // class, before any editor opens.
        DataManager.setProjectSettings(forecast, ForecastCommandHandler.class );

        if( "EditForecastAlternative".equals(action) )
        {
            // Exact command names are tested with equals and the method adjustments with
            // startsWith, so any action beginning with one of those prefixes goes to that branch.
            SwingUtilities.invokeLater(new ForecastPointDialogTask( this, project, forecast ));
        }
        else if( "EditZoneConfigurations".equals(action) )
        {
            SwingUtilities.invokeLater(new BasinForecastDialogTask( this, project, forecast ));
        }
        else if( "OpenCombinedForecastAdjustmentEditor".equals(action) )
        {
            SwingUtilities.invokeLater(new ForecastWindowDialogTask( this, project, forecast ));
        }
        else if( action.startsWith( "AdjustLoss" ) )
        {
            // Extract the loss rate method.
            int index = action.indexOf(':');
            // The method is the text after the first colon, matching the command built in
            // getEditActions; for example, "AdjustLoss:X" passes "X" to fromString.
            LossRateMethod method = LossRateMethod.fromString(action.substring( index + 1 ));

            SwingUtilities.invokeLater(new LossRateDialogTask( this, project, forecast, method ));
        }
        else if( action.startsWith( "AdjustTransform" ) )
        {
            // Extract the transform method.
            int index = action.indexOf(':');
            TransformMethod method = TransformMethod.fromString(action.substring( index + 1 ));

            SwingUtilities.invokeLater(new TransformDialogTask( this, project, forecast, method ));
        }
        else if( action.startsWith( "AdjustBaseflow" ) )
        {
            // Extract the baseflow method.
            int index = action.indexOf(':');
            BaseflowMethod method = BaseflowMethod.fromString(action.substring( index + 1 ));

            SwingUtilities.invokeLater(new BaseflowDialogTask( this, project, forecast, method ));
        }
        else if( action.startsWith( "AdjustRouting" ) )
        {
            // Extract the routing method.
            int index = action.indexOf(':');
            RouteMethod method = RouteMethod.fromString(action.substring( index + 1 ));

            SwingUtilities.invokeLater(new RouteDialogTask( this, project, forecast, method ));
        }
        else if( action.startsWith( "EditBlending" ) )
        {
            SwingUtilities.invokeLater(new ForecastWindowTask( this, project, forecast ));
        }
        else if( "ComputeForecastAlternative".equals(action) )
        {
            // Computing through this action applies the options a second time inside
            // computeForecast.
            response = computeForecast( request, response );
        }
        else
        {
            // An unrecognized action returns an error whose message names it.
            String errorTemplate = ErrorProcessor.getMessage( 16156, new Object[]{ action } );
            response = errorResponse(request, CommandStatus.Error_CommandFailed, errorTemplate );
        }

        return response;
    }

	/**
	 * Rebuilds the forecast's data variant from the request's DataLocations. Each DataLocation is
	 * matched to a met or basin reference by name and parameter. The matching grid or gage is
	 * switched to a modifiable DSS source, with its link settings stored both in its record for
	 * this forecast and in the variant. All changes are flushed and saved at the end.
	 */
	private Document setDataLocations(Document request, Document response)
	{
		Project project = getProjectManager().project();
		if (null == project)
			return noProjectResponse(request);

        String forecastName = getTargetName( request );
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
		if (null == forecast)
			return forecastNotFoundError(request);

		String forecastPrefix = forecastName;
		// The variant keyed "FOR:" plus the forecast name is created if absent, which lets
		// applyDataPaths later find it.
		DataVariant variant = DataManager.getParameterManager().getOrCreateVariant(forecastPrefix(forecastPrefix));

		// Clearing first means any reference not listed in this request loses its variant entry.
		variant.clearSources();

		MetProxy metProxy = metProxyOf(forecast);
        DataCollection dataReferences = metProxy.acquireData().getModelDataSet();
        Basin2 basinProxy = basinProxyOf(forecast);
        DataCollection basinReferences = basinProxy.getModel().getSummary();
		// Basin summary references are appended to the collection obtained from the met data, so
		// one loop covers both.
		dataReferences.addAll(basinReferences);

        Element root = request.getRootElement();
        Element dataLocations = root.getChild( "DataLocations" );
        List< Element > kids = dataLocations.getChildren( "DataLocation" );

        String name, parameter, model, linkName, linkParameter, dssFileName, linkDssFileName;
        DSSPathname linkPathname;
        for( Element m : kids )
        {
            name = m.getAttributeValue("Name");
            parameter = m.getAttributeValue("Parameter");
            model = m.getAttributeValue("Model");
            if( null == model)
                model = "";
			for( PairedDataReference ref : dataReferences )
            {
				// Names are compared with DataUtil's name comparator, and the Parameter attribute
				// case-insensitively against the grid or gage type text. References of other data
				// types compare against an empty string.
				if( DataUtil.getNameComparator().equals( name, ref.name ) )
                {
					String refParam = "";
                    if( ref.type.dataType() == 2 ) // gridded
                        refParam = ((ParameterGridType)ref.type).toString();
                    else if( ref.type.dataType() == 0 ) // time series
                        refParam = ((TimeSeriesGageType)ref.type).toString();

					if( parameter.equalsIgnoreCase(refParam) )
                    {
                        boolean useLink;
						// Without DownStreamLocation, the entry keeps its own DssPath and is
						// marked unlinked with empty link fields. With one, the nested
						// DataLocation supplies the path, DSS file, name and parameter, and the
						// entry is marked linked.
						if( null == m.getChild("DownStreamLocation") )
                        {
                            linkName = "";
							dssFileName = "";
							linkDssFileName = "";
							linkPathname = new DSSPathname(m.getAttributeValue("DssPath"));
							linkParameter = "";
							useLink = false;
                        }
                        else
                        {
							Element dest = m.getChild("DownStreamLocation");
							dest = dest.getChild("DataLocation");
							linkPathname = new DSSPathname(dest.getAttributeValue("DssPath"));
							// For example, "hms/run.dss" gives a dssFileName of "run.dss", while
							// "data/run.dss" is used unchanged.
							linkDssFileName = dest.getAttributeValue("DSSFile");
							if (null == linkDssFileName)
								dssFileName = "";
							// drop the leading "hms" and the character after it
							else if (linkDssFileName.startsWith("hms"))
								dssFileName = linkDssFileName.substring(4);
							else
								dssFileName = linkDssFileName;
							linkName = dest.getAttributeValue("Name");
							linkParameter = dest.getAttributeValue("Parameter");
							useLink = true;
						}

                        ModelVariant mvar = null;
                        DataSourceProperties props = null;
						if( ref.type.dataType() == 2 )
                        {
                            ParameterGrid grid = DataManager.findParameterGrid( ref.name, (ParameterGridType)ref.type );
                            if( null != grid )
                            {
                                // The source type is switched before findRecord looks up the
                                // record for this forecast name, DSS file and pathname.
                                grid.setSourceType(DataSourceType.MODIFIABLE_DSS);
								mvar = grid.findRecord(forecastName, dssFileName, linkPathname.pathname());
								props = variant.getOrCreateGridSource(grid.getName2(), grid.getGridType());
                            }
                        }
                        else if( ref.type.dataType() == 0 )
                        {
                            TimeSeriesGage gage = DataManager.findTimeSeriesGage( ref.name, (TimeSeriesGageType)ref.type );
                            if( null != gage )
                            {
                                gage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
								mvar = gage.findRecord(forecastName, dssFileName, linkPathname.pathname());
								props = variant.getOrCreateTimeSeriesSource(gage.getName2(), gage.getGageType());
                            }
                        }
						// Link name is set only when non-empty, and link parameter and link file
						// only when present, so missing values leave the earlier ones on the
						// record. Model and linked flag are set in every case.
						if (null != mvar)
                        {
							if( null != linkName && linkName.length() > 0 )
								mvar.setLinkLocation(linkName);
							if( null != linkParameter)
								mvar.setLinkParameter(linkParameter);
							if( null != linkDssFileName )
								mvar.setLinkDssFileName(linkDssFileName);
							mvar.setLinkToModel(model);
							mvar.setLinked(useLink);
						}
                        if( null != props )
                        {
							props.setDssFileName(dssFileName);
							props.setDssPathname(linkPathname.getPathname());
							if( null != linkName && linkName.length() > 0)
							{
								props.setLinkName(linkName);
							}
							if( null != linkParameter)
							{
								props.setLinkParameter(linkParameter);
							}
							if( null != linkDssFileName )
							{
								props.setLinkDssFileName(linkDssFileName);
							}
							props.setLinkToModel(model);
							props.setUseLink(useLink);
						}
						// Stops at the first matching reference, so a later reference with the
						// same name and parameter is not updated.
						break;
					}
				}
			}
		}
        // Saves in this order: data manager caches, then parameter variants, then forecasts,
        // before the proxies are released.
        DataManager.flushAll();
        DataManager.getParameterManager().saveAll();
        project.getForecastManager().saveAll(false);
        metProxy.releaseReference();
        basinProxy.release();

		return response;
	}

	/**
	 * Describes each input the forecast reads, as one DataLocation per met or basin reference that
	 * resolves to a grid or gage. Each carries its default-variant pathname and source type, and
	 * grids add a TimeStep in minutes taken from the forecast interval.
	 */
	@Override
	protected Document getInputData(Document request, Document response) {
        Project project = resolveProject(request);
        if( null == project )
            return noProjectResponse(request);
        String forecastName = getTargetName( request );
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);

        if (null == forecast)
            return forecastNotFoundError(request);

        int interval = forecast.getTimeInterval();

        MetProxy metProxy = metProxyOf(forecast);
        DataCollection dataReferences = metProxy.acquireData().getModelDataSet();
        Basin2 basinProxy = basinProxyOf(forecast);
        DataCollection basinReferences = basinProxy.getModel().getSummary();
        dataReferences.addAll(basinReferences);
        Iterator refIterator = dataReferences.iterator();

        Element root = response.getRootElement();
        Element name = null, parameter = null, pathname = null, sourceInterface = null, timeStep = null;
        ModelVariant dataSource;
        // The variant may be null when no locations have been set for this forecast; then only the
        // forecast's own model variant can supply link data.
        DataVariant variant = DataManager.getParameterManager().findVariant(forecastPrefix(forecastName));
        while(refIterator.hasNext())
        {
            boolean useLink = false;
            boolean found = false;
            PairedDataReference ref= (PairedDataReference)refIterator.next();
            Element linkToData = null, location = null;
            DataSourceProperties props = null;
            dataSource = null;
            if( ref.type.dataType() == 2 ) // gridded
            {
                ParameterGrid grid = DataManager.findParameterGrid( ref.name, (ParameterGridType)ref.type );
                if( null != grid )
                {
                    name = new Element( "Name" );
                    name.addContent( grid.getBPart() );

                    parameter= new Element( "Parameter" );
                    parameter.addContent( grid.getGridType().toString() );

                    pathname = new Element( "Pathname" );
                    // The Pathname shown is the source's default variant, keyed by an empty name,
                    // while dataSource holds the variant for this forecast.
                    pathname.addContent( grid.getDataSource().getVariant("").getDssPathnameString() );

                    sourceInterface = new Element( "SourceType" );
                    sourceInterface.addContent("DSSGrid");

                    timeStep = new Element( "TimeStep" );
                    timeStep.setAttribute( "increment", "Minute");
                    timeStep.addContent(Integer.toString(interval));
                    dataSource = grid.getDataSource().getVariant(forecastName);
                    if (null != variant)
                        props = variant.findGridSource(grid.getBPart(), grid.getGridType());
                    found = true;
                }
            }
            else if( ref.type.dataType() == 0 ) // time series
            {
                TimeSeriesGage gage = DataManager.findTimeSeriesGage( ref.name, (TimeSeriesGageType)ref.type );
                if( null != gage )
                {
                    name = new Element( "Name" );
                    name.addContent( gage.getGageName() );

                    parameter= new Element( "Parameter" );
                    parameter.addContent( gage.getGageType().toString() );

                    pathname = new Element( "Pathname" );
                    pathname.addContent( gage.getDataSource().getVariant("").getDssPathnameString() );

                    sourceInterface = new Element( "SourceType" );
                    sourceInterface.addContent( "DSSTimeSeries" );

                    timeStep = null;
                    dataSource = gage.getDataSource().getVariant(forecastName);
                    if (null !=variant)
                        props = variant.findTimeSeriesSource(gage.getGageName(), gage.getGageType());
                    found = true;
                }
            }
            if (found){
                location = new Element("DataLocation");
                location.addContent( name );
                location.addContent( parameter );
                location.addContent( pathname );
                location.addContent( sourceInterface );
                if( timeStep != null )
                    location.addContent( timeStep );

                root.addContent( location );
                // Link details come from the variant's properties when those ask for the link.
                // Otherwise they come from the forecast's model variant if that is linked. In both
                // cases a Model element sits beside LinkToData, which holds Location, Parameter,
                // Pathname and, when non-empty, DssFile.
                if (dataSource != null && dataSource.isLinked())
                    useLink = true;
                // if we have a match in the custom variant for this data, use it.
                if (props != null && props.isUseLink()){
                    linkToData = new Element("LinkToData");
                    location.addContent(linkToData);

                    Element modelElement = new Element("Model");
                    modelElement.setAttribute("name", props.getLinkToModel());
                    location.addContent(modelElement);

                    Element locationElement = new Element("Location");
                    locationElement.setAttribute("name", props.getLinkName());

                    // add parameter element
                    linkToData.addContent(locationElement);
                    parameter = new Element("Parameter");
                    parameter.addContent(props.getLinkParameter());
                    linkToData.addContent(parameter);

                    // add pathname element
                    pathname = new Element("Pathname");
                    pathname.addContent(props.getDssPathname());
                    linkToData.addContent(pathname);

                    // linkDSSFileElement
                    String linkDSSFileName = props.getLinkDssFileName();
                    if (linkDSSFileName.length() >0) {
                        Element linkDSSFileElement = new Element("DssFile");
                        linkDSSFileElement.addContent(linkDSSFileName);
                        linkToData.addContent(linkDSSFileElement);
                    }
                } else if (useLink) {    // it is linked, but we don't have the data in a custom variant
                    linkToData = new Element("LinkToData");
                    location.addContent(linkToData);

                    Element modelElement = new Element("Model");
                    modelElement.setAttribute("name", dataSource.getLinkToModel());
                    location.addContent(modelElement);

                    Element locationElement = new Element("Location");
                    locationElement.setAttribute("name", dataSource.getLinkLocation());

                    // add parameter element
                    linkToData.addContent(locationElement);
                    parameter = new Element("Parameter");
                    parameter.addContent(dataSource.getLinkParameter());
                    linkToData.addContent(parameter);

                    // add pathname element
                    pathname = new Element("Pathname");
                    pathname.addContent(dataSource.getDssPathnameString());
                    linkToData.addContent(pathname);

                    // linkDSSFileElement
                    String linkDSSFileName = dataSource.getLinkDssFileName();
                    if (linkDSSFileName.length() > 0) {
                        Element linkDSSFileElement = new Element("DssFile");
                        linkDSSFileElement.addContent(linkDSSFileName);
                        linkToData.addContent(linkDSSFileElement);
                    }
                }
            }
		}
		metProxy.releaseReference();
		basinProxy.release();
		return response;
	}

    /**
     * Lists the forecast's result series. Each basin element with outflow, stage or local-flow
     * series gets a DataLocation with a fixed parameter label, the element's canvas position, and
     * a pathname whose E part comes from the forecast interval and F part from the request.
     */
    @Override
    protected Document getOutputData(Document request, Document response) {
        Project project = resolveProject(request);
        if( null == project )
            return noProjectResponse(request);
        String forecastName = getTargetName( request );
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);

        if (null == forecast)
            return forecastNotFoundError(request);

        CommandRecord record = readComputeOptions( request );
        String fPart = record.path;
        // A missing F part becomes the empty string, which then replaces the F part of every
        // output pathname.
        if (null == fPart)
            fPart = "";

        Basin2 basinProxy = basinProxyOf(forecast);
        BasinModel basinModel = basinProxy.getModel();

        Element root = response.getRootElement();

        // The basin model's replaceText receives the forecast's record key and the F part before
        // the series pathnames are read.
        basinModel.replaceText(forecast.getRecordKey(), fPart);
        int interval = forecast.getTimeInterval();
        String EPart = "";
        // With a non-positive interval, the E part stays empty; otherwise HmsTimeSeries maps the
        // interval to an E part.
        if (interval > 0)
            EPart = HmsTimeSeries.getEPartFromInterval(interval);

        // Get all elements in the current basin model.
        List basinComponents = basinModel.getElementsOfType( ComponentType.UNSPECIFIED );
        HmsTimeSeries ts;

        for( Iterator itr = basinComponents.iterator(); itr.hasNext(); )
        {
            BasinComponent component = (BasinComponent) itr.next();

            Element name = null, parameter = null, pathname = null, sourceInterface = null,
					location = null, canvasX =null, canvasY=null;
            DSSPathname dssPath;

            // Check to see if this element has flow time series.
            ts = component.getTimeSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
            // The three series checks are independent, so one element can yield up to three
            // DataLocations.
            if( ts != null )
            {
                name = new Element( "Name" );
                name.addContent(component.getName());

                parameter= new Element( "Parameter" );
                parameter.addContent( "Flow" );

                dssPath = new DSSPathname(ts.pathname());
                dssPath.setEPart(EPart);
                dssPath.setFPart(fPart);
                pathname = new Element( "Pathname" );
                pathname.addContent( dssPath.pathname() );

                sourceInterface = new Element( "SourceType" );
                sourceInterface.addContent( "DSSTimeSeries" );

                canvasX = new Element("CanvasX");
                // Canvas X and Y are written as decimal strings from the component's position.
                canvasX.addContent(Double.toString(component.getPosition().getX()));
                canvasY = new Element("CanvasY");
                canvasY.addContent(Double.toString(component.getPosition().getY()));

                location = new Element("DataLocation");
                location.addContent( name );
                location.addContent( parameter );
                location.addContent( pathname );
                location.addContent( sourceInterface );
                location.addContent( canvasX );
                location.addContent( canvasY );
                root.addContent( location );
            }

            ts = component.getTimeSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
            if( ts != null )
            {
                name = new Element( "Name" );
                name.addContent(component.getName());

                parameter= new Element( "Parameter" );
                parameter.addContent( "Stage" );

                dssPath = new DSSPathname(ts.pathname());
                dssPath.setEPart(EPart);
                dssPath.setFPart(fPart);
                pathname = new Element( "Pathname" );
                pathname.addContent( dssPath.pathname() );

                sourceInterface = new Element( "SourceType" );
                sourceInterface.addContent( "DSSTimeSeries" );

                canvasX = new Element("CanvasX");
                canvasX.addContent(Double.toString(component.getPosition().getX()));
                canvasY = new Element("CanvasY");
                canvasY.addContent(Double.toString(component.getPosition().getY()));

                location = new Element("DataLocation");
                location.addContent( name );
                location.addContent( parameter );
                location.addContent( pathname );
                location.addContent( sourceInterface );
                location.addContent( canvasX );
                location.addContent( canvasY );
                root.addContent( location );
            }
			ts = component.getTimeSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LOCAL_FLOW));
			if( ts != null )
			{
				name = new Element( "Name" );
				name.addContent(component.getName());

				parameter= new Element( "Parameter" );
				parameter.addContent( "Local Flow" );

                dssPath = new DSSPathname(ts.pathname());
                dssPath.setEPart(EPart);
                dssPath.setFPart(fPart);
				pathname = new Element( "Pathname" );
                pathname.addContent( dssPath.pathname() );

				sourceInterface = new Element( "SourceType" );
				sourceInterface.addContent( "DSSTimeSeries" );

	            canvasX = new Element("CanvasX");
	            canvasX.addContent(Double.toString(component.getPosition().getX()));
                canvasY = new Element("CanvasY");
	            canvasY.addContent(Double.toString(component.getPosition().getY()));

				location = new Element("DataLocation");
				location.addContent( name );
				location.addContent( parameter );
				location.addContent( pathname );
				location.addContent( sourceInterface );
				location.addContent( canvasX );
				location.addContent( canvasY );
				root.addContent( location );
			}
        }
        basinProxy.release();
        return response;
    }

    /**
     * Answers with a NeedToCompute element. It is true when the forecast was modified after its
     * last execution, or otherwise after the LastComputeTime given in the request.
     */
    private Document needToCompute(Document request, Document response)
    {
        Project project = getProjectManager().project();
        if( null == project )
            return noProjectResponse(request);

        String forecastName = getTargetName( request);
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
        if( null == forecast )
    	    return forecastNotFoundError( request );

        boolean needToCompute = false;
       	if( forecast.getModifiedTime().greaterThan(forecast.getExecutionTime()) )
            needToCompute = true;
        else
        {
            // LastComputeTime is read only when the first test fails, so the request needs it only
            // then.
            Element element = request.getRootElement().getChild( "LastComputeTime" );
            String lastComputeTime = element.getText();
            HecTime t = new HecTime( 10 );
            t.set( lastComputeTime );
            if( forecast.getModifiedTime().greaterThan(t) )
                needToCompute = true;
        }

        Element element = new Element( "NeedToCompute" );
        element.addContent( needToCompute ? "true" : "false" );
        response.getRootElement().addContent( element );

        return response;
    }

    @Override
    protected String getTargetName(Document request)
    {
        // Reads the name attribute of ForecastAlternative. A missing element gives "", while an
        // element without the attribute gives null, since JDOM returns null for an absent
        // attribute.
        Element fa = request.getRootElement().getChild("ForecastAlternative");
    	String name = "";
        if( null != fa)
            name = fa.getAttributeValue("name" );

        return name;
    	}

    /**
     * Builds an Error_CommandFailed response whose message is formatted with the request's target
     * name.
     */
    protected Document forecastNotFoundError(Document request)
    {
        String errorMessageTemplate = ErrorProcessor.getMessage( 16150, new Object[]{ getTargetName( request ) } );
        return errorResponse( request, CommandStatus.Error_CommandFailed, errorMessageTemplate );
    }
}
