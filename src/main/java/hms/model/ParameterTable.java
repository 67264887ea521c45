/*
 * Converts a preprocessed HEC-1 card deck into the given basin model, meteorologic model and
 * control specifications, and writes the paired-data tables and time-series gages they refer to.
 * importFile groups records into blocks that end at a record whose columns 6-7 hold KK or ZZ. The
 * first block goes to the job-level readers; each later block goes to identifyComponent,
 * readRecords, layoutComponent and the precipitation and observed-data readers. These readers
 * share instance state: the record list, the current component, the last card's parsed fields, the
 * junction stack that wires elements, and precipitation arrays carried between subbasins.
 */
package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.KWShape;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.hydraulics.AbutmentType;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.DamTop;
import hms.model.basin.hydraulics.LevelDamTopControl;
import hms.model.basin.hydraulics.NonLevelDamTop;
import hms.model.basin.hydraulics.OgeeSpillway;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.OutflowControl2;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.lossrate.ExponentialLoss;
import hms.model.basin.lossrate.GreenAmptLossRate;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.CrossSectionChannel;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.routing.LagRouting;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.routing.RouteBase;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.StraddleStaggerRouting;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.transform.ChannelTransform;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.PlaneParameters;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.basin.transform.TransformSource;
import hms.model.basin.transform.UserUHTransform;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.Extent;
import hec.map.WorldRect;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;
import hms.model.data.TimePattern;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetComponentType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.GageWeights;
import hms.model.met.precip.MetComponent;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAverage;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.precip.StandardProjectPrecip;
import hms.model.met.precip.StandardProjectStormPrecip;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.ProjectComponentType;
import hms.util.StringUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import libHydro.Hec1Preprocessor;
/**
 * This class reads the HEC-1 input file and converts it to the HMS data format.
**/

public class ParameterTable {

  /**
   * The basin model we are filling.
  **/

  private BasinModel           basinModel2;

  /**
   * The meteorologic model we are filling.
  **/

  private Meteorology          metModel;

  /**
   * The control specifications for the run.
  **/

  private ControlSpec          projectSettings;

  /**
   * The hms data container.
  **/

  private DssProject           dataStore;
  
  /**
   * An array of String fields.
  **/
  
  private String[]             fieldValues = new String[10];
  
  /**
   * The number of data fields on the current line.  Each line can contain
   * up to 10 fields of 8 characters.
  **/
  
  private int                  fieldCount;
    
  /**
   * Keeps track of whether we have changed the time interval.
  **/
  
  private boolean              dirty;
  
  /**
   * The start time for the run.
  **/

  private HecTime              startTime;
  
  /**
   * The run time interval for the run.
  **/
  
  private int                  intervalMinutes;
  
  /**
   * Indicates if anything in the model has changed.
  **/
  
  private boolean              modified;
   
  /**
   * The number of hydrographs in the current basin component.
  **/
    
  private int                  hydrographCount;
  
  /**
   * The current number of areas for which we have found precip inputs.
  **/
  
  private double               accumulatedArea; 
  
  /**
   * A default value for set up.
  **/
  
  private double               defaultValue;
  
  /**
   * Used to calculate total precipitation.
  **/
  
  private double               elapsedTime;
  
  /**
   * The current method of determining precipitation for a basin component.
  **/
    
  private PrecipMethod         precipMethod;
  
  /**
   * The current hydrologic factor for precipitation.
  **/
  
  private HecDoubleArray       values = new HecDoubleArray();
  
  /**
   * The current way of performing accumulation.
  **/
    
  private PrecipKind           accumulationType;
  
  /**
   * The target precipitation for the run.
  **/
  
  private HecDouble            targetTotal = new HecDouble();
  
  /**
   * The times where the temporal distribution changes abruptly.
  **/
    
  private HecDoubleArray       scratchValues = new HecDoubleArray();
  
  /**
   * A work array.
  **/

  private HecDoubleArray       buffer = new HecDoubleArray();
  
  /**
   * Indicates if there is observed stream flow record to pick up.
  **/
  
  private boolean              hasFlows;
  
  /**
   * Tells if the data set has stage data.
  **/
  
  private boolean              hasStages;
  
  /**
   * The number of sub basins in the project.
  **/
  
  private int                  subBasinCount;
  
  /**
   * The destination DSS file name.
  **/

  private String               dssPath;

  /**
   * The current card that is being worked.
  **/

  private CardLine currentRecord;

  /**
   * The card records of the file.
  **/

  private ArrayList records = new ArrayList();

  /**
   * The junction stack.
  **/

  private Vector junctionStack = new Vector();

  /**
   * The stack of diversion entries.
  **/

  private Vector diversionEntries = new Vector();

  /**
   * The current component we are working with.
  **/

  private BasinComponent       component;

  /**
   * The basin element we are currently working.
  **/

  private BasinElement2          basinModel;

  /**
   * The precip model for the current sub basin.
  **/

  private MetComponent         precipModel;

  /**
   * The name of the current component.
  **/

  private String componentName;

  /**
   * The name of the parent of the current component.
  **/

  private String parentName;

  /**
   * The type of the current component.
  **/

  private ComponentType componentType;

  /**
   * The descriptive type of the current component.
  **/

  private ProjectComponentType componentInfo;

  /**
   * Initializes a new instance of the ParameterTable class.
   *
   * @param basinModel The basin model to fill.
   * @param metModel   The meteorologic model to fill.
   * @param set        The control specifications to fill.
   * @param data       The hms data container.
  **/

  public ParameterTable(BasinModel basinModel, Meteorology metModel,
                    ControlSpec set, DssProject data) {
    // The four targets stay fixed for the whole import and every reader writes into them;
    // basinModel2 is the whole basin, while the field basinModel, cleared below, holds a single
    // subbasin element.
    this.basinModel2 = basinModel;
    this.metModel = metModel;
    this.projectSettings = set;
    this.dataStore = data;

    // fieldCount is rewritten by every parseFields call, so it only ever describes the most recent
    // card and must be read right after parsing.
    fieldCount          = 0;
    component           = null;
    // accumulatedArea, defaultValue and elapsedTime are used by layoutComponent as the schematic x
    // cursor, the y cursor and the largest y reached so far; arrangeBasinLayout later mirrors and
    // rescales the positions they produce.
    accumulatedArea      = 0.0;
    defaultValue        = 0.0;
    elapsedTime         = 0.0;
    // dirty is raised when a KO or DT card registers a diversion entry, and lowered by
    // layoutComponent once it has written the element's final name into that entry.
    dirty               = false;
    // While the method is UNDEFINED, importFile and applyPrecipMethod keep calling
    // determinePrecipMethod on each block; once a block settles it, later blocks keep that method.
    precipMethod        = PrecipMethod.UNDEFINED_PRECIP;
    // modified becomes true only when an IN card sets a window whose start or interval differs
    // from the run's; the flow and stage writers then time their values by startTime and
    // intervalMinutes instead of the control specifications.
    modified            = false;
    // Set from HC cards and read by layoutComponent to know how many junction-stack entries a
    // junction combines.
    hydrographCount     = 0;
    // intervalMinutes and startTime are first filled from the IT card in applyCards and later
    // changed by IN cards through parseTimeWindow, which updates startTime in place.
    intervalMinutes     = 0;
    // accumulationType and values describe the PI or PC series being collected; they are fields so
    // a series can span several records and can carry into a later subbasin.
    accumulationType  = PrecipKind.UNSPECIFIED;
    // Every reader loop reassigns currentRecord before parsing, because parseFields marks
    // whichever record it refers to as processed.
    currentRecord = null;
    componentType = ComponentType.UNSPECIFIED;
    // null means no subbasin has been read yet; applyRecords stores each subbasin here, and later
    // code uses it as the source of default loss, baseflow and storm area.
    this.basinModel = null;
    // Holds the precipitation object of the last subbasin, so the next subbasin can inherit gages,
    // weights, transposition, gage name or total from it.
    precipModel = null;
    // After the first identifyComponent call this is never UNSPECIFIED again, since that method
    // starts each block at NONE; importFile therefore calls processFlowRecords for every later
    // block.
    componentInfo = ProjectComponentType.UNSPECIFIED;
    // Both flags are reset at the start of readRecords for each block, so HQ and HE data never mix
    // across blocks.
    hasFlows = false;
    hasStages = false;
    // subBasinCount grows only in applyFreqHypothetical, so it counts calls to that method rather
    // than subbasins.
    subBasinCount = 0;
  }

  /**
   * Imports a HEC-1 input file into the basin model, meteorologic model
   * and control specifications.
   *
   * @param hec1File The HEC-1 input file to read.
   * @param dssFile  The DSS file to use; if it does not exist, a DSS file
   *                 named after the input file is used.
   * @return Zero on success, otherwise an error code.
  **/

  public int importFile(String hec1File, String dssFile) {
    // rc carries the preprocessor status, which is returned unchanged when nonzero; other failures
    // return -10, a deck whose first block does not close on a KK marker returns -2, and a
    // completed import returns 0.
    int rc = 0;
    // firstBlock routes the first completed block, which holds the job cards that come before the
    // first KK, to applyCards instead of the component readers.
    boolean firstBlock = true;
    File tempFile = null;

    //
    //   Preprocess the HEC-1 file into a temporary file.
    //

    try {
      // The temporary file is created in the application temp directory and deleted on each exit
      // path, including the finally block after reading.
      tempFile = File.createTempFile("hms", "tmp",
                                     new File(DataUtil.getTempDirectory()));
      // The reading loop expects each line of the preprocessed file to carry the card code in
      // columns 8-9 and a second code in columns 6-7; a nonzero status aborts with an error that
      // names the input file.
      rc = Hec1Preprocessor.preprocess(hec1File, tempFile.getAbsolutePath());
      if (rc != 0) {
        Object[] args = { hec1File };
        ErrorProcessor.notifyError(13200, args, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        tempFile.delete();
        return rc;
      }
    } catch (IOException ioe) {
      // Failure to create the temp file or to run the preprocessor reports the same error code as
      // a nonzero status but returns -10.
      Object[] args = { hec1File };
      ErrorProcessor.notifyError(13200, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      if (tempFile != null) {
        tempFile.delete();
      }
      return -10;
    }

    // The existence and readability checks protect the FileReader opened below; each failure
    // reports the temp path, deletes the file and returns -10.
    if (!tempFile.exists()) {
      Object[] args = { tempFile.getAbsolutePath() };
      ErrorProcessor.notifyError(13201, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      tempFile.delete();
      return -10;
    }

    if (!tempFile.canRead()) {
      Object[] args = { tempFile.getAbsolutePath() };
      ErrorProcessor.notifyError(13232, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      tempFile.delete();
      return -10;
    }

    //
    //   Use the given DSS file if it exists, otherwise name the DSS file
    //   after the input file.
    //

    boolean useDefaultDss = true;
    // A DSS file given by the caller is used only when it already exists; its canonical path
    // becomes dssPath, which every gage created from a ZR card points at.
    try {
      File dss = new File(dssFile);
      if (dss.exists()) {
        dssPath = dss.getCanonicalPath();
        useDefaultDss = false;
      }
    } catch (NullPointerException npe) {
      // Fall back to the default name below.
    } catch (IOException ioe) {
      // Fall back to the default name below.
    } finally {
      // The finally block runs whether the given name was null, unresolvable or absent, so dssPath
      // is set on every path: the input file's directory joined with its base name, extension
      // stripped, plus .dss through buildSafeFileName.
      if (useDefaultDss) {
        dssPath = StringUtil.resolvePath(StringUtil.getParentPath(hec1File),
            StringUtil.buildSafeFileName(
                StringUtil.stripExtension(StringUtil.getFileName(hec1File)),
                ".dss"));
      }
    }

    //
    //   Read the cards one component block at a time.  A block ends at
    //   the next KK or ZZ card.
    //

    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(tempFile));
      // Records and the junction stack are cleared so a second import through the same instance
      // starts with empty block and wiring state.
      records.clear();
      junctionStack.clear();

      String line;
      while ((line = reader.readLine()) != null) {
        // Each line becomes a CardLine whose processed flag starts false; readers set it as they
        // consume the card.
        currentRecord = new CardLine(this);
        // Trimming trailing spaces lets parseFields count only the eight-column fields the text
        // reaches; a card whose fields 3 and 4 are blank and last on the line reports fieldCount
        // 3.
        currentRecord.text = trimTrailingSpaces(line);
        currentRecord.processed = false;
        // Short lines get eight spaces appended so the two-character codes at indexes 5-8 can be
        // cut out; a three-character line becomes eleven characters long.
        if (currentRecord.text.length() < 9) {
          currentRecord.text = currentRecord.text.concat("        ");
        }
        // The record joins the block before the end test, so the record that closes a block is
        // processed together with it.
        records.add(currentRecord);

        // Lines whose columns 6-7 hold neither KK nor ZZ only accumulate; a block is handled when
        // its closing marker arrives.
        String card = currentRecord.text;
        if (card.substring(5, 7).compareTo("KK") != 0
            && card.substring(5, 7).compareTo("ZZ") != 0) {
          continue;
        }

        // The first block must close on a KK marker; a ZZ marker there stops the import with -2
        // before anything is built.
        if (firstBlock) {
          firstBlock = false;
          if (card.substring(5, 7).compareTo("KK") != 0) {
            Object[] args = { hec1File };
            ErrorProcessor.notifyError(13202, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            records.clear();
            return -2;
          }

          // applyCards sets units, description, run window and interval, which later blocks rely
          // on for gage times and routing steps.
          int status = applyCards();
          if (status < 0) {
            return status;
          }
          // Job-level precipitation cards decide the method before any subbasin is read; a PH card
          // here is applied once with basinModel still null, so its storm size comes from the card
          // alone.
          if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) {
            determinePrecipMethod();
          }
          if (precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
            applyFreqHypothetical();
          }
          // processRecords registers PG gages and PI or PC series that appear among the job cards.
          processRecords();
        } else {
          // If no earlier block fixed the precipitation method, this block's precipitation cards
          // may do so.
          if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) {
            determinePrecipMethod();
          }
          // Gages are read before the component is identified, so a PG card inside a block is
          // registered with the meteorologic model even when the block yields no element.
          processRecords();
          // identifyComponent returns 0 only after resolveElement created the element, which
          // readRecords and layoutComponent dereference.
          if (identifyComponent() == 0) {
            readRecords();
            // Layout runs after readRecords because HC sets the junction's hydrograph count and KO
            // or DT raise dirty, and layoutComponent consumes both.
            layoutComponent();
            // applyPrecipMethod comes after readRecords, whose applyRecords stores this subbasin
            // in basinModel, so area fallbacks in the precipitation readers use this subbasin.
            if (componentType.equals(ComponentType.SUB_BASIN)) {
              applyPrecipMethod();
            }
          }
          // Observed-data cards are handled even when no element was created; processFlowRecords
          // then returns -1 without reading.
          if (!componentInfo.equals(ProjectComponentType.UNSPECIFIED)) {
            processFlowRecords();
          }
        }

        // Unconsumed cards are reported once per block after every reader has run, and the list is
        // cleared so the next block starts empty.
        reportUnusedRecords();
        records.clear();
        // Yielding once per block lets other threads run during a long import.
        Thread.yield();
      }

      //
      //   A model that ends in a reach gets an outlet sink.
      //

      if (componentType.equals(ComponentType.REACH)) {
        // A deck whose last element is a reach gets a sink named Outlet; layoutComponent connects
        // the reach to it through the junction stack.
        componentType = ComponentType.SINK;
        componentName = "Outlet";
        resolveElement();
        layoutComponent();
      }
      // Positions built up block by block are mirrored and fitted to the map extent only once all
      // elements exist.
      arrangeBasinLayout();
    } catch (IOException ioe) {
      Object[] args = { tempFile.getAbsolutePath() };
      ErrorProcessor.notifyError(13231, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -10;
    } finally {
      // The temp file is deleted and the reader closed here; the catch below absorbs the case
      // where the reader was never opened.
      tempFile.delete();
      try {
        reader.close();
      } catch (NullPointerException | IOException e) {
        // Nothing to close.
      }
    }

    // Only a basin with subbasins keeps its precipitation method; without any, the meteorologic
    // model is set to no precipitation.
    if (basinModel2.getElementsOfType(ComponentType.SUB_BASIN).size() > 0) {
      metModel.setBasinUsed(basinModel2.name(), true);
      // Because subBasinCount grows only in applyFreqHypothetical, this branch and its cast run
      // only after that method was called at least twice.
      if (subBasinCount > 1) {
        //
        //   Use the total sub basin area as the storm area.
        //

        List elements = basinModel2.getComponents();
        HecDouble totalArea = new HecDouble(0.0);
        // Areas of all components with a defined area are summed; components of 12.5 and 7.5 give
        // a storm area of 20.
        for (int i = 0; i < elements.size(); i++) {
          BasinComponent element = (BasinComponent) elements.get(i);
          if (element.getArea().isDefined()) {
            totalArea.add(element.getArea().getValue());
          }
        }
        // A zero total leaves the storm size set from the PH cards.
        if (totalArea.value() > 0.0) {
          ((FreqHypotheticalPrecip) metModel.getPrecip()).setStormArea(totalArea);
        }
      }
    } else {
      // The basin is still linked to the meteorologic model even though it has no subbasins to
      // receive precipitation.
      metModel.setBasinUsed(basinModel2.name(), true);
      metModel.setPrecipMethod(PrecipMethod.NONE_PRECIP);
    }

    // saveAll persists the models, tables and gages created during the import.
    DataManager.getProject().saveAll();
    records.clear();
    junctionStack.clear();
    // The finally block above has already deleted the temp file; this only deletes it again if it
    // still exists.
    if (tempFile != null && tempFile.exists()) {
      tempFile.delete();
    }
    return 0;
  }

  /**
   * Creates or finds the basin component for the current component name
   * and type.
   *
   * @return Zero on success, -3 if the component could not be created,
   *         -2 if the component type is not recognized.
  **/

  private int resolveElement() {
    // Element creation depends on componentType; UNSPECIFIED reports an error naming the component
    // and returns -2 without touching the basin.
    if (!componentType.equals(ComponentType.UNSPECIFIED)) {
      // An empty name, as for the junction identifyComponent inserts between reaches or for a KK
      // card without a name, is replaced by a name the basin model generates for the type.
      if (componentName.length() == 0)
        componentName = basinModel2.generateElementName(componentType);

      // Element names must be unique; a duplicate creates an element of the same type under a name
      // chosen by the basin model, warns with the old and new names, and adopts the new name so
      // later wiring and table names use it.
      if (basinModel2.findElement(componentName) != null) {
        // Component with this name exists, add it again with different name.
        component =  basinModel2.addElementOfType(componentType);
        if (component != null) {
          Object[] args = { componentName, component.getName() };
          ErrorProcessor.notifyError(
              13203, args,
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          componentName = component.getName();
        }
      } else {
        component = basinModel2.addElement(componentName, componentType);
      }
      // -3 means the basin model refused to create the element; component is then null, and
      // identifyComponent passes the code on so importFile skips the block's readers.
      if (component == null) {
        Object[] args = { componentName };
        ErrorProcessor.notifyError(
            13204, args,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      // The parent name, the text after the first eight characters of the KK name field, becomes
      // the description, which KM cards later extend.
      component.setDescription(parentName);
    } else {
      Object[] args = { componentName };
      ErrorProcessor.notifyError(13205,
                                 args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }
    return 0;
  }

  /**
   * Add a NamedFlag to the junction stack.  This routine is used during
   * the area pick up process.
   *
   * @param name  The name to add.
   * @param flag  Whether the name should be picked up.
  **/

  private void addName(String name, boolean flag) {
    // Entries are appended to the end of the vector and layoutComponent removes or reads them from
    // the end, so the most recent upstream element is connected first.
    NamedFlag tempName  = new NamedFlag(this);
    tempName.name = name;
    tempName.flag = flag;
    // A true flag marks a retrieved diversion, which layoutComponent connects with connectOutflow
    // instead of connectElements.
    junctionStack.add(tempName);
  }
  


	/**
	 * Separates the current intermediate record into individual numeric
	 * field strings.  Each card can contain up to ten numeric fields of
	 * eight characters each.
	 *
	 * @param c  The intermediate card to separate into fields.
	**/

	private void parseFields(String c) {
		//
    //   Set the number of fields to zero.
    //

		fieldCount = 0;

		//
    //   Get the data fields.  Remember, first field starts at
    //   character number 10 on the card.
    //

		for (int i = 0; i < 10; i++) {
		  // Field i starts at index 9 + 8i, that is columns 10-17, 18-25 and so on; for a
		  // 20-character card, field 0 is indexes 9-16, field 1 is indexes 17-19, and fields 2-9
		  // are empty, giving fieldCount 2.
		  int start = i * 8 + 9;
			// The record is marked processed whenever any field is present, so even cards parsed
			// only for classification, such as RS and DT in identifyComponent, are not reported as
			// unused; the caller must have set currentRecord to this card first.
			int width = c.length() - (start);
			if ( width > 0) {
  			//
        //   The field is present, so increment the number of fields
        //   and mark the record as processed.
        //

  			currentRecord.processed = true;
  			// The field that the line ends inside can be shorter than eight characters; width is
  			// clipped so the substring stays within both the line and the field.
  			if (width > 8) width = 8;

        //
        //   Create the field string and fill the string array.
        //

        int end = start + width;
        String substr = new String( c.substring(start, end) );

        // Values are trimmed, so a blank field in the middle of a card is an empty string yet
        // still counted; slots past the end of the line are set to empty strings rather than
        // keeping a previous card's values.
        fieldValues[i] = substr.trim();
        fieldCount++;
      }
			else
				fieldValues[i] = " ".trim();
		}
	}

  /**
   * Process the ID, IT, IM, MD, ZW, IO, comment, JR, JP and ZZ cards.
   * These set project execution parameters.
  **/

  private int applyCards() {
    // Both models start in unit system 1; an IM card later in the loop switches both to 2, which
    // the table writers pair with metric unit labels.
    basinModel2.setUnitSystem(1);
    metModel.setUnitSystem(1);
    //
    //   Handle parameter cards that identify the project start time and
    //   how long to run the simulation.
    //


    Vector names = new Vector();
    // The meteorologic model is told that this basin model is the one it serves.
    names.add(basinModel2.name());

	metModel.setBasinModelNames(names);

    // Process the ID cards.  The description is built from all ID cards,
    // joined with spaces.
    //
    String desc = new String();
    // Every record of the first block is examined, so repeated cards of one kind overwrite earlier
    // settings, except ID cards, which accumulate.
    int recordCount = records.size();
    for (int i = 0; i < recordCount; i++) {
      currentRecord = (CardLine) records.get(i);
      String test = currentRecord.text;
      if (test.substring(7, 9).compareTo("ID") == 0) {
        currentRecord.processed = true;
        // The description text begins at column 10.
        String temp = test.substring(9, test.length()).trim();
        if (desc.length() == 0) {
          desc = temp;
        } else if ((desc.length() + temp.length()) < 1023) {
          desc = desc + " " + temp;
        }
      } else if (test.substring(7, 9).compareTo("IT") == 0) {
        // IT carries the interval in field 0, start date and time in fields 1-2, step count in
        // field 3, and end date and time in fields 4-5.
        currentRecord.processed = true;

        HecTime fieldStartTime      = new HecTime();
        int                      t_interval    = 0;

        //

        parseFields(test);

        //
        //   Set the time interval for the run.
        //
        try {
          // The interval must parse as an integer; text such as 7.5 warns and leaves the interval
          // at 0, which then falls to the one-minute default below.
          int parsed = Integer.parseInt(fieldValues[0]);
          if (parsed > 0) {
            t_interval = parsed;
          }
        } catch(NumberFormatException ne) {
          ErrorProcessor.notifyError(13234,
                                     null, ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);
        }

        boolean fixed = false;
        int analysis_timeInterval = t_interval;
        // A positive interval that is not one of 1-6, 10, 15, 20, 30, 60, 120, 180, 240, 360, 480,
        // 720 or 1440 minutes is rounded down to the next value in that list, with a warning
        // quoting the original; 45 becomes 30 and 2000 becomes 1440, while 15 is kept.
        if (t_interval > 0) {
          //

          if (t_interval > 6  && t_interval < 10) {
            t_interval = 6;
            fixed = true;
          } else if (t_interval > 10 && t_interval < 15) {
            t_interval = 10;
            fixed = true;
          } else if (t_interval > 15 && t_interval < 20) {
            t_interval = 15;
            fixed = true;
          } else if (t_interval > 20 && t_interval < 30) {
            t_interval = 20;
            fixed = true;
          } else if (t_interval > 30 && t_interval < 60) {
            t_interval = 30;
            fixed = true;
          } else if (t_interval > 60 && t_interval < 120) {
            t_interval = 60;
            fixed = true;
          } else if (t_interval > 120 && t_interval < 180) {
            t_interval = 120;
            fixed = true;
          } else if (t_interval > 180 && t_interval < 240) {
            t_interval = 180;
            fixed = true;
          } else if (t_interval > 240 && t_interval < 360) {
            t_interval = 240;
            fixed = true;
          } else if (t_interval > 360 && t_interval < 480) {
            t_interval = 360;
            fixed = true;
          } else if (t_interval > 480 && t_interval < 720) {
            t_interval = 480;
            fixed = true;
          } else if (t_interval > 720 && t_interval < 1440) {
            t_interval = 720;
            fixed = true;
          } else if (t_interval > 1440) {
            t_interval = 1440;
            fixed = true;
          }

          // Both branches store the interval; fixed only decides whether the adjustment warning is
          // raised.
          if (fixed == true) {

            projectSettings.setTimeInterval(t_interval);
            Object[] args = { String.valueOf(analysis_timeInterval) };
            ErrorProcessor.notifyError(13206,
                                       args, ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);

          }
          else
            projectSettings.setTimeInterval(t_interval);


        } else {

          // A missing, zero, negative or unreadable interval becomes one minute with a warning.
          projectSettings.setTimeInterval(1);

          ErrorProcessor.notifyError(13207,
                                     null,
                                     ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);

        }

        //
        //   Record the run start time.
        //

        fieldStartTime.set(fieldValues[1], fieldValues[2]);

        // Fields 1 and 2 are the start date and time; when they do not form a defined time, a
        // fixed placeholder date and time are stored so the run still has a start.
        if (fieldStartTime.isDefined()) {
          projectSettings.setStartTime(fieldStartTime);
        } else {
          // Set the time to a known time.
          projectSettings.setStartDate("01JAN3000");
          projectSettings.setStartTimeOfDay("0100");
        }

        //
        //   Compute the end time from the number of time steps, if given.
        //

        if (fieldValues[3].length() > 0)  {
          // Field 3 is the number of time steps; a value that is not a positive integer counts as
          // one step, which puts the end at the start.
          int nsteps = 1;
          try {
            nsteps = Integer.parseInt(fieldValues[3]);
            if (nsteps <= 0) {
              nsteps = 1;
            }
          } catch(NumberFormatException ne) {
            Object[] args = { "IT" };
            ErrorProcessor.notifyError(
                13233, args,
                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          }
          // The end is the start plus (steps - 1) intervals, since the first step sits at the
          // start; 97 steps of 15 minutes end 1440 minutes, one day, after the start.
          HecTime fieldEndTime = new HecTime(projectSettings.getStartTime());
          fieldEndTime.addMinutes((nsteps-1) *
                                  projectSettings.getTimeInterval());
          projectSettings.setEndTime(fieldEndTime);
        }

        //
        //   Use the end date if one is given.
        //

        if (fieldValues[4].length() > 0) {
          // End date and time fields are applied after the step count, so where given they
          // override the computed end.
          projectSettings.setEndDate(fieldValues[4]);
        }

        //
        //   Use the end time if one is given.
        //

        if (fieldValues[5].length() > 0) {
          projectSettings.setEndTimeOfDay(fieldValues[5]);
        }

        // The interval may have been adjusted above, so it is read back from the control
        // specifications; parseTimeWindow and the gage writers compare against these copies.
        intervalMinutes = projectSettings.getTimeInterval();
        startTime = new HecTime(projectSettings.getStartTime());
      } else if (test.substring(7, 9).compareTo("IM") == 0) {
        currentRecord.processed = true;
        // IM switches both models to unit system 2 for every table and gage written afterwards.
        basinModel2.setUnitSystem(2);
        metModel.setUnitSystem(2);
      } else if (test.substring(7, 9).compareTo("MD") == 0) {
        currentRecord.processed = true;
        // MD selects gridded precipitation only while the meteorologic model has no precipitation
        // object; its parsed fields are not used.
        parseFields(test);
        if (metModel.getPrecip() == null) {
          precipMethod = PrecipMethod.GRIDDED_PRECIP;
          metModel.setPrecipMethod(precipMethod);
        }
      } else if (test.substring(7, 9).compareTo("ZW") == 0) {
        // ZW, IO and comment cards need no conversion and are marked only so they are not reported
        // as unused.
        currentRecord.processed = true;
      } else if (test.substring(7, 9).compareTo("IO") == 0) {
        currentRecord.processed = true;
      } else if (test.substring(7, 8).compareTo("*") == 0) {
        currentRecord.processed = true;
      } else if (test.substring(7, 9).compareTo("JR") == 0) {
        currentRecord.processed = true;
        // JR and JP are consumed with a warning naming the card, the same warning the other
        // unconverted cards raise.
        Object[] args = { new String("JR") };
        ErrorProcessor.notifyError(13208,
                                   args, ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      } else if (test.substring(7, 9).compareTo("JP") == 0) {
        currentRecord.processed = true;
        Object[] args = { new String("JP") };
        ErrorProcessor.notifyError(13208,
                                   args, ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
      else if (test.substring(7, 9).compareTo("ZZ") == 0) {
        currentRecord.processed = true;
      }
    }

    // The combined ID text is written to all three targets, so the basin, meteorologic model and
    // control specifications share one description.
    basinModel2.setDescription(desc);
    metModel.setDescription(desc);
    projectSettings.setDescription(desc);
    return 0;
  }
	static final int MAX_FIELDS = 10;
	private int cardIndex;
	private double firstParameter;
	private double secondParameter;
	private boolean optionFlag;
    private String description;

	// Classifies the current group of card records into a component type
	// (columns 7-9 of each record hold the card identifier).
	private int identifyComponent() 
	{
		// Classifies the block and creates its element: names come from KK, DT and DR cards, types
		// from the codes of data cards, and observed-data kinds from QO, QS and ZR cards. Later
		// cards override earlier ones, except that an R card does not turn a subbasin into a
		// reach. Returns resolveElement's result, or -1 when no card fixed a type.
		this.componentName = "";
		this.parentName = "";
		this.componentType = ComponentType.UNSPECIFIED;
		this.componentInfo = ProjectComponentType.NONE;
		int n = this.records.size();

		for (int i = 0; i < n; i++) 
		{
			this.currentRecord = (CardLine) this.records.get(i);
			String record = this.currentRecord.text;

			if (record.substring(7, 9).compareTo("KK") == 0) 
			{
				this.currentRecord.processed = true;

				if (record.length() > 9) 
				{
					// The name field starts at column 10; its first eight characters are the
					// component name and the rest the parent name, so PUMP padded to eight
					// characters followed by UPPER CREEK gives PUMP and UPPER CREEK.
					String name = record.substring(9);

					if (name.length() > 8) 
					{
						this.componentName = name.substring(0, 8).trim();
						this.parentName = name.substring(8).trim();
					} 
					else 
					{
						this.componentName = name.trim();
					}
				} 
				else 
				{
					this.componentName = "";
				}
			} 
			else if (record.substring(7, 9).compareTo("BA") == 0) 
			{
				// A BA card whose columns 6-7 hold ZR makes the block a source rather than a
				// subbasin.
				if (record.substring(5, 7).compareTo("ZR") == 0) 
				{
					this.componentType = ComponentType.SOURCE;
				} 
				else 
				{
					this.componentType = ComponentType.SUB_BASIN;
				}
			} 
			else if (record.substring(7, 8).compareTo("U") == 0 
					&& record.substring(7, 9).compareTo("UM") != 0) 
			{
				// Any U card except UM marks a subbasin.
				this.componentType = ComponentType.SUB_BASIN;
			} 
			else if (record.substring(7, 9).compareTo("BS") == 0 || 
					record.substring(7, 9).compareTo("UM") == 0) 
			{
				this.componentType = ComponentType.SUB_BASIN;
			} 
			else if (record.substring(7, 8).compareTo("R") == 0 
					&& record.substring(7, 9).compareTo("RS") != 0) 
			{
				// R cards other than RS make a reach unless a subbasin card came earlier, since
				// subbasins also use RK and RD for kinematic-wave channels.
				if(!this.componentType.equals(ComponentType.SUB_BASIN)) 
				{
					this.componentType = ComponentType.REACH;
				}
			} 
			else if (record.substring(7, 9).compareTo("RS") == 0) 
			{
				// RS field 0 is compared as text: exactly 1 makes a reservoir, while anything
				// else, including 1.0 or blank, makes a reach.
				this.parseFields(record);

				if (this.fieldValues[0].compareTo("1") == 0) 
				{
					this.componentType = ComponentType.RESERVOIR;
				} 
				else 
				{
					this.componentType = ComponentType.REACH;
				}
			} 
			else if (record.substring(7, 9).compareTo("SA") == 0 || 
					record.substring(7, 9).compareTo("SE") == 0 || 
					record.substring(7, 9).compareTo("SL") == 0 || 
					record.substring(7, 9).compareTo("SS") == 0 || 
					record.substring(7, 9).compareTo("ST") == 0 || 
					record.substring(7, 9).compareTo("SW") == 0 || 
					record.substring(7, 9).compareTo("SG") == 0 || 
					record.substring(7, 9).compareTo("SB") == 0) 
			{
				// Storage and structure cards mark a reservoir and override any earlier type.
				this.componentType = ComponentType.RESERVOIR;
			} 
			else if (record.substring(7, 9).compareTo("DT") == 0) 
			{
				// DT makes a diversion and, when field 0 is given, renames the component after it;
				// that name is also the label later DR cards look up.
				this.componentType = ComponentType.DIVERSION;
				this.parseFields(record);

				if (this.fieldValues[0].length() > 0) 
				{
					this.componentName = this.fieldValues[0];
				}
			} 
			else if (record.substring(7, 9).compareTo("QI") == 0) 
			{
				this.componentType = ComponentType.SOURCE;
			} 
			else if (record.substring(7, 9).compareTo("QO") == 0) 
			{
				// QO and QS in one block conflict; a warning is raised and whichever card is read
				// last decides the kind.
				if (this.componentInfo.equals(ProjectComponentType.STORAGE)) 
				{
					ErrorProcessor.notifyError(13245, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				this.componentInfo = ProjectComponentType.OUTFLOW;
			} 
			else if (record.substring(7, 9).compareTo("QS") == 0) 
			{
				if (this.componentInfo.equals(ProjectComponentType.OUTFLOW)) 
				{
					ErrorProcessor.notifyError(13245, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				this.componentInfo = ProjectComponentType.STORAGE;
			} 
			else if (record.substring(7, 9).compareTo("HC") == 0) 
			{
				// HC marks a junction; readRecords later reads the hydrograph count from the same
				// card.
				this.componentType = ComponentType.JUNCTION;
			} 
			else if (record.substring(7, 9).compareTo("DR") == 0) 
			{
				// DR names, from column 12 on, the diversion to retrieve; it must match, ignoring
				// case, a label registered by an earlier DT or KO card.
				this.currentRecord.processed = true;

				if (record.length() > 11) 
				{
					this.componentName = record.substring(11, record.length()).trim();
				}

				boolean match = false;
				// diversionEntries persists across blocks, so a DR card can retrieve a diversion
				// registered in any earlier block.
				int m = this.diversionEntries.size();

				for (int j = 0; j < m; j++) 
				{
					NamePair pair = (NamePair) this.diversionEntries.get(j);

					if (pair.label.compareToIgnoreCase(this.componentName) == 0) 
					{
						// The matched entry's element name is pushed with a true flag so
						// layoutComponent links it with connectOutflow.
						this.addName(pair.value, true);
						match = true;
						break;
					}
				}

				// An unmatched retrieval warns and turns the block into a source, so the block
				// still yields an element.
				if (!match) 
				{
					ErrorProcessor.notifyError(13213, null, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					this.componentType = ComponentType.SOURCE;
				} 
				else if (this.componentType.equals(ComponentType.UNSPECIFIED)) 
				{
					// If no typed card preceded the DR card, componentInfo becomes DIVERSION;
					// unless a later card sets a type, the method then returns -1.
					this.componentInfo = ProjectComponentType.DIVERSION;
				}
			} 
			else if (record.substring(7, 9).compareTo("BI") == 0) 
			{
				// BI makes a source whose retrieved flow applyGageRecords resolves by name.
				this.componentType = ComponentType.SOURCE;
			} 
			else if (record.substring(7, 9).compareTo("ZR") == 0) 
			{
				// ZR cards name DSS data in columns 10-15: =QI makes a source, while =QO and =QS
				// set the observed-data kind.
				this.currentRecord.processed = true;
				String name = record.substring(9, 15).trim();

				if (name.compareTo("=QI") == 0) 
				{
					this.componentType = ComponentType.SOURCE;
				} 
				else if (name.compareTo("=QO") == 0) 
				{
					this.componentInfo = ProjectComponentType.OUTFLOW;
				} 
				else if (name.compareTo("=QS") == 0) 
				{
					this.componentInfo = ProjectComponentType.STORAGE;
				}
			}
		}

		// A reach directly following another reach gets an unnamed junction in between.
		if (this.componentType.equals(ComponentType.REACH) && 
				this.component != null) 
		{
			// component still holds the previous block's element, so its type tells whether two
			// reaches are adjacent. The junction gets hydrographCount 1 so layoutComponent pops
			// exactly one stack entry, which after a reach's layout carries that reach's name; the
			// empty name lets resolveElement generate one, and this block's name and type are
			// restored afterwards.
			if (this.component.getComponentType().equals(ComponentType.REACH)) 
			{
				this.componentType = ComponentType.JUNCTION;
				String name = this.componentName;
				this.componentName = "";
				this.hydrographCount = 1;
				this.resolveElement();
				this.layoutComponent();
				this.componentType = ComponentType.REACH;
				this.componentName = name;
			}
		}

		// resolveElement creates this block's element and replaces component with it.
		if (!this.componentType.equals(ComponentType.UNSPECIFIED)) 
		{
			return this.resolveElement();
		} 
		else 
		{
			return -1;
		}
	}

	// Chooses the precipitation method from the precipitation cards of the current group.
	private int determinePrecipMethod() 
	{
		// Sets precipMethod and the meteorologic model's method: gridded for a subbasin with a
		// grid cell, otherwise the first PR, PT, PG, PB, PH, PS or PM card in record order
		// decides. PI, PC, BA and ZR =PI or =PC cards only give a specified-average fallback.
		// Returns 0 when a method was set, -1 when none was found, -2 when the model rejected it.
		if (this.componentType.equals(ComponentType.SUB_BASIN) 
				&& ((BasinElement2) this.component).hasGridCell()) 
		{
			this.precipMethod = PrecipMethod.GRIDDED_PRECIP;
			this.metModel.setPrecipMethod(this.precipMethod);
			return 0;
		} 
		else 
		{
			boolean ziPrecip = false;
			boolean basinAssociation = false;
			Object[] args = null;
			int n = this.records.size();

			AbstractPrecip scheme;

			for (int i = 0; i < n; i++) 
			{
				this.currentRecord = (CardLine) this.records.get(i);
				String record = this.currentRecord.text;
				if (record.substring(7, 9).compareTo("PR") == 0) 
				{
					this.precipMethod = PrecipMethod.WEIGHTED_GAGES;
					break;
				}

				if (record.substring(7, 9).compareTo("PT") == 0) 
				{
					this.precipMethod = PrecipMethod.WEIGHTED_GAGES;
					break;
				}

				if (record.substring(7, 9).compareTo("PG") == 0) 
				{
					this.precipMethod = PrecipMethod.WEIGHTED_GAGES;
					break;
				}

				if (record.substring(7, 9).compareTo("PB") == 0) 
				{
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
					break;
				}

				if (record.substring(7, 9).compareTo("PH") == 0) 
				{
					this.precipMethod = PrecipMethod.FREQ_HYPOTHETICAL;
					break;
				}

				if (record.substring(7, 9).compareTo("PS") == 0) 
				{
					this.precipMethod = PrecipMethod.STANDARD_PROJECT;
					break;
				}

				if (record.substring(7, 9).compareTo("PM") == 0) 
				{
					// PM is converted as specified-average precipitation after a warning naming
					// the card.
					args = new Object[1];
					args[0] = new String("PM");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
					break;
				}

				// These cards only note that precipitation data exists and do not end the scan, so
				// a later PR or PH card in the same block still wins.
				if (record.substring(7, 9).compareTo("PI") == 0) 
				{
					ziPrecip = true;
				} 
				else if (record.substring(7, 9).compareTo("PC") == 0) 
				{
					ziPrecip = true;
				} 
				else if (record.substring(7, 9).compareTo("BA") == 0) 
				{
					basinAssociation = true;
				} 
				else if (record.substring(7, 9).compareTo("ZR") == 0) 
				{
					this.currentRecord.processed = true;
					record = record.substring(9, 15).trim();

					if (record.compareTo("=PI") == 0 || 
							record.compareTo("=PC") == 0) 
					{
						ziPrecip = true;
					}
				}
			}

			// With none of the deciding cards present, the flags above imply specified average; a
			// block with neither leaves the method undefined.
			if (this.precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) 
			{
				if (ziPrecip) 
				{
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				} 
				else if (basinAssociation) 
				{
					this.precipMethod = PrecipMethod.SPECIFIED_AVERAGE;
				}
			}

			if (!this.precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) 
			{
				// setPrecipMethod returns the model's new precipitation object; null means it
				// could not be created, and -2 is returned.
				scheme = this.metModel.setPrecipMethod(this.precipMethod);

				if (scheme == null) 
				{
					return -2;
				} 
				else 
				{
					if (this.precipMethod.equals(PrecipMethod.WEIGHTED_GAGES)) 
					{
						((WeightedGagesPrecip) scheme).setHec1Scheme(true);
					}

					return 0;
				}
			} 
			else 
			{
				return -1;
			}
		}
	}

	// Reads the general, area and hydrograph cards of the current group and
	// hands the rest to the reader for the component type.
	private int readRecords() 
	{
		// Reads the cards common to all element types: description, diversion registration, area,
		// hydrograph count, and HQ and HE stage-flow data, plus cards it only acknowledges with a
		// warning. It then hands the block to the reader for the component type; junctions and
		// sinks need nothing more. Both flags start false so the shared HQ and HE arrays reset on
		// their first card in this block.
		this.hasFlows = false;
		this.hasStages = false;
		int n = this.records.size();

		for (int i = 0; i < n; i++) 
		{
			this.currentRecord = (CardLine) this.records.get(i);
			String record = this.currentRecord.text;
			Object[] args;
			// KK was already consumed by identifyComponent.
			if (record.substring(7, 9).compareTo("KK") != 0) 
			{
				if (record.substring(7, 9).compareTo("KM") == 0) 
				{
					this.currentRecord.processed = true;

					// KM text from column 12 on is appended to the description, which already
					// holds the KK parent name; a piece that would reach the cap is dropped.
					if (record.length() > 11) 
					{
						String text = record.substring(11, record.length()).trim();
						String comment = this.component.getDescription();

						if (comment.length() == 0) 
						{
							this.component.setDescription(text);
						} 
						else if (comment.length() + text.length() < 1023) 
						{
							comment = comment + " " + text;
							this.component.setDescription(comment);
						}
					}
				} 
				else if (record.substring(7, 9).compareTo("KO") == 0) 
				{
					this.currentRecord.processed = true;
					// KO registers this element in diversionEntries under its own name, so a later
					// DR card naming it pushes it onto the junction stack; dirty makes
					// layoutComponent write the final name into the entry.
					NamePair pair = new NamePair(this);
					pair.label = this.componentName;
					pair.value = this.componentName;
					this.diversionEntries.add(pair);
					this.dirty = true;
				} 
				else if (record.substring(7, 9).compareTo("BA") == 0) 
				{
					this.currentRecord.processed = true;
					this.parseFields(record);
					// Field 0 is the element's area, read through ModelParameter.parseNumber.
					this.component.setArea(ModelParameter.parseNumber(this.fieldValues[0]));

					// A positive third BA field turns on flow ratios for the whole basin model;
					// applyRecords stores the ratio itself on the subbasin.
					if (this.fieldCount > 2) 
					{
						HecDouble dblRatio = new HecDouble();
						dblRatio.set(this.fieldValues[2]);

						if (dblRatio.greaterThan(new HecDouble(0.0D))) 
						{
							this.basinModel2.setEnableFlowRatio(true);
						}
					}
				} 
				else if (record.substring(7, 9).compareTo("HC") == 0) 
				{
					this.currentRecord.processed = true;
					this.parseFields(record);

					// A junction combines at least two hydrographs: a blank, unparseable or
					// smaller count gives 2, so HC 3 gives 3 and HC 1 gives 2.
					if (this.fieldCount > 0) 
					{
						this.hydrographCount = 2;

						try 
						{
							int tmp = 0;
							tmp = Integer.parseInt(this.fieldValues[0]);

							if (tmp > 1) 
							{
								this.hydrographCount = tmp;
							}
						} 
						catch (NumberFormatException ex) 
						{
							args = new Object[1];
							args[0] = this.componentName;
							ErrorProcessor.notifyError(13235, args, 
									ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					} 
					else 
					{
						this.hydrographCount = 2;
					}
				} 
				else if (record.substring(7, 9).compareTo("HQ") == 0) 
				{
					this.currentRecord.processed = true;

					// HQ flows accumulate in the shared buffer across cards; the first HQ card of
					// the block empties it.
					if (!this.hasFlows) 
					{
						this.hasFlows = true;
						this.buffer.setSize(0);
					}

					// Each card appends at the current end, so two HQ cards of 10 and 4 values
					// leave 14 flows.
					this.parseFields(record);
					int n2 = this.buffer.numberElements();
					this.buffer.resize(n2 + this.fieldCount);

					for (int j = 0; j < this.fieldCount; j++) 
					{
						this.buffer.element(n2++).set(this.fieldValues[j]);
					}
				} 
				else if (record.substring(7, 9).compareTo("HE") == 0) 
				{
					this.currentRecord.processed = true;

					// HE stages accumulate in scratchValues the same way.
					if (!this.hasStages) 
					{
						this.hasStages = true;
						this.scratchValues.setSize(0);
					}

					this.parseFields(record);
					int n2 = this.scratchValues.numberElements();
					this.scratchValues.resize(n2 + this.fieldCount);

					for (int j = 0; j < this.fieldCount; j++) 
					{
						this.scratchValues.element(n2++).set(this.fieldValues[j]);
					}
				} 
				else if (record.substring(7, 9).compareTo("KP") == 0) 
				{
					// KP, W*, LH, HB, HS, RL and UA cards are consumed with a warning naming the
					// card and are not converted.
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = new String("KP");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 8).compareTo("W") == 0) 
				{
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = record.substring(7, 8);
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("LH") == 0) 
				{
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = new String("LH");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("HB") == 0) 
				{
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = new String("HB");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("HS") == 0) 
				{
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = new String("HS");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("RL") == 0) 
				{
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = new String("RL");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("UA") == 0) 
				{
					this.currentRecord.processed = true;
					args = new Object[1];
					args[0] = new String("UA");
					ErrorProcessor.notifyError(13208, args, 
							ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} 
				else if (record.substring(7, 9).compareTo("ZW") == 0) 
				{
					// ZW, IO, comment and ZZ cards are consumed silently.
					this.currentRecord.processed = true;
				} 
				else if (record.substring(7, 9).compareTo("IO") == 0) 
				{
					this.currentRecord.processed = true;
				} 
				else if (record.substring(7, 8).compareTo("*") == 0) 
				{
					this.currentRecord.processed = true;
				} 
				else if (record.substring(7, 9).compareTo("ZZ") == 0) 
				{
					this.currentRecord.processed = true;
				}
			}
		}

		// Stage (HE) and flow (HQ) cards together make a stage-flow table.
		if (this.hasFlows && this.hasStages) 
		{
			// With both HE and HQ data the element gets a stage-flow table named after the element
			// and basin, so R10 in basin Main gives R10(Main); HE values fill the first column and
			// HQ values the second.
			PairedDataStore dataProcessor = DataManager.getPairedDataManager();
			String name = this.componentName + "(" + this.basinModel2.name() + ")";
			PairedDataTable pairedTable = dataProcessor.getOrCreateTable(name, 
					PairedDataType.STAGE_FLOW_TABLE);

			// When that name cannot be used, the store's default name for the table type is used
			// instead.
			if (pairedTable == null) 
			{
				name = dataProcessor.defaultName(PairedDataType.STAGE_FLOW_TABLE);
				pairedTable = dataProcessor.getOrCreateTable(name, 
						PairedDataType.STAGE_FLOW_TABLE);
			}

			// Unit system 2 gets metre and M3/S labels; any other value gets feet and CFS.
			if (this.basinModel2.getUnitSystem() == 2) 
			{
				pairedTable.setUnits("M", "M3/S", false);
			} 
			else 
			{
				pairedTable.setUnits("FT", "CFS", false);
			}

			pairedTable.setUseExternalDssFile(false);
			pairedTable.writeData(this.scratchValues, this.buffer);
			this.component.setStageFlowTable(name);
		}

		// Each element type has its own reader; junctions and sinks have none.
		if (this.componentType.equals(ComponentType.SUB_BASIN)) 
		{
			this.applyRecords();
		} 
		else if (this.componentType.equals(ComponentType.REACH) 
				|| this.componentType.equals(ComponentType.RESERVOIR)) 
		{
			this.applyRecords2();
		} 
		else if (this.componentType.equals(ComponentType.DIVERSION)) 
		{
			this.applyDiversionRecords();
		} 
		else if (this.componentType.equals(ComponentType.SOURCE)) 
		{
			this.applyGageRecords();
		}

		return 0;
	}

	/**
	 * Reads subbasin cards: BA flow ratio, BF baseflow, L* loss rates, U* transforms, and RK, RD,
	 * RX and RY kinematic-wave channel data, then writes unit-hydrograph and cross-section tables.
	 * Loss and baseflow missing from the block are inherited from the previous subbasin in
	 * basinModel, and this element is stored there at the end for the next block.
	 */
	private void applyRecords() {
		HecDoubleArray crossX = new HecDoubleArray();
		HecDoubleArray crossY = new HecDoubleArray();
		String crossName;
		String seriesName;
		TimePattern uhg = null;
		PairedDataTable crossSection = null;
		int uiOrdinateCount = 0;
		HecDoubleArray uiOrdinates = new HecDoubleArray();
		// These flags record whether the block set baseflow or a loss rate; without them the
		// defaults after the loop apply.
		boolean baseflowSet = false;
		boolean lossRateSet = false;
		// The cast holds because readRecords calls this method only for subbasins.
		BasinElement2 element = (BasinElement2) component;
		hms.model.basin.lossrate.LossRateBase lossRate;
		BaseflowMethod baseflowMethod;
		AbstractBaseflowMethod baseflow = null;
		LossRateMethod lossRateMethod;
		hms.model.basin.transform.TransformComponent transformMethod = null;
		TransformMethod transMethod;
		int i;
		int len;
		len = records.size();
		int n;
		for (int r = 0; r < len; r++) {
			currentRecord = (CardLine) records.get(r);
			// Columns 8 and 9 of each record hold its two-letter record code
			crossName = currentRecord.text;
			// crossName first holds the whole card and is reused below for single field strings,
			// so each card-code test happens before it is overwritten.
			if (crossName.substring(7, 9).compareTo("BA") == 0) {
				currentRecord.processed = true;
				parseFields(crossName);
				if (fieldCount > 2) {
					// setFlowRatio returns nonzero when it rejects field 2; the ratio is then
					// dropped with a warning naming RATIO and BA.
					if (element.setFlowRatio(new HecDouble(fieldValues[2])) != 0) {
						Object[] oArray = new Object[3];
						oArray[0] = new String("RATIO");
						oArray[1] = new String("BA");
						oArray[2] = component.getName();
						ErrorProcessor.notifyError(13210, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
			}

			// BF is tested on its own; every other subbasin card is tested in the else chain that
			// follows.
			if (crossName.substring(7, 9).compareTo("BF") == 0) {
				currentRecord.processed = true;
				baseflowSet = true;
				parseFields(crossName);
				// A BF card with no fields turns baseflow off.
				if (fieldCount == 0) {
					element.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
				} else {
					baseflow = element.setBaseflowMethod(BaseflowMethod.RECESSION);
					// A blank initial value is read as zero flow.
					if (fieldValues[0].length() == 0) {
						fieldValues[0] = "0.0";
					}
					// A negative initial value is read as a ratio instead of a flow
					HecDouble qi = new HecDouble(fieldValues[0]);
					HecDouble zero = new HecDouble(0.0);
					if (qi.lessThan(zero)) {
						qi.multiply(-1.0);
						((RecessionBaseflow) baseflow).setInitialFlowRatio(qi);
					} else {
						((RecessionBaseflow) baseflow).setInitialBaseflow(fieldValues[0]);
					}
					// Field 1 starting with a minus sign is a threshold ratio stored as its
					// absolute value, so -0.1 gives 0.1; any other text is a threshold flow.
					if (fieldValues[1].length() > 0) {
						if (fieldValues[1].substring(0, 1).compareTo("-") == 0) {
							qi = new HecDouble(fieldValues[1]);
							if (qi.isDefined()) {
								if (qi.value() < 0) {
									qi.multiply(-1.0);
								}
								((RecessionBaseflow) baseflow).setThresholdFlowToPeakRatio(qi);
							}
						} else {
							((RecessionBaseflow) baseflow).setThresholdFlow(fieldValues[1]);
						}
					}
					// Field 2 is the recession constant; values under 1 are raised to 1 with a
					// warning naming the subbasin.
					if (fieldValues[2].length() > 0) {
						qi = new HecDouble(fieldValues[2]);
						zero = new HecDouble(1.0);
						if (qi.lessThan(zero)) {
							qi.set(1.0);
							Object[] oArray = new Object[1];
							oArray[0] = component.getName();
							ErrorProcessor.notifyError(13241, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						HecDouble durfac = new HecDouble();
						durfac.setPrecision(5);
						HecDouble qrecess = new HecDouble(1.0);
						qrecess.setPrecision(5);
						// The factor is 1 / 10^(24 log10 q), that is 1 / q^24: q = 1.05 gives
						// about 1 / 3.225 = 0.310, and q = 1 gives 1.
						durfac.set(Math.pow(10.0, 24.0 * Math.log10(qi.value())));
						if (durfac.value() > 0.0) {
							qrecess.divide(durfac);
							((RecessionBaseflow) baseflow).setRecessionFactor(qrecess);
						}
					}
				}
			} else {
				// LU sets initial and constant loss: fields 0-2 are the first set and fields 3-5
				// an optional second set.
				if (crossName.substring(7, 9).compareTo("LU") == 0) {
					currentRecord.processed = true;
					lossRateSet = true;
					lossRate = element.setLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
					parseFields(crossName);
					// Blank initial and constant loss fields become 0.0 so they parse without a
					// warning.
					if (fieldValues[0].length() == 0) {
						fieldValues[0] = "0.0";
					}
					if (fieldValues[1].length() == 0) {
						fieldValues[1] = "0.0";
					}
					crossName = fieldValues[0];
					double xValue = 0.0;
					// The pattern here repeats for every numeric loss and transform field:
					// unparseable text warns with the field and card names and is stored as an
					// empty value.
					try {
						xValue = Double.parseDouble(crossName);
					} catch (NumberFormatException error) {
						crossName = "";
						Object[] oArray = new Object[3];
						oArray[0] = new String("STRTL");
						oArray[1] = new String("LU");
						oArray[2] = component.getName();
						ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					// A negative value warns; unless it is written exactly -1, -1. or -1.0 its
					// absolute value is stored, so -0.25 stores 0.25 while -1 stores nothing for
					// that parameter.
					if (xValue < 0.0) {
						if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
							((InitialConstantState) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
						}
						Object[] oArray = new Object[2];
						oArray[0] = new String("STRTL");
						oArray[1] = component.getName();
						ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						((InitialConstantState) lossRate).setInitialLoss(crossName);
					}
					// Field 1 is the constant loss rate, handled the same way.
					crossName = fieldValues[1];
					xValue = 0.0;
					try {
						xValue = Double.parseDouble(crossName);
					} catch (NumberFormatException error) {
						crossName = "";
						Object[] oArray = new Object[3];
						oArray[0] = new String("CNSTL");
						oArray[1] = new String("LU");
						oArray[2] = component.getName();
						ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if (xValue < 0.0) {
						if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
							((InitialConstantState) lossRate).setConstantLossRate(String.valueOf(xValue * -1.0));
						}
						Object[] oArray = new Object[2];
						oArray[0] = new String("CNSTL");
						oArray[1] = component.getName();
						ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						((InitialConstantState) lossRate).setConstantLossRate(crossName);
					}
					// Percent impervious is passed on as text only when present.
					if ((fieldValues[2] != null) && (fieldValues[2].length() > 0)) {
						((InitialConstantState) lossRate).setPercentImpervious(fieldValues[2]);
					}
					// A fourth field means a second LU set in fields 3-5, stored as the second
					// loss rate.
					if (fieldCount > 3) {
						lossRate = element.setSecondLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
						crossName = fieldValues[3];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("STRTL");
							oArray[1] = new String("LU");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((InitialConstantState) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("STRTL");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((InitialConstantState) lossRate).setInitialLoss(crossName);
						}
						crossName = fieldValues[4];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("CNSTL");
							oArray[1] = new String("LU");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((InitialConstantState) lossRate).setConstantLossRate(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("CNSTL");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((InitialConstantState) lossRate).setConstantLossRate(crossName);
						}
						if ((fieldValues[5] != null) && (fieldValues[5].length() > 0)) {
							((InitialConstantState) lossRate).setPercentImpervious(fieldValues[5]);
						}
					}
				} else {
					// LE has five fields per set, matching the setters below: start coefficient,
					// initial loss, coefficient ratio, precipitation exponent and percent
					// impervious; fields 5-9 form an optional second set.
					if (crossName.substring(7, 9).compareTo("LE") == 0) {
						currentRecord.processed = true;
						lossRateSet = true;
						lossRate = element.setLossRateMethod(LossRateMethod.EXPONENTIAL);
						parseFields(crossName);
						// Unlike LU, blank LE fields get no default, so Double.parseDouble rejects
						// them and they warn and are stored empty.
						crossName = fieldValues[0];
						double xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("STRKR");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setStartLossCoeff(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("STRKR");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setStartLossCoeff(crossName);
						}
						crossName = fieldValues[1];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("DTLKR");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("DLTKR");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setInitialLoss(crossName);
						}
						crossName = fieldValues[2];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("RTIOL");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setLossCoeffRatio(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("RTIOL");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setLossCoeffRatio(crossName);
						}
						crossName = fieldValues[3];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("ERAIN");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setPrecipExponent(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("ERAIN");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setPrecipExponent(crossName);
						}
						if ((fieldValues[4] != null) && (fieldValues[4].length() > 0)) {
							((ExponentialLoss) lossRate).setPercentImpervious(fieldValues[4]);
						}
						// More than five fields start the second LE set at field 5.
						if (fieldCount > 5) {
							lossRate = element.setSecondLossRateMethod(LossRateMethod.EXPONENTIAL);
							crossName = fieldValues[5];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("STRKR");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setStartLossCoeff(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("STRKR");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setStartLossCoeff(crossName);
							}
							crossName = fieldValues[6];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("DLTKR");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("DLTKR");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setInitialLoss(crossName);
							}
							crossName = fieldValues[7];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("RTIOL");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setLossCoeffRatio(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("RTIOL");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setLossCoeffRatio(crossName);
							}
							crossName = fieldValues[8];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("ERAIN");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setPrecipExponent(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("ERAIN");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setPrecipExponent(crossName);
							}
							if ((fieldValues[9] != null) && (fieldValues[9].length() > 0)) {
								((ExponentialLoss) lossRate).setPercentImpervious(fieldValues[9]);
							}
						}
					} else {
						// LG fields are initial loss, moisture deficit, wetting-front suction,
						// hydraulic conductivity and percent impervious, with an optional second
						// set in fields 5-9.
						if (crossName.substring(7, 9).compareTo("LG") == 0) {
							currentRecord.processed = true;
							lossRateSet = true;
							lossRate = element.setLossRateMethod(LossRateMethod.GREEN_AMPT);
							parseFields(crossName);
							crossName = fieldValues[0];
							double xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("IA");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("IA");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setInitialLoss(crossName);
							}
							crossName = fieldValues[1];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("DTHETA");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setMoistureDeficit(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("DTHETA");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setMoistureDeficit(crossName);
							}
							crossName = fieldValues[2];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("PSIF");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setWettingFrontSuction(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("PSIF");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setWettingFrontSuction(crossName);
							}
							crossName = fieldValues[3];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("XKSAT");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setHydraulicConductivity(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("XKSAT");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setHydraulicConductivity(crossName);
							}
							if ((fieldValues[4] != null) && (fieldValues[4].length() > 0)) {
								((GreenAmptLossRate) lossRate).setPercentImpervious(fieldValues[4]);
							}
							// More than five fields start the second LG set at field 5.
							if (fieldCount > 5) {
								lossRate = element.setSecondLossRateMethod(LossRateMethod.GREEN_AMPT);
								crossName = fieldValues[5];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("IA");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("IA");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setInitialLoss(crossName);
								}
								crossName = fieldValues[6];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("DTHETA");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setMoistureDeficit(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("DTHETA");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setMoistureDeficit(crossName);
								}
								crossName = fieldValues[7];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("PSIF");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setWettingFrontSuction(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("PSIF");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setWettingFrontSuction(crossName);
								}
								crossName = fieldValues[8];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("XKSAT");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setHydraulicConductivity(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("XKSAT");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setHydraulicConductivity(crossName);
								}
								if ((fieldValues[9] != null) && (fieldValues[9].length() > 0)) {
									((GreenAmptLossRate) lossRate).setPercentImpervious(fieldValues[9]);
								}
							}
						} else {
							// LS fields are initial abstraction, curve number and percent
							// impervious, with an optional second set in fields 3-5; values go
							// through ModelParameter.parseNumber.
							if (crossName.substring(7, 9).compareTo("LS") == 0) {
								currentRecord.processed = true;
								lossRateSet = true;
								lossRate = element.setLossRateMethod(LossRateMethod.SCS_LOSS);
								parseFields(crossName);
								crossName = fieldValues[0];
								double xValue = 0.0;
								// An initial abstraction written exactly 0 is skipped and left
								// unset, whereas 0.0 is parsed and stored.
								if (crossName.compareTo("0") != 0) {
									try {
										xValue = Double.parseDouble(crossName);
									} catch (NumberFormatException error) {
										crossName = "";
										Object[] oArray = new Object[3];
										oArray[0] = new String("STRTL");
										oArray[1] = new String("LS");
										oArray[2] = component.getName();
										ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									}
									if (xValue < 0.0) {
										if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
											((ScsLoss) lossRate).setInitialAbstraction(ModelParameter.parseNumber(String.valueOf(xValue * -1.0)));
										}
										Object[] oArray = new Object[2];
										oArray[0] = new String("STRTL");
										oArray[1] = component.getName();
										ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									} else {
										((ScsLoss) lossRate).setInitialAbstraction(ModelParameter.parseNumber(crossName));
									}
								}
								crossName = fieldValues[1];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("CRVNBR");
									oArray[1] = new String("LS");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((ScsLoss) lossRate).setCurveNumber(ModelParameter.parseNumber(String.valueOf(xValue * -1.0)));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("CRVNBR");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((ScsLoss) lossRate).setCurveNumber(ModelParameter.parseNumber(crossName));
								}
								if ((fieldValues[2] != null) && (fieldValues[2].length() > 0)) {
									((ScsLoss) lossRate).setPercentImpervious(fieldValues[2]);
								}
								// A fourth field starts the second LS set, which follows the same
								// rules.
								if (fieldCount > 3) {
									lossRate = element.setSecondLossRateMethod(LossRateMethod.SCS_LOSS);
									crossName = fieldValues[3];
									xValue = 0.0;
									if (crossName.compareTo("0") != 0) {
										try {
											xValue = Double.parseDouble(crossName);
										} catch (NumberFormatException error) {
											crossName = "";
											Object[] oArray = new Object[3];
											oArray[0] = new String("STRTL");
											oArray[1] = new String("LS");
											oArray[2] = component.getName();
											ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										}
										if (xValue < 0.0) {
											if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
												((ScsLoss) lossRate).setInitialAbstraction(ModelParameter.parseNumber(String.valueOf(xValue * -1.0)));
											}
											Object[] oArray = new Object[2];
											oArray[0] = new String("STRTL");
											oArray[1] = component.getName();
											ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										} else {
											((ScsLoss) lossRate).setInitialAbstraction(ModelParameter.parseNumber(crossName));
										}
									}
									crossName = fieldValues[4];
									xValue = 0.0;
									try {
										xValue = Double.parseDouble(crossName);
									} catch (NumberFormatException error) {
										crossName = "";
										Object[] oArray = new Object[3];
										oArray[0] = new String("CRVNBR");
										oArray[1] = new String("LS");
										oArray[2] = component.getName();
										ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									}
									if (xValue < 0.0) {
										if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
											((ScsLoss) lossRate).setCurveNumber(ModelParameter.parseNumber(String.valueOf(xValue * -1.0)));
										}
										Object[] oArray = new Object[2];
										oArray[0] = new String("CRVNBR");
										oArray[1] = component.getName();
										ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									} else {
										((ScsLoss) lossRate).setCurveNumber(ModelParameter.parseNumber(crossName));
									}
									if ((fieldValues[5] != null) && (fieldValues[5].length() > 0)) {
										((ScsLoss) lossRate).setPercentImpervious(fieldValues[5]);
									}
								}
							} else {
								// UI holds unit-hydrograph ordinates; the first UI card selects
								// the tabular transform and seeds a leading 0.0, so two cards of
								// 10 and 3 values yield 14 ordinates.
								if (crossName.substring(7, 9).compareTo("UI") == 0) {
									currentRecord.processed = true;
									parseFields(crossName);
									if (uiOrdinateCount == 0) {
										transformMethod = element.setTransformMethod(TransformMethod.TABULAR_TRANSFORM);
										uiOrdinateCount = 1;
										uiOrdinates.setSize(uiOrdinateCount);
										uiOrdinates.element(0).set("0.0");
									}
									// Later UI cards append at uiOrdinateCount.
									uiOrdinates.resize(uiOrdinateCount + fieldCount);
									for (i = 0; i < fieldCount; i++) {
										uiOrdinates.element(uiOrdinateCount++).set(fieldValues[i]);
									}
								} else {
									// UC gives the Clark time of concentration and storage
									// coefficient in fields 0 and 1.
									if (crossName.substring(7, 9).compareTo("UC") == 0) {
										currentRecord.processed = true;
										transformMethod = element.setTransformMethod(TransformMethod.CLARK);
										parseFields(crossName);
										crossName = fieldValues[0];
										double xValue = 0.0;
										try {
											xValue = Double.parseDouble(crossName);
										} catch (NumberFormatException error) {
											crossName = "";
											Object[] oArray = new Object[3];
											oArray[0] = new String("TC");
											oArray[1] = new String("UC");
											oArray[2] = component.getName();
											ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										}
										// For the time of concentration, the -2 forms are skipped
										// as well as the -1 forms.
										if (xValue < 0.0) {
											if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")
													&& !crossName.equals("-2") && !crossName.equals("-2.") && !crossName.equals("-2.0")) {
												((ClarkMethod) transformMethod).setTcFromString(String.valueOf(xValue * -1.0));
											}
											Object[] oArray = new Object[2];
											oArray[0] = new String("TC");
											oArray[1] = component.getName();
											ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										} else {
											((ClarkMethod) transformMethod).setTcFromString(crossName);
										}
										crossName = fieldValues[1];
										xValue = 0.0;
										try {
											xValue = Double.parseDouble(crossName);
										} catch (NumberFormatException error) {
											crossName = "";
											Object[] oArray = new Object[3];
											oArray[0] = new String("R");
											oArray[1] = new String("UC");
											oArray[2] = component.getName();
											ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										}
										if (xValue < 0.0) {
											if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
												((ClarkMethod) transformMethod).setRFromString(String.valueOf(xValue * -1.0));
											}
											Object[] oArray = new Object[2];
											oArray[0] = new String("R");
											oArray[1] = component.getName();
											ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										} else {
											((ClarkMethod) transformMethod).setRFromString(crossName);
										}
									} else {
										// UM passes its two fields to the modified Clark transform
										// as text, without the negative-value checks.
										if (crossName.substring(7, 9).compareTo("UM") == 0) {
											currentRecord.processed = true;
											transformMethod = ((BasinElement2) component).setTransformMethod(TransformMethod.MOD_CLARK);
											parseFields(crossName);
											((TransformSettings) transformMethod).setTcFromString(fieldValues[0]);
											((TransformSettings) transformMethod).setRFromString(fieldValues[1]);
										} else {
											// US gives the Snyder lag and peaking coefficient
											// through findTp and findCp.
											if (crossName.substring(7, 9).compareTo("US") == 0) {
												currentRecord.processed = true;
												transformMethod = element.setTransformMethod(TransformMethod.SNYDER);
												parseFields(crossName);
												crossName = fieldValues[0];
												double xValue = 0.0;
												try {
													xValue = Double.parseDouble(crossName);
												} catch (NumberFormatException error) {
													crossName = "";
													Object[] oArray = new Object[3];
													oArray[0] = new String("TP");
													oArray[1] = new String("US");
													oArray[2] = component.getName();
													ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												}
												if (xValue < 0.0) {
													if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
														((TransformSource) transformMethod).findTp(String.valueOf(xValue * -1.0));
													}
													Object[] oArray = new Object[2];
													oArray[0] = new String("TP");
													oArray[1] = component.getName();
													ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												} else {
													((TransformSource) transformMethod).findTp(crossName);
												}
												crossName = fieldValues[1];
												xValue = 0.0;
												try {
													xValue = Double.parseDouble(crossName);
												} catch (NumberFormatException error) {
													crossName = "";
													Object[] oArray = new Object[3];
													oArray[0] = new String("CP");
													oArray[1] = new String("US");
													oArray[2] = component.getName();
													ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												}
												if (xValue < 0.0) {
													if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
														((TransformSource) transformMethod).findCp(String.valueOf(xValue * -1.0));
													}
													Object[] oArray = new Object[2];
													oArray[0] = new String("CP");
													oArray[1] = component.getName();
													ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												} else {
													((TransformSource) transformMethod).findCp(crossName);
												}
											} else {
												// UD gives the SCS lag in hours in field 0.
												if (crossName.substring(7, 9).compareTo("UD") == 0) {
													currentRecord.processed = true;
													transformMethod = element.setTransformMethod(TransformMethod.SCS_TRANSFORM);
													parseFields(crossName);
													crossName = fieldValues[0];
													double xValue = 0.0;
													try {
														xValue = Double.parseDouble(crossName);
													} catch (NumberFormatException error) {
														crossName = "";
														Object[] oArray = new Object[3];
														oArray[0] = new String("TLAG");
														oArray[1] = new String("UD");
														oArray[2] = component.getName();
														ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
													}
													// The lag is given in hours and stored in minutes
													if (xValue < 0.0) {
														// Lag is multiplied by 60: 0.5 hours stores 30.0
														// minutes, -0.5 also stores 30.0 with a warning, and
														// an unparseable value stores 0.0.
														if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
															((ScsTransform) transformMethod).setLag(String.valueOf(xValue * -60.0));
														}
														Object[] oArray = new Object[2];
														oArray[0] = new String("TLAG");
														oArray[1] = component.getName();
														ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
													} else {
														((ScsTransform) transformMethod).setLag(String.valueOf(xValue * 60.0));
													}
												} else {
													// UK describes an overland plane; the transform
													// becomes kinematic wave only if no transform was
													// set earlier in this block.
													if (crossName.substring(7, 9).compareTo("UK") == 0) {
														currentRecord.processed = true;
														if (transformMethod == null) {
															transformMethod = element.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
														}
														parseFields(crossName);
														KinematicWaveTransform kwt = (KinematicWaveTransform) transformMethod;
														// The first UK card fills plane 1 and any later one
														// plane 2, since the slot depends only on whether
														// plane 1 is enabled.
														n = 1;
														if (kwt.isPlaneEnabled(1)) {
															n = 2;
														}
														PlaneParameters plane = kwt.getPlane(n);
														plane.setFirstByName(fieldValues[0]);
														plane.setSecondByName(fieldValues[1]);
														plane.setThirdByName(fieldValues[2]);
														if (fieldValues[3].length() > 0) {
															plane.setFourthByName(fieldValues[3]);
														}
														// A blank field 4 defaults to 5.
														if (fieldValues[4].length() > 0) {
															plane.setFifthByName(fieldValues[4]);
														} else {
															plane.setFifthByName("5");
														}
														kwt.setPlaneEnabled(n, true);
													} else {
														// In a subbasin, RK and RD describe kinematic-wave
														// channels rather than reach routing; slots 1 and 2
														// take the first two channels in order.
														if ((crossName.substring(7, 9).compareTo("RK") == 0)
																|| (crossName.substring(7, 9).compareTo("RD") == 0)) {
															currentRecord.processed = true;
															if (transformMethod == null) {
																transformMethod = element.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
															}
															parseFields(crossName);
															KinematicWaveTransform kwt = (KinematicWaveTransform) transformMethod;
															n = 1;
															if (kwt.isChannelDefined(1)) {
																if (kwt.isChannelDefined(2)) {
																	n = 3;
																} else {
																	n = 2;
																}
															}
															// A channel record not following another channel record is the main channel;
															// a lone earlier channel moves to the second slot
															if ((crossName.substring(5, 7).compareTo("RK") != 0)
																	&& (crossName.substring(5, 7).compareTo("RD") != 0)) {
																n = 3;
																if (kwt.isChannelDefined(1) && !kwt.isChannelDefined(2)) {
																	ChannelTransform p1 = kwt.getChannel(1);
																	ChannelTransform p2 = kwt.getChannel(2);
																	p2.setLength(p1.getLength().toString());
																	p2.setManning(p1.getRoughness().toString());
																	p2.setSlope(p1.getSlope().toString());
																	p2.setWidth(p1.getWidth().toString());
																	p2.setSideSlope(p1.getSideSlope().toString());
																	p2.setShape(p1.getShape());
																	p2.setFirstByName(p1.getArea().toString());
																	p1.setLength("");
																	p1.setManning("");
																	p1.setSlope("");
																	p1.setWidth("");
																	p1.setSideSlope("");
																	p1.setShape(KWShape.TRAPEZOID);
																	p1.setFirstByName("");
																	kwt.setChannelEnabled(1, true);
																	kwt.setChannelEnabled(2, true);
																}
															}
															ChannelTransform p = kwt.getChannel(n);
															p.setLength(fieldValues[0]);
															p.setSlope(fieldValues[1]);
															p.setManning(fieldValues[2]);
															// The slot-3 channel takes the subbasin area set
															// from the BA card instead of field 3.
															if (n == 3) {
																p.setFirstByName(component.getArea().toString());
															} else if (fieldValues[3].length() > 0) {
																p.setFirstByName(fieldValues[3]);
															}
															// Field 4 is matched by substring after
															// upper-casing, so TRAP, DEEP or CIRC work in any
															// case, and blank or unknown text means trapezoid.
															String shapeText = fieldValues[4].toUpperCase();
															if (shapeText.length() == 0) {
																p.setShape(KWShape.TRAPEZOID);
															} else {
																if (shapeText.indexOf("TRAP") > -1) {
																	p.setShape(KWShape.TRAPEZOID);
																} else if (shapeText.indexOf("DEEP") > -1) {
																	p.setShape(KWShape.DEEP);
																} else if (shapeText.indexOf("CIRC") > -1) {
																	p.setShape(KWShape.CIRCULAR);
																} else {
																	p.setShape(KWShape.TRAPEZOID);
																}
															}
															// Blank width and side slope get explicit defaults:
															// width 0, and side slope 1 when the width is 0,
															// otherwise 0.
															if (fieldValues[5].length() > 0) {
																p.setWidth(fieldValues[5]);
															} else {
																p.setThird(new HecDouble(0.0, -1));
															}
															if (fieldValues[6].length() > 0) {
																p.setSideSlope(fieldValues[6]);
															} else if (p.getWidth().getValue().value() == 0.0) {
																p.setFourth(new HecDouble(1.0, -1));
															} else {
																p.setFourth(new HecDouble(0.0, -1));
															}
															// A Y anywhere in field 7 enables channel slot 3,
															// even when this card fills another slot.
															if (fieldValues[7].toUpperCase().indexOf("Y") > -1) {
																kwt.setChannelEnabled(3, true);
															}
															// Field 8 is the step count, default 5.
															if (fieldValues[8].length() > 0) {
																p.setSecondByName(fieldValues[8]);
															} else {
																p.setSecondByName("5");
															}
															// An RD card switches the whole transform to the
															// Muskingum option.
															if (crossName.substring(7, 9).compareTo("RD") == 0) {
																kwt.setMuskingum(true);
															}
															kwt.setChannelEnabled(n, true);
														} else {
															if (crossName.substring(7, 9).compareTo("RK") == 0) {
																if (transformMethod != null) {
																	transMethod = transformMethod.getTransformMethod();
																} else {
																	transMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
																}
																if (transMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
																	currentRecord.processed = true;
																	parseFields(crossName);
																	((KinematicWaveTransform) transformMethod).getChannel(3).setLength(fieldValues[0]);
																	((KinematicWaveTransform) transformMethod).getChannel(3).setSlope(fieldValues[1]);
																	((KinematicWaveTransform) transformMethod).getChannel(3).setManning(fieldValues[2]);
																}
															} else if (crossName.substring(7, 9).compareTo("RX") == 0) {
																// RX and RY values are written from index 0 on each
																// card, so a later card overwrites an earlier one;
																// they become a cross-section table only for a
																// kinematic-wave transform.
																currentRecord.processed = true;
																parseFields(crossName);
																for (i = 0; i < fieldCount; i++) {
																	crossX.element(i).set(fieldValues[i]);
																}
															} else if (crossName.substring(7, 9).compareTo("RY") == 0) {
																currentRecord.processed = true;
																parseFields(crossName);
																for (i = 0; i < fieldCount; i++) {
																	crossY.element(i).set(fieldValues[i]);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// With no loss card in the block, the previous subbasin's loss rate is copied, plus its
		// second loss rate for kinematic wave; the first subbasin gets no loss instead.
		if (lossRateSet == false) {
			if (basinModel != null) {
				element.setLossRateAt(basinModel.getLossRate(), 1);
				if (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					lossRate = basinModel.getSecondLossRate();
					if (lossRate != null) {
						element.setLossRateAt(lossRate, 2);
					}
				}
			} else {
				lossRateMethod = LossRateMethod.LOSS_RATE_NONE;
				element.setLossRateMethod(lossRateMethod);
				if (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					element.setSecondLossRateMethod(lossRateMethod);
				}
			}
		}

		// Baseflow follows the same rule: the previous subbasin's is copied, otherwise none.
		if (baseflowSet == false) {
			if (basinModel != null) {
				element.copyBaseflow(basinModel.getBaseflow());
			} else {
				baseflowMethod = BaseflowMethod.BASEFLOW_NONE;
				element.setBaseflowMethod(baseflowMethod);
			}
		}
		// The ordinates are written as a UHG time pattern named after the element, falling back to
		// the default name, and the transform then refers to that table by name.
		if ((uiOrdinateCount > 0) && (transformMethod != null)
				&& (element.getTransformMethod().equals(TransformMethod.TABULAR_TRANSFORM))) {
			PairedDataStore pds = DataManager.getPairedDataManager();
			seriesName = element.getName();
			uhg = pds.getTimePattern(seriesName, PairedDataType.UHG_TABLE);
			if (uhg == null) {
				seriesName = pds.defaultName(PairedDataType.UHG_TABLE);
				uhg = pds.getTimePattern(seriesName, PairedDataType.UHG_TABLE);
			}
			if (basinModel2.getUnitSystem() == 2) {
				uhg.setUnits("M3/S", false);
			} else {
				uhg.setUnits("CFS", false);
			}
			uhg.setUseExternalDss(false);
			// Ordinates are spaced at the run interval from the control specifications, not at an
			// IN-card interval.
			uhg.writeValues(projectSettings.getTimeInterval(), uiOrdinates);
			((UserUHTransform) transformMethod).setTableName(seriesName);
		}
		// A cross-section table is written only for a kinematic-wave subbasin that had RX data.
		if (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) && crossX.numberElements() > 0) {
			PairedDataStore pds = DataManager.getPairedDataManager();
			seriesName = element.getName();
			crossSection = pds.getTable(seriesName, PairedDataType.DISTANCE_ELEVATION_TABLE);
			if (crossSection == null) {
				seriesName = pds.defaultName(PairedDataType.DISTANCE_ELEVATION_TABLE);
				crossSection = pds.getTable(seriesName, PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
			if (basinModel2.getUnitSystem() == 2) {
				crossSection.setAxisUnits("M", "M", false);
			} else {
				crossSection.setAxisUnits("FT", "FT", false);
			}
			crossSection.setUseExternalDss(false);
			crossSection.writeData(crossX, crossY);
			((KinematicWaveTransform) transformMethod).setCrossSectionName(seriesName);
		}
		// A kinematic-wave subbasin still lacking a second loss rate gets one of the same method
		// as its first.
		if ((element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) == true) && (element.getSecondLossRate() == null)) {
			element.setSecondLossRateMethod(element.getLossRateMethod());
		}
		// The element becomes basinModel, the default source for the next subbasin and the area
		// source for this block's precipitation readers.
		basinModel = element;
	}

	/**
	 * Reads a source block: QI cards give inflow values entered by hand, ZR =QI or =QO cards link
	 * a DSS record, and BI cards retrieve a diverted flow by name. Entered values are written to a
	 * flow gage named after the source, and the source is switched to gage flow.
	 */
	private void applyGageRecords() {
		hec.heclib.util.HecDoubleArray flowValues = new hec.heclib.util.HecDoubleArray();
		int outIndex = 0;
		hms.model.basin.SourceComponent srcComponent = (hms.model.basin.SourceComponent) this.component;
		int recordCount = this.records.size();

		for (int i = 0; i < recordCount; ++i) {
			this.currentRecord = (CardLine) this.records.get(i);
			String line = this.currentRecord.text;
			// record tag sits in columns 8-9 of the card
			String tag = line.substring(7, 9);

			int tagIdx = tag.compareTo("QI");
			if (tagIdx == 0) {
				// value records
				this.currentRecord.processed = true;
				this.parseFields(line);
				// QI values accumulate across cards; outIndex is both the next free slot and the
				// final count.
				flowValues.resize(outIndex + this.fieldCount);

				for (int k = 0; k < this.fieldCount; ++k) {
					flowValues.element(outIndex++).set(this.fieldValues[k]);
				}
			} else {
				tagIdx = tag.compareTo("ZR");
				if (tagIdx == 0) {
					this.currentRecord.processed = true;
					// Columns 10-15 of a ZR card name the kind of data to link.
					String refPart = new String(line.substring(9, 15)).trim();
					if (refPart.compareTo("=QI") == 0 || refPart.compareTo("=QO") == 0) {
						if (this.dataStore != null) {
							hms.model.data.TimeSeriesGage gage = this.dataStore.addGage(srcComponent.getName(), "",
									hms.model.data.TimeSeriesGageType.FLOW_GAGE);
							if (gage == null) {
								Object[] args = new Object[1];
								args[0] = srcComponent.getName();
								hms.ErrorProcessor.notifyError(13214, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
							} else {
								gage.setDataSourceType(hms.model.data.DataSourceType.EXTERNAL_DSS);
								// When the card gives no E= part, one is derived from
								// intervalMinutes by Heclib.getEPartFromInterval and appended.
								int ePos = line.indexOf("E=");
								if (ePos < 0) {
									int[] ivParts = new int[1];
									String e = hec.heclib.util.Heclib.getEPartFromInterval(this.intervalMinutes, ivParts);
									line = line.concat(new StringBuilder(" E=").append(e).toString());
								}
								// The whole card line supplies the pathname parts, the record is
								// pointed at dssPath, and replaceGageData loads it over the run
								// window from the control specifications.
								gage.setPathnameParts(line, false);
								gage.setDssPath(this.dssPath, false, true);
								String fullPath = gage.getRecord().getPathname();
								this.dataStore.replaceGageData(gage.getGageName(), gage.getGageType(), fullPath,
										this.projectSettings.getStartTime(), this.projectSettings.getEndTime());
								srcComponent.setFlowMethod(hms.model.basin.SourceFlowMethod.GAGE_FLOW);
								((hms.model.basin.sedimentmethod.GageFlowSource) srcComponent.createFlowStorage()).setGageName(gage.getGageName());
							}
						}
					}
				} else {
					// BI looks the name up with an exact, case-sensitive match, unlike DR, and
					// pushes the entry with a false flag, so layoutComponent links it with
					// connectElements.
					tagIdx = tag.compareTo("BI");
					if (tagIdx == 0) {
						this.currentRecord.processed = true;
						boolean found = false;
						int nameCount = this.diversionEntries.size();

						for (int j = 0; j < nameCount; ++j) {
							NamePair np = (NamePair) this.diversionEntries.get(j);
							if (np.label.compareTo(this.componentName) == 0) {
								this.addName(np.value, false);
								found = true;
								break;
							}
						}

						if (!found) {
							hms.ErrorProcessor.notifyError(13213, null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
						}
					}
				}
			}
		}

		// Entered values are written only when a data store exists; units follow the basin unit
		// system.
		if (outIndex > 0 && this.dataStore != null) {
			hms.model.data.TimeSeriesGage gage = this.dataStore.addGage(srcComponent.getName(), "",
					hms.model.data.TimeSeriesGageType.FLOW_GAGE);
			if (gage == null) {
				Object[] args = new Object[1];
				args[0] = srcComponent.getName();
				hms.ErrorProcessor.notifyError(13214, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			} else {
				if (this.basinModel2.getUnitSystem() == 1) {
					gage.setUnits("CFS", false, hms.model.data.TimeSeriesGage.UNITS_KEEP);
				} else {
					gage.setUnits("M3/S", false, hms.model.data.TimeSeriesGage.UNITS_KEEP);
				}

				gage.setDataSourceType(hms.model.data.DataSourceType.MANUAL_ENTRY);

				// When an IN card set a different window, values start at its start and step by
				// its interval, otherwise by the run's; the last time is the start plus (n - 1)
				// steps, so 24 hourly values end 23 hours after the start.
				if (this.modified) {
					hec.heclib.util.HecTime end = new hec.heclib.util.HecTime(this.startTime);
					end.addMinutes((flowValues.numberElements() - 1) * this.intervalMinutes);
					gage.writeValues(this.startTime, end, this.intervalMinutes, flowValues);
				} else {
					hec.heclib.util.HecTime end = new hec.heclib.util.HecTime(this.projectSettings.getStartTime());
					end.addMinutes((flowValues.numberElements() - 1) * this.projectSettings.getTimeInterval());
					gage.writeValues(this.projectSettings.getStartTime(), end, this.projectSettings.getTimeInterval(), flowValues);
				}

				srcComponent.setFlowMethod(hms.model.basin.SourceFlowMethod.GAGE_FLOW);
				((hms.model.basin.sedimentmethod.GageFlowSource) srcComponent.createFlowStorage()).setGageName(gage.getGageName());
			}
		}
	}

	/**
	 * Reads a diversion block: the DT card registers the diversion and its limits, and DI and DQ
	 * cards give paired inflow and diverted-flow values written to an inflow-diversion table.
	 */
	private void applyDiversionRecords() {
		hec.heclib.util.HecDoubleArray inData = new hec.heclib.util.HecDoubleArray();
		hec.heclib.util.HecDoubleArray outData = new hec.heclib.util.HecDoubleArray();
		int inIndex = 0;
		int outIndex = 0;

		hms.model.basin.Diversion divComponent = (hms.model.basin.Diversion) this.component;
		// The diversion method is set to inflow-diversion before any card is read.
		divComponent.setDiversionMethod(hms.model.basin.diversion.DiversionMethod.INFLOW_DIVERSION);
		int recordCount = this.records.size();

		for (int i = 0; i < recordCount; ++i) {
			this.currentRecord = (CardLine) this.records.get(i);
			String line = this.currentRecord.text;
			String tag = line.substring(7, 9);

			int tagIdx = tag.compareTo("DT");
			// DT registers this element in diversionEntries so a later DR card can retrieve its
			// diverted flow; dirty lets layoutComponent record the element's final name.
			if (tagIdx == 0) {
				this.currentRecord.processed = true;
				this.parseFields(line);

				NamePair nameEntry = new NamePair(this);
				nameEntry.label = this.componentName;
				nameEntry.value = this.componentName;
				this.diversionEntries.add(nameEntry);
				this.dirty = true;

				// Fields 1 and 2 hold the maximum volume and maximum flow, each applied only when
				// present.
				if (this.fieldValues[1].length() > 0) {
					divComponent.getDiverter().setMaxVolumeByName(this.fieldValues[1]);
				}

				if (this.fieldValues[2].length() > 0) {
					divComponent.getDiverter().setMaxFlowByName(this.fieldValues[2]);
				}
			} else {
				// DI values form the first column and DQ values the second; each accumulates
				// across cards.
				tagIdx = tag.compareTo("DI");
				if (tagIdx == 0) {
					this.currentRecord.processed = true;
					this.parseFields(line);
					inData.resize(inIndex + this.fieldCount);

					for (int k = 0; k < this.fieldCount; ++k) {
						inData.element(inIndex++).set(this.fieldValues[k]);
					}
				} else {
					tagIdx = tag.compareTo("DQ");
					if (tagIdx == 0) {
						this.currentRecord.processed = true;
						this.parseFields(line);
						outData.resize(outIndex + this.fieldCount);

						for (int k = 0; k < this.fieldCount; ++k) {
							outData.element(outIndex++).set(this.fieldValues[k]);
						}
					}
				}
			}
		}

		// A table is written when either list has values; unequal lengths only warn, and both
		// lists are written as they are.
		if (inIndex > 0 || outIndex > 0) {
			if (inIndex != outIndex) {
				Object[] args = new Object[1];
				args[0] = this.component.getName();
				hms.ErrorProcessor.notifyError(13215, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}

			hms.model.data.PairedDataStore pdStore = hms.model.data.DataManager.getPairedDataManager();
			// The table is named after the element and basin, so D1 in basin Main gives D1(Main).
			String tableName = new StringBuilder(String.valueOf(this.componentName))
					.append("(").append(this.basinModel2.name()).append(")").toString();
			hms.model.data.PairedDataTable table = pdStore.getOrCreateTable(tableName,
					hms.model.data.PairedDataType.INFLOW_DIVERSION_TABLE);
			if (table == null) {
				tableName = pdStore.defaultName(hms.model.data.PairedDataType.INFLOW_DIVERSION_TABLE);
				table = pdStore.getOrCreateTable(tableName, hms.model.data.PairedDataType.INFLOW_DIVERSION_TABLE);
			}

			if (this.basinModel2.getUnitSystem() == 2) {
				table.setUnits("M3/S", "M3/S", false);
			} else {
				table.setUnits("CFS", "CFS", false);
			}

			table.setUseExternalDssFile(false);
			table.writeData(inData, outData);
			((hms.model.basin.diversion.InflowDiversion) ((hms.model.basin.Diversion) this.component).getDiverter()).setTableName(tableName);
		}
	}

	/**
	 * Reads an IN card, which sets the interval and start of the time series that follow it.
	 * intervalMinutes and startTime are updated in place, and modified records whether they differ
	 * from the run's.
	 */
	private void parseTimeWindow(String text) {
		this.parseFields(text);

		// Field 0 is the interval; when fields are present but it does not parse as a positive
		// integer it is left at 0 and handled below.
		if (this.fieldCount >= 1) {
			this.intervalMinutes = 0;
			try {
				int nval = Integer.parseInt(this.fieldValues[0]);
				if (nval > 0) {
					this.intervalMinutes = nval;
				}
			} catch (NumberFormatException nfe) {
				Object[] args = new Object[1];
				args[0] = "IN";
				hms.ErrorProcessor.notifyError(13233, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}
		}

		// Fields 1 and 2 are date and time; startTime changes only if they form a defined time.
		if (this.fieldCount >= 3) {
			hec.heclib.util.HecTime tw = new hec.heclib.util.HecTime(1);
			tw.setDate(this.fieldValues[1]);
			tw.setTime(this.fieldValues[2]);
			if (tw.isDefined()) {
				this.startTime.set(tw);
			}
		}

		// modified is recomputed for each IN card.
		this.modified = false;
		if (this.intervalMinutes > 0 && this.startTime.isDefined()) {
			boolean validInterval = false;
			// Only these intervals are accepted; 45, for example, is replaced by the run interval
			// with a warning.
			switch (this.intervalMinutes) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 10:
				case 15:
				case 20:
				case 30:
				case 60:
				case 120:
				case 180:
				case 240:
				case 360:
				case 480:
				case 720:
				case 1440:
					validInterval = true;
					break;
				default:
					break;
			}

			if (!validInterval) {
				this.intervalMinutes = this.projectSettings.getTimeInterval();
				Object[] args = new Object[1];
				args[0] = Integer.toString(this.projectSettings.getTimeInterval());
				hms.ErrorProcessor.notifyError(13219, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}

			// An IN interval of 30 under a 60-minute run sets modified, so later QI, QO and QS
			// values are spaced 30 minutes apart from the IN start.
			if (this.intervalMinutes != this.projectSettings.getTimeInterval()
					|| this.startTime.notEqualTo(this.projectSettings.getStartTime())) {
				this.modified = true;
			}
		} else {
			// Without a positive interval and a defined start, the run's start and interval are
			// restored and a warning quotes both.
			this.intervalMinutes = this.projectSettings.getTimeInterval();
			this.startTime = new hec.heclib.util.HecTime(this.projectSettings.getStartTime());
			Object[] args = new Object[2];
			args[0] = hms.model.data.DataUtil.formatTime(this.startTime, false);
			args[1] = Integer.toString(this.intervalMinutes);
			hms.ErrorProcessor.notifyError(13218, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
		}
	}

	/**
	 * Places the current element on the schematic and wires it to upstream elements through the
	 * junction stack. Subbasins and sources push their name; junctions pop hydrographCount entries
	 * and push themselves; reaches, reservoirs, sinks and diversions connect to the top entry and
	 * take its place.
	 */
	private void layoutComponent() {
		hms.model.project.ComponentType cType = this.componentType;
		boolean junctionNameChanged = false;

		// A kinematic-wave subbasin whose transform is connectable is laid out and wired like a
		// reach.
		if (cType.equals(hms.model.project.ComponentType.SUB_BASIN)) {
			if (((hms.model.basin.BasinElement2) this.component).getTransformMethod().equals(hms.model.basin.transform.TransformMethod.KINEMATIC_WAVE)
					&& ((hms.model.basin.transform.KinematicWaveTransform) ((hms.model.basin.BasinElement2) this.component).getTransform()).isConnectable()) {
				cType = hms.model.project.ComponentType.REACH;
			}
		} else if (cType.equals(hms.model.project.ComponentType.SOURCE)) {
			// A source is laid out and pushed like a subbasin.
			cType = hms.model.project.ComponentType.SUB_BASIN;
		}

		// place the element on the schematic relative to the previous one
		if (cType.equals(hms.model.project.ComponentType.SUB_BASIN)) {
			// Subbasins move x right by 40 and y back by 60, with y kept at 10 or more.
			this.accumulatedArea += 40.0;
			this.defaultValue -= 60.0;
			if (this.defaultValue < 10.0) {
				this.defaultValue = 10.0;
			}
		} else if (cType.equals(hms.model.project.ComponentType.JUNCTION)) {
			// A junction moves x back by 25 per extra hydrograph in integer arithmetic, so 3
			// hydrographs move it by 50 and 2 by 25, with x kept at 10 or more; its y is set 70
			// past the largest y so far.
			this.accumulatedArea -= (double) (50 * (this.hydrographCount - 1) / 2);
			if (this.accumulatedArea < 10.0) {
				this.accumulatedArea = 10.0;
			}
			this.defaultValue = this.elapsedTime + 70.0;
		} else {
			// Other elements move y forward by 60.
			this.defaultValue += 60.0;
		}

		this.component.getCanvas().setPosition(this.accumulatedArea, this.defaultValue);

		// elapsedTime keeps the largest y, used by the next junction and by arrangeBasinLayout for
		// mirroring.
		if (this.defaultValue > this.elapsedTime) {
			this.elapsedTime = this.defaultValue;
		}

		// A subbasin becomes a new upstream entry with a false flag.
		if (cType.equals(hms.model.project.ComponentType.SUB_BASIN)) {
			this.addName(this.componentName, false);
		} else if (!cType.equals(hms.model.project.ComponentType.REACH)
				&& !cType.equals(hms.model.project.ComponentType.RESERVOIR)
				&& !cType.equals(hms.model.project.ComponentType.SINK)
				&& !cType.equals(hms.model.project.ComponentType.DIVERSION)) {
			if (cType.equals(hms.model.project.ComponentType.JUNCTION)) {
				// Each popped entry is connected to the junction, a true flag through
				// connectOutflow; too few entries warn and stop the loop.
				for (int j = 0; j < this.hydrographCount; ++j) {
					if (this.junctionStack.isEmpty()) {
						Object[] args = new Object[1];
						args[0] = this.componentName;
						hms.ErrorProcessor.notifyError(13220, args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
						break;
					}

					NamedFlag nf = (NamedFlag) this.junctionStack.remove(this.junctionStack.size() - 1);

					if (nf.flag) {
						junctionNameChanged = true;
						this.basinModel2.connectOutflow(nf.name, this.componentName, true);
					} else {
						this.basinModel2.connectElements(nf.name, this.componentName, true);
					}
				}

				// The junction then becomes the single upstream entry for whatever follows.
				this.addName(this.componentName, false);
			}
		} else if (!this.junctionStack.isEmpty()) {
			// The top entry is connected to this element and then renamed to it, so the next
			// downstream element connects here rather than to the original upstream element.
			NamedFlag nf = (NamedFlag) this.junctionStack.lastElement();
			if (nf.flag) {
				junctionNameChanged = true;
				this.basinModel2.connectOutflow(nf.name, this.componentName, true);
			} else {
				this.basinModel2.connectElements(nf.name, this.componentName, true);
			}
			nf.name = this.componentName;
			nf.flag = false;
		}

		// After a connectOutflow link, the element is moved 15 units right when its x lies within
		// 10 of the cursor.
		if (junctionNameChanged) {
			double xpos = this.component.getCanvas().getX();
			if (Math.abs(xpos - this.accumulatedArea) < 10.0) {
				this.accumulatedArea += 15.0;
				this.component.getCanvas().setPosition(this.accumulatedArea, this.defaultValue);
			}
		}

		// A KO or DT card in this block registered the last diversion entry; its target is set to
		// the element's final name and the flag cleared.
		if (this.dirty) {
			((NamePair) this.diversionEntries.lastElement()).value = this.componentName;
			this.dirty = false;
		}
	}
	
	/**
	 * Reads precipitation gage cards: PG registers a gage in the meteorologic model, and recording
	 * gages also in the DSS project; PI and PC series are written to the latest PG gage; ZR =PI or
	 * =PC links that gage to a DSS record; IN sets the time window. gage, values and
	 * accumulationType carry between records of the block.
	 */
	private void processRecords()
	{
		SortableItem gage = null;
		int n = records.size();
		for ( int i = 0; i < n; i++ )
		{
			currentRecord = (CardLine) records.get( i );
			String line = currentRecord.text;
			// A card whose columns 6-7 hold PI but which is not itself PI starts a new PI series,
			// so the values and kind are cleared; PC works the same way below.
			if ( line.substring( 5, 7 ).compareTo("PI") == 0)
			{
				if( line.substring( 7, 9 ).compareTo("PI") != 0)
				{
					accumulationType = PrecipKind.UNSPECIFIED;
					values.setSize( 0 );
					
				}
				
			}
			
			if ( line.substring( 5, 7 ).compareTo("PC") == 0)
			{
				if( line.substring( 7, 9 ).compareTo("PC") != 0)
				{
					accumulationType = PrecipKind.UNSPECIFIED;
					values.setSize( 0 );
					
				}
				
			}
			
			if ( line.substring( 7, 9 ).compareTo("PG") == 0)
			{
				currentRecord.processed = true;
				this.parseFields( line );
				// A PG gage is total-storm unless its columns 6-7 hold PI, PC or ZR, or hold IN
				// while the next record's columns 6-7 hold PI or PC; each of these makes it
				// recording.
				RecordingMode gageType = RecordingMode.TOTAL_STORM;
				if ( line.substring( 5, 7 ).compareTo("PI") == 0)
				{
					gageType = RecordingMode.RECORDING;
					
				}
				
				else
				{
					if ( line.substring( 5, 7 ).compareTo("PC") == 0)
					{
						gageType = RecordingMode.RECORDING;
						
					}
					
					else
					{
						if ( line.substring( 5, 7 ).compareTo("ZR") == 0)
						{
							gageType = RecordingMode.RECORDING;
							
						}
						
						else
						{
							if ( line.substring( 5, 7 ).compareTo("IN") == 0)
							{
								String s1 = ( (CardLine) records.get( i + 1 ) ).text;
								if ( s1.substring( 5, 7 ).compareTo("PI") == 0)
								{
									gageType = RecordingMode.RECORDING;
									
								}
								
								else
								{
									if ( s1.substring( 5, 7 ).compareTo("PC") == 0)
									{
										gageType = RecordingMode.RECORDING;
										
									}
								}
							}
						}
					}
				}
				HecDouble gageValue;
				// Field 1 is the storm total; a missing or zero total also makes the gage
				// recording.
				if ( fieldCount < 2 )
				{
					gageValue = new HecDouble("0.0");
				
				}
				
				else
				{
					gageValue = new HecDouble(fieldValues[1]);
					
				}
				if ( gageValue.equals(new HecDouble(0.0)))
				{
					gageType = RecordingMode.RECORDING;
					
				}
				// Only recording gages get a DSS precipitation gage of the same name.
				if ( gageType.equals( RecordingMode.RECORDING ) && dataStore != null )
				{
					dataStore.addGage( fieldValues[ 0 ], "", TimeSeriesGageType.PRECIP_GAGE );
				}
				gage = metModel.getGages().addGage( fieldValues[ 0 ], gageType );
				
			// A positive total is stored on the gage and lets the weighted-gage or
			// specified-average method override depths with it.
			if ( gageValue.greaterThan(new HecDouble(0.0)) )
			{
				if ( gage != null )
				{
					gage.setTotalPrecip( gageValue );
					if( metModel.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES) )
					{
						((WeightedGagesPrecip)metModel.getPrecip()).setAllowDepthOverride( true );
						
					}
					else if( metModel.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE) )
					{
						((SpecifiedAverage)metModel.getPrecip()).setAllowDepthOverride( true );
						
					}
				}
			}
				// A positive field 2 is the gage index.
				if ( fieldCount >= 3 )
				{
					gageValue = new HecDouble(fieldValues[ 2 ]);
					if ( gageValue.greaterThan(new HecDouble(0.0)) )
					{
						if ( gage != null )
						{
							gage.setGageIndex( gageValue );
						}
					}
				}
			}
			else
			{
				if ( line.substring( 7, 9 ).compareTo("IN") == 0)
				{
					parseTimeWindow( line );					
					currentRecord.processed = true;
				}
				else
				{
					if ( line.substring( 7, 9 ).compareTo("PI") == 0 ||
						 line.substring( 7, 9 ).compareTo("PC") == 0)
					{
						currentRecord.processed = true;
						if ( line.substring( 7, 9 ).compareTo("PI") == 0 )
							accumulationType = PrecipKind.INCREMENTAL;
						else
							accumulationType = PrecipKind.CUMULATIVE;
						this.parseFields( line );
						// Series values append across all PI or PC cards of one series.
						int initialsize = this.values.numberElements();
						this.values.resize( initialsize + fieldCount );
						
						for( int j = 0; j < fieldCount; ++j )
						{
							values.element( initialsize++ ).set( fieldValues[ j ] );
						
						}
//Reset the gage to a recording gage and store the values as its time series.
						if( line.substring( 5, 7 ).compareTo("PI") == 0 ||
							line.substring( 5, 7 ).compareTo("PC") == 0)
							continue;
						
						// This point is reached only on the card whose columns 6-7 no longer hold
						// PI or PC, so the series is complete; the latest PG gage is replaced by a
						// recording gage of the same name if needed and receives it.
						if ( gage != null )
						{
							if( !gage.getGageType().equals( RecordingMode.RECORDING ))
							{
								String s2 = gage.getName();
								metModel.getGages().removeGage( s2);
								RecordingMode newGageType = RecordingMode.RECORDING;
								if ( dataStore != null )
								{
									dataStore.addGage( s2, "", TimeSeriesGageType.PRECIP_GAGE );
								}
								gage = metModel.getGages().addGage( s2, newGageType );								
							}							
							// The series starts one interval after startTime; a 00:00 start with
							// 15-minute steps and 8 values spans 00:15 to 02:00.
							HecTime hectimetwo = new HecTime( startTime );
							hectimetwo.addMinutes( intervalMinutes );
							if ( dataStore != null )
							{
								TimeSeriesGage gage1 = dataStore.getGage(gage.getName(), TimeSeriesGageType.PRECIP_GAGE);
								if ( gage1 == null )
								{
									Object[] aobj = { gage.getName() };
									ErrorProcessor.notifyError(  
																13221, 
																aobj, 
																ErrorLevel.WARNING, 
																ErrorDestination.DISPLAYLIST );
									// Without a DSS gage of that name the series is dropped with a
									// warning and the loop moves on.
									continue;
								}
								if ( metModel.getUnitSystem() == 1)
								{
									gage1.setUnits( "IN", false, TimeSeriesGage.UNITS_KEEP );
									
								}
								else
								{
									gage1.setUnits( "MM", false, TimeSeriesGage.UNITS_KEEP );
								}
								gage1.setDataSourceType( DataSourceType.MANUAL_ENTRY );
								// The gage records whether its values are incremental (PI) or
								// cumulative (PC).
								gage1.setPrecipType( accumulationType, false );
								HecTime hectimethree = new HecTime( hectimetwo );
								hectimethree.addMinutes( ( values.numberElements() - 1 ) * intervalMinutes );
								gage1.writeValues( hectimetwo, hectimethree, intervalMinutes, values );
								gage.setSource( gage1 );
							}
						}
					}
					
					else
					{
						// ZR =PI or =PC after a PG card makes that gage recording and links it to
						// a DSS record whose kind follows the code.
						if ( line.substring( 7, 9 ).compareTo("ZR") == 0)
						{
							String pathpart = new String( line.substring(9, 15) );
							pathpart = pathpart.trim();
							if( ( pathpart.compareTo("=PI") == 0 || pathpart.compareTo("=PC") == 0 ) && gage != null )
							{
								if( !gage.getGageType().equals( RecordingMode.RECORDING ))
								{
/*
	The gage is not Recording. Remove the gage and create a new one with the correct type
*/
									String s3 = gage.getName();
									metModel.getGages().removeGage( s3);
									RecordingMode newGageType = RecordingMode.RECORDING;
									gage = metModel.getGages().addGage( s3, newGageType );	
									
								}
								if ( dataStore != null )
								{
									TimeSeriesGage gage2 = dataStore.addGage(gage.getName(), "", TimeSeriesGageType.PRECIP_GAGE);
									if ( gage2 == null )
									{
										Object[] aobj =
										{
											gage.getName()
										};
										ErrorProcessor.notifyError(  
																	13221, 
																	aobj, 
																	ErrorLevel.WARNING, 
																	ErrorDestination.DISPLAYLIST );
									}
									else
									{
										gage2.setDataSourceType( DataSourceType.EXTERNAL_DSS );
										if ( pathpart.compareTo("=PI") == 0 )
										{
											accumulationType = PrecipKind.INCREMENTAL;
										}
										else
										{
											accumulationType = PrecipKind.CUMULATIVE;
										}
										gage2.setPrecipType( accumulationType, false );
										// if no e part then compute it.
										if(line.indexOf("E=") <  0)
										{
											// The E part comes from intervalMinutes, which an IN
											// card may have changed.
											int[] sval = new int[1];
											String ausePart  =Heclib.getEPartFromInterval(intervalMinutes, sval);
											line = line.concat(" E=" + ausePart);
										}									
										// The whole card line supplies the pathname parts, and
										// updateGageData loads the record over the run window.
										gage2.setPathnameParts( line, false );
										gage2.setDssPath( dssPath, false, true );
										String s6 = gage2.getRecord().getName();
										dataStore.updateGageData( gage2.getGageName(), gage2.getGageType(), s6, projectSettings.getStartTime(), projectSettings.getEndTime() );
										gage.setSource( gage2 );
									}
								}
								currentRecord.processed = true;
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Routes a subbasin to the reader for its precipitation method, first deciding the method from
	 * this block if none is set; gridded or still undecided methods have no per-subbasin reader.
	 */
	private void applyPrecipMethod()
	{
		if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP))
		{
			determinePrecipMethod();
			if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP))
				return;
			
		}
		if (precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL))
		{
			applyFreqHypothetical();
			
		}
		else if (precipMethod.equals(PrecipMethod.STANDARD_PROJECT))
		{
			applyStandardProject();
			
		}
		else if (precipMethod.equals(PrecipMethod.WEIGHTED_GAGES))
		{
			applyWeightedGages();
			
		}
		else if (precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE))
		{
			processPrecipRecords();
			
		}
		
	}

	/**
	 * Reads PH cards into the frequency-storm precipitation: exceedance frequency, storm size and
	 * depths for standard durations. The first PH card in the block holds frequency, size and
	 * depths from field 2; a later PH card continues the depths. firstDuration and lastDuration
	 * then pick the interval and total duration from the table below.
	 */
	private void applyFreqHypothetical()
	{
		boolean hasValues = false;
		int firstDuration = 1;
		int lastDuration = 0;
		HecDouble validIntervals;
		HecDoubleArray depths = new HecDoubleArray();
		int chidx = 0;
		// The count includes the job-level call made from importFile.
		subBasinCount++;
		// Durations in minutes, indexed by duration number minus 1: field 2 of the first PH card
		// is number 1 (5 minutes), field 9 number 8 (1440), and field k of the second card number
		// k + 9.
		int[] durations = { 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400 };
		FreqHypotheticalPrecip freqPrecipModel = (FreqHypotheticalPrecip) metModel.getPrecip();
		if (freqPrecipModel == null)
			return;
		int n = records.size();
		for (int i = 0; i < n; i++)
		{
			currentRecord = (CardLine) records.get(i);
			String line = currentRecord.text;
			//First check to make sure the parameter is PH.
			if (line.substring(7, 9).compareTo("PH") == 0)
			{
				currentRecord.processed = true;
				this.parseFields(line);
				// Frequency, storm size and peak come only from the first PH card of the block.
				if (!hasValues)
				{
					double exceedenceFrequency = 0.0;
					if (fieldValues[0].length() > 0)
					{
						try
						{
							String s2 = fieldValues[0];
							// A leading decimal point gets a zero, so .01 becomes 0.01; a blank or
							// unparseable value becomes 1 with a warning.
							if (s2.substring(0, 1).compareTo(".") == 0)
								s2 = "0" + s2;
							exceedenceFrequency = Double.parseDouble(s2);
							
						}
						catch (NumberFormatException e)
						{
							exceedenceFrequency = 1.0;
							Object[] aobj = { componentName };
							ErrorProcessor.notifyError(  
														13230, 
														aobj, 
														ErrorLevel.WARNING, 
														ErrorDestination.DISPLAYLIST );							
						}
						
					}
					else
					{
						exceedenceFrequency = 1.0;
						Object[] aobj = { componentName };
						ErrorProcessor.notifyError(  
													13222, 
													aobj, 
													ErrorLevel.WARNING, 
													ErrorDestination.DISPLAYLIST );						
					}
					freqPrecipModel.setExceedenceFrequency(new HecDouble(exceedenceFrequency));
					// Annual-series conversion is on only for frequencies of exactly 10, 20 or 50.
					if (exceedenceFrequency != 10.0 && exceedenceFrequency != 20.0 && exceedenceFrequency != 50.0)
						freqPrecipModel.setConvertToAnnualSeries(false);
					else
						freqPrecipModel.setConvertToAnnualSeries(true);
					// Field 1 is the storm size; zero falls back to the current subbasin's area,
					// and stays zero for the job-level call where basinModel is null.
					validIntervals = new HecDouble(fieldValues[1]);
					if (validIntervals.equals(new HecDouble(0.0)))
						if (basinModel != null)
							validIntervals = basinModel.getArea().getValue();
					freqPrecipModel.setStormSize(validIntervals);
					freqPrecipModel.setPeakPercent("50");
					// Each blank depth is stored as 0.0; while no depth has been seen, a blank
					// moves firstDuration to the next number, and each depth sets lastDuration to
					// its own number. Blank fields 2-3 with depths in fields 4-9 give
					// firstDuration 3 (60 minutes) and lastDuration 8 (1440 minutes).
					for (int j = 2; j < fieldCount; j++)
					{
						if (fieldValues[j].length() == 0)
						{
							if (lastDuration == 0)
								firstDuration = j;
							depths.element(chidx++).set("0.0");
							
						}
						else
						{
							lastDuration = j - 1;
							depths.element(chidx++).set(fieldValues[j]);
							
						}
					}
					hasValues = true;
					
				}
				else
				{
					// Second-card fields continue the numbering, field 0 being number 9.
					for (int k = 0; k < fieldCount; k++)
					{
						if (fieldValues[k].length() == 0)
						{
							if (lastDuration == 0)
								firstDuration = k + 10;
							depths.element(chidx++).set("0.0");
							
						}
						else
						{
							lastDuration = k + 9;
							depths.element(chidx++).set(fieldValues[k]);
							
						}
						
					}
					
				}
				
			}
			
		}
		
		// Numbers outside 1-12 leave the interval or total duration unchanged.
		if (firstDuration > 0 && firstDuration < 13)
		{
			freqPrecipModel.setTimeInterval("" + durations[firstDuration - 1]);
			
		}
		if (lastDuration > 0 && lastDuration < 13)
		{
			freqPrecipModel.setTotalDuration("" + durations[lastDuration - 1], false);
			
		}
		// Depths are stored only when at least one field was read.
		if (chidx > 0)
		{
			freqPrecipModel.setDepths(depths);
			
		}
		
	}

	/**
	 * Reads the PS card of a standard-project storm: index precipitation, transposition, storm
	 * size and a yes flag for the SWD option. The model must already use standard-project
	 * precipitation; otherwise the method returns without effect.
	 */
	private void applyStandardProject()
	{
		boolean setStormSize;
		setStormSize = false;
		StandardProjectPrecip gagesModel;
		try
		{
			// Another precipitation type fails the cast and returns quietly.
			gagesModel = (StandardProjectPrecip) metModel.getPrecip();
			if (gagesModel == null)
				return;
			
		}
		catch (ClassCastException cc)
		{
			return;			
		}
		// The subbasin's precipitation object must exist in the meteorologic model; otherwise a
		// warning is raised and the method returns.
		StandardProjectStormPrecip spsModel	= (StandardProjectStormPrecip) metModel.getBasin(
				componentName).getPrecipitation();
		if (spsModel == null)
		{
			Object[] aobj = { componentName };
			ErrorProcessor.notifyError(  
										13216, 
										aobj, 
										ErrorLevel.WARNING, 
										ErrorDestination.DISPLAYLIST );
			return;
		}
		int n = records.size();
		for (int i = 0; i < n; i++)
		{
			currentRecord = (CardLine) records.get(i);
			String line = currentRecord.text;
			if (line.substring(7, 9).compareTo("PS") == 0)
			{
				currentRecord.processed = true;
				setStormSize = true;
				this.parseFields(line);
				gagesModel.setIndexPrecipText(fieldValues[0]);
				spsModel.setTranspositionText(fieldValues[1]);
				// A positive field 2 is the storm size; zero, negative or missing uses this
				// subbasin's area.
				if (fieldCount >= 3)
				{
					HecDouble stormSizeValue = new HecDouble(fieldValues[2]);
					if (stormSizeValue.greaterThan(new HecDouble(0.0)))
						gagesModel.setStormSize(stormSizeValue);
					else
						gagesModel.setStormSize(basinModel.getArea().getValue());
					
				}
				else
				{
					gagesModel.setStormSize(basinModel.getArea().getValue());
					
				}
				// Field 3 enables the option when it contains yes in any case, such as YES.
				if (fieldCount >= 4 && fieldValues[3].toLowerCase().indexOf("yes") > -1)
					gagesModel.setUseSwd(true);
				
			}
			
		}
		
		// A subbasin without a PS card inherits the previous subbasin's transposition.
		if (!setStormSize && precipModel != null)
		{
			HecDouble transposition = new HecDouble();
			transposition.set(((StandardProjectStormPrecip) precipModel).getTransposition().toString());
			spsModel.setTransposition(transposition);
			
		}
		// This subbasin's object becomes the source for the next one.
		precipModel = spsModel;
		
	}

	/**
	 * Reads PR, PT, PW and BA cards into the subbasin's weighted-gage precipitation: PR lists
	 * temporal gages, PT total-storm gages, PW their weights, and BA field 1 the subbasin index. A
	 * subbasin without a PR card inherits the previous subbasin's weighted gages.
	 */
	private void applyWeightedGages()
	{
		// tempGages holds the gages of the last PR or PT card by field position, so the next PW
		// card's weights match them one to one; ten slots cover a card's ten fields.
		GageWeights[] tempGages = new GageWeights[10];
		for ( int i = 0; i < 10; i++ )
			tempGages[i] = null;
			boolean setWeights = false;
			WeightedGagesPrecip gagesModel;			
			try
			{
				gagesModel = (WeightedGagesPrecip) metModel.getPrecip();
				if (gagesModel == null)
					return;
				
			}
			catch (ClassCastException cc)
			{
				return;
				
			}
			
			// The subbasin's precipitation object must already be weighted gages; otherwise a
			// warning is raised and the method returns.
			WeightedGagesMethod wgMethod = (WeightedGagesMethod) metModel.getBasin(componentName).getPrecipitation();
			if (wgMethod == null)
			{
				Object[] aobj =
					{
						componentName
					};
					ErrorProcessor.notifyError(  
											13216, 
											aobj, 
											ErrorLevel.WARNING, 
											ErrorDestination.DISPLAYLIST );
					return;
					
				}
				boolean volumeweightfirst = false;
				HecDouble weight = new HecDouble(1.0);
				int n = records.size();
				for (int i = 0; i < n; i++)
				{
					currentRecord = (CardLine) records.get(i);
					String line = currentRecord.text;
					if (line.substring(7, 9).compareTo("PR") == 0)
					{
						currentRecord.processed = true;
						setWeights = true;
						volumeweightfirst = false;
						this.parseFields(line);
						// Each named gage is found or added for the subbasin.
						for (int j = 0; j < fieldCount; j++)
							tempGages[j] = wgMethod.getOrAddGage(fieldValues[j]);
						// Unless columns 6-7 hold PW, each listed gage gets an equal temporal
						// weight of 1 / n, so four gages get 0.25 each.
						if (line.substring(5, 7).compareTo("PW") != 0)
						{
							if (fieldCount > 0)
							{
								weight.set(1.0 / fieldCount);
								for (int j = 0; j < fieldCount; j++)
								{
									GageWeights depthGage = wgMethod.findGage(fieldValues[j]);
									if (depthGage != null)
									{
										depthGage.setTemporalWeight(weight);
										
									}
									else
									{
										Object[] aobj =
										{
											fieldValues[j],
											wgMethod.getName()
										};
										ErrorProcessor.notifyError(  
																	13247, 
																	aobj, 
																	ErrorLevel.WARNING, 
																	ErrorDestination.DISPLAYLIST );
									}
								}
							}
						}
					}
					else
					{
						// PT does the same for volume weights and records that the next PW card
						// refers to volume weights.
						if (line.substring(7, 9).compareTo("PT") == 0)
						{
							currentRecord.processed = true;
							volumeweightfirst = true;
							this.parseFields(line);
							for (int j = 0; j < fieldCount; j++)
								tempGages[j] = wgMethod.getOrAddGage(fieldValues[j]);
							
							if (line.substring(5, 7).compareTo("PW") != 0)
							{
								if (fieldCount > 0)
								{
									weight.set(1.0 / fieldCount);
									for (int a = 0; a < fieldCount; a++)
									{
										GageWeights volGage = wgMethod.findGage(fieldValues[a]);
										if (volGage != null)
										{
											volGage.setVolumeWeight(weight);
											
										}
										else
										{
											Object[] aobj =
											{
												fieldValues[a],
												wgMethod.getName()
											};
											ErrorProcessor.notifyError( 
																		13247, 
																		aobj, 
																		ErrorLevel.WARNING, 
																		ErrorDestination.DISPLAYLIST );
										}
									}
								}
							}
						}
						else
						{
							if (line.substring(7, 9).compareTo("PW") == 0)
							{
								currentRecord.processed = true;
								this.parseFields(line);
								// PW applies to whichever of PR or PT came last, field by field.
								if (volumeweightfirst)
								{
									for (int a = 0; a < fieldCount; a++)
										if (tempGages[a] != null)
											tempGages[a].setVolumeWeightByName(fieldValues[a]);
										
								}
								else
								{
									for (int b = 0; b < fieldCount; b++)
										if (tempGages[b] != null)
											tempGages[b].setTemporalWeightByName(fieldValues[b]);
										
								}
							}
							else
							{
								// A positive BA field 1 becomes the subbasin index.
								if (line.substring(7, 9).compareTo("BA") == 0)
								{
									this.parseFields(line);
									if (fieldCount >= 2)
									{
										HecDouble subbasinIndex = new HecDouble(fieldValues[1]);
										if (subbasinIndex.greaterThan(new HecDouble(0.0)))
										{
											wgMethod.setSubbasinIndex(subbasinIndex);
											
										}
									}
								}
							}
						}
					}
				}
				// Without a PR card, gages with a positive temporal or volume weight are copied
				// from the previous subbasin's weighted-gage object, along with both weights.
				if (!setWeights && precipModel != null)
				{
					if (precipModel.getComponentType().equals(MetComponentType.weightedGagesPrecipitation))
					{
						Enumeration e = ((WeightedGagesMethod) precipModel).getGages().elements();
						while (e.hasMoreElements())
						{
							GageWeights precipGage = (GageWeights) e.nextElement();
							if (precipGage.getTemporalWeight().getValue().value() > 0.0 || precipGage.getVolumeWeight().getValue().value() > 0.0)
							{
								wgMethod.addGage(precipGage);
								GageWeights precipGage2 = wgMethod.findGage(precipGage.getGage().getName());
								if (precipGage2 != null)
								{
									precipGage2.setTemporalWeight(precipGage.getTemporalWeight().getValue());
									precipGage2.setVolumeWeight(precipGage.getVolumeWeight().getValue());
									
								}
							}
						}
					}
				}
				// All defined volume weights are then set to one value: 0 when any gage lacks a
				// defined volume weight, otherwise 1.
				Vector allGages = wgMethod.getGages();
				Enumeration ee = allGages.elements();
				HecDouble volumeWeight = new HecDouble(1.0);
				while (ee.hasMoreElements())
				{
					GageWeights ewg = (GageWeights) ee.nextElement();
					if (!ewg.getVolumeWeight().isDefined())
					{
						volumeWeight.set(0.0);
						break;
						
					}
					
				}
				ee = allGages.elements();
				while (ee.hasMoreElements())
				{
					GageWeights ewg = (GageWeights) ee.nextElement();
					if (ewg.getVolumeWeight().isDefined())
						ewg.setVolumeWeight(volumeWeight);
					
				}
				// This subbasin's object becomes the source for the next one.
				precipModel = wgMethod;
			}

	/**
	 * Reads specified-average precipitation: a PB total, PI or PC series, IN windows and ZR links
	 * to DSS. A series is written as a manual precipitation gage named after the subbasin's
	 * precipitation object, scaled to the PB total where one applies; with no series, the previous
	 * subbasin's gage name and total carry over.
	 */
	private void processPrecipRecords() {
		HecDoubleArray hecDoubleArray = new HecDoubleArray();
		boolean isDataSeen = false;
		// shouldBeEmpty stays true until a record whose columns 6-7 hold PI or PC clears the
		// shared series; while true, values may still hold a series collected earlier.
		boolean shouldBeEmpty = true;
		SpecifiedAverage specifiedAverage;
		try {
			// Another precipitation type fails the cast and returns quietly.
			specifiedAverage = (SpecifiedAverage)this.metModel.getPrecip();
			if (specifiedAverage == null) {
				return;
			}
		} catch (ClassCastException e) {
			return;
		}

		// The subbasin is added to the meteorologic model when it is missing.
		Subbasin subbasin = this.metModel.getBasin(this.componentName);
		if (subbasin == null) {
			subbasin = this.metModel.addBasin(this.componentName);
		}

		SpecifiedAveragePrecip specifiedAveragePrecipitation = (SpecifiedAveragePrecip)subbasin.getPrecipitation();
		if (specifiedAveragePrecipitation == null) {
			Object[] args = new Object[]{this.componentName};
			ErrorProcessor.notifyError(13216, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		} else {
			int recordCount = this.records.size();
			for(int i = 0; i < recordCount; ++i) {
				this.currentRecord = (CardLine)this.records.get(i);
				String buffer = this.currentRecord.text;
				// The shared series is cleared once per call, at the first record whose columns
				// 6-7 hold PI or PC.
				if ((buffer.substring(5, 7).compareTo("PI") == 0 || buffer.substring(5, 7).compareTo("PC") == 0)
						&& (buffer.substring(7, 9).compareTo("PI") != 0 || buffer.substring(7, 9).compareTo("PC") != 0) && shouldBeEmpty) {
					this.accumulationType = PrecipKind.UNSPECIFIED;
					this.values.setSize(0);
					shouldBeEmpty = false;
				}

				// The card identifier sits in columns 7-9.
				if (buffer.substring(7, 9).compareTo("PB") == 0) {
					// A positive PB total is stored; isDataSeen notes that a PB card was present
					// even when its total was not positive.
					this.currentRecord.processed = true;
					isDataSeen = true;
					this.parseFields(buffer);
					if (this.fieldCount > 0) {
						HecDouble totalPrecipitation = new HecDouble(this.fieldValues[0]);
						if (totalPrecipitation.greaterThan(new HecDouble(0.0))) {
							specifiedAveragePrecipitation.setTotal(totalPrecipitation);
						}
					}
				} else if (buffer.substring(7, 9).compareTo("IN") == 0) {
					this.parseTimeWindow(buffer);
					this.currentRecord.processed = true;
				} else if (buffer.substring(7, 9).compareTo("PI") == 0 || buffer.substring(7, 9).compareTo("PC") == 0) {
					// Series values append across cards, as in processRecords.
					this.currentRecord.processed = true;
					if (buffer.substring(7, 9).compareTo("PI") == 0) {
						this.accumulationType = PrecipKind.INCREMENTAL;
					} else {
						this.accumulationType = PrecipKind.CUMULATIVE;
					}

					this.parseFields(buffer);
					int n = this.values.numberElements();
					this.values.resize(n + this.fieldCount);

					for(int k = 0; k < this.fieldCount; ++k) {
						this.values.element(n++).set(this.fieldValues[k]);
					}
				} else if (buffer.substring(7, 9).compareTo("ZR") == 0) {
					this.currentRecord.processed = true;
					String specifiedPrecipitation = buffer.substring(9, 15).trim();
					// ZR =PI or =PC links a DSS gage named after the precipitation object, with
					// the E part derived from the interval when the card lacks one.
					if ((specifiedPrecipitation.compareTo("=PI") == 0 || specifiedPrecipitation.compareTo("=PC") == 0) && this.dataStore != null) {
						TimeSeriesGage gage = this.dataStore.addGage(specifiedAveragePrecipitation.getName(), "", TimeSeriesGageType.PRECIP_GAGE);
						if (gage == null) {
							Object[] args = new Object[]{specifiedAveragePrecipitation.getName()};
							ErrorProcessor.notifyError(13223, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							gage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
							if (specifiedPrecipitation.compareTo("=PI") == 0) {
								this.accumulationType = PrecipKind.INCREMENTAL;
							} else {
								this.accumulationType = PrecipKind.CUMULATIVE;
							}

							gage.setPrecipType(this.accumulationType, false);
							if (buffer.indexOf("E=") < 0) {
								int[] status = new int[1];
								String ePart = Heclib.getEPartFromInterval(this.intervalMinutes, status);
								buffer = buffer.concat(" E=" + ePart);
							}

							gage.setPathnameParts(buffer, false);
							gage.setDssPath(this.dssPath, false, true);
							String pathname = gage.getRecord().getPathname();
							this.dataStore.updateGageData(gage.getGageName(), gage.getGageType(), pathname, this.projectSettings.getStartTime(), this.projectSettings.getEndTime());
							specifiedAveragePrecipitation.setDataSource(this.dataStore);
							specifiedAveragePrecipitation.setGageName(gage.getGageName());
						}
					}
				}
			}

			// A series exists when accumulationType is set, either by this block's cards or left
			// by an earlier block.
			if (!this.accumulationType.equals(PrecipKind.UNSPECIFIED)) {
				hecDoubleArray.setSize(this.values.numberElements());
				if (isDataSeen) {
					this.targetTotal.set(specifiedAveragePrecipitation.getParameters().getValue());
					HecDouble currentTotal = new HecDouble();
					// The factor is target / current, current being the sum for incremental and
					// the maximum for cumulative values: incremental 0.2, 0.3, 0.5 with PB 2.0
					// become 0.4, 0.6, 1.0, and cumulative 0.5, 1.0 with PB 3.0 become 1.5, 3.0; a
					// total of zero or less copies the values unscaled.
					if (this.accumulationType.equals(PrecipKind.INCREMENTAL)) {
						currentTotal = this.values.sum();
					} else {
						currentTotal = this.values.maximum();
					}

					// Scale the entered values so they add up to the specified total.
					if (this.targetTotal.value() > 0.0D) {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k).value() * (this.targetTotal.value() / currentTotal.value()));
						}
					} else {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k));
						}
					}

					// The subbasin's total text is cleared once the scaled series has been built.
					specifiedAveragePrecipitation.setTotalText("");
				} else if (this.targetTotal.isDefined() && shouldBeEmpty) {
					// Without a PB card in this block, a series left from an earlier block is
					// scaled to targetTotal, the last total applied, provided this block started
					// no series of its own.
					HecDouble currentTotal = new HecDouble();
					if (this.accumulationType.equals(PrecipKind.INCREMENTAL)) {
						currentTotal.set(this.values.sum());
					} else {
						currentTotal.set(this.values.maximum());
					}

					if (this.targetTotal.value() > 0.0D) {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k).value() * (this.targetTotal.value() / currentTotal.value()));
						}
					} else {
						for(int k = 0; k < this.values.numberElements(); ++k) {
							hecDoubleArray.element(k).set(this.values.element(k));
						}
					}

					isDataSeen = true;
				}

				// Values start one interval after startTime, as in processRecords.
				HecTime firstTime = new HecTime(this.startTime);
				firstTime.addMinutes(this.intervalMinutes);
				if (this.dataStore != null) {
					TimeSeriesGage gage = this.dataStore.addGage(specifiedAveragePrecipitation.getName(), "", TimeSeriesGageType.PRECIP_GAGE);
					if (gage == null) {
						Object[] args = new Object[]{specifiedAveragePrecipitation.getName()};
						ErrorProcessor.notifyError(13223, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						int unitSystem = this.metModel.getUnitSystem();
						gage.setUnitSystem(unitSystem);
						if (unitSystem == 1) {
							gage.setUnits("IN", false, TimeSeriesGage.UNITS_KEEP);
						} else if (unitSystem == 2) {
							gage.setUnits("MM", false, TimeSeriesGage.UNITS_KEEP);
						}

						gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
						gage.setPrecipType(this.accumulationType, false);
						HecTime lastTime = new HecTime(firstTime);
						lastTime.addMinutes((this.values.numberElements() - 1) * this.intervalMinutes);
						// The scaled copy is written when a total applied, the raw values
						// otherwise.
						if (isDataSeen) {
							gage.writeValues(firstTime, lastTime, this.intervalMinutes, hecDoubleArray);
						} else {
							gage.writeValues(firstTime, lastTime, this.intervalMinutes, this.values);
						}

						specifiedAveragePrecipitation.setDataSource(this.dataStore);
						specifiedAveragePrecipitation.setGageName(gage.getGageName());
					}
				}
			} else if (this.precipModel != null && this.precipModel.getComponentType().equals(MetComponentType.specifiedAveragePrecipitation)) {
				// Carry the gage and total over from the previous subbasin.
				SpecifiedAveragePrecip previous = (SpecifiedAveragePrecip)this.precipModel;
				// Each item is copied only when this subbasin lacks it and the previous one has
				// it.
				if (specifiedAveragePrecipitation.getGageName() == null || specifiedAveragePrecipitation.getGageName().length() < 1) {
					if (previous.getGageName() != null && previous.getGageName().length() > 0 && this.dataStore != null) {
						specifiedAveragePrecipitation.setDataSource(this.dataStore);
						specifiedAveragePrecipitation.setGageName(previous.getGageName());
					}
				}

				if (!specifiedAveragePrecipitation.getParameters().isDefined() && previous.getParameters().isDefined()) {
					specifiedAveragePrecipitation.setTotal(previous.getParameters().getValue());
				}
			}

			// This subbasin's precipitation becomes the source for the next one.
			this.precipModel = specifiedAveragePrecipitation;
		}
	}

	/**
	 * Mirrors the layout vertically and scales element positions into the map extent with a 5%
	 * margin; reaches then take their positions from the elements they connect.
	 */
	private void arrangeBasinLayout() {
		// A margin of 30 is added to the largest y before mirroring.
		this.elapsedTime = this.elapsedTime + 30.0D;
		// Elements of every type are fetched; an empty basin is left as is.
		List elements = this.basinModel2.getElementsOfType(ComponentType.UNSPECIFIED);
		if (elements.size() == 0) {
			return;
		}

		int count = elements.size();
		// Invert the vertical positions of all elements except reaches.
		for(int k = 0; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			if (!element.getComponentType().equals(ComponentType.REACH)) {
				// y becomes elapsedTime - y, so 70 with elapsedTime 250 becomes 180.
				double y = this.elapsedTime - element.getCanvas().getY();
				element.getCanvas().setY(y);
			}
		}

		// Fit the elements into the extent, leaving a 5% margin on each side.
		WorldRect bounds = this.basinModel2.getMapData().computeExtent();
		// The extent fields are filled as west (min), east (first), south (max) and north (last),
		// and min and max are then moved in by 5% of the width and height.
		Extent extent = new Extent();
		extent.min = bounds.w;
		extent.first = bounds.e;
		extent.max = bounds.s;
		extent.last = bounds.n;
		double width = extent.first - extent.min;
		double height = extent.last - extent.max;
		extent.min += width * 0.05D;
		extent.max += height * 0.05D;
		double usableWidth = width * 0.9D;
		double usableHeight = height * 0.9D;

		// The position bounds cover all elements, reaches included, before any reach is moved.
		BasinComponent firstElement = (BasinComponent)elements.get(0);
		double minX = firstElement.getCanvas().getX();
		double minY = firstElement.getCanvas().getY();
		double maxX = minX;
		double maxY = minY;
		for(int k = 1; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			double x = element.getCanvas().getX();
			double y = element.getCanvas().getY();
			if (x > maxX) {
				maxX = x;
			}

			if (x < minX) {
				minX = x;
			}

			if (y > maxY) {
				maxY = y;
			}

			if (y < minY) {
				minY = y;
			}
		}

		double rangeX = maxX - minX;
		double rangeY = maxY - minY;
		for(int k = 0; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			if (!element.getComponentType().equals(ComponentType.REACH)) {
				double x = element.getCanvas().getX();
				double y = element.getCanvas().getY();
				double newX;
				// newX = (x - minX) / rangeX * 0.9 width + the inset west edge, so a 0-1000 extent
				// maps minX to 50 and maxX to 950; when all x are equal, elements are centred at
				// 500.
				if (rangeX > 0.0D) {
					newX = (x - minX) / rangeX * usableWidth + extent.min;
				} else {
					newX = usableWidth / 2.0D + extent.min;
				}

				double newY;
				if (rangeY > 0.0D) {
					newY = (y - minY) / rangeY * usableHeight + extent.max;
				} else {
					newY = usableHeight / 2.0D + extent.max;
				}

				element.getCanvas().setX(newX);
				element.getCanvas().setY(newY);
			}
		}

		// Reach end points follow the elements they connect.
		for(int k = 0; k < count; ++k) {
			BasinComponent element = (BasinComponent)elements.get(k);
			if (element.getComponentType().equals(ComponentType.REACH)) {
				// A reach's position is set to its downstream element's, and its from-offset to
				// its first child's when it has one.
				if (element.getDownstreamComponent() != null) {
					double x = element.getDownstreamComponent().getCanvas().getX();
					double y = element.getDownstreamComponent().getCanvas().getY();
					element.getCanvas().setPosition(x, y);
				}

				List children = element.getChildComponents();
				if (children != null && children.size() > 0) {
					BasinComponent child = (BasinComponent)children.get(0);
					if (child != null) {
						double x = child.getCanvas().getX();
						double y = child.getCanvas().getY();
						element.getCanvas().setFromCanvasOffset(x, y);
					}
				}
			}
		}

		this.basinModel2.ensureMapBounds();
	}

	/**
	 * Warns once per unprocessed record in the block, quoting the card from column 8 on, and
	 * returns how many there were.
	 */
	private int reportUnusedRecords() {
		int unused = 0;
		int iRec = 0;

		for(int iRec2 = this.records.size(); iRec < iRec2; ++iRec) {
			this.currentRecord = (CardLine)this.records.get(iRec);
			if (!this.currentRecord.processed) {
				++unused;
				String unusedText = this.currentRecord.text.substring(7, this.currentRecord.text.length());
				Object[] aobj = new Object[]{unusedText.trim()};
				ErrorProcessor.notifyError(13224, aobj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		return unused;
	}

	/**
	 * Reads observed data for the element: QO flows or QS stages entered by hand, ZR links to DSS
	 * records, and IN windows. It then marks KK, KM, KO, ZW, IO, comment and ZZ cards processed so
	 * they are not reported as unused.
	 */
	private int processFlowRecords() {
		// -1 when the block produced no element.
		if (this.component == null) {
			return -1;
		} else {
			int nSD;
			Object[] args;
			if (this.componentInfo.equals(ProjectComponentType.OUTFLOW)) {
				HecDoubleArray flowValues = new HecDoubleArray();
				nSD = 0;

				int recordCount = this.records.size();
				TimeSeriesGage timeSeriesGage;
				for(int i = 0; i < recordCount; ++i) {
					this.currentRecord = (CardLine)this.records.get(i);
					String text = this.currentRecord.text;
					// QO values accumulate across cards.
					if (text.substring(7, 9).compareTo("QO") == 0) {
						this.currentRecord.processed = true;
						this.parseFields(text);
						flowValues.resize(nSD + this.fieldCount);

						for(int k = 0; k < this.fieldCount; ++k) {
							flowValues.element(nSD++).set(this.fieldValues[k]);
						}
					} else if (text.substring(7, 9).compareTo("ZR") == 0) {
						this.currentRecord.processed = true;
						String recordType = text.substring(9, 15).trim();
						// =QI or =QO links a flow gage named after the element; unlike source
						// blocks, the card's pathname parts are used as written, with no E part
						// added.
						if ((recordType.compareTo("=QI") == 0 || recordType.compareTo("=QO") == 0) && this.dataStore != null) {
							timeSeriesGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.FLOW_GAGE);
							if (timeSeriesGage == null) {
								args = new Object[]{this.component.getName()};
								ErrorProcessor.notifyError(13214, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								timeSeriesGage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
								timeSeriesGage.setPathnameParts(text, false);
								timeSeriesGage.setDssPath(this.dssPath, false, true);
								this.component.setFlowGage(this.component.getName());
							}
						}
					} else if (text.substring(7, 9).compareTo("IN") == 0) {
						this.parseTimeWindow(text);
						this.currentRecord.processed = true;
					}
				}

				// Entered flows are written as a manual flow gage, timed as in applyGageRecords by
				// the IN window when modified is set.
				if (nSD > 0 && this.dataStore != null) {
					timeSeriesGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.FLOW_GAGE);
					if (timeSeriesGage == null) {
						args = new Object[]{this.component.getName()};
						ErrorProcessor.notifyError(13217, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						if (this.basinModel2.getUnitSystem() == 1) {
							timeSeriesGage.setUnits("CFS", false, TimeSeriesGage.UNITS_KEEP);
						} else {
							timeSeriesGage.setUnits("M3/S", false, TimeSeriesGage.UNITS_KEEP);
						}

						timeSeriesGage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
						if (this.modified) {
							HecTime lastTime = new HecTime(this.startTime);
							lastTime.addMinutes((flowValues.numberElements() - 1) * this.intervalMinutes);
							timeSeriesGage.writeValues(this.startTime, lastTime, this.intervalMinutes, flowValues);
						} else {
							HecTime lastTime = new HecTime(this.projectSettings.getStartTime());
							lastTime.addMinutes((flowValues.numberElements() - 1) * this.projectSettings.getTimeInterval());
							timeSeriesGage.writeValues(this.projectSettings.getStartTime(), lastTime, this.projectSettings.getTimeInterval(), flowValues);
						}

						this.component.setFlowGage(this.component.getName());
					}
				}
			} else if (this.componentInfo.equals(ProjectComponentType.STORAGE)) {
				// QS stages follow the same pattern with a stage gage, FT or M units and a ZR =QS
				// link.
				HecDoubleArray stageValues = new HecDoubleArray();
				nSD = 0;

				int recordCount = this.records.size();
				TimeSeriesGage stageGage;
				for(int i = 0; i < recordCount; ++i) {
					this.currentRecord = (CardLine)this.records.get(i);
					String text = this.currentRecord.text;
					if (text.substring(7, 9).compareTo("QS") == 0) {
						this.currentRecord.processed = true;
						this.parseFields(text);
						stageValues.resize(nSD + this.fieldCount);

						for(int k = 0; k < this.fieldCount; ++k) {
							stageValues.element(nSD++).set(this.fieldValues[k]);
						}
					} else if (text.substring(7, 9).compareTo("ZR") == 0) {
						this.currentRecord.processed = true;
						if (text.substring(9, 15).trim().compareTo("=QS") == 0 && this.dataStore != null) {
							stageGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.STAGE_GAGE);
							if (stageGage == null) {
								args = new Object[]{this.component.getName()};
								ErrorProcessor.notifyError(13242, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								stageGage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
								stageGage.setPathnameParts(text, false);
								stageGage.setDssPath(this.dssPath, false, true);
								this.component.setStageGage(this.component.getName());
							}
						}
					} else if (text.substring(7, 9).compareTo("IN") == 0) {
						this.parseTimeWindow(text);
						this.currentRecord.processed = true;
					}
				}

				if (nSD > 0 && this.dataStore != null) {
					stageGage = this.dataStore.addGage(this.component.getName(), "", TimeSeriesGageType.STAGE_GAGE);
					if (stageGage == null) {
						args = new Object[]{this.component.getName()};
						ErrorProcessor.notifyError(13243, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						if (this.basinModel2.getUnitSystem() == 1) {
							stageGage.setUnits("FT", false, TimeSeriesGage.UNITS_KEEP);
						} else {
							stageGage.setUnits("M", false, TimeSeriesGage.UNITS_KEEP);
						}

						stageGage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
						if (this.modified) {
							HecTime lastTime = new HecTime(this.startTime);
							lastTime.addMinutes((stageValues.numberElements() - 1) * this.intervalMinutes);
							stageGage.writeValues(this.startTime, lastTime, this.intervalMinutes, stageValues);
						} else {
							HecTime lastTime = new HecTime(this.projectSettings.getStartTime());
							lastTime.addMinutes((stageValues.numberElements() - 1) * this.projectSettings.getTimeInterval());
							stageGage.writeValues(this.projectSettings.getStartTime(), lastTime, this.projectSettings.getTimeInterval(), stageValues);
						}

						this.component.setStageGage(this.component.getName());
					}
				}
			} else {
				this.componentInfo.equals(ProjectComponentType.NO_OBSERVATIONS);
			}

			// Cards that need no further handling.
			int recordCount = this.records.size();
			// These cards need nothing further and are marked so reportUnusedRecords skips them.
			for(int i = 0; i < recordCount; ++i) {
				this.currentRecord = (CardLine)this.records.get(i);
				String text = this.currentRecord.text;
				if (text.substring(7, 9).compareTo("KK") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("KM") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("KO") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("ZW") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("IO") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 8).compareTo("*") == 0) {
					this.currentRecord.processed = true;
				} else if (text.substring(7, 9).compareTo("ZZ") == 0) {
					this.currentRecord.processed = true;
				}
			}

			return 0;
		}
	}

	/**
	 * Removes trailing space characters only; tabs and leading spaces stay, so two spaces, KK and
	 * two spaces becomes two spaces and KK, and an all-space line becomes empty.
	 */
	protected String trimTrailingSpaces(String s) {
		String trimmedString = s;

		// spaceIndex is the current length, so each pass drops one final space.
		for(int spaceIndex = s.length(); trimmedString.endsWith(" "); spaceIndex = trimmedString.length()) {
			trimmedString = trimmedString.substring(0, spaceIndex - 1);
		}

		return trimmedString;
	}

    /**
     * Applies the parsed routing (R*) and storage and structure (S*) records to the current
     * reach or reservoir component and builds the paired data tables they describe.
     */
    private void applyRecords2() {
        // route follows the router chosen by the last routing card; after the loop the reach
        // tables attach to the reach's router.
        RouteBase route = null;
        // The reservoir's initial condition from its RS card; UNSPECIFIED and
        // OUTFLOW_EQUALS_INFLOW both end as outflow equals inflow.
        ReservoirInitialVariable reservoirInitialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
        String initialValue = new String();
        String damTopElevation = new String();
        HecDoubleArray storageValues = new HecDoubleArray();
        HecDoubleArray areaValues = new HecDoubleArray();
        HecDoubleArray outflowValues = new HecDoubleArray();
        HecDoubleArray elevationValues = new HecDoubleArray();
        HecDoubleArray elevationValues2 = new HecDoubleArray();
        // kinds of SV, SQ and SA records marked "SE" in columns 6-7, in order of appearance
        String[] elevationColumns = {"", ""};
        // elevationColumnCount indexes elevationColumns and tells each SE card whether it belongs
        // to the first or second elevation list.
        int elevationColumnCount = 0;
        HecDoubleArray stationValues = new HecDoubleArray();
        HecDoubleArray damTopElevations = new HecDoubleArray();
        HecDoubleArray damTopStations = new HecDoubleArray();
        HecDoubleArray tailwaterFlows = new HecDoubleArray();
        HecDoubleArray tailwaterStages = new HecDoubleArray();
        int storageCount = 0;
        int areaCount = 0;
        int elevationCount = 0;
        int elevationCount2 = 0;
        int outflowCount = 0;
        int tailwaterFlowCount = 0;
        int tailwaterStageCount = 0;
        // channelRecordSeen records an RD card so a later RC card can warn when none came first.
        boolean channelRecordSeen = false;
        boolean hasTailwater = false;
        boolean hasDamTopTable = false;
        // initialStorage keeps an RS STOR value for a reach; -1.0 means none was given.
        String initialStorage = "-1.0";
        // 0: storage tables, 1: tailwater tables (after SG), 2: dam top profile (after ST)
        int gateControl = 0;
        int number = this.records.size();

        for (int i = 0; i < number; i ++) {
            this.currentRecord = (CardLine) this.records.get(i);
            String recordText = this.currentRecord.text;
            if (recordText.substring(7, 9).compareTo("RN") == 0) {
                this.currentRecord.processed = true;
                try {
                    // RN selects no routing; for a reservoir the Reach cast fails and the card is
                    // only marked.
                    route = ((Reach)this.component).selectRouter(RouteMethod.ROUTE_NONE);
                    continue;
                } catch (ClassCastException exception) {
                    continue;
                }
            }
            if (recordText.substring(7, 9).compareTo("RD") == 0) {
                this.currentRecord.processed = true;
                channelRecordSeen = true;
                parseFields(recordText);
                // An RD card with no fields or a blank field 2 selects eight-point
                // Muskingum-Cunge, whose cross-section comes from RX and RY cards.
                if (this.fieldCount == 0 || this.fieldValues[2].length() == 0) {
                    route = ((Reach)this.component).selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                    ((MuskingumCungeRouting)route).setShape(RoutingShape.EIGHT_POINT);
                    continue;
                }
                route = ((Reach)this.component).selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                // Field 4 starting with C, in either case, means circular; anything else means
                // trapezoid.
                if (this.fieldValues[4].startsWith("C") || this.fieldValues[4].startsWith("c")) {
                    ((MuskingumCungeRouting)route).setShape(RoutingShape.CIRCULAR);
                } else {
                    ((MuskingumCungeRouting)route).setShape(RoutingShape.TRAPEZOID);
                }
                // Fields 0, 1 and 2 go to the channel's left, centre and right values; fields 5
                // and 6 to trapezoid bottom width and side slope, or field 5 to the circular
                // diameter.
                ChannelRouteParams properties = ((MuskingumCungeRouting)route).getChannelParams();
                properties.setLeftValue(this.fieldValues[0]);
                properties.setCenterValue(this.fieldValues[1]);
                if (properties.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {
                    ((TrapezoidalChannelRoute)properties).setRightValue(this.fieldValues[2]);
                    ((TrapezoidalChannelRoute)properties).setBottomWidthFromString(this.fieldValues[5]);
                    ((TrapezoidalChannelRoute)properties).setSideSlopeFromString(this.fieldValues[6]);
                    continue;
                }
                if (!properties.getRouteMethod().equals(RoutingShape.CIRCULAR)) continue;
                ((CircularChannelRouting)properties).setRightValue(this.fieldValues[2]);
                ((CircularChannelRouting)properties).setDiameterFromHec(ModelParameter.parseNumber(this.fieldValues[5]));
                continue;
            }
            // RC fills eight-point Manning n values from fields 0-2 and the left and centre values
            // from fields 3-4.
            if (recordText.substring(7, 9).compareTo("RC") == 0) {
                this.currentRecord.processed = true;
                if (!channelRecordSeen) {
                    ErrorProcessor.notifyError(13244, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                route = ((Reach)this.component).selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                ((MuskingumCungeRouting)route).setShape(RoutingShape.EIGHT_POINT);
                CrossSectionChannel crossSectionChannel = (CrossSectionChannel)((MuskingumCungeRouting)route).getChannelParams();
                parseFields(recordText);
                crossSectionChannel.setLeftManningsN(this.fieldValues[0]);
                crossSectionChannel.setManningsN(this.fieldValues[1]);
                crossSectionChannel.setRightManningsN(this.fieldValues[2]);
                crossSectionChannel.setLeftValue(this.fieldValues[3]);
                crossSectionChannel.setCenterValue(this.fieldValues[4]);
                // Field 5 is not converted; a value there only raises a warning naming ELMAX.
                if (this.fieldValues[5].length() <= 0) continue;
                String fieldName = "ELMAX";
                String recordName = "RC";
                Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                continue;
            }
            // RX and RY write from index 0 on each card, so a later card overwrites an earlier
            // one; RY shares elevationValues with SE cards.
            if (recordText.substring(7, 9).compareTo("RX") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                for (int n = 0; n < this.fieldCount; n ++) {
                    stationValues.element(n).set(this.fieldValues[n]);
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RY") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                for (int n = 0; n < this.fieldCount; n ++) {
                    elevationValues.element(n).set(this.fieldValues[n]);
                }
                continue;
            }
            // RM selects Muskingum; fields 0-2 are steps, K and X, each read through the same
            // parse and negative-value checks.
            if (recordText.substring(7, 9).compareTo("RM") == 0) {
                this.currentRecord.processed = true;
                route = ((Reach)this.component).selectRouter(RouteMethod.MUSKINGUM);
                parseFields(recordText);
                String inputString = this.fieldValues[0];
                double dValue = 0.0;
                try {
                    dValue = Double.parseDouble(inputString);
                } catch (NumberFormatException exception) {
                    inputString = "";
                    String fieldName = "NSTEPS";
                    String recordName = "RM";
                    Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13229, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                if (dValue < 0.0) {
                    if (!(inputString.equals("-1") || inputString.equals("-1.") || inputString.equals("-1.0"))) {
                        ((MuskingumRoute)route).setStepsFromString(String.valueOf(dValue *= -1.0));
                    }
                    String recordName = new String("NSTPS");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                } else {
                    ((MuskingumRoute)route).setStepsFromString(inputString);
                }
                inputString = this.fieldValues[1];
                dValue = 0.0;
                try {
                    dValue = Double.parseDouble(inputString);
                } catch (NumberFormatException exception) {
                    inputString = "";
                    String fieldName = "AMSKK";
                    String recordName = "RM";
                    Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13229, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                // K follows the step-count rule: a negative value warns and is stored as its
                // absolute value unless it is a literal -1, for example "-2.5" becomes "2.5".
                if (dValue < 0.0) {
                    if (!(inputString.equals("-1") || inputString.equals("-1.") || inputString.equals("-1.0"))) {
                        ((MuskingumRoute)route).setKFromString(String.valueOf(dValue *= -1.0));
                    }
                    String recordName = new String("AMSKK");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                } else {
                    ((MuskingumRoute)route).setKFromString(inputString);
                }
                inputString = this.fieldValues[2];
                dValue = 0.0;
                try {
                    dValue = Double.parseDouble(inputString);
                } catch (NumberFormatException exception) {
                    inputString = "";
                    String fieldName = "X";
                    String recordName = "RM";
                    Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13229, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                if (dValue < 0.0) {
                    if (!(inputString.equals("-1") || inputString.equals("-1.") || inputString.equals("-1.0"))) {
                        ((MuskingumRoute)route).setXFromString(String.valueOf(dValue *= -1.0));
                    }
                    String recordName = new String("X");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    continue;
                }
                ((MuskingumRoute)route).setXFromString(inputString);
                continue;
            }
            // RK fields are 0 length, 1 slope, 2 Manning n, 4 shape, 5 width, 6 side slope and 9
            // steps.
            if (recordText.substring(7, 9).compareTo("RK") == 0) {
                this.currentRecord.processed = true;
                route = ((Reach)this.component).selectRouter(RouteMethod.KINEMATIC_WAVE_ROUTE);
                parseFields(recordText);
                ((KinematicWaveRoute)route).setLength(this.fieldValues[0]);
                ((KinematicWaveRoute)route).setEnergySlope(this.fieldValues[1]);
                ((KinematicWaveRoute)route).setManningsN(this.fieldValues[2]);
                ((KinematicWaveRoute)route).setWidth(this.fieldValues[5]);
                ((KinematicWaveRoute)route).setSideSlope(this.fieldValues[6]);
                // A blank step count defaults to 5.
                if (this.fieldValues[9].length() == 0) {
                    ((KinematicWaveRoute)route).setNumberSteps("5");
                } else {
                    ((KinematicWaveRoute)route).setNumberSteps(this.fieldValues[9]);
                }
                // Shape must equal DEEP or CIRC exactly; anything else is trapezoid.
                if (this.fieldValues[4].compareTo("DEEP") == 0) {
                    ((KinematicWaveRoute)route).setShape("DEEP");
                } else if (this.fieldValues[4].compareTo("CIRC") == 0) {
                    ((KinematicWaveRoute)route).setShape("CIRC");
                } else {
                    ((KinematicWaveRoute)route).setShape("TRAP");
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RT") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // 1: straddle-stagger, 0: lag
                int routingType = 0;
                // RT field 0 equal to 1 selects straddle-stagger; any other integer, or
                // unparseable text with a warning, selects lag.
                try {
                    if (Integer.parseInt(this.fieldValues[0]) == 1) {
                        routingType = 1;
                    }
                } catch (NumberFormatException exception) {
                    Object[] args = new Object[]{this.componentName};
                    ErrorProcessor.notifyError(13238, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                if (routingType == 1) {
                    route = ((Reach)this.component).selectRouter(RouteMethod.STRADDLE_STAGGER);
                    // Fields 1 and 2 are step counts converted to minutes at the run interval, so
                    // 3 steps at 15 minutes give 45; non-positive or unparseable counts become 1
                    // step, and -1 forms warn and store nothing.
                    if (this.fieldValues[1].compareTo("-1") != 0 && this.fieldValues[1].compareTo("-1.") != 0 && this.fieldValues[1].compareTo("-1.0") != 0) {
                        int steps = 1;
                        try {
                            int nValue = Integer.parseInt(this.fieldValues[1]);
                            if (nValue > 0) {
                                steps = nValue;
                            }
                        } catch (NumberFormatException exception) {
                            Object[] args = new Object[]{this.componentName};
                            ErrorProcessor.notifyError(13237, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                        double dValue = steps * this.projectSettings.getTimeInterval();
                        ((StraddleStaggerRouting)route).setSpanValue(new HecDouble(dValue));
                    } else {
                        String recordName = new String("NSTDL");
                        Object[] args = new Object[]{recordName, this.component.getName()};
                        ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                    if (this.fieldValues[2].compareTo("-1") != 0 && this.fieldValues[2].compareTo("-1.") != 0 && this.fieldValues[2].compareTo("-1.0") != 0) {
                        int steps = 1;
                        try {
                            int nValue = Integer.parseInt(this.fieldValues[2]);
                            if (nValue > 0) {
                                steps = nValue;
                            }
                        } catch (NumberFormatException exception) {
                            Object[] args = new Object[]{this.componentName};
                            ErrorProcessor.notifyError(13237, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                        double dValue = steps * this.projectSettings.getTimeInterval();
                        ((StraddleStaggerRouting)route).setLagValue(new HecDouble(dValue));
                        continue;
                    }
                    String recordName = new String("LAG");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    continue;
                }
                if (routingType == 0) {
                    route = ((Reach)this.component).selectRouter(RouteMethod.LAG);
                    // Lag routing uses only field 2, converted the same way.
                    if (this.fieldValues[2].compareTo("-1") != 0 && this.fieldValues[2].compareTo("-1.") != 0 && this.fieldValues[2].compareTo("-1.0") != 0) {
                        int steps = 1;
                        try {
                            int nValue = Integer.parseInt(this.fieldValues[2]);
                            if (nValue > 0) {
                                steps = nValue;
                            }
                        } catch (NumberFormatException exception) {
                            Object[] args = new Object[]{this.componentName};
                            ErrorProcessor.notifyError(13237, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                        double dValue = steps * this.projectSettings.getTimeInterval();
                        ((LagRouting)route).setValue(new HecDouble(dValue));
                        continue;
                    }
                    String recordName = new String("LAG");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    continue;
                }
                route = ((Reach)this.component).selectRouter(RouteMethod.ROUTE_NONE);
                String recordName = new String("tatum routing");
                Object[] args = new Object[]{recordName, this.component.getName()};
                ErrorProcessor.notifyError(13212, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RS") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // For a reach, RS selects modified Puls, with field 0 as the step count and 1 when
                // blank.
                if (this.componentType.equals(ComponentType.REACH)) {
                    route = ((Reach)this.component).selectRouter(RouteMethod.MODIFIED_PULS);
                    if (this.fieldValues[0] != null && this.fieldValues[0].length() > 0) {
                        ((ModifiedPulsRoute)route).setNumberSteps(this.fieldValues[0]);
                    } else {
                        ((ModifiedPulsRoute)route).setNumberSteps("1");
                    }
                    // Field 1 names the initial-condition kind for field 2: STOR saves the storage
                    // for a lookup after the loop, FLOW sets the initial flow, ELEV warns and uses
                    // outflow equals inflow, and any other kind or a -1 value also uses outflow
                    // equals inflow.
                    if (this.fieldValues[2].compareTo("-1") != 0 && this.fieldValues[2].compareTo("-1.") != 0 && this.fieldValues[2].compareTo("-1.0") != 0) {
                        if (this.fieldValues[1].compareTo("STOR") == 0) {
                            initialStorage = this.fieldValues[2];
                        } else if (this.fieldValues[1].compareTo("ELEV") == 0) {
                            ((ModifiedPulsRoute)route).setInitialOutflowEqualsInflow(true);
                            ErrorProcessor.notifyError(13211, new Object[]{new String("ITYP"), new String("ELEV"), this.component.getName()}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        } else if (this.fieldValues[1].compareTo("FLOW") == 0) {
                            ((ModifiedPulsRoute)route).setInitialFlow(this.fieldValues[2]);
                        } else {
                            ((ModifiedPulsRoute)route).setInitialOutflowEqualsInflow(true);
                        }
                    } else {
                        ((ModifiedPulsRoute)route).setInitialOutflowEqualsInflow(true);
                    }
                    // A positive field 3 raises a warning and is not converted.
                    if (this.fieldValues[3] != null && this.fieldValues[3].length() > 0) {
                        double dValue = 0.0;
                        try {
                            dValue = Double.parseDouble(this.fieldValues[3]);
                        } catch (NumberFormatException exception) {
                            // an unreadable value is treated as zero
                        }
                        if (dValue > 0.0) {
                            String recordName = new String("working r&d routing");
                            Object[] args = new Object[]{recordName, this.component.getName()};
                            ErrorProcessor.notifyError(13212, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                    }
                    continue;
                }
                if (!this.componentType.equals(ComponentType.RESERVOIR)) continue;
                // For a reservoir only one step is accepted; another count in field 0 warns, and
                // field 0 is read only when field 1 is present.
                int steps = 1;
                try {
                    if (this.fieldValues[1].length() > 0) {
                        steps = Integer.parseInt(this.fieldValues[0]);
                    }
                } catch (NumberFormatException exception) {
                    // an unreadable step count is treated as one
                }
                if (steps != 1) {
                    Object[] args = new Object[]{this.component.getName()};
                    ErrorProcessor.notifyError(13246, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                // Field 2 is the initial value: exactly -1 means outflow equals inflow, another
                // negative warns and leaves it unspecified, and otherwise field 1 FLOW or ELEV
                // picks the kind, storage being the default; a blank field 2 warns and leaves it
                // unspecified.
                String inputString = this.fieldValues[2];
                if (inputString != null && inputString.length() >= 1) {
                    double dValue = 0.0;
                    try {
                        dValue = Double.parseDouble(inputString);
                    } catch (NumberFormatException exception) {
                        inputString = "";
                        String fieldName = "RSVRIC";
                        String recordName = "RS";
                        Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                        ErrorProcessor.notifyError(13229, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                    if (dValue == -1.0) {
                        reservoirInitialVariable = ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW;
                        continue;
                    }
                    if (dValue < 0.0) {
                        reservoirInitialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
                        ErrorProcessor.notifyError(13240, new Object[]{this.component.getName()}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        continue;
                    }
                    if (this.fieldValues[1].compareTo("FLOW") == 0) {
                        reservoirInitialVariable = ReservoirInitialVariable.OUTFLOW;
                        initialValue = inputString;
                        continue;
                    }
                    if (this.fieldValues[1].compareTo("ELEV") == 0) {
                        reservoirInitialVariable = ReservoirInitialVariable.ELEVATION;
                        initialValue = inputString;
                        continue;
                    }
                    reservoirInitialVariable = ReservoirInitialVariable.STORAGE;
                    initialValue = inputString;
                    continue;
                }
                reservoirInitialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
                ErrorProcessor.notifyError(13239, new Object[]{this.fieldValues[1], this.component.getName()}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                continue;
            }
            // SL adds an orifice outlet to the controlled-outflow routing: fields 0-2 are centre
            // elevation, area and discharge coefficient, and field 3 only warns.
            if (recordText.substring(7, 9).compareTo("SL") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (!this.componentType.equals(ComponentType.RESERVOIR)) continue;
                OutflowControl2 outlet = ((ControlledOutflowRoute)((ReservoirElement)this.component).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).setOutflowControl(OutflowControlType.ORIFICE, -1);
                if (outlet != null) {
                    ((Orifice)outlet).setCenterElev(this.fieldValues[0]);
                    ((Orifice)outlet).setCrossSectionArea(this.fieldValues[1]);
                    ((Orifice)outlet).setDischargeCoefficient(this.fieldValues[2]);
                }
                if (this.fieldValues[3].length() <= 0) continue;
                String fieldName = "EXPL";
                String recordName = "SL";
                Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SS") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (this.componentType.equals(ComponentType.RESERVOIR)) {
                    ReservoirRouting reservoirRouting = ((ReservoirElement)this.component).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                    Spillway spillway;
                    // A spillway card whose columns 6-7 hold SG becomes an ogee spillway, which
                    // that SG card can detail; otherwise it is broad-crested, which alone takes
                    // field 2 as coefficient.
                    if (recordText.substring(5, 7).compareTo("SG") == 0) {
                        spillway = ((ControlledOutflowRoute)reservoirRouting).setSpillway(OutflowControlType.OGEE_SPILLWAY, -1);
                    } else {
                        spillway = ((ControlledOutflowRoute)reservoirRouting).setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, -1);
                    }
                    if (spillway != null) {
                        spillway.setCrestElevation(this.fieldValues[0]);
                        spillway.setCrestLength(this.fieldValues[1]);
                        if (spillway.getControlType().equals(OutflowControlType.BROAD_CRESTED_SPILLWAY)) {
                            ((BroadCrestedSpillway)spillway).setCoefficient(this.fieldValues[2]);
                        }
                    }
                    if (this.fieldValues[3].length() <= 0) continue;
                    String fieldName = "EXPL";
                    String recordName = "SS";
                    Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("ST") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (this.componentType.equals(ComponentType.RESERVOIR)) {
                    ReservoirRouting reservoirRouting = ((ReservoirElement)this.component).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                    DamTop damTop;
                    // A dam top whose columns 6-7 hold SW or SE is non-level and takes its profile
                    // from those cards; otherwise it is level, with top elevation and length from
                    // fields 0-1.
                    if (recordText.substring(5, 7).compareTo("SW") == 0 || recordText.substring(5, 7).compareTo("SE") == 0) {
                        damTop = ((ControlledOutflowRoute)reservoirRouting).setDamTop(OutflowControlType.NON_LEVEL_DAM_TOP, -1);
                    } else {
                        damTop = ((ControlledOutflowRoute)reservoirRouting).setDamTop(OutflowControlType.LEVEL_DAM_TOP, -1);
                    }
                    if (damTop != null) {
                        // The top elevation is kept as the breach bottom for a later SB card.
                        damTopElevation = this.fieldValues[0];
                        if (damTop.getControlType().equals(OutflowControlType.LEVEL_DAM_TOP)) {
                            ((LevelDamTopControl)damTop).setTopElevation(this.fieldValues[0]);
                            ((LevelDamTopControl)damTop).setTopLength(this.fieldValues[1]);
                        }
                        damTop.setOverflowCoefficient(this.fieldValues[2]);
                    }
                    if (this.fieldValues[3].length() > 0) {
                        String fieldName = "EXPL";
                        String recordName = "ST";
                        Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                        ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                    // gateControl 2 sends the following SE card to the dam-top stations.
                    gateControl = 2;
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SG") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (this.componentType.equals(ComponentType.RESERVOIR)) {
                    ReservoirRouting reservoirRouting = ((ReservoirElement)this.component).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                    // A 0 in field 4 details the first spillway as ogee: abutment from field 0,
                    // concrete for 10 and earth otherwise, then approach depth, approach loss,
                    // design head, apron elevation and apron width from fields 5-9.
                    if (this.fieldValues[4].equalsIgnoreCase("0")) {
                        Spillway spillway = ((ControlledOutflowRoute)reservoirRouting).getSpillway(1);
                        if (spillway != null) {
                            if (this.fieldValues[0].equalsIgnoreCase("10")) {
                                ((OgeeSpillway)spillway).setAbutmentType(AbutmentType.CONCRETE_ABUTMENT);
                            } else {
                                ((OgeeSpillway)spillway).setAbutmentType(AbutmentType.EARTH_ABUTMENT);
                            }
                            ((OgeeSpillway)spillway).setApproachDepth(this.fieldValues[5]);
                            ((OgeeSpillway)spillway).setApproachLoss(this.fieldValues[6]);
                            ((OgeeSpillway)spillway).setDesignHead(this.fieldValues[7]);
                            ((OgeeSpillway)spillway).setApronElevation(this.fieldValues[8]);
                            ((OgeeSpillway)spillway).setApronWidth(this.fieldValues[9]);
                        }
                    }
                    // A 0 in field 1 sends following SQ and SE cards to the tailwater table
                    // instead of the storage tables.
                    if (this.fieldValues[1].compareTo("0") == 0) {
                        gateControl = 1;
                    }
                    if (this.fieldValues[2].length() > 0) {
                        String fieldName = "ISPCTW";
                        String recordName = "SG";
                        Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                        ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                    if (this.fieldValues[3].length() > 0) {
                        String fieldName = "NGATES";
                        String recordName = "SG";
                        Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                        ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SB") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (this.componentType.equals(ComponentType.RESERVOIR)) {
                    // SB adds an overtop breach: side slope, top, crest, secondary and start
                    // elevations from fields 0-4, and the bottom elevation saved by an earlier ST
                    // card, empty if none came first.
                    DamBreach breach = ((ControlledOutflowRoute)((ReservoirElement)this.component).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).setBreach(OutflowControlType.OVERTOP_BREACH);
                    if (breach != null) {
                        breach.setSideSlope(ModelParameter.parseNumber(this.fieldValues[0]));
                        breach.setTopElevation(this.fieldValues[1]);
                        breach.setCrestElevation(this.fieldValues[2]);
                        breach.setCrestElevation(this.fieldValues[2]);
                        breach.setSecondaryElevation(this.fieldValues[3]);
                        breach.setStartElevation(this.fieldValues[4]);
                        breach.setBottomElevation(damTopElevation);
                    }
                }
                continue;
            }
            // SV, SQ and SA values accumulate across cards; when columns 6-7 hold SE, the card
            // kind is appended to elevationColumns so the SE card that follows knows its partner.
            if (recordText.substring(7, 9).compareTo("SV") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                storageValues.resize(storageCount + this.fieldCount);
                for (int n = 0; n < this.fieldCount; n ++) {
                    storageValues.element(storageCount ++).set(this.fieldValues[n]);
                }
                if (recordText.substring(5, 7).compareTo("SE") != 0) continue;
                elevationColumns[elevationColumnCount ++] = "SV";
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SQ") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // SQ goes to the outflow list while gateControl is 0, to tailwater flows after an
                // SG card with field 1 equal to 0, and is dropped after an ST card.
                if (gateControl == 0) {
                    outflowValues.resize(outflowCount + this.fieldCount);
                    for (int n = 0; n < this.fieldCount; n ++) {
                        outflowValues.element(outflowCount ++).set(this.fieldValues[n]);
                    }
                    if (recordText.substring(5, 7).compareTo("SE") != 0) continue;
                    elevationColumns[elevationColumnCount ++] = "SQ";
                    continue;
                }
                if (gateControl != 1) continue;
                tailwaterFlows.resize(tailwaterFlowCount + this.fieldCount);
                for (int n = 0; n < this.fieldCount; n ++) {
                    tailwaterFlows.element(tailwaterFlowCount ++).set(this.fieldValues[n]);
                }
                hasTailwater = true;
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SA") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                areaValues.resize(areaCount + this.fieldCount);
                for (int n = 0; n < this.fieldCount; n ++) {
                    areaValues.element(areaCount ++).set(this.fieldValues[n]);
                }
                if (recordText.substring(5, 7).compareTo("SE") != 0) continue;
                elevationColumns[elevationColumnCount ++] = "SA";
                continue;
            }
            // SE values go to the first or second elevation list according to how many partners
            // were recorded, and are dropped when none was; SV and SE followed by SQ and SE fill
            // elevationValues for storage and elevationValues2 for outflow.
            if (recordText.substring(7, 9).compareTo("SE") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (gateControl == 0) {
                    if (elevationColumnCount == 1) {
                        elevationValues.resize(elevationCount + this.fieldCount);
                        for (int n = 0; n < this.fieldCount; n ++) {
                            elevationValues.element(elevationCount ++).set(this.fieldValues[n]);
                        }
                        continue;
                    }
                    if (elevationColumnCount != 2) continue;
                    elevationValues2.resize(elevationCount2 + this.fieldCount);
                    for (int n = 0; n < this.fieldCount; n ++) {
                        elevationValues2.element(elevationCount2 ++).set(this.fieldValues[n]);
                    }
                    continue;
                }
                // After such an SG card SE values are tailwater stages; after ST they are dam-top
                // stations, replaced rather than appended by each card.
                if (gateControl == 1) {
                    tailwaterStages.resize(tailwaterStageCount + this.fieldCount);
                    for (int n = 0; n < this.fieldCount; n ++) {
                        tailwaterStages.element(tailwaterStageCount ++).set(this.fieldValues[n]);
                    }
                    hasTailwater = true;
                    continue;
                }
                if (gateControl != 2) continue;
                damTopStations.resize(this.fieldCount);
                for (int n = 0; n < this.fieldCount; n ++) {
                    damTopStations.element(n).set(this.fieldValues[n]);
                }
                hasDamTopTable = true;
                continue;
            }
            // SW cards give dam-top elevations, also replaced by each card.
            if (recordText.substring(7, 9).compareTo("SW") != 0) continue;
            this.currentRecord.processed = true;
            parseFields(recordText);
            damTopElevations.resize(this.fieldCount);
            for (int n = 0; n < this.fieldCount; n ++) {
                damTopElevations.element(n).set(this.fieldValues[n]);
            }
            hasDamTopTable = true;
        }
        // For a reach, tables are written only for the router actually selected.
        if (this.componentType.equals(ComponentType.REACH)) {
            PairedDataStore dataStore = DataManager.getPairedDataManager();
            // Modified Puls gets a storage-outflow table from SV and SQ, named after the element
            // and basin.
            if (storageCount > 0 && route != null) {
                route = ((Reach)this.component).getRouter();
                if (route.getRouteMethodType().equals(RouteMethod.MODIFIED_PULS)) {
                    String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.STORAGE_OUTFLOW_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("THOU M3", "M3/S", false);
                    } else {
                        table.setUnits("ACRE-FT", "CFS", false);
                    }
                    table.setData(storageValues, outflowValues);
                    ((ModifiedPulsRoute)route).setStorageOutflowTable(tableName);
                    // An RS STOR value other than -1 is passed with the storage and outflow arrays
                    // to libHydro.a.a, and the first element of outflowOut afterwards becomes the
                    // initial flow; an unparseable storage warns and uses outflow equals inflow.
                    if (!(initialStorage.compareTo("-1.0") == 0 || initialStorage.compareTo("-1.") == 0 || initialStorage.compareTo("-1") == 0)) {
                        double storage = -1.0;
                        try {
                            storage = Double.parseDouble(initialStorage);
                            double[] storages = storageValues.getDoubleArray();
                            double[] outflows = outflowValues.getDoubleArray();
                            double[] storageIn = new double[]{storage};
                            double[] outflowOut = new double[1];
                            StringBuffer message = new StringBuffer();
                            int[] status = new int[1];
                            // looks up the outflow for the initial storage in the storage-outflow table
                            libHydro.a.a(storages.length, storages, outflows, 1, storageIn, outflowOut, message, status);
                            String initialOutflow = Double.toString(outflowOut[0]);
                            ((ModifiedPulsRoute)route).setInitialFlow(initialOutflow);
                        } catch (NumberFormatException exception) {
                            Object[] args = new Object[]{initialStorage, new String("STOR"), this.component.getName()};
                            ErrorProcessor.notifyError(13211, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                            ((ModifiedPulsRoute)route).setInitialOutflowEqualsInflow(true);
                        }
                    }
                }
            }
            // Eight-point Muskingum-Cunge gets a distance-elevation table from the RX stations and
            // RY elevations.
            if (route != null && route.getRouteMethodType().equals(RouteMethod.MUSKINGUM_CUNGE)
                    && ((MuskingumCungeRouting)route).getChannelParams().getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                PairedDataTable table = dataStore.createTable(tableName, PairedDataType.DISTANCE_ELEVATION_TABLE);
                if (table == null) {
                    tableName = dataStore.getUniqueName(PairedDataType.DISTANCE_ELEVATION_TABLE);
                    table = dataStore.createTable(tableName, PairedDataType.DISTANCE_ELEVATION_TABLE);
                }
                if (this.basinModel2.getUnitSystem() == 2) {
                    table.setUnits("M", "M", false);
                } else {
                    table.setUnits("FT", "FT", false);
                }
                table.setData(stationValues, elevationValues);
                ((CrossSectionChannel)((MuskingumCungeRouting)((Reach)this.component).getRouter()).getChannelParams()).setCrossSectionName(tableName);
            }
        } else if (this.componentType.equals(ComponentType.RESERVOIR)) {
            // For a reservoir the table type depends on which lists have values: SQ and SV give
            // storage-outflow; SQ, SV and SE give elevation-storage-outflow; SQ, SE and SA give
            // elevation-area-outflow; SV and SE give elevation-storage; SE and SA give
            // elevation-area. Here SE means the first elevation list, and other mixes write no
            // table.
            ReservoirRouting routing = ((ReservoirElement)this.component).getRouting();
            PairedDataStore dataStore = DataManager.getPairedDataManager();
            if (outflowCount > 0 && storageCount > 0 && elevationCount == 0 && areaCount == 0) {
                routing.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                PairedDataTable table = dataStore.createTable(tableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
                if (table == null) {
                    tableName = dataStore.getUniqueName(PairedDataType.STORAGE_OUTFLOW_TABLE);
                    table = dataStore.createTable(tableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
                }
                if (this.basinModel2.getUnitSystem() == 2) {
                    table.setUnits("THOU M3", "M3/S", false);
                } else {
                    table.setUnits("ACRE-FT", "CFS", false);
                }
                if (storageCount > 0 && outflowCount > 0) {
                    table.setData(storageValues, outflowValues);
                }
                routing.setStorageOutflowTableName(tableName);
                routing.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
            } else if (outflowCount > 0 && storageCount > 0 && elevationCount > 0 && areaCount == 0) {
                routing.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                // With two SE lists, elevationColumns pairs each with its partner card; with one,
                // elevationValues serves both tables.
                if (elevationCount > 0 && elevationCount2 > 0) {
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_STORAGE_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_STORAGE_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.ELEVATION_STORAGE_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "THOU M3", false);
                    } else {
                        table.setUnits("FT", "ACRE-FT", false);
                    }
                    if (elevationColumns[0].compareTo("SV") == 0) {
                        if (elevationCount > 0 && storageCount > 0) {
                            table.setData(elevationValues, storageValues);
                        }
                    } else if (elevationColumns[1].compareTo("SV") == 0) {
                        if (elevationCount2 > 0 && storageCount > 0) {
                            table.setData(elevationValues2, storageValues);
                        }
                    } else if (elevationCount > 0 && storageCount > 0) {
                        table.setData(elevationValues, storageValues);
                    }
                    routing.setElevationStorageTableName(tableName);
                    // The stage-flow table takes the same base name as the elevation-storage
                    // table, falling back to a unique name when refused.
                    PairedDataTable table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    if (table2 == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.STAGE_FLOW_TABLE);
                        table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table2.setUnits("M", "M3/S", false);
                    } else {
                        table2.setUnits("FT", "CFS", false);
                    }
                    if (elevationColumns[0].compareTo("SQ") == 0) {
                        if (elevationCount > 0 && outflowCount > 0) {
                            table2.setData(elevationValues, outflowValues);
                        }
                    } else if (elevationColumns[1].compareTo("SQ") == 0) {
                        if (elevationCount2 > 0 && outflowCount > 0) {
                            table2.setData(elevationValues2, outflowValues);
                        }
                    } else if (elevationCount > 0 && outflowCount > 0) {
                        table2.setData(elevationValues, outflowValues);
                    }
                    routing.setStageFlowTableName(tableName);
                } else {
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_STORAGE_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_STORAGE_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.ELEVATION_STORAGE_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "THOU M3", false);
                    } else {
                        table.setUnits("FT", "ACRE-FT", false);
                    }
                    if (elevationCount > 0 && storageCount > 0) {
                        table.setData(elevationValues, storageValues);
                    }
                    routing.setElevationStorageTableName(tableName);
                    PairedDataTable table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    if (table2 == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.STAGE_FLOW_TABLE);
                        table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table2.setUnits("M", "M3/S", false);
                    } else {
                        table2.setUnits("FT", "CFS", false);
                    }
                    if (elevationCount > 0 && outflowCount > 0) {
                        table2.setData(elevationValues, outflowValues);
                    }
                    routing.setStageFlowTableName(tableName);
                }
                routing.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
            } else if (outflowCount > 0 && storageCount == 0 && elevationCount > 0 && areaCount > 0) {
                routing.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                // With two SE lists, areas pair with whichever list was recorded for SA.
                if (elevationCount > 0 && elevationCount2 > 0) {
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_AREA_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "THOU M2", false);
                        // Metric areas are multiplied by 10 before they fill the THOU M2 table; US
                        // customary areas are stored as read.
                        for (int n = 0; n < areaValues.numberElements(); n ++) {
                            areaValues.element(n).multiply(10.0);
                        }
                    } else {
                        table.setUnits("FT", "ACRE", false);
                    }
                    if (elevationColumns[0].compareTo("SA") == 0) {
                        if (elevationCount > 0 && areaCount > 0) {
                            table.setData(elevationValues, areaValues);
                        }
                    } else if (elevationColumns[1].compareTo("SA") == 0) {
                        if (elevationCount2 > 0 && areaCount > 0) {
                            table.setData(elevationValues2, areaValues);
                        }
                    } else if (elevationCount > 0 && areaCount > 0) {
                        table.setData(elevationValues, areaValues);
                    }
                    routing.setElevationAreaTableName(tableName);
                    PairedDataTable table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    if (table2 == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.STAGE_FLOW_TABLE);
                        table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table2.setUnits("M", "M3/S", false);
                    } else {
                        table2.setUnits("FT", "CFS", false);
                    }
                    if (elevationColumns[0].compareTo("SQ") == 0) {
                        if (elevationCount > 0 && outflowCount > 0) {
                            table2.setData(elevationValues, outflowValues);
                        }
                    } else if (elevationColumns[1].compareTo("SQ") == 0) {
                        if (elevationCount2 > 0 && outflowCount > 0) {
                            table2.setData(elevationValues2, outflowValues);
                        }
                    } else if (elevationCount > 0 && outflowCount > 0) {
                        table2.setData(elevationValues, outflowValues);
                    }
                    routing.setStageFlowTableName(tableName);
                } else {
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_AREA_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "THOU M2", false);
                        // Metric areas get the same ten-fold scaling as in the two-list branch.
                        for (int n = 0; n < areaValues.numberElements(); n ++) {
                            areaValues.element(n).multiply(10.0);
                        }
                    } else {
                        table.setUnits("FT", "ACRE", false);
                    }
                    if (elevationCount > 0 && areaCount > 0) {
                        table.setData(elevationValues, areaValues);
                    }
                    routing.setElevationAreaTableName(tableName);
                    PairedDataTable table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    if (table2 == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.STAGE_FLOW_TABLE);
                        table2 = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table2.setUnits("M", "M3/S", false);
                    } else {
                        table2.setUnits("FT", "CFS", false);
                    }
                    if (elevationCount > 0 && outflowCount > 0) {
                        table2.setData(elevationValues, outflowValues);
                    }
                    routing.setStageFlowTableName(tableName);
                }
                routing.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
            } else if (outflowCount == 0 && storageCount > 0 && elevationCount > 0 && areaCount == 0) {
                routing.setTableType(ReservoirTableType.ELEVATION_STORAGE);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_STORAGE_TABLE);
                if (table == null) {
                    tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_STORAGE_TABLE);
                    table = dataStore.createTable(tableName, PairedDataType.ELEVATION_STORAGE_TABLE);
                }
                if (this.basinModel2.getUnitSystem() == 2) {
                    table.setUnits("M", "THOU M3", false);
                } else {
                    table.setUnits("FT", "ACRE-FT", false);
                }
                if (elevationCount > 0 && storageCount > 0) {
                    table.setData(elevationValues, storageValues);
                }
                routing.setElevationStorageTableName(tableName);
                routing.setTableType(ReservoirTableType.ELEVATION_STORAGE);
            } else if (outflowCount == 0 && storageCount == 0 && elevationCount > 0 && areaCount > 0) {
                routing.setTableType(ReservoirTableType.ELEVATION_AREA);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                if (table == null) {
                    tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_AREA_TABLE);
                    table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                }
                if (this.basinModel2.getUnitSystem() == 2) {
                    table.setUnits("M", "THOU M2", false);
                    for (int n = 0; n < areaValues.numberElements(); n ++) {
                        areaValues.element(n).multiply(10.0);
                    }
                } else {
                    table.setUnits("FT", "ACRE", false);
                }
                if (elevationCount > 0 && areaCount > 0) {
                    table.setData(elevationValues, areaValues);
                }
                routing.setElevationAreaTableName(tableName);
                routing.setTableType(ReservoirTableType.ELEVATION_AREA);
            }
            // The RS result becomes the routing's initial condition, with outflow equals inflow
            // when none was given.
            if (reservoirInitialVariable.equals(ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW) || reservoirInitialVariable.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)) {
                routing.setOutflowEqualsInflow(true);
            } else if (reservoirInitialVariable.equals(ReservoirInitialVariable.OUTFLOW)) {
                routing.setInitialFromString(ReservoirInitialVariable.OUTFLOW, initialValue);
            } else if (reservoirInitialVariable.equals(ReservoirInitialVariable.ELEVATION)) {
                routing.setInitialFromString(ReservoirInitialVariable.ELEVATION, initialValue);
            } else if (reservoirInitialVariable.equals(ReservoirInitialVariable.STORAGE)) {
                routing.setInitialFromString(ReservoirInitialVariable.STORAGE, initialValue);
            }
            // SE and SW dam-top data produce a distance-elevation table attached to the first dam
            // top.
            if (hasDamTopTable) {
                DamTop damTop = ((ControlledOutflowRoute)((ReservoirElement)this.component).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).getDamTop(1);
                if (damTop != null) {
                    String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.DISTANCE_ELEVATION_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.DISTANCE_ELEVATION_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.DISTANCE_ELEVATION_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "M", false);
                    } else {
                        table.setUnits("FT", "FT", false);
                    }
                    table.setData(damTopStations, damTopElevations);
                    ((NonLevelDamTop)damTop).setTableName(tableName);
                }
            }
            // Tailwater SQ and SE data produce a stage-flow table named with a -tailwater suffix,
            // which becomes the element's stage-flow table.
            if (hasTailwater) {
                String tableName = this.componentName + "-tailwater(" + this.basinModel2.name() + ")";
                PairedDataTable table = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                if (table == null) {
                    tableName = dataStore.getUniqueName(PairedDataType.STAGE_FLOW_TABLE);
                    table = dataStore.createTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
                }
                if (this.basinModel2.getUnitSystem() == 2) {
                    table.setUnits("M", "M3/S", false);
                } else {
                    table.setUnits("FT", "CFS", false);
                }
                table.setData(tailwaterStages, tailwaterFlows);
                this.component.setStageFlowTable(tableName);
            }
        }
    }


}
