package hms.command;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.BasinElement;
import hms.analysis.ResultHolder;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataSourceProperties;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.DataVariant;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.met.Meteorology;
import hms.model.met.MetProxy;
import hms.model.met.Subbasin;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.snow.AbstractSnowMethod;
import hms.model.met.snow.GriddedTemperatureIndexSnowMethod;
import hms.model.met.snow.SnowModel;
import hms.model.met.snow.TemperatureIndexParameterType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Implementation of server-side commands for HEC-MFP.
 * <p>
 * This class implements the command processor behavior for commands required by
 * the HEC-MFP program.
 * </p>
 */
public class MfpCommandProcessor {

  ForecastCommandHandler context;
  private List basinProxyHandlers;
  private List basinListeners;

  /**
   * Constructor.
   * @param context the ForecastCommandHandler context
   */
  public MfpCommandProcessor(ForecastCommandHandler context) {
    this.context = context;
  }

  /**
   * Return the context.
   * @return the context
   */
  final ForecastCommandHandler getContext() {
    return context;
  }

  /**
   * Process a command message.
   * @param request the message document
   * @param command the command
   * @param clientId the client ID
   * @return a response document
   */
  protected Document handleCommand(Document request, MfpCommand command, String clientId) {

    String commandString = command.commandString();
    Document response = ClientNotifier.buildResponse(commandString, clientId,
                                                      CommandStatus.OK);
    switch (command) {
      case ADD_BASIN_MODEL_TO_MET_MODEL:
        response = addBasinModelToMetModel(request, response);
        break;
      case CREATE_CONTROL_SPEC:
        response = createControlSpec(request, response);
        break;
      case CREATE_RUN:
        response = createRun(request, response);
        break;
      case EDIT_ZONE_CONFIGURATION:
        response = editZoneConfiguration(request, response);
        break;
      case GET_BASIN_MODEL_NAMES:
        response = getBasinModelNames(request, response);
        break;
      case GET_GRID_DEFINITION:
        response = getGridDefinition(request, response);
        break;
      case GET_GRIDCELL_FILENAME:
        response = getGridCellFileName(request, response);
        break;
      case GET_HYETOGRAPHS:
        response = getHyetographs(request, response);
        break;
      case GET_INPUT_DATA_LOCATIONS:
        response = getInputDataLocations(request, response);
        break;
      case GET_MET_MODEL_NAME_FROM_FILE:
        response = getMetModelNameFromFile(request, response);
        break;
      case GET_MET_MODEL_NAMES:
        response = getMetModelNames(request, response);
        break;
      case GET_MET_SUBBASIN_NAMES:
        response = getMetSubbasinNames(request, response);
        break;
      case GET_PRECIP_GRID_SPECS:
        response = getPrecipGridSpecs(request, response);
        break;
      case GET_PRECIP_METHOD:
        response = getPrecipMethod(request, response);
        break;
      case GET_SNOW_GRID_NAME:
        response = getSnowGridName(request, response);
        break;
      case GET_SNOW_METHOD:
        response = getSnowMethod(request, response);
        break;
      case GET_SNOW_PARAMETER:
        response = getSnowParameter(request, response);
        break;
      case GET_SUBBASIN_AREA:
        response = getSubbasinArea(request, response);
        break;
      case GET_ZONE_CONFIGURATION:
        response = getZoneConfiguration(request, response);
        break;
      case GET_ZONE_CONFIGURATION_NAMES:
        response = getZoneConfigurationNames(request, response);
        break;
      case OPEN_HMS_PROJECT:
        response = openProject(request, response);
        break;
      case SAVE_PROJECT:
        response = saveProject(request, response);
        break;
      case SET_DATA_LOCATIONS:
        response = setDataLocations(request, response);
        break;
      case UNKNOWN: {
        String text = "Unknown command: "
                + getContext().describeRequest(request);
        response = ClientNotifier.buildErrorResponse(commandString, clientId,
                                                    CommandStatus.Error_UnknownCommand,
                                                    text);
        break;
      }
      default: {
        String text = "Command not implemented: "
                + getContext().describeRequest(request);
        response = ClientNotifier.buildErrorResponse(commandString, clientId,
                                    CommandStatus.Error_CommandNotImplemented,
                                    text);
        break;
      }
    }
    return response;
  }

  /**
   * Open a project on the client.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document openProject(Document request, Document response) {
    // Open the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Create listeners
    disposeBasinListeners();
    // Listeners from the previous project are disposed before the new list is created, so no
    // observer keeps watching a project that is no longer open.
    basinListeners = new ArrayList();

    // Create basin proxies
    disposeBasinProxies();
    createBasinProxies(project);

    return response;
  }

  /**
   * Create a set of basin proxy listeners for the given project.
   * @param project the project
   */
  private void createBasinProxies(Project project) {
    basinProxyHandlers = new ArrayList();
    List basinProxyList = project.getBasinProxyList();
    Iterator ix = basinProxyList.iterator();
    while (ix.hasNext()) {
      Basin2 basinProxy = (Basin2) ix.next();
      BasinChangeRelay handler = new BasinChangeRelay(basinProxy, this);
      basinProxyHandlers.add(handler);
    }
  }

  /**
   * Dispose of the basin proxy listeners if any
   */
  private void disposeBasinProxies() {
    if (basinProxyHandlers != null) {
      // Disposing works on a copy because a handler's dispose may call back and change the live
      // list.
      ArrayList handlers = new ArrayList(basinProxyHandlers);
      Iterator it = handlers.iterator();
      while (it.hasNext()) {
        BasinChangeRelay handler = (BasinChangeRelay) it.next();
        handler.detach();
      }
      basinProxyHandlers.clear();
    }
  }

  /**
   * Dispose of the basin listeners if any
   */
  private void disposeBasinListeners() {
    if (basinListeners != null) {
      // Iterating a copy keeps dispose callbacks that change the listener list from breaking the
      // iteration.
      ArrayList listeners = new ArrayList(basinListeners);
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        ZoneConfigurationObserver listener = (ZoneConfigurationObserver) it.next();
        listener.detach();
      }
      basinListeners.clear();
    }
  }

  /**
   * Add a basin model to a meteorological model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document addBasinModelToMetModel(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the meteorological model
    Element root = request.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");
    MetProxy metProxy = project.getMetProxy(metModelName);
    if (metProxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {
      // Set the basin model on the meteorological model
      String basinModelName = root.getChildText("BasinModelName");
      Meteorology met = metProxy.acquireData();
      met.addBasinModelName(basinModelName);
      // The met proxy is released only on success, matching the getMetProxy acquire; release is
      // skipped if addBasinModelName throws.
      metProxy.releaseReference();
    }
    return response;
  }

  /**
   * Create a control specification element.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document createControlSpec(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    String controlName = root.getChildText("ControlSpecificationName");
    String sTime = root.getChildText("StartTime");
    HecTime start = new HecTime(sTime);
    String eTime = root.getChildText("EndTime");
    HecTime end = new HecTime(eTime);
    String sInterval = root.getChildText("TimeInterval");
    // A missing or non-numeric TimeInterval throws NumberFormatException before any control is
    // created or changed.
    int interval = Integer.parseInt(sInterval);

    // Get the control spec
    ControlSpec control = project.openControl(controlName);
    if (control == null) {
      // A control that does not exist yet is created and the project saved at once, so the project
      // lists it before its times are set.
      control = project.createNewControl(controlName, "", true);
      project.saveProject();
    }

    if (control == null) {
      String text = ErrorProcessor.getMessage(16101, new Object[]{controlName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {
      // Update the control
      control.setStartTime(start);
      control.setEndTime(end);
      control.setTimeInterval(interval);
      project.saveControl();
    }
    return response;
  }

  /**
   * Create a run.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document createRun(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    String runName = root.getChildText("RunName");
    String basinModelName = root.getChildText("BasinModelName");
    String metModelName = root.getChildText("MeteorologicModelName");
    String controlName = root.getChildText("ControlSpecificationName");

    // Get the run manager
    RunManager rm = project.getRunManager();
    Run run = rm.findRun(runName);
    if (run == null) {
      run = new Run(runName);
      run.setMetName(metModelName, true);
      run.setBasinName(basinModelName, true);
      run.setControlName(controlName, true);
      // A negative result from addRun means the run was rejected; the error goes back without
      // saving the run log.
      if (rm.addRun(run) < 0) {
        String text = ErrorProcessor.getMessage(16102, new Object[]{runName});
        return ClientNotifier.errorResponse(request,
                CommandStatus.Error_CommandFailed, text);
      }
    } else {
      run.setMetName(metModelName, true);
      run.setBasinName(basinModelName, true);
      run.setControlName(controlName, true);
    }
    project.saveRunLog();

    return response;
  }

  /**
   * Obtain a list of names of all basin models in the current project.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getBasinModelNames(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Information for all hms basin models in this project
    Element root = response.getRootElement();
    Iterator it = project.getBasinProxyList().iterator();
    while (it.hasNext()) {
      Basin2 basinProxy = (Basin2) it.next();
      Element child = new Element("BasinModelName");
      child.addContent(basinProxy.getName());
      root.addContent(child);
    }

    return response;
  }

  /**
   * Return a MetModelName from a file path or file name
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getMetModelNameFromFile(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Find the .met file
    Element root = request.getRootElement();
    String fileName = root.getChild("FileName").getText();
    fileName = StringUtil.getFileName(fileName);
    // Only the bare file name with a ".met" extension is compared, so "dir/storm" matches a met
    // model stored as "storm.met"; when nothing matches, an empty MetModelName is returned.
    fileName = StringUtil.ensureExtension(fileName, ".met");

    // Find the meteorological model
    String metModelName = "";
    List proxyList = project.getMetProxyList();
    Iterator ix = proxyList.iterator();
    while (ix.hasNext()) {
      MetProxy proxy = (MetProxy) ix.next();
      if (proxy.getFilename().equals(fileName)) {
        metModelName = proxy.getName();
        break;
      }
    }

    // Report the location in the response
    Element eResponse = response.getRootElement();
    Element eModelName = new Element("MetModelName");
    eModelName.addContent(metModelName);
    eResponse.addContent(eModelName);

    return response;
  }

  /**
   * Obtain a list of names of all met models in the current project.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getMetModelNames(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Information for all hms met models in this project
    Element root = response.getRootElement();
    Iterator it = project.getMetProxyList().iterator();
    while (it.hasNext()) {
      MetProxy metProxy = (MetProxy) it.next();
      Element child = new Element("MetModelName");
      child.addContent(metProxy.getName());
      root.addContent(child);
    }

    return response;
  }

  /**
   * Obtain a list of names of all met subbasins in the current project for a particular model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getMetSubbasinNames(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");

    // Find the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the names of all subbasins in this model
      Meteorology met = proxy.acquireData();
      List basinList = met.copyBasins();
      Iterator it = basinList.iterator();
      while (it.hasNext()) {
        Subbasin basin = (Subbasin) it.next();
        Element element = new Element("SubbasinName");
        element.addContent(basin.getName());
        eResponse.addContent(element);
      }
      proxy.releaseReference();
    }

    return response;
  }

  /**
   * Retrieve the zone configuration of a basin model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getZoneConfiguration(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String basinModelName = root.getChildText("BasinModelName");
    String configurationName = root.getChildText("ZoneConfigurationName");

    // Find the basin model
    Basin2 basinProxy = project.getBasinProxy(basinModelName);
    // An unknown basin model name returns an error response.
    if (basinProxy == null) {
      String text = ErrorProcessor.getMessage(16107, new Object[0]);
      return ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    }
    BasinModel model = basinProxy.getModel();

    // Get the configuration
    ZoneConfiguration configuration = model.findConfiguration(configurationName);
    // An unknown configuration name yields an OK response with no ZoneConfiguration element.
    if (configuration != null) {

      // Write out the configuration
      Element eConfig = new Element("ZoneConfiguration");
      eConfig.setAttribute("name", configuration.getName());
      eResponse.addContent(eConfig);

      // Write out each zone
      Iterator it = configuration.getZones().iterator();
      while (it.hasNext()) {
        Zone zone = (Zone) it.next();
        Element eZone = new Element("Zone");
        eZone.setAttribute("name", zone.getName());
        eConfig.addContent(eZone);

        // Write out each basin element name in this zone
        Iterator ix = zone.getElementNames().iterator();
        while (ix.hasNext()) {
          String elementName = (String) ix.next();
          Element eBasinElement = new Element("BasinElement");
          eBasinElement.setAttribute("name", elementName);
          eZone.addContent(eBasinElement);
        }
      }
    }
    basinProxy.release();
    return response;
  }

  /**
   * Retrieve the names of the zone configurations of a basin model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getZoneConfigurationNames(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String basinModelName = root.getChildText("BasinModelName");

    // Find the basin model
    Basin2 basinProxy = project.getBasinProxy(basinModelName);
    if (basinProxy == null) {
      String text = ErrorProcessor.getMessage(16107, new Object[0]);
      return ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    }
    BasinModel model = basinProxy.getModel();

    // Write out each configuration name
    List configurations = model.getConfigurations();
    Iterator it = configurations.iterator();
    while (it.hasNext()) {
      ZoneConfiguration configuration = (ZoneConfiguration) it.next();
      Element eConfigurationName = new Element("ZoneConfigurationName");
      eConfigurationName.addContent(configuration.getName());
      eResponse.addContent(eConfigurationName);
    }
    basinProxy.release();
    return response;
  }

  /**
   * Retrieve a grid
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getGridDefinition(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String gridTypeString = root.getChildText("GridType");
    ParameterGridType gridType = ParameterGridType.fromString(gridTypeString);
    if (gridType == ParameterGridType.UNKNOWN) {
      String text = ErrorProcessor.getMessage(16103, new Object[]{gridTypeString});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {
      // Get the grid
      String gridName = root.getChildText("GridName");
      ParameterGrid grid = DataManager.findParameterGrid(gridName, gridType);
      // An unknown grid yields an OK response with no Grid element.
      if (grid != null) {
        Element eGrid = new Element("Grid");
        eResponse.addContent(eGrid);

        Element eName = new Element("Name");
        eName.addContent(grid.getName2());
        eGrid.addContent(eName);

        Element eFile = new Element("DssFileName");
        eFile.addContent(grid.getFileName());
        eGrid.addContent(eFile);

        Element ePathname = new Element("DssPathname");
        ePathname.addContent(grid.getPathname());
        eGrid.addContent(ePathname);
      }
    }
    return response;
  }

  /**
   * Obtain the grid name and DSS location of the precipitation grid of a
   * meteorological model that uses gridded precipitation.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getPrecipGridSpecs(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");

    // Find the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the grid
      Meteorology met = proxy.acquireData();
      // Met models with non-gridded precipitation get an OK response with no PrecipGrid element.
      if (met.getPrecipMethod() == PrecipMethod.GRIDDED_PRECIP) {

        GriddedPrecip griddedPrecip = (GriddedPrecip) met.getPrecip();
        ParameterGrid grid = DataManager.findParameterGrid(griddedPrecip.getGridName(),
                ParameterGridType.PRECIPITATION);
        if (grid != null) {

          Element eGrid = new Element("PrecipGrid");
          eResponse.addContent(eGrid);

          Element eName = new Element("Name");
          eName.addContent(grid.getName2());
          eGrid.addContent(eName);

          ModelVariant variant = grid.getDataSource().getCurrentVariant();

          Element eFile = new Element("DssFileName");
          eFile.addContent(variant.getDssFileName());
          eGrid.addContent(eFile);

          Element ePathname = new Element("DssPathname");
          ePathname.addContent(variant.getDssPathnameString());
          eGrid.addContent(ePathname);
        }
      }
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Obtain the precipitation method for a met model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getPrecipMethod(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");

    // Find the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the method and return it to the client
      Meteorology met = proxy.acquireData();
      Element eMethod = new Element("PrecipMethod");
      eMethod.addContent(met.getPrecipMethod().toString());
      eResponse.addContent(eMethod);
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Obtain the snow method for a met model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getSnowMethod(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");

    // Find the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the method and return it to the client
      Meteorology met = proxy.acquireData();
      Element eMethod = new Element("SnowMethod");
      eMethod.addContent(met.getSnowMethod().toString());
      eResponse.addContent(eMethod);
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Obtain the scalar value of a snow parameter for a met model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getSnowParameter(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");

    // Find the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the parameter and return it to the client
      Meteorology met = proxy.acquireData();
      String parameterName = root.getChildText("ParameterName");
      SnowModel snowModel = met.getSnowmelt();
      if (snowModel instanceof AbstractSnowMethod) {
        AbstractSnowMethod snowMethod = (AbstractSnowMethod) snowModel;
        TemperatureIndexParameterType type =
                TemperatureIndexParameterType.fromNoBlanksString(parameterName);
        ParameterValue value = new ParameterValue();
        ModelParameter sample = new ModelParameter(type, value);
        value = snowMethod.getValue(sample);
        Element parmValue = new Element("ParameterValue");
        parmValue.addContent(Double.toString(value.getValue2()));
        Element eResponse = response.getRootElement();
        eResponse.addContent(parmValue);
      }
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Obtain the namd of the snow grid to use for a parameter that is gridded.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getSnowGridName(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    String metModelName = root.getChildText("MeteorologicModelName");

    // Find the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the parameter and return it to the client
      Meteorology met = proxy.acquireData();
      String gridTypeString = root.getChildText("GridType");
      SnowModel snowModel = met.getSnowmelt();
      if (snowModel instanceof GriddedTemperatureIndexSnowMethod) {
        GriddedTemperatureIndexSnowMethod snowMethod =
                (GriddedTemperatureIndexSnowMethod) snowModel;
        String gridName = "";
        // Only the "AirTemperature" grid type (any case) is supported; other types return an empty
        // GridName.
        if (gridTypeString.equalsIgnoreCase("AirTemperature")) {
          gridName = snowMethod.getTemperatureGridName();
        }
        Element eGrid = new Element("GridName");
        eGrid.addContent(gridName);
        Element eResponse = response.getRootElement();
        eResponse.addContent(eGrid);
      }
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Retrieve the area of a subbasin in a basin model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getSubbasinArea(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Get the data
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String basinName = root.getChildText("BasinName");
    String subbasinName = root.getChildText("SubbasinName");

    // Find the basin model
    Basin2 proxy = project.getBasinProxy(basinName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16107, new Object[0]);
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {

      // Get the area as text
      BasinModel basin = proxy.getModel();
      String areaText = "";
      BasinComponent element = basin.findElement(subbasinName);
      // A subbasin that is missing or not a BasinElement2 gives an empty SubbasinArea instead of
      // an error.
      if (element instanceof BasinElement2) {
        BasinElement2 subbasin = (BasinElement2) element;
        areaText = subbasin.getArea().getValue().toString();
      }
      // Return the area as text
      Element eArea = new Element("SubbasinArea");
      eArea.addContent(areaText);
      eResponse.addContent(eArea);
      proxy.release();
    }
    return response;
  }

  /**
   * Obtain the name of a grid cell file associated with a basin model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getGridCellFileName(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Find the basin model
    Element root = request.getRootElement();
    Element eResponse = response.getRootElement();
    String basinModelName = root.getChildText("BasinModelName");
    Basin2 proxy = project.getBasinProxy(basinModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16107, new Object[0]);
      return ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    }

    // Find the grid cell file name
    BasinModel model = proxy.getModel();
    String gridCellFileName = model.getGridCellFile();

    // Return the grid cell file name
    Element eGridCellFile = new Element("GridCellFileName");
    eGridCellFile.addContent(gridCellFileName);
    eResponse.addContent(eGridCellFile);
    proxy.release();
    return response;
  }

  /**
   * Open the basin model editor for a basin model.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document editZoneConfiguration(Document request,
          Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    // Open the editor
    String basinName = request.getRootElement().getChildText("BasinModelName");
    Runnable runnable = new BasinDialogTask(this, project, basinName);
    // The editor is opened later on the Swing event thread, so the response returns before the
    // dialog is shown.
    SwingUtilities.invokeLater(runnable);
    return response;
  }

  /**
   * Obtain the data locations associated with a meteorological model. The returned document contains an element for each
   * data location.
   * @param request the request message
   * @param response the response message
   * @return the response message containing the data locations.
   */
  protected Document getInputDataLocations(Document request,
          Document response) {

    // Get the data
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }
    String metModelName = request.getRootElement().getChildText("MetModelName");
    String commandAlternativeName = request.getRootElement().getChildText("MfpAlternativeName");

    // Resolve the meteorological model
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
                                               CommandStatus.Error_CommandFailed,
                                               text);
    } else {

      // Obtain the set of paired data references for this meteorological model
      Meteorology met = proxy.acquireData();
      DataCollection dataSet = met.getModelDataSet();

      // Create a DataLocation element for each paired data reference
      Iterator it = dataSet.iterator();
      Element eRoot = response.getRootElement();
      Element eName = null;
      Element eParameter = null;
      Element ePathname = null;
      Element eSourceType = null;

      while (it.hasNext()) {

        ModelVariant variant = null;
        boolean foundData = false;
        PairedDataReference pdRef = (PairedDataReference) it.next();
        // Data type 2 is a parameter grid, data type 0 a time-series gage
        if (pdRef.type.dataType() == 2) {
          // Type code 2 marks a parameter grid and code 0 a time-series gage; any other type is
          // skipped and adds no DataLocation.
          ParameterGrid grid = DataManager.findParameterGrid(pdRef.name,
                  (ParameterGridType) pdRef.type);
          if (grid != null) {
            eName = new Element("Name");
            eName.addContent(grid.getBPart());
            eParameter = new Element("Parameter");
            eParameter.addContent(grid.getGridType().toString());
            ePathname = new Element("Pathname");
            ePathname.addContent(grid.getPathname());
            eSourceType = new Element("SourceType");
            eSourceType.addContent("DSSGrid");
            // Grid variants are looked up by the request's alternative name, while gage variants
            // below always use the "" alternative.
            variant = grid.getDataSource().getVariant(commandAlternativeName);
            foundData = true;
          }
        } else if (pdRef.type.dataType() == 0) {
          TimeSeriesGage gage = DataManager.findTimeSeriesGage(pdRef.name,
                  (TimeSeriesGageType) pdRef.type);
          if (gage != null) {
            eName = new Element("Name");
            eName.addContent(gage.getGageName());
            eParameter = new Element("Parameter");
            eParameter.addContent(gage.getGageType().toString());
            ePathname = new Element("Pathname");
            ePathname.addContent(gage.getPathname());
            eSourceType = new Element("SourceType");
            eSourceType.addContent("DSSTimeSeries");
            variant = gage.getDataSource().getVariant("");
            foundData = true;
          }
        }

        // The element variables are reused between iterations, so they are only added when this
        // iteration set them, as foundData shows.
        if (foundData) {

          // Create the DataLocation element
          Element eDataLocation = new Element("DataLocation");
          eDataLocation.addContent(eName);
          eDataLocation.addContent(eParameter);
          eDataLocation.addContent(ePathname);
          eDataLocation.addContent(eSourceType);
          eRoot.addContent(eDataLocation);

          // If this is a link-to-data reference, note the location and parameter
          if (variant != null && variant.isLinked()) {
            Element eLinkToData = new Element("LinkToData");
            eDataLocation.addContent(eLinkToData);

            // The Model element is added to the DataLocation itself, not to LinkToData, unlike
            // Location, Parameter and Pathname.
            Element eModel = new Element("Model");
            eModel.setAttribute("name", variant.getLinkToModel());
            eDataLocation.addContent(eModel);

            Element eLocation = new Element("Location");
            eLocation.setAttribute("name", variant.getLinkLocation());
            eLinkToData.addContent(eLocation);

            eParameter = new Element("Parameter");
            eParameter.addContent(variant.getLinkParameter());
            eLinkToData.addContent(eParameter);

            ePathname = new Element("Pathname");
            ePathname.addContent(variant.getDssPathnameString());
            eLinkToData.addContent(ePathname);

            String linkDssFileName = variant.getLinkDssFileName();
            // A DssFile element is written only for a non-empty link file name, so a client must
            // accept LinkToData without one.
            if (linkDssFileName.length() > 0) {
              Element eDssFile = new Element("DssFile");
              eDssFile.addContent(linkDssFileName);
              eLinkToData.addContent(eDssFile);
            }
          }
        }
      }
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Set all input data locations for meteorological model. The locations are specified as a list of data locations in the
   * client request.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document setDataLocations(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      return getContext().noProjectResponse(request);
    }

    Element rootElement = request.getRootElement();
    String commandAlternativeName = rootElement.getChildText("MfpAlternativeName");

    // Resolve the meteorological model
    String metModelName = rootElement.getChildText("MetModelName");
    MetProxy proxy = project.getMetProxy(metModelName);
    if (proxy == null) {
      String text = ErrorProcessor.getMessage(16100, new Object[]{metModelName});
      response = ClientNotifier.errorResponse(request,
                                               CommandStatus.Error_CommandFailed,
                                               text);
    } else {

      // For each DataLocation element, make the necessary changes in the model
      Meteorology met = proxy.acquireData();
      DataCollection dataSet = met.getModelDataSet();

      Element dataLocationsElement = rootElement.getChild("DataLocations");
      List children = dataLocationsElement.getChildren("DataLocation");
      Iterator it = children.iterator();

      while (it.hasNext()) {
        Element dataLocation = (Element) it.next();
        String locationName = dataLocation.getAttributeValue("Name");
        String parameterName = dataLocation.getAttributeValue("Parameter");
        String dssPathnameString = dataLocation.getAttributeValue("DssPath");
        String linkModelName = dataLocation.getAttributeValue("Model");
        if (linkModelName == null) {
          linkModelName = "";
        }

        // To make a link-to-data reference, the element DownStreamLocation is defined
        Element downStreamLocation = dataLocation.getChild("DownStreamLocation");
        if (downStreamLocation != null) {
          String linkDssPathnameString = downStreamLocation.getAttributeValue("DSSPath");
          DSSPathname linkDssPathname = new DSSPathname(linkDssPathnameString);
          String linkDssFileName = downStreamLocation.getAttributeValue("DSSFile");
          String dssFileName;
          if (linkDssFileName == null) {
            dssFileName = "";
          } else if (linkDssFileName.startsWith("hms")) {
            // The "hms" prefix plus one separator character is dropped, so "hms:file.dss" becomes
            // "file.dss"; the unstripped linkDssFileName is still what gets stored on the variant
            // as the link DSS file.
            dssFileName = linkDssFileName.substring(4);
          } else {
            dssFileName = linkDssFileName;
          }

          Iterator ix = dataSet.iterator();
          // Link-to-data records are looked up under the alternative named in the request, while
          // the no-link branch below always uses the fixed "Lookback" name with an empty
          // alternative.
          String alternativeName = commandAlternativeName;
          while (ix.hasNext()) {
            PairedDataReference pdRef = (PairedDataReference) ix.next();
            String pdName = pdRef.name;
            // A location matches only when both its name (by the project name comparator) and its
            // parameter type match; the loop stops at the first full match, so duplicate names
            // with the same parameter update only the first reference.
            if (DataUtil.getNameComparator().equals(locationName, pdName)) {
              String paramName = "";
              // Data type 2 is a parameter grid, data type 0 a time-series gage
              if (pdRef.type.dataType() == 2) {
                paramName = ((ParameterGridType) pdRef.type).toString();
              } else if (pdRef.type.dataType() == 0) {
                paramName = ((TimeSeriesGageType) pdRef.type).toString();
              }
              // parameterName comes from a required attribute; a DataLocation without a Parameter
              // attribute throws here, but only once a reference name has matched.
              if (parameterName.equalsIgnoreCase(paramName)) {

                // Set up link-to-data in the DataSource
                ModelVariant variant = null;
                if (pdRef.type.dataType() == 2) {
                  ParameterGrid grid = DataManager.findParameterGrid(pdRef.name,
                          (ParameterGridType) pdRef.type);
                  if (grid != null) {
                    grid.setSourceType(DataSourceType.MODIFIABLE_DSS);
                    variant = grid.findRecord(alternativeName,
                                              dssFileName,
                                              linkDssPathname.pathname());
                  }
                } else if (pdRef.type.dataType() == 0) {
                  TimeSeriesGage gage = DataManager.findTimeSeriesGage(pdRef.name,
                          (TimeSeriesGageType) pdRef.type);
                  if (gage != null) {
                    gage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
                    variant = gage.findRecord(alternativeName,
                                              dssFileName,
                                              linkDssPathname.pathname());
                  }
                }
                // Optional attributes left null on DownStreamLocation keep the variant's previous
                // link location and parameter, but the link model is always overwritten, with ""
                // when the Model attribute is absent.
                if (variant != null) {
                  // Record the link location, parameter, model and DSS file
                  String linkLocationName = downStreamLocation.getAttributeValue("Name");
                  if (linkLocationName != null) {
                    variant.setLinkLocation(linkLocationName);
                  }
                  String linkParameterName = downStreamLocation.getAttributeValue("Parameter");
                  if (linkParameterName != null) {
                    variant.setLinkParameter(linkParameterName);
                  }
                  variant.setLinkToModel(linkModelName);
                  if (linkDssFileName != null) {
                    variant.setLinkDssFileName(linkDssFileName);
                  }
                  // The linked flag is set last, after all link fields, so a variant is never
                  // marked linked while its link data is half written.
                  variant.setLinked(true);
                }
                break;
              }
            }
          }

          // Without a DownStreamLocation, the reference is made in the Lookback alternative.
        } else {
          // The empty alternative name is passed in the file-name position of findRecord, so this
          // record carries the pathname from the request and no DSS file.
          String alternativeName = "";
          String lookbackName = "Lookback";
          Iterator ix = dataSet.iterator();
          while (ix.hasNext()) {
            PairedDataReference pdRef = (PairedDataReference) ix.next();
            String pdName = pdRef.name;
            if (DataUtil.getNameComparator().equals(locationName, pdName)) {
              String paramName = "";
              if (pdRef.type.dataType() == 2) {
                paramName = ((ParameterGridType) pdRef.type).toString();
              } else if (pdRef.type.dataType() == 0) {
                paramName = ((TimeSeriesGageType) pdRef.type).toString();
              }
              if (parameterName.equalsIgnoreCase(paramName)) {

                ModelVariant variant = null;
                if (pdRef.type.dataType() == 2) {
                  ParameterGrid grid = DataManager.findParameterGrid(pdRef.name,
                          (ParameterGridType) pdRef.type);
                  if (grid != null) {
                    grid.setSourceType(DataSourceType.MODIFIABLE_DSS);
                    variant = grid.findRecord(lookbackName,
                                              alternativeName,
                                              dssPathnameString);
                  }
                } else if (pdRef.type.dataType() == 0) {
                  TimeSeriesGage gage = DataManager.findTimeSeriesGage(pdRef.name,
                          (TimeSeriesGageType) pdRef.type);
                  if (gage != null) {
                    gage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
                    variant = gage.findRecord(lookbackName,
                                              alternativeName,
                                              dssPathnameString);
                  }
                }
                // The variant found here is not changed further; the findRecord call itself
                // records the lookback entry for this reference.
                break;
              }
            }
          }
        }
      }

      // Flush the DSS data store and rebind all data sources to sync with state of variant store
      DataManager.flushAll();
      DataManager.refreshAll();
      proxy.releaseReference();
    }
    return response;
  }

  /**
   * Save the current project to persistent storage.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document saveProject(Document request, Document response) {

    // Resolve the project
    Project project = getContext().getProjectManager().project();
    if (project == null) {
      String text = ErrorProcessor.getMessage(16104, new Object[0]);
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {
      // Variants are saved before the DSS buffers are flushed, so both stores are written
      // together.
      DataManager.getParameterManager().saveAll();

      // Flush the dss file buffers
      DataManager.flushAll();
    }
    return response;
  }

  /**
   * Compute the hyetographs for all subbasins specified in the request. The response is a list of Subbasin elements, each
   * containing the name of the subbasin and the DSS file/pathname for the hyetograph.
   * @param request the request message
   * @param response the response message
   * @return the response message
   */
  private Document getHyetographs(Document request, Document response) {

    // Resolve the project
    Project project = getContext().resolveProject(request);
    if (project == null) {
      String text = ErrorProcessor.getMessage(16104, new Object[0]);
      response = ClientNotifier.errorResponse(request,
              CommandStatus.Error_CommandFailed, text);
    } else {
      // Set up alternative
      Element rootElement = request.getRootElement();
      String runName = rootElement.getChildText("RunName");
      boolean verbose = false;
      // A negative setRun result means the run could not be selected; an error is returned before
      // any data source is changed.
      if (project.setRun(runName, verbose) < 0) {
        String text = ErrorProcessor.getMessage(16105, new Object[]{runName});
        response = ClientNotifier.errorResponse(request,
                CommandStatus.Error_CommandFailed, text);
        return response;
      }
      String alternativeName = getContext().readComputeOptions(request).name;

      // Determine the basin elements to compute
      Run run = project.getRunManager().findRun(runName);
      Basin2 proxy = project.getBasinProxy(run.getBasinName());
      BasinModel basinModel = proxy.getModel();
      List subbasinList = new ArrayList();
      List subbasinElements = rootElement.getChildren("Subbasin");
      Iterator it = subbasinElements.iterator();
      while (it.hasNext()) {
        Element eSubbasin = (Element) it.next();
        String subbasinName = eSubbasin.getAttributeValue("name");
        // findElement can return a component that is not a BasinElement2; the cast then fails and
        // that name is skipped, as are names that match nothing.
        try {
          BasinElement2 subbasin =
                  (BasinElement2) basinModel.findElement(subbasinName);
          if (subbasin != null) {
            subbasinList.add(subbasin);
          }
        } catch (ClassCastException ex) {
          // Do nothing
        }
      }

      // Determine the met model and run parameters
      String metModelName = run.getMetName();
      MetProxy metProxy = project.getMetProxy(metModelName);
      Meteorology met = metProxy.acquireData();
      try {
        // prepareRun switches the run to the "Lookback" alternative and rewrites every met data
        // source, so it must happen before the compute below.
        prepareRun(run, met, alternativeName, runName);
        if (met.getPrecipMethod().equals(PrecipMethod.GRIDDED_PRECIP)) {
          // Including all basins is needed for gridded precipitation; the finally block resets it
          // even when the compute throws, so later runs of this met model are not affected.
          met.setIncludeAllBasins(true);
          String defaultDirectory = DataUtil.getDefaultDirectory();
          String filePath = basinModel.getGridCellFile();
          // A relative grid cell file path is resolved against the default data directory before
          // it is handed to the met model.
          filePath = StringUtil.resolvePath(defaultDirectory, filePath);
          met.setGriddedPrecipFile(filePath);
        }

        boolean computeHyetographs = true;
        boolean computeRunoff = true;
        // The observer is attached only for the length of the compute; it is detached even if the
        // compute throws.
        ProjectObserver observer = new ProjectObserver(run, this);
        try {
          // Computing the subbasins alone gives both their hyetographs and their runoff.
          project.getRunManager().computeElements(subbasinList, false,
                  computeHyetographs && computeRunoff);
        } finally {
          observer.detach();
        }
        project.saveRunLog();
      } finally {
        met.setIncludeAllBasins(false);
      }

      // For each basin, write out the resuts
      Element eRoot = response.getRootElement();
      it = subbasinList.iterator();
      while (it.hasNext()) {
        BasinComponent element = (BasinComponent) it.next();
        BasinElement result =
                DataManager.getRunManager().findElement(runName,
                element.getName(), false);
        // Only subbasins that have a ResultHolder for this run are reported, so the response can
        // list fewer subbasins than were asked for.
        if (result instanceof ResultHolder) {
          ResultHolder resultHolder = (ResultHolder) result;
          TimeSeriesType type =
                  TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP);
          HmsTimeSeries precip = resultHolder.findSeries(type);
          Element eSubbasin = new Element("Subbasin");
          eRoot.addContent(eSubbasin);

          Element eName = new Element("Name");
          eName.addContent(element.getName());
          eSubbasin.addContent(eName);

          Element eHyetograph = new Element("Hyetograph");
          eSubbasin.addContent(eHyetograph);

          Element eFile = new Element("DssFileName");
          eFile.addContent(precip.DSSFileName());
          eHyetograph.addContent(eFile);

          Element ePathname = new Element("Pathname");
          ePathname.addContent(precip.pathname().toString());
          eHyetograph.addContent(ePathname);
        }
      }
      metProxy.releaseReference();
      proxy.release();
    }
    return response;
  }

  /**
   * Prepare a run by setting all model variants to include a Lookback reference.
   * @param run the run to prepare
   * @param met the meteorological model in the run
   * @param alternativeName the alternative name for the run
   * @param runName the run name
   */
  private void prepareRun(Run run, Meteorology met,
          String alternativeName,
          String runName) {

    // Set the run to have lookback
    String lookbackName = "Lookback";
    DataVariant lookbackAlt = DataManager.getParameterManager().getOrCreateVariant(lookbackName);
    // Lookback sources are cleared first so references removed from the met model since the last
    // run do not leave stale sources behind.
    lookbackAlt.clearSources();
    run.setDataVariantName(lookbackName);

    // Establish lookback for each model variant of the met model data set.
    Iterator ix = met.getModelDataSet().iterator();
    // One pathname object is reused across iterations; it is set anew for each grid or gage before
    // use, and properties stays null when neither is found, so no stale path is written.
    DSSPathname dssPathname = new DSSPathname();
    while (ix.hasNext()) {

      DataSourceProperties properties = null;
      PairedDataReference pdRef = (PairedDataReference) ix.next();
      // Data type 2 is a parameter grid, data type 0 a time-series gage
      if (pdRef.type.dataType() == 2) {
        ParameterGrid grid = DataManager.findParameterGrid(pdRef.name,
                (ParameterGridType) pdRef.type);
        if (grid != null) {
          ModelVariant variant = grid.getDataSource().getCurrentVariant();
          dssPathname.setPathname(variant.getDssPathnameString());
          grid.setSourceType(DataSourceType.MODIFIABLE_DSS);
          properties = lookbackAlt.getOrCreateGridSource(grid.getName2(),
                  grid.getGridType());
          ModifiableDataSource dataSource = (ModifiableDataSource) grid.getDataSource();
          // The DSS file name is set to the alternative name, and the same value goes to the
          // lookback properties below, so the data source and the variant store agree.
          dataSource.setAlternateName(alternativeName);
          dataSource.setAlternatePath(dssPathname.toString());
          dataSource.save();
        }
      } else if (pdRef.type.dataType() == 0) {
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(pdRef.name, (TimeSeriesGageType) pdRef.type);
        if (gage != null) {
          ModelVariant variant = gage.getDataSource().getCurrentVariant();
          dssPathname.setPathname(variant.getDssPathnameString());
          gage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
          properties = lookbackAlt.getOrCreateTimeSeriesSource(gage.getName2(), gage.getGageType());
          ModifiableDataSource dataSource = (ModifiableDataSource) gage.getDataSource();
          dataSource.setAlternateName(alternativeName);
          dataSource.setAlternatePath(dssPathname.toString());
          dataSource.save();
        }
      }

      if (properties != null) {
        properties.setDssFileName(alternativeName);
        properties.setDssPathname(dssPathname.toString());
      }
    }

    // Flush the DSS data store and rebind all data sources to sync with state of variant store
    DataManager.flushAll();
    DataManager.refreshAll();
    // The record cache is cleared after the refresh so the compute reads records through the newly
    // rebound sources rather than cached ones.
    DataManager.flushAll();
  }

  /**
   * Add a basin listener for a basin model
   * @param basin the basin model proxy
   */
  final void addBasinListener(Basin2 basin) {

    String basinName = basin.getName();
    boolean found = false;
    Iterator it = basinListeners.iterator();
    while (it.hasNext()) {
      ZoneConfigurationObserver listener = (ZoneConfigurationObserver) it.next();
      if (DataUtil.getNameComparator().equals(listener.getBasinName(), basinName)) {
        found = true;
        break;
      }
    }
    // Only one listener is kept per basin name, so repeated calls for the same basin add none.
    if (!found) {
      BasinModel basinModel = basin.getModel();
      ZoneConfigurationObserver listener = new ZoneConfigurationObserver(basinModel, this);
      basinListeners.add(listener);
    }
  }

  /**
   * Remove the basin listener for the given basin model
   */
  final void removeBasinListener(Basin2 basinModel) {
    String basinName = basinModel.getName();
    ArrayList listeners = new ArrayList(basinListeners);
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      ZoneConfigurationObserver listener = (ZoneConfigurationObserver) it.next();
      if (DataUtil.getNameComparator().equals(listener.getBasinName(), basinName)) {
        basinListeners.remove(listener);
        // The basin proxy is released only when a matching listener was removed; the copy keeps
        // removal from disturbing the iteration.
        basinModel.release();
        break;
      }
    }
  }
}
