/*
 * Serves XML requests from a WAT client against the HMS project currently open. dispatchCommand
 * routes each WatCommand to a handler. On success the handler fills the OK response template built
 * for it; on failure it returns a separate error document. Most handlers read the Alternative
 * element into an AlternativeSpec and resolve its name to a Monte Carlo analysis or a run, which
 * gives them the met and basin names. Data-location handlers merge the met model data set with the
 * basin summary into one collection of paired data references and match records against it, using
 * a variant keyed RUN:name or MCA:name. Other handlers compute alternatives, answer output queries
 * and open editors or result views in the GUI.
 */
package hms.command;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.OutputResults;
import hms.analysis.ParameterValue;
import hms.gui.ComponentEditor;
import hms.gui.MainFrame;
import hms.gui.results.DataDisplayInfo;
import hms.gui.widgets.DssFileFilter;
import hms.model.Project;
import hms.model.ProjectOpener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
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
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.met.MetProxy;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloComputation;
import hms.model.montecarlo.MonteCarloSettings;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.EngineExecutors;
import hms.util.StringUtil;
import hms.util.task.MonteCarloLaunchTask;
import hms.util.task.ProjectCopyTask;
import hms.util.task.RunLaunchTask;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;

import rma.swing.WindowUtilities;

/**
 * Handles WAT command requests.
 *
 */
public class WatCommandHandler extends ClientNotifier {

    /**
     * Dispatch the XML request to a function that handles the request.
     *
     * @param request The XML DOM for the command.
     * @param command The command.
     * @param commandName The name of the command from the request.
     * @return An XML DOM to return as a response.
     */
    protected Document dispatchCommand(Document request, WatCommand command,
       String commandName) {
        // Every case of the switch below, default included, assigns this before the return, so it
        // never reaches the caller as null.
        Document response = null;
        // The template already holds the command string, the command name from the request and OK
        // status. Handlers that succeed return it with their result elements added. Failures
        // return a fresh error document, so the template's status is never changed.
        Document responseTemplate = buildResponse(command.commandString(),
           commandName, CommandStatus.OK);

        // Call the handler method for the command.
        switch (command) {
            case ADD_MAP:
                response = setBasinMapPath(request, responseTemplate);
                break;
            case CANCEL_COMPUTE:
                response = runCurrentElement(request, responseTemplate);
                break;
            case CLOSE_PROJECT:
                response = closeProjectCommand(request, responseTemplate);
                break;
            case COMPUTE:
                response = compute(request, responseTemplate);
                break;
            case CREATE_PROJECT:
                response = createProjectCommand(request, responseTemplate);
                break;
            case DISPLAY_ELEMENT_EDITOR:
                response = displayElementEditor(request, responseTemplate);
                break;
            case DISPLAY_OUTPUT:
                response = displayOutput(request, responseTemplate);
                break;
            case DISPLAY_USER_INTERFACE:
                response = launchCommand(request, responseTemplate);
                break;
            case EDIT_ACTION:
                response = editAction(request, responseTemplate);
                break;
            case EXIT:
                response = closeHms(request, responseTemplate);
                break;
            case GET_ALTERNATIVE_LIST:
                response = getAlternativeList(request, responseTemplate);
                break;
            case GET_DATA_LOCATIONS:
                response = getDataCommand(request, responseTemplate);
                break;
            case GET_GRAPHIC_ELEMENTS:
                response = getGraphicElements(request, responseTemplate);
                break;
            case GET_LOG_FILE:
                response = getLogFileCommand(request, responseTemplate);
                break;
            case GET_OUTPUT_VARIABLES:
                response = getOutputVariables(request, responseTemplate);
                break;
            case GET_OUTPUT_VARIABLE_VALUES:
                response = getOutputVariableValues(request, responseTemplate);
                break;
            case GET_PROJECT_DIRECTORY:
                response = getProjectDirectoryCommand(request, responseTemplate);
                break;
            case GET_PROJECT_NAME:
                response = getProjectNameCommand(request, responseTemplate);
                break;
            case GET_VERSION:
                response = getVersionCommand(request, responseTemplate);
                break;
            // IMPORT_DATA is served by openProject, which opens a project file and then copies
            // that project into the request's destination directory.
            case IMPORT_DATA:
                response = openProject(request, responseTemplate);
                break;
            case NEED_TO_COMPUTE:
                response = needToCompute(request, responseTemplate);
                break;
            case OPEN_PROJECT:
                response = openProjectCommand(request, responseTemplate);
                break;
            case REMOVE_MAP:
                response = applyBasinMapPath(request, responseTemplate);
                break;
            case SAVE_PROJECT:
                response = saveProjectCommand(request, responseTemplate);
                break;
            case SET_DATA_LOCATIONS:
                response = setDataLocations(request, responseTemplate);
                break;
            // UNKNOWN and commands without a case here get different statuses, so a client can
            // tell an unrecognised command from a recognised one that this handler does not serve.
            // Both messages include describeRequest's rendering of the request.
            case UNKNOWN: {
                String msg = "Unknown command: " + describeRequest(request);
                CommandStatus status = CommandStatus.Error_UnknownCommand;
                response = buildErrorResponse(command.commandString(), commandName, status, msg);
            }
                break;
            default: {
                    String msg = "Command not implemented: " + describeRequest(request);
                    CommandStatus status = CommandStatus.Error_CommandNotImplemented;
                    response = buildErrorResponse(command.commandString(), commandName, status, msg);
                }
        }

        return response;
    }

    /**
     * Computes either a whole alternative or a single run. When the spec asks for an alternative
     * compute, the work goes through computeAlternative. Otherwise the alternative name is taken
     * as a run name and the run manager's active-run compute is used. Either way the OK template
     * comes back on success and an error document on failure.
     */
    private Document compute(Document request, Document response) {
        Project project = getProjectManager().project();
        // Without an open project nothing can be resolved, so the request fails with message 16201
        // before the Alternative element is even read.
        if (project == null) {
            String msg = ErrorProcessor.getMessage(16201, new Object[0]);
            return errorResponse(request, CommandStatus.Error_CommandFailed, msg);
        }
        AlternativeSpec spec = parseAlternative(request);
        String name = spec.getName();
        // isCompute selects the computeAlternative path, which serves both runs and Monte Carlo
        // analyses through a MonteCarloComputation. The run path below instead edits and computes
        // the stored Run through the run manager.
        if (spec.isCompute()) {
            if (!computeAlternative(project, spec)) {
                String msg = "Command failed: Compute error for alternative \"" +
                   name + "\"";
                response = errorResponse(request, CommandStatus.Error_CommandFailed, msg);
            }
            return response;
        }
        String runName = name;
        RunManager runs = project.getRunManager();
        Run run = runs.findRun(runName);
        if (run == null) {
            String msg = "Command failed: Cannot find run \"" + runName + "\"";
            return errorResponse(request, CommandStatus.Error_CommandFailed, msg);
        }
        // setActiveRun must come first because computeActiveRun takes no run argument and works on
        // the manager's active run.
        runs.setActiveRun(runName, false);
        // The run computes into the alternative's output file.
        String variantName = spec.getVariantName();
        String dssFileName = spec.getDssFileName();
        // These setters change the stored Run object itself, so the variant name and DSS file stay
        // set on it after this request returns.
        run.setDataVariantName(variantName);
        run.setDssFile(dssFileName);
        // The job is created against this handler before the compute starts and is detached right
        // after computeActiveRun returns, so it is attached only for this one compute.
        ComputeJob job = new ComputeJob(run, this);
        // Only this boolean result decides whether an error response naming the run replaces the
        // template.
        boolean succeeded = runs.computeActiveRun(true);
        job.detach();
        if (!succeeded) {
            String msg = "Command failed: Compute error for run \"" + runName +
               "\"";
            response = errorResponse(request, CommandStatus.Error_CommandFailed, msg);
        }

        return response;
    }

    /**
     * Returns true only when the Monte Carlo computation reports success. A missing analysis or
     * run returns false, which compute turns into an error naming the alternative. setBusy(true)
     * is matched by setBusy(false) on each of the three return paths, so a lookup failure does not
     * leave the handler busy.
     */
    private boolean computeAlternative(Project project, AlternativeSpec spec) {
        setBusy(true);
        // These start empty and are filled by whichever branch finds the alternative; the two
        // branches differ only in where they read the met and basin names.
        String metName = "";
        String basinName = "";
        String name = spec.getName();
        ComputeType type = spec.getComputeType();
        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mcm = project.getMonteCarloManager().
               findAnalysis(name);
            if (mcm == null) {
                setBusy(false);
                return false;
            }
            metName = mcm.getMetName();
            basinName = mcm.getBasinName();
        } else {
            Run run = project.getRunManager().findRun(name);
            if (run == null) {
                setBusy(false);
                return false;
            }
            metName = run.getMetName();
            basinName = run.getBasinName();
        }
        MetProxy metProxy = project.getMetProxy(metName);
        Basin2 basinProxy = project.getBasinProxy(basinName);
        // Names the data variant that holds this alternative's linked sources; for example, a run
        // called Storm gives RUN:Storm.
        String varKey = alternativeKey(type, name);
        // Linked DSS paths are rewritten before the computation is built, so the compute reads
        // linked records from the alternative's file and F part. When no variant exists under the
        // key, updateDssPaths returns at once and the compute still runs.
        updateDssPaths(varKey, metProxy, basinProxy,
           spec.getDssFileName(), spec.getVariantName());
        MonteCarloComputation mcr = buildMonteCarloRun(spec);
        // The job is attached only while compute runs. After compute returns, the job is detached
        // and then the computation is disposed, in that order.
        MonteCarloComputeJob job = new MonteCarloComputeJob(mcr, this);
        boolean succeeded = mcr.compute();
        job.detach();
        mcr.dispose();
        setBusy(false);
        return succeeded;
    }

    /**
     * Copies the spec's name, type, base directory, variant, DSS file, start and end times, seed
     * and sample, run and step counts into a fresh MonteCarloSettings. It wraps them in a
     * MonteCarloComputation without computing it. The run name is the variant key, not the plain
     * name; for example, an analysis called Flood gets MCA:Flood. getOutputVariableValues reuses
     * this to reach stored results, so settings needed by either compute or result lookup belong
     * here.
     */
    private MonteCarloComputation buildMonteCarloRun(AlternativeSpec spec) {
        String varKey = alternativeKey(spec.getComputeType(), spec.getName());
        MonteCarloSettings mcs = new MonteCarloSettings();
        mcs.setName(spec.getName());
        mcs.setComputeType(spec.getComputeType());
        mcs.setRunName(varKey);
        mcs.setBaseDirectory(spec.getBaseDirectory());
        mcs.setVariantName(spec.getVariantName());
        mcs.setDssFileName(spec.getDssFileName());
        mcs.setStartTime(spec.getStartTime());
        mcs.setSeed(spec.getSeed());
        mcs.setEndTime(spec.getEndTime());
        mcs.setSampleCount(spec.getSampleCount());
        mcs.setRunCount(spec.getRunCount());
        mcs.setStepCount(spec.getStepCount());
        MonteCarloComputation mcr = new MonteCarloComputation(mcs);
        return mcr;
    }

    /**
     * Records, for each DataLocation in the request, where the alternative's input record should
     * be linked from. It finds the met or basin data reference with the same name and parameter.
     * When a DownStreamLocation is given, it marks both the record's model variant and the
     * alternative's variant source as linked to that location, path and file. Grid, gage and
     * paired files are saved at the end.
     */
    private Document setDataLocations(Document request, Document response) {
        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }
        AlternativeSpec spec = parseAlternative(request);
        ComputeType type = spec.getComputeType();
        String name = spec.getName();
        String varKey = alternativeKey(type, name);
        // This can be null when no variant exists under the key. Link settings on the variant are
        // then skipped, while the model variant on the record is still updated.
        DataVariant variant =DataManager.getParameterManager().findVariant(varKey);
        Basin2 basin = null;
        MetProxy met = null;
        String metName;
        String basinName;
        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mca = project.getMonteCarloManager().
               findAnalysis(name);
            if (mca == null) {
                return alternativeNotFound(request);
            }
            metName = mca.getMetName();
            met = project.getMetProxy(metName);
            basinName = mca.getBasinName();
            basin = project.getBasinProxy(basinName);
        } else {
            Run run = project.getRunManager().findRun(name);
            if (run == null) {
                return alternativeNotFound(request);
            }
            metName = run.getMetName();
            met = project.getMetProxy(metName);
            basinName = run.getBasinName();
            basin = project.getBasinProxy(basinName);
        }

        // Clearing the sources first means the variant ends up holding only the sources that the
        // loop below recreates through its getOrCreate calls.
        if (variant != null) {
            variant.clearSources();
        }
        // acquireData is paired with releaseReference, and getModel with release. The combined
        // collection lists the met data references followed by the basin summary.
        DataCollection dataCollection = met.acquireData().getModelDataSet();
        met.releaseReference();
        dataCollection.addAll(basin.getModel().getSummary());
        basin.release();

        // read record information
        Element rootElem = request.getRootElement();
        // The request must carry a DataLocations element. When it has no DataLocation children,
        // getChildren returns an empty list and only the saves at the end run.
        Element dataLocations = rootElem.getChild("DataLocations");
        List<Element> dataLocationElems = dataLocations.getChildren(
           "DataLocation");
        for (Element elem : dataLocationElems) {
            String sourceName = elem.getAttributeValue("Name");
            String sourceType = elem.getAttributeValue("Parameter"); // Flow, Precip, etc.
            // A missing Model attribute becomes an empty string, so setLinkToModel below is never
            // given null.
            String model = elem.getAttributeValue("Model");
            if (model == null) {
                model = "";
            }
            // This is a linear search of the combined collection. The break below ends it at the
            // first reference matching both name and parameter, so references sharing a name but
            // differing in type are tried in turn.
            for (PairedDataReference pdr : dataCollection) {
                String pdName = pdr.name;
                // Names are matched with DataUtil's name comparator rather than plain string
                // equality.
                if (DataUtil.getNameComparator().equals(sourceName, pdName)) {
                    // This stays empty for data types other than grid and gage, so such references
                    // can only match a Parameter attribute that is itself empty.
                    String metSourceType = "";
                    // data type 2 is a parameter grid, 0 a time series gage
                    if (pdr.source.dataType() == 2) {
                        metSourceType =
                           ((ParameterGridType) pdr.source).toString();
                    } else if (pdr.source.dataType() == 0) {
                        metSourceType =
                           ((TimeSeriesGageType) pdr.source).toString();
                    }
                    // The request's Parameter must equal the record type's string, ignoring case;
                    // if the type prints as FLOW, Parameter="Flow" matches. A missing Parameter
                    // attribute throws here.
                    if (sourceType.equalsIgnoreCase(metSourceType)) {
                        // time series destination (downstream element)
                        String downstreamName = "";
                        String dssFileName = "";
                        String linkDssFileName = "";
                        DSSPathname pathName = null;
                        String downSourceType = "";
                        boolean linkedToDependentRecord = false;
                        Element downstreamElem = elem.getChild(
                           "DownStreamLocation");
                        // Without a DownStreamLocation the path is read but
                        // linkedToDependentRecord stays false. Nothing is then written for this
                        // entry, which only ends the search for its reference.
                        if (downstreamElem == null) {
                            pathName = new DSSPathname(elem.getAttributeValue(
                               "DssPath"));
                        } else {
                            Element elemRec = downstreamElem.getChild(
                               "DataLocation");
                            pathName = new DSSPathname(elemRec.getAttributeValue(
                               "DssPath"));
                            // The raw DSSFile attribute is kept as linkDssFileName for the link
                            // settings. dssFileName is a derived form, used to find the record and
                            // to set the variant source's file.
                            linkDssFileName = elemRec.getAttributeValue("DSSFile");
                            if (linkDssFileName == null) {
                                dssFileName = "";
                            } else if (linkDssFileName.startsWith("hms")) {
                                // A value starting with hms loses its first four characters, one
                                // more than the prefix, so hms:out.dss becomes out.dss. A missing
                                // attribute gives an empty file name.
                                dssFileName = linkDssFileName.substring(4);
                            } else {
                                dssFileName = linkDssFileName;
                            }
                            downstreamName = elemRec.getAttributeValue("Name");
                            downSourceType = elemRec.getAttributeValue(
                               "Parameter");
                            linkedToDependentRecord = true;
                        }
                        if (linkedToDependentRecord) {
                            ModelVariant modelVariant = null;
                            DataSourceProperties downstreamProps = null;
                            // For a grid, the record's source type is switched to MODIFIABLE_DSS
                            // before findRecord. The model variant is then looked up by
                            // alternative name, derived file name and full pathname.
                            if (pdr.source.dataType() == 2) {
                                ParameterGrid gridRecord = DataManager.findParameterGrid(
                                   pdr.name, (ParameterGridType) pdr.source);
                                if (gridRecord != null) {
                                    gridRecord.setSourceType(DataSourceType.MODIFIABLE_DSS);
                                    modelVariant = gridRecord.findRecord(name,
                                       dssFileName, pathName.pathname());
                                    // getOrCreateGridSource gives the variant this source if it
                                    // lacks it, which restores entries removed by the earlier
                                    // clearSources.
                                    downstreamProps = variant == null ? null : variant.getOrCreateGridSource(
                                       gridRecord.getName2(), gridRecord.getGridType());
                                }
                            } else if (pdr.source.dataType() == 0) {
                                TimeSeriesGage tsGage = DataManager.findTimeSeriesGage(
                                   pdr.name, (TimeSeriesGageType) pdr.source);
                                if (tsGage != null) {
                                    tsGage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
                                    modelVariant = tsGage.findRecord(
                                       name, dssFileName, pathName.pathname());
                                    downstreamProps = variant == null ? null : variant.getOrCreateTimeSeriesSource(
                                       tsGage.getName2(), tsGage.getGageType());
                                }
                            }
                            // Location, parameter and file are set only when the request supplied
                            // them, so absent attributes leave the model variant's earlier values
                            // in place. The model and the linked flag, which is true on this path,
                            // are always set.
                            if (modelVariant != null) {
                                if (downstreamName != null && downstreamName.
                                   length() > 0) {
                                    modelVariant.setLinkLocation(
                                       downstreamName);
                                }
                                if (downSourceType != null) {
                                    modelVariant.setLinkParameter(
                                       downSourceType);
                                }
                                if (linkDssFileName != null) {
                                    modelVariant.setLinkDssFileName(linkDssFileName);
                                }
                                modelVariant.setLinkToModel(model);
                                modelVariant.setLinked(linkedToDependentRecord);
                            }
                            // The variant source gets the same link settings plus the derived file
                            // name and pathname. updateDssPaths and getInputData read these back
                            // later.
                            if (downstreamProps != null) {
                                downstreamProps.setDssFileName(dssFileName);
                                downstreamProps.setDssPathname(
                                   pathName.getPathname());
                                if (downstreamName != null && downstreamName.
                                   length() > 0) {
                                    downstreamProps.setLinkName(downstreamName);
                                }
                                if (downSourceType != null) {
                                    downstreamProps.setLinkParameter(
                                       downSourceType);
                                }
                                if (linkDssFileName != null) {
                                    downstreamProps.setLinkDssFileName(
                                       linkDssFileName);
                                }
                                downstreamProps.setLinkToModel(model);
                                downstreamProps.setUseLink(linkedToDependentRecord);
                            }
                        }
                        // Ends the search after the first reference matching both name and type,
                        // whether or not a link was written for it.
                        break;
                    }
                }
            }
        }
        // The files are saved once, after the whole loop, rather than once for each entry.
        DataManager.saveGridFiles();
        DataManager.savePrimaryGages();
        DataManager.savePairedFiles();
        return response;
    }

    /**
     * Builds the variant key used by setDataLocations, computeAlternative and buildMonteCarloRun:
     * RUN: or MCA: followed by the name, for example RUN:Base. Any other compute type throws
     * IllegalArgumentException, so a spec of unexpected type fails here.
     */
    private String alternativeKey(ComputeType type, String name) {
        String varKey;
        switch (type) {
            case RUN:
                varKey = "RUN:" + name;
                break;
            case MONTE_CARLO:
                varKey = "MCA:" + name;
                break;
            default:
                throw new IllegalArgumentException(
                   "Invalid alternativeType: " + type);
        }
        return varKey;
    }

    /**
     * Points each linked grid and gage source of the alternative's variant at the alternative's
     * DSS file. For sources that use a downstream link, it also rewrites the leading F-part fields
     * of their path. Each changed source is saved at once. fileName becomes the alternate name.
     * The pathname argument, which computeAlternative fills with the spec's variant name, supplies
     * the new F-part prefix.
     */
    private void updateDssPaths(String varKey, MetProxy met, Basin2 basin,
       String fileName, String pathname) {
        DataVariant variant = DataManager.getParameterManager().findVariant(varKey);
        // With no variant under the key there are no link settings to apply, and neither the met
        // nor the basin is acquired.
        if (variant == null) {
            return;
        }
        DataCollection dataCollection = met.acquireData().getModelDataSet();
        met.releaseReference();
        dataCollection.addAll(basin.getModel().getSummary());
        basin.release();

        Iterator<PairedDataReference> iter = dataCollection.iterator();
        PairedDataReference pdr;
        // fPart is the text before the third colon; A:B:C:D gives A:B:C. With exactly one colon it
        // is the text before that colon. With no colon or exactly two, the last search returns -1
        // and substring throws.
        String fPart = pathname.substring(0, pathname.indexOf(':', pathname.
           indexOf(':', pathname.indexOf(':') + 1) + 1));
        while (iter.hasNext()) {
            pdr = iter.next();
            if (pdr.source.dataType() == 2) {
                ParameterGrid gridRecord = DataManager.findParameterGrid(pdr.name,
                   (ParameterGridType) pdr.source);
                if (gridRecord == null) {
                    continue;
                }
                DataSource2 source = gridRecord.getDataSource();
                DataSourceProperties downstreamProps = variant.findGridSource(gridRecord.
                   getBPart(), gridRecord.getGridType());
                // Only sources that are already linked and have settings in the variant are
                // changed. The cast requires every linked source to be a ModifiableDataSource.
                if (source.isLinked() && downstreamProps != null) {
                    ModifiableDataSource eds = (ModifiableDataSource) source;
                    eds.setAlternateName(fileName);
                    if (downstreamProps.isUseLink()) {
                        DSSPathname pathName = new DSSPathname(
                           downstreamProps.getDssPathname());
                        String fp = pathName.fPart();
                        // fIndex finds the third colon of the existing F part, so its first three
                        // fields are replaced. With fPart v1:a:b, old:p:q:tail becomes
                        // v1:a:b:tail. A failed search returns -1, which restarts the next search
                        // at 0. So with one colon that colon is used, and with none or two, fIndex
                        // is -1 and the F part is kept.
                        int fIndex = fp.indexOf(':', fp.indexOf(':', fp.indexOf(
                           ':') + 1) + 1);
                        if (fIndex > 0) {
                            fp = fPart + fp.substring(fIndex);
                        }
                        pathName.setFPart(fp);
                        eds.setAlternatePath(pathName.getPathname());
                    }
                    // The source is saved even when the link flag is off, because its alternate
                    // name changed in any case.
                    eds.save();
                }
            } else if (pdr.source.dataType() == 0) {
                // Gages follow the same steps as grids, but the variant source is looked up by
                // gage name instead of B part.
                TimeSeriesGage gage = DataManager.findTimeSeriesGage(pdr.name,
                   (TimeSeriesGageType) pdr.source);
                if (gage == null) {
                    continue;
                }
                DataSource2 source = gage.getDataSource();
                DataSourceProperties downstreamProps = variant.findTimeSeriesSource(gage.
                   getGageName(), gage.getGageType());
                if (source.isLinked() && downstreamProps != null) {
                    ModifiableDataSource eds = (ModifiableDataSource) source;
                    eds.setAlternateName(fileName);
                    if (downstreamProps.isUseLink()) {
                        DSSPathname pathName = new DSSPathname(
                           downstreamProps.getDssPathname());
                        String fp = pathName.fPart();
                        int fIndex = fp.indexOf(':', fp.indexOf(':', fp.indexOf(
                           ':') + 1) + 1);
                        if (fIndex > 0) {
                            fp = fPart + fp.substring(fIndex);
                        }
                        pathName.setFPart(fp);
                        eds.setAlternatePath(pathName.getPathname());
                    }
                    eds.save();
                }
            }
        }
    }

    /**
     * Lists each grid and gage record used by the alternative's met and basin models as a
     * DataLocation. Each entry carries name, parameter, pathname and source kind, plus LinkToData
     * details when the record is linked. The variant's link settings take precedence; the record's
     * own model variant for the alternative name is the fallback.
     */
    @Override
    protected Document getInputData(Document request, Document response) {
        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }

        AlternativeSpec spec = parseAlternative(request);
        ComputeType type = spec.getComputeType();
        String name = spec.getName();
        // These keys are built inline with the same RUN: and MCA: prefixes that alternativeKey
        // produces.
        String varKey = "";
        Basin2 basin = null;
        MetProxy met = null;
        String metName;
        String basinName;
        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mca = project.getMonteCarloManager().
               findAnalysis(name);
            if (mca == null) {
                return alternativeNotFound(request);
            }
            varKey = "MCA:" + name;
            metName = mca.getMetName();
            met = project.getMetProxy(metName);
            basinName = mca.getBasinName();
            basin = project.getBasinProxy(basinName);
        } else {
            Run run = project.getRunManager().findRun(name);
            if (run == null) {
                return alternativeNotFound(request);
            }
            varKey = "RUN:" + name;
            metName = run.getMetName();
            met = project.getMetProxy(metName);
            basinName = run.getBasinName();
            basin = project.getBasinProxy(basinName);
        }

        DataCollection dataCollection = met.acquireData().getModelDataSet();
        met.releaseReference();
        dataCollection.addAll(basin.getModel().getSummary());
        basin.release();
        Iterator<PairedDataReference> iter = dataCollection.iterator();
        PairedDataReference pdr;

        Document responseDoc = response;
        Element rootElem = responseDoc.getRootElement();

        Element nameElem = null;
        Element sourceTypeElem = null;
        Element pathNameElem = null;
        Element variantElem = null;

        boolean valid = false;
        DataVariant variant = DataManager.getParameterManager().findVariant(varKey);

        while (iter.hasNext()) {
            // valid is reset for each reference, so a reference of any other data type adds
            // nothing. Records that cannot be found are skipped by continue.
            valid = false;
            ModelVariant modelVariant = null;
            DataSourceProperties downstreamProps = null;
            pdr = iter.next();
            String p = "";
            if (pdr.source.dataType() == 2) {
                ParameterGrid gridRecord = DataManager.findParameterGrid(pdr.name,
                   (ParameterGridType) pdr.source);
                if (gridRecord == null) {
                    continue;
                }
                nameElem = new Element("Name");
                nameElem.addContent(gridRecord.getBPart());
                sourceTypeElem = new Element("Parameter");
                sourceTypeElem.addContent(gridRecord.getGridType().toString());
                pathNameElem = new Element("Pathname");
                // The reported Pathname comes from getVariant with an empty name, while
                // modelVariant below is fetched with the alternative name, so the two can hold
                // different paths.
                p = gridRecord.getDataSource().getVariant("").
                   getDssPathnameString();
                pathNameElem.addContent(p);
                variantElem = new Element("SourceType");
                variantElem.addContent("DSSGrid");
                modelVariant = gridRecord.getDataSource().getVariant(name);
                if (variant != null) {
                    downstreamProps = variant.findGridSource(gridRecord.getBPart(),
                       gridRecord.getGridType());
                }
                valid = true;
            } else if (pdr.source.dataType() == 0) {
                TimeSeriesGage tsrecord = DataManager.findTimeSeriesGage(pdr.name,
                   (TimeSeriesGageType) pdr.source);
                if (tsrecord == null) {
                    continue;
                }
                nameElem = new Element("Name");
                nameElem.addContent(tsrecord.getGageName());
                sourceTypeElem = new Element("Parameter");
                sourceTypeElem.addContent(tsrecord.getGageType().toString());
                pathNameElem = new Element("Pathname");
                p = tsrecord.getDataSource().getVariant("").
                   getDssPathnameString();
                pathNameElem.addContent(p);
                variantElem = new Element("SourceType");
                variantElem.addContent("DSSTimeSeries");
                modelVariant = tsrecord.getDataSource().getVariant(name);
                if (variant != null) {
                    downstreamProps = variant.findTimeSeriesSource(tsrecord.
                       getGageName(), tsrecord.getGageType());
                }
                valid = true;
            }

            if (valid) {
                Element dataLocationElem = new Element("DataLocation");
                dataLocationElem.addContent(nameElem);
                dataLocationElem.addContent(sourceTypeElem); // Flow for example
                dataLocationElem.addContent(pathNameElem);
                dataLocationElem.addContent(variantElem);
                rootElem.addContent(dataLocationElem);

                // downstream dependent variant
                if (downstreamProps != null && downstreamProps.isUseLink()) {
                    // Because of the else-if, a record linked through both the variant and its
                    // model variant reports only the variant's link.
                    Element linkElem = new Element("LinkToData");
                    dataLocationElem.addContent(linkElem);
                    // Model is attached to DataLocation beside LinkToData, not inside it.
                    // Location, Parameter, Pathname and the optional DssFile go inside LinkToData.
                    Element modelElem = new Element("Model");
                    modelElem.setAttribute("name", downstreamProps.
                       getLinkToModel());
                    dataLocationElem.addContent(modelElem);
                    Element downLocationElem = new Element("Location");
                    downLocationElem.setAttribute("name", downstreamProps.
                       getLinkName());
                    linkElem.addContent(downLocationElem);
                    sourceTypeElem = new Element("Parameter"); // Flow for example
                    sourceTypeElem.addContent(downstreamProps.
                       getLinkParameter());
                    linkElem.addContent(sourceTypeElem);
                    pathNameElem = new Element("Pathname");
                    pathNameElem.addContent(downstreamProps.
                       getDssPathname());
                    linkElem.addContent(pathNameElem);
                    String downFileName = downstreamProps.getLinkDssFileName();
                    // DssFile is written only for a non-empty link file name; the getter must not
                    // return null, since length() is called on it.
                    if (downFileName.length() > 0) {
                        Element downFileElem = new Element("DssFile");
                        downFileElem.addContent(downFileName);
                        linkElem.addContent(downFileElem);
                    }
                } else if (modelVariant != null && modelVariant.isLinked()) {
                    // The fallback reads the same fields from the model variant, with Pathname
                    // taken from that variant's own DSS pathname.
                    Element linkElem = new Element("LinkToData");
                    dataLocationElem.addContent(linkElem);
                    Element modelElem = new Element("Model");
                    modelElem.setAttribute("name", modelVariant.getLinkToModel());
                    dataLocationElem.addContent(modelElem);
                    Element downLocationElem = new Element("Location"); // subbasin, reach, gage etc.
                    downLocationElem.setAttribute("name", modelVariant.getLinkLocation());
                    linkElem.addContent(downLocationElem);
                    sourceTypeElem = new Element("Parameter"); // Flow for example
                    sourceTypeElem.addContent(modelVariant.getLinkParameter());
                    linkElem.addContent(sourceTypeElem);
                    pathNameElem = new Element("Pathname");
                    pathNameElem.addContent(modelVariant.getDssPathnameString());
                    linkElem.addContent(pathNameElem);
                    String downFileName = modelVariant.getLinkDssFileName();
                    if (downFileName.length() > 0) {
                        Element downFileElem = new Element("DssFile");
                        downFileElem.addContent(downFileName);
                        linkElem.addContent(downFileElem);
                    }
                }
            }
        }

        return response;
    }

    /**
     * Lists the Flow and Stage output of each basin element as DataLocations, together with the
     * element's canvas position. Their pathnames carry the alternative's E and F parts. The E part
     * comes from the analysis or control time interval, and the F part from the alternative's
     * record key.
     */
    @Override
    protected Document getOutputData(Document request,
       Document response) {
        // The project is taken from the engine here, not from the project manager that most other
        // handlers use.
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return noProjectResponse(request);
        }
        AlternativeSpec spec = parseAlternative(request);
        ComputeType type = spec.getComputeType();
        String name = spec.getName();
        // get model
        Basin2 basin = null;
        String basinName;
        int intervalInMinutes = 0;
        String ePart = "";
        BasinModel basinModel = null;
        // the records are found under the F part the compute writes into the alternative's file
        String fPart;
        String varName = spec.getVariantName();
        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mca = project.getMonteCarloManager().
               findAnalysis(name);
            if (mca == null) {
                return alternativeNotFound(request);
            }
            basinName = mca.getBasinName();
            basin = project.getBasinProxy(basinName);
            basinModel = basin.getModel();
            // A Monte Carlo analysis carries its own interval; a run takes it from its control
            // specification, opened by name.
            intervalInMinutes = mca.getTimeInterval();
            fPart = mca.getRecordKey();
        } else {
            Run run = project.getRunManager().findRun(name);
            if (run == null) {
                return alternativeNotFound(request);
            }
            basinName = run.getBasinName();
            basin = project.getBasinProxy(basinName);
            basinModel = basin.getModel();
            String controlName = run.getControlName();
            intervalInMinutes = project.openControl(controlName).getTimeInterval();
            fPart = run.getRecordKey();
        }

        // A zero interval leaves ePart empty, so setEPart below writes an empty E part into each
        // pathname.
        if (intervalInMinutes > 0) {
            ePart = HmsTimeSeries.getEPartFromInterval(intervalInMinutes);
        }

        Document responseDoc = response;
        Element rootElem = responseDoc.getRootElement();

        List<BasinComponent> componentList = basinModel.getElementsOfType(
           ComponentType.UNSPECIFIED);

        for (BasinComponent bc : componentList) {
            // The element is given the variant name and record key before either of its series is
            // fetched.
            bc.notifyStringPairChanged(varName, fPart);

            // flow
            HmsTimeSeries flowSeries = bc.getTimeSeries(
               TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
            if (flowSeries != null) {
                Element nameElem = new Element("Name");
                nameElem.addContent(bc.getName());
                Element sourceTypeElem = new Element("Parameter");
                sourceTypeElem.addContent("Flow");
                // The series' own pathname is the base. Only its E and F parts are replaced, so
                // the record key replaces whatever F part the series stored.
                DSSPathname pathName = new DSSPathname(flowSeries.pathname());
                pathName.setEPart(ePart);
                pathName.setFPart(fPart);
                Element pathNameElem = new Element("Pathname");
                pathNameElem.addContent(pathName.pathname());
                Element variantElem = new Element("SourceType");
                variantElem.addContent("DSSTimeSeries");
                Element canvasXElem = new Element("CanvasX");
                // The coordinates are written as Double.toString text, for example 120.0.
                canvasXElem.addContent(Double.toString(bc.getCanvas().getX()));
                Element canvasYElem = new Element("CanvasY");
                canvasYElem.addContent(Double.toString(bc.getCanvas().getY()));

                Element dataLocationElem = new Element("DataLocation");
                dataLocationElem.addContent(nameElem);
                dataLocationElem.addContent(sourceTypeElem); // Flow for example
                dataLocationElem.addContent(pathNameElem);
                dataLocationElem.addContent(variantElem);
                dataLocationElem.addContent(canvasXElem);
                dataLocationElem.addContent(canvasYElem);
                rootElem.addContent(dataLocationElem);
            }

            // stage
            HmsTimeSeries stageSeries = bc.getTimeSeries(
               TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
            // This entry has the same layout as the flow entry but Parameter Stage, so an element
            // with both series yields two DataLocations.
            if (stageSeries != null) {
                Element nameElem = new Element("Name");
                nameElem.addContent(bc.getName());
                Element sourceTypeElem = new Element("Parameter");
                sourceTypeElem.addContent("Stage");
                DSSPathname pathName = new DSSPathname(stageSeries.pathname());
                pathName.setEPart(ePart);
                pathName.setFPart(fPart);
                Element pathNameElem = new Element("Pathname");
                pathNameElem.addContent(pathName.pathname());
                Element variantElem = new Element("SourceType");
                variantElem.addContent("DSSTimeSeries");
                Element canvasXElem = new Element("CanvasX");
                canvasXElem.addContent(Double.toString(bc.getCanvas().getX()));
                Element canvasYElem = new Element("CanvasY");
                canvasYElem.addContent(Double.toString(bc.getCanvas().getY()));

                Element dataLocationElem = new Element("DataLocation");
                dataLocationElem.addContent(nameElem);
                dataLocationElem.addContent(sourceTypeElem); // Flow for example
                dataLocationElem.addContent(pathNameElem);
                dataLocationElem.addContent(variantElem);
                dataLocationElem.addContent(canvasXElem);
                dataLocationElem.addContent(canvasYElem);

                rootElem.addContent(dataLocationElem);
            }
        }
        // Releasing here pairs with getBasinProxy above, after every element has been read.
        if (basin != null) {
            basin.release();
        }

        return response;
    }

    /**
     * Resolves the alternative's basin, lets addGraphicElements describe its elements in the
     * response, then releases the basin.
     */
    private Document getGraphicElements(Document request, Document response) {
        ComputeType type = ComputeType.MONTE_CARLO;
        String name = null;
        String basinName = null;
        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }

        AlternativeSpec spec = parseAlternative(request);
        type = spec.getComputeType();
        name = spec.getName();

        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mca =
               project.getMonteCarloManager().findAnalysis(name);
            if (mca == null) {
                return alternativeNotFound(request);
            }
            basinName = mca.getBasinName();
        } else {
            Run run =
               project.getRunManager().findRun(name);
            if (run == null) {
                return alternativeNotFound(request);
            }
            basinName = run.getBasinName();
        }
        Basin2 basin = project.getBasinProxy(basinName);
        BasinModel bm = basin.getModel();
        addGraphicElements(response, bm.getElementsOfType(ComponentType.UNSPECIFIED));
        basin.release();

        return response;
    }

    /**
     * Opens the GUI editor for the alternative's type. The launch task receives the command name,
     * not the alternative name. The OK template returns at once, without waiting for the task.
     */
    @Override
    protected Document handleTarget(Document request, Document response,
       String commandName) {
        AlternativeSpec spec = parseAlternative(request);
        ComputeType type = spec.getComputeType();
        launchEditor(type, commandName);
        return response;
    }

    /**
     * Starts the interface, then queues a Monte Carlo or run launch task with
     * EngineExecutors.submitSerial. The task is submitted but not awaited.
     */
    private void launchEditor(ComputeType type, String commandName) {
        Hms.launchInterface(false);
        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloLaunchTask mclt = new MonteCarloLaunchTask(commandName);
            EngineExecutors.submitSerial(mclt);
        } else {
            RunLaunchTask rlt = new RunLaunchTask(commandName);
            EngineExecutors.submitSerial(rlt);
        }
    }

    /**
     * Brings the open editor for ElementName in the alternative's basin to the front. It fails
     * with an empty message when the project or alternative cannot be resolved, or when no editor
     * is found.
     */
    private Document displayElementEditor(Document request, Document response) {
        ComputeType type = null;
        String name = null;
        AlternativeSpec spec = parseAlternative(request);
        type = spec.getComputeType();
        name = spec.getName();
        String elementName = request.getRootElement().getChildText(
           "ElementName");
        Point location = null;
        String basinName = "";
        // A missing project or alternative shows up as a NullPointerException in these chained
        // lookups and is turned into a failure response.
        try {
            if (type == ComputeType.MONTE_CARLO) {
                basinName = Hms.hmsEngine().project().getMonteCarloManager().
                   findAnalysis(name).getBasinName();
            } else {
                basinName = Hms.hmsEngine().project().getRunManager().
                   findRun(name).getBasinName();
            }
        } catch (NullPointerException npe) {
            return errorResponse(request, CommandStatus.Error_CommandFailed,
               "");
        }

        // location stays null, so findEditor is given no screen position.
        ComponentEditor ce = Hms.hmsDialogManager().
           findEditor(
              basinName, elementName, location);
        if (ce != null) {
            // Turning always-on-top on and then off raises the editor above other windows without
            // leaving it pinned there.
            ce.setAlwaysOnTop(true);
            ce.setAlwaysOnTop(false);
        } else {
            response = errorResponse(request, CommandStatus.Error_CommandFailed,
               "");
        }

        return response;
    }

    /**
     * Maps the Action text, compared without case, to one of four editor sequences for the
     * alternative. Any other action fails with message 16203 naming it. The request must have an
     * Action child, since its text is compared directly.
     */
    private Document editAction(Document request, Document response) {
        ComputeType type = null;
        String name = null;
        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }

        AlternativeSpec spec = parseAlternative(request);
        type = spec.getComputeType();
        name = spec.getName();

        String action = request.getRootElement().getChildText("Action");
        if (action.equalsIgnoreCase("EditBasin")) {
            // The alternative name is what the edit helpers receive as their commandName
            // parameter.
            editBasin(type, name);
        } else if (action.equalsIgnoreCase("EditMet")) {
            editMet(type, name);
        } else if (action.equalsIgnoreCase("EditRun")) {
            editRun(name);
        } else if (action.equalsIgnoreCase("EditUncertainty")) {
            editUncertainty(name);
        } else {
            Object[] args = new Object[1];
            args[0] = action;
            String msg = ErrorProcessor.getMessage(16203, args);
            response = errorResponse(request, CommandStatus.Error_CommandFailed, msg);
        }

        return response;
    }

    /**
     * Opens a project file, given in ProjectFileName or picked in a dialog. It then deletes the
     * files HmsFileFilter accepts in DestinationDirectory and copies the project there under the
     * opened project's description, waiting up to twenty minutes. If the dialog is cancelled,
     * opening is skipped and the OK template returns unchanged.
     */
    private Document openProject(Document request, Document response) {
        String destinationDirectory = "";
        String projectName = "";

        Element rootElem = request.getRootElement();
        // ProjectName and DestinationDirectory are required: if either is missing, getChild
        // returns null and getText throws.
        projectName = rootElem.getChild("ProjectName").getText();
        destinationDirectory = rootElem.getChild("DestinationDirectory").
           getText();

        // If the project name is specified, use it, else, launch the open
        // project dialog.
        Element projFileElement = rootElem.getChild("ProjectFileName");
        String projectFileName = null;
        if (projFileElement != null) {
            projectFileName = projFileElement.getText();
        }
        MainFrame mf = null;
        // mf stays null when a file name was supplied, so ProjectOpener is then given a null
        // frame.
        if (projectFileName == null) {
            final String title = Messages.get("OpenPrj_SelectPrjFile");
            Hms.launchInterface(false);
            mf = Hms.hmsFrame();
            WindowUtilities.toFront(mf);
            File file;
            JFileChooser chooser = new JFileChooser();
            DssFileFilter prjFilter = new DssFileFilter();
            prjFilter.addExtension("hms");
            prjFilter.setDescription(Messages.get("OpenPrj_PrjFiles") + " (*.hms)");
            chooser.addChoosableFileFilter(prjFilter);
            chooser.setFileFilter(prjFilter);

            StringBuilder title2 = new StringBuilder(title);
            chooser.setDialogTitle(title2.toString());
            // The chooser starts in the last directory from program settings only if that
            // directory still exists; otherwise JFileChooser's default applies.
            String directory = getProjectManager().programSettings().getLastDirectory();
            file = new File(directory);
            if (file.exists()) {
                chooser.setCurrentDirectory(file);
            }
            int retVal = chooser.showDialog(mf, Messages.get("OpenPrj_Select"));
            if (retVal == JFileChooser.APPROVE_OPTION) {
                projectFileName = chooser.getSelectedFile().getPath();
            }
        }

        if (projectFileName != null) {
            ProjectOpener po = new ProjectOpener();
            boolean openResult = po.open(mf, getProjectManager(), projectFileName, true);
            if (!openResult) {
                return errorResponse(request, CommandStatus.Error_CommandFailed,
                   "");
            }
            // getProject is read after opening, so the copy uses the newly opened project's
            // description.
            Project project = getProject();
            if (project != null) {
                File destDir = new File(destinationDirectory);
                // Only files that HmsFileFilter accepts are deleted; other contents of the
                // destination stay.
                if (destDir.exists()) {
                    File filesToDelete[] = destDir.listFiles(
                       new HmsFileFilter());
                    for (File f : filesToDelete) {
                        f.delete();
                    }
                }
                String destinationProjectName = project.description();
                ProjectCopyTask pct = new ProjectCopyTask(projectName,
                   destinationDirectory, destinationProjectName);
                pct.setOptions(true, true);
                Object args[] = new Object[2];
                args[0] = projectName;
                args[1] = destinationDirectory;
                // A NOTE naming the source and destination goes to the display list before the
                // copy is submitted.
                ErrorProcessor.notifyError(16158, args, ErrorLevel.NOTE,
                   ErrorDestination.DISPLAYLIST);
                Future f = EngineExecutors.submitSerial(pct);
                try {
                    // The request blocks for up to 20 minutes. A timeout only ends the wait,
                    // because Future.get does not cancel the task. Interruption or an exception
                    // inside the copy gives a failure with an empty message.
                    f.get(20, TimeUnit.MINUTES);
                } catch (InterruptedException ex) {
                    response = errorResponse(request, CommandStatus.Error_CommandFailed,
                       "");
                } catch (ExecutionException ex) {
                    response = errorResponse(request, CommandStatus.Error_CommandFailed,
                       "");
                } catch (TimeoutException te) {
                    response = errorResponse(request, CommandStatus.Error_CommandFailed,
                       "Timed out waitng for copy to finish");
                }
            } else {
                response = errorResponse(request, CommandStatus.Error_CommandFailed,
                   "");
            }
        }

        return response;
    }

    /**
     * Launches the editor for the type, then queues the matching basin editor on the Swing event
     * thread with invokeLater.
     */
    private void editBasin(ComputeType type, String commandName) {
        launchEditor(type, commandName);
        if (type == ComputeType.MONTE_CARLO) {
            SwingUtilities.invokeLater(new MonteCarloBasinEditor(this,
               commandName));
        } else {
            SwingUtilities.invokeLater(new RunBasinEditor(this, commandName));
        }

    }

    private void editMet(ComputeType type, String commandName) {
        launchEditor(type, commandName);
        if (type == ComputeType.MONTE_CARLO) {
            SwingUtilities.invokeLater(new MonteCarloMetEditor(this,
               commandName));
        } else {
            SwingUtilities.invokeLater(new RunMetEditor(this, commandName));
        }
    }

    /**
     * Opens the basin editor through editBasin first, then queues RunEditor; invokeLater runs the
     * two in that order.
     */
    private void editRun(String commandName) {
        editBasin(ComputeType.RUN, commandName);
        SwingUtilities.invokeLater(new RunEditor(this, commandName));
    }

    /**
     * The same sequence as editRun, but for a Monte Carlo analysis: the basin editor first, then
     * the uncertainty editor.
     */
    private void editUncertainty(String commandName) {
        editBasin(ComputeType.MONTE_CARLO, commandName);
        SwingUtilities.invokeLater(new MonteCarloUncertaintyEditor(this,
           commandName));
    }

    /**
     * Lists the runs as Run elements, then the Monte Carlo analyses as MCAnalysis elements, each
     * with Name and Description. Without a project, the request fails with an empty message.
     */
    private Document getAlternativeList(Document request, Document response) {
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            RunManager runManager = project.getRunManager();
            List<Run> runList = runManager.getRuns();
            Element rootElement = response.getRootElement();
            for (Run run : runList) {
                Element runElement = new Element("Run");
                rootElement.addContent(runElement);
                Element runName = new Element("Name");
                runName.addContent(run.getName());
                runElement.addContent(runName);
                Element description = new Element("Description");
                description.addContent(run.getDescription());
                runElement.addContent(description);
            }
            List<MonteCarloAnalysis> mcaList = project.getMonteCarloManager().
               getAnalyses();
            for (MonteCarloAnalysis analysis : mcaList) {
                Element mcElement = new Element("MCAnalysis");
                rootElement.addContent(mcElement);
                Element mcName = new Element("Name");
                mcName.addContent(analysis.getName());
                mcElement.addContent(mcName);
                Element description = new Element("Description");
                description.addContent(analysis.getDescription());
                mcElement.addContent(description);
            }
        } else {
            return errorResponse(request, CommandStatus.Error_CommandFailed, "");
        }
        return response;
    }

    /**
     * Tells the client whether the alternative needs computing. The answer is true when the
     * alternative was modified after its own last execution. Otherwise it is true when its met or
     * basin was modified after the client's LastComputeTime. The result is a NeedToCompute element
     * with the text true or false.
     */
    private Document needToCompute(Document request, Document response) {
        ComputeType type = null;
        String name = null;
        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }

        AlternativeSpec spec = parseAlternative(request);
        type = spec.getComputeType();
        name = spec.getName();

        Element rootElem = request.getRootElement();
        String lastComputeTimeString = rootElem.getChild("LastComputeTime").
           getText();
        // LastComputeTime is required; its text is parsed into a HecTime and normalised with
        // StringUtil before any comparison.
        HecTime hecClientLastCompute = new HecTime(10);
        hecClientLastCompute.set(lastComputeTimeString);
        hecClientLastCompute = StringUtil.normalizeTime(hecClientLastCompute);
        boolean needToCompute = false;
        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mca = project.getMonteCarloManager().
               findAnalysis(name);
            if (mca == null) {
                return alternativeNotFound(request);
            }
            // The alternative's own two times are compared with each other; only the met and basin
            // checks use the client's time. So a basin saved after the client's last compute gives
            // true even when the run itself is unchanged.
            if (mca.getModifiedTime().greaterThan(mca.getExecutionTime())) {
                needToCompute = true;
            } else {
                // does met or basin need to compute
                MetProxy met = project.getMetProxy(mca.getMetName());
                if (met.getModifiedTime().greaterThan(hecClientLastCompute)) {
                    needToCompute = true;
                }
                Basin2 basin = project.getBasinProxy(mca.getBasinName());
                if (basin.getModifiedTime().greaterThan(hecClientLastCompute)) {
                    needToCompute = true;
                }
            }
        } else {
            Run run = project.getRunManager().findRun(name);
            if (run == null) {
                return alternativeNotFound(request);
            }
            if (run.getModifiedTime().greaterThan(run.getExecutionTime())) {
                needToCompute = true;
            } else {
                // does met or basin need to compute
                MetProxy met = project.getMetProxy(run.getMetName());
                if (met.getModifiedTime().greaterThan(hecClientLastCompute)) {
                    needToCompute = true;
                }
                Basin2 basin = project.getBasinProxy(run.getBasinName());
                if (basin.getModifiedTime().greaterThan(hecClientLastCompute)) {
                    needToCompute = true;
                }
            }

        }
        Element needToComputeElem = new Element("NeedToCompute");
        String needToComputeString;
        if (needToCompute) {
            needToComputeString = "true";
        } else {
            needToComputeString = "false";
        }
        needToComputeElem.addContent(needToComputeString);
        rootElem = response.getRootElement();
        rootElem.addContent(needToComputeElem);
        return response;
    }

    /**
     * Opens result views for ElementName across the requested alternatives. Graph and time-series
     * table use a single view for one alternative and a combined outflow view for several. Summary
     * table and global summary open one call per alternative. Monte Carlo alternatives are refused
     * as not implemented, judged by the first alternative only.
     */
    private Document displayOutput(Document request, Document response) {
        boolean haveResults = false;

        Element rootElem = request.getRootElement();
        String command = rootElem.getChildText("OutputCommand");
        // command
        // displayElementGraph
        // displayElementTimeSeriesTable
        // displayElementSummaryTable
        // global_summary
        String elementName = rootElem.getChildText("ElementName");
        // At least one Alternative child is needed, since specs.get(0) is read next.
        List<Element> alternatives = rootElem.getChildren("Alternative");
        List<AlternativeSpec> specs = new ArrayList<AlternativeSpec>(alternatives.
           size());
        for (Element alternative : alternatives) {
            AlternativeSpec spec = AlternativeSpec.fromElement(alternative);
            specs.add(spec);
        }
        if (specs.get(0).getComputeType() == ComputeType.MONTE_CARLO) {
            return errorResponse(request, CommandStatus.Error_CommandNotImplemented,
               "FRA results are not available from HEC-HMS at this time");
        }
        // Command names are compared without case; any other command fails with message 16202
        // naming it.
        if (command.equalsIgnoreCase("displayElementGraph")) {
            if (specs.size() != 1) {
                // multiple runs
                List<String> names = new ArrayList<String>(specs.size());
                for (AlternativeSpec spec : specs) {
                    names.add(spec.getName());
                }
                // Several alternatives are passed by name only; their other spec fields play no
                // part in the views.
                haveResults = showElementGraphs(names, elementName);
            } else {
                haveResults = showElementGraph(specs.get(0).getName(),
                   elementName);
            }
        } else if (command.equalsIgnoreCase("displayElementTimeSeriesTable")) {
            if (specs.size() != 1) {
                // multiple runs
                List<String> names = new ArrayList<String>(specs.size());
                for (AlternativeSpec spec : specs) {
                    names.add(spec.getName());
                }
                haveResults = showTimeSeriesTables(names, elementName);
            } else {
                haveResults = showElementTimeSeriesTable(specs.get(0).getName(),
                   elementName);
            }
        } else if (command.equalsIgnoreCase("displayElementSummaryTable")) {
            // haveResults keeps only the result of the last call in the loop.
            for (AlternativeSpec spec : specs) {
                haveResults = showElementSummaryTable(spec.getName(),
                   elementName);
            }
        } else if (command.equalsIgnoreCase("global_summary")) {
            for (AlternativeSpec spec : specs) {
                haveResults = showGlobalSummary(spec.getName());
            }
        } else {
            Object[] args = new Object[1];
            args[0] = command;
            String msg = ErrorProcessor.getMessage(16202, args);
            return errorResponse(request, CommandStatus.Error_CommandFailed, msg);
        }
        if (!haveResults) {
            response = errorResponse(request, CommandStatus.Error_CommandFailed, "");
        }

        return response;
    }

    /**
     * Closes the open result dialogs through closeAll, then shows the graph for one element of the
     * run. Returns true once showGraph returns.
     */
    private boolean showElementGraph(String name, String elementName) {
        boolean success = false;
        success = true;
        List<String> elementList = new ArrayList<String>();
        elementList.add(elementName);
        Hms.hmsDialogManager().closeAll();
        Hms.hmsDialogManager().showGraph(ComputeType.RUN, name, "", "",
           elementList);
        return success;
    }

    /**
     * Builds one outflow DataDisplayInfo per run name for the same element and shows them together
     * in one multi-graph. Unlike the single-run views it does not call closeAll. Every item in
     * names must be a String, since each is cast.
     */
    private boolean showElementGraphs(List names, String elementName) {
        boolean success = false;
        ArrayList infos = new ArrayList();
        TimeSeriesType tsType = TimeSeriesType.getTimeSeriesType(
           TimeSeriesTypeEnum.OUTFLOW);
        Iterator iter = names.iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            DataDisplayInfo displayInfo = new DataDisplayInfo(ComputeType.RUN,
               name, "", "", elementName, tsType);
            infos.add(displayInfo);
        }
        Hms.hmsDialogManager().showMultiGraph(infos);
        success = true;
        return success;
    }

    /**
     * Works like showElementGraph, calling closeAll first, but opens the time-series table for the
     * element.
     */
    private boolean showElementTimeSeriesTable(String name, String elementName) {
        boolean success = false;
        success = true;
        List<String> elementList = new ArrayList<String>();
        elementList.add(elementName);
        Hms.hmsDialogManager().closeAll();
        Hms.hmsDialogManager().showTimeSeries(ComputeType.RUN, name, "", "",
           elementList);
        return success;
    }

    /**
     * Mirrors showElementGraphs with a multi time-series table, also fixed to outflow and also
     * without closeAll.
     */
    private boolean showTimeSeriesTables(List names, String elementName) {
        boolean success = false;
        TimeSeriesType tsType = TimeSeriesType.getTimeSeriesType(
           TimeSeriesTypeEnum.OUTFLOW);
        ArrayList infos = new ArrayList();
        Iterator iter = names.iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            DataDisplayInfo displayInfo = new DataDisplayInfo(ComputeType.RUN,
               name, "", "", elementName, tsType);
            infos.add(displayInfo);
        }
        Hms.hmsDialogManager().showMultiTimeSeries(infos);
        success = true;
        return success;
    }

    /**
     * closeAll runs before each summary table, including between alternatives in displayOutput's
     * loop.
     */
    private boolean showElementSummaryTable(String name, String elementName) {
        boolean success = false;
        success = true;
        List<String> elementList = new ArrayList<String>();
        elementList.add(elementName);
        Hms.hmsDialogManager().closeAll();
        Hms.hmsDialogManager().showSummary(ComputeType.RUN, name, "", "",
           elementList);
        return success;
    }

    /**
     * Opens the global summary by run name without calling closeAll first.
     */
    private boolean showGlobalSummary(String name) {
        boolean success = false;
        success = true;
        Hms.hmsDialogManager().showGlobalSummary(name);
        return success;
    }

    /**
     * Returns the Alternative element's name attribute. It gives an empty string when the element
     * is absent and null when the element lacks the attribute. alternativeNotFound uses it to name
     * what was missing.
     */
    @Override
    protected String getTargetName(Document request) {
        Element alternativeElement = request.getRootElement().
           getChild("Alternative");
        String name = "";
        if (alternativeElement != null) {
            name = alternativeElement.getAttributeValue("name");
        }
        return name;
    }

    // AlternativeSpec holds the information from an Alternative XML element.
    private AlternativeSpec parseAlternative(Document request) {
        // With no Alternative element an empty AlternativeSpec is returned, so callers never
        // receive null from here.
        Element alternativeElement = request.getRootElement().getChild(
           "Alternative");
        if (alternativeElement != null) {
            return AlternativeSpec.fromElement(alternativeElement);
        } else {
            return new AlternativeSpec();
        }
    }

    // Report an error when an Alternative name is specified, but not found
    // in the current project.
    private Document alternativeNotFound(Document request) {
        Object[] args = new Object[1];
        args[0] = getTargetName(request); // name that was not found
        String msg = ErrorProcessor.getMessage(16200, args);
        return errorResponse(request, CommandStatus.Error_CommandFailed, msg);
    }

    /**
     * For a Monte Carlo analysis, lists one PointVariable per analysis point and time-series type,
     * and one ParameterVariable per analysis variable. Runs, and analyses that cannot be found,
     * get the OK template back with nothing added.
     */
    private Document getOutputVariables(Document request, Document response) {
        Document responseDoc = response;
        ComputeType type = null;
        String name = null;

        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }

        // Get the alternative to use in computing the response.
        AlternativeSpec spec = parseAlternative(request);
        type = spec.getComputeType();
        name = spec.getName();

        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis analysis = null;
            analysis =
               project.getMonteCarloManager().findAnalysis(name);
            if (analysis != null) {
                Element rootElem = responseDoc.getRootElement();
                List<AnalysisPoint> apList = analysis.getAnalysisPoints();
                for (AnalysisPoint ap : apList) {
                    String targetName = ap.getName();
                    List<TimeSeriesType> tsTypeList = ap.getTimeSeriesTypes();
                    for (TimeSeriesType type2 : tsTypeList) {
                        Element pointVariable = new Element("PointVariable");
                        Element tsTypeElem = new Element("TimeSeriesType");
                        tsTypeElem.addContent(type2.getTypeEnum().toString());
                        pointVariable.addContent(tsTypeElem);
                        Element displayString = new Element("DisplayString");
                        // DisplayString is nested inside TimeSeriesType, after the enum-name text,
                        // not placed beside it under PointVariable.
                        displayString.addContent(type2.displayString());
                        tsTypeElem.addContent(displayString);
                        Element pointNameElem = new Element("PointName");
                        pointNameElem.addContent(targetName);
                        pointVariable.addContent(pointNameElem);
                        rootElem.addContent(pointVariable);
                    }
                }
                List<ModelContext> contextList = analysis.getAnalysisVariables();
                for (ModelContext context : contextList) {
                    Element pve = new Element("ParameterVariable");
                    Element targetElement = new Element("TargetName");
                    targetElement.addContent(context.getTargetName());
                    pve.addContent(targetElement);
                    Element parameterElem = new Element("ParameterName");
                    // The parameter is reported by its getDisplayString2(false) text, paired with
                    // the target name it belongs to.
                    parameterElem.addContent(context.getParameter().
                       getDisplayString2(false));
                    pve.addContent(parameterElem);
                    rootElem.addContent(pve);
                }
            }
        }

        return responseDoc;
    }

    /**
     * Returns values for the OutputVariable requests of a Monte Carlo analysis: the peak of a
     * named time series at a point, or a stored parameter value. Results come from a computation
     * built from the spec but never computed, whose run handle is cast to OutputResults. Each
     * answer echoes index and type. Requests whose element or parameter cannot be found are left
     * out, so answers must be matched by index.
     */
    private Document getOutputVariableValues(Document request, Document response) {
        Document responseDoc = response;

        Project project = getProjectManager().project();
        if (project == null) {
            return noProjectResponse(request);
        }

        // Get the alternative to use in the results.
        AlternativeSpec spec = parseAlternative(request);
        ComputeType type = spec.getComputeType();
        String name = spec.getName();

        if (type == ComputeType.MONTE_CARLO) {
            MonteCarloAnalysis mcAnalysis =
               project.getMonteCarloManager().findAnalysis(name);
            if (mcAnalysis == null) {
                // An unknown analysis returns the template unchanged rather than an error, and
                // non-Monte-Carlo types also get nothing added.
                return responseDoc;
            }
            MonteCarloComputation computation = buildMonteCarloRun(spec);
            OutputResults outputResults =
               (OutputResults) computation.getRunHandle();
            Element rootElem = responseDoc.getRootElement();
            Element requestRootElem = request.getRootElement();
            List<Element> variables = requestRootElem.getChildren(
               "OutputVariable");
            Set<String> fileNameSet = new HashSet<String>();
            for (Element var : variables) {
                String varIndex = var.getAttributeValue("index");
                String type1 = var.getAttributeValue("type");
                // The type attribute must be present; variables whose type is neither TimeSeries
                // nor Parameter are skipped.
                if (type1.equalsIgnoreCase("TimeSeries")) {
                    String tsTypeString = var.getChild("TimeSeriesType").
                       getText();
                    String pointName = var.getChild("PointName").getText();
                    BasinElement element = outputResults.getElement(
                       pointName);
                    if (element != null) {
                        // The series type is rebuilt from its text with
                        // TimeSeriesTypeEnum.fromString, the same enum names that
                        // getOutputVariables reports.
                        HmsTimeSeries series = element.findSeries(
                           TimeSeriesType.getTimeSeriesType(
                              TimeSeriesTypeEnum.fromString(tsTypeString)));
                        String dssFileName = series.DSSFileName();
                        fileNameSet.add(dssFileName);
                        TimeSeriesContainer tsc =
                           new TimeSeriesContainer();
                        // The whole series is read, but only its maximum is returned, with the
                        // container's units as an attribute; values 3, 9, 4 report 9.0.
                        series.read(tsc, true);
                        double max = tsc.maxmimumValue();
                        String units = tsc.units;
                        Element outputVariable = new Element("OutputVariable");
                        outputVariable.setAttribute("index", varIndex);
                        outputVariable.setAttribute("type", type1);
                        rootElem.addContent(outputVariable);

                        Element tsElem = new Element("TimeSeriesType");
                        tsElem.addContent(tsTypeString);
                        outputVariable.addContent(tsElem);

                        Element pointElem = new Element("PointName");
                        pointElem.addContent(pointName);
                        outputVariable.addContent(pointElem);

                        Element valueElem = new Element("Value");
                        valueElem.addContent(Double.toString(max));
                        valueElem.setAttribute("units", units);
                        outputVariable.addContent(valueElem);
                    }
                } else if (type1.equalsIgnoreCase("Parameter")) {
                    String targetName = var.getChildText("TargetName");
                    String parameterName = var.getChildText("ParameterName");
                    ParameterValue parameterValue =
                       outputResults.findParameter(targetName, parameterName);
                    if (parameterValue != null) {
                        Element outputVariable = new Element("OutputVariable");
                        outputVariable.setAttribute("index", varIndex);
                        outputVariable.setAttribute("type", type1);
                        rootElem.addContent(outputVariable);

                        Element targetElem = new Element("TargetName");
                        targetElem.addContent(targetName);
                        outputVariable.addContent(targetElem);

                        Element parameterElem = new Element("ParameterName");
                        parameterElem.addContent(parameterName);
                        outputVariable.addContent(parameterElem);

                        Element valueElem = new Element("Value");
                        valueElem.addContent(parameterValue.getValue().toString());
                        // The parameter's description is what fills the units attribute.
                        valueElem.setAttribute("units", parameterValue.getDescription());
                        outputVariable.addContent(valueElem);
                    }
                }
            }
            // The set holds each DSS file once, so a file shared by several series is closed only
            // once, after every variable has been read. The computation is disposed last.
            for (String fn : fileNameSet) {
                HecDataManager.close(fn, true);
            }
            computation.dispose();
        }

        return responseDoc;
    }
}
