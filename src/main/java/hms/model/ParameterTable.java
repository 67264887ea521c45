package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.MetComponent;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.ProjectComponentType;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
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
    this.basinModel2 = basinModel;
    this.metModel = metModel;
    this.projectSettings = set;
    this.dataStore = data;

    fieldCount          = 0;
    component           = null;
    accumulatedArea      = 0.0;
    defaultValue        = 0.0;
    elapsedTime         = 0.0;
    dirty               = false;
    precipMethod        = PrecipMethod.UNDEFINED_PRECIP;
    modified            = false;
    hydrographCount     = 0;
    intervalMinutes     = 0;
    accumulationType  = PrecipKind.UNSPECIFIED;
    currentRecord = null;
    componentType = ComponentType.UNSPECIFIED;
    this.basinModel = null;
    precipModel = null;
    componentInfo = ProjectComponentType.UNSPECIFIED;
    hasFlows = false;
    hasStages = false;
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
    int rc = 0;
    boolean firstBlock = true;
    File tempFile = null;

    //
    //   Preprocess the HEC-1 file into a temporary file.
    //

    try {
      tempFile = File.createTempFile("hms", "tmp",
                                     new File(DataUtil.getTempDirectory()));
      rc = Hec1Preprocessor.preprocess(hec1File, tempFile.getAbsolutePath());
      if (rc != 0) {
        Object[] args = { hec1File };
        ErrorProcessor.notifyError(13200, args, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        tempFile.delete();
        return rc;
      }
    } catch (IOException ioe) {
      Object[] args = { hec1File };
      ErrorProcessor.notifyError(13200, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      if (tempFile != null) {
        tempFile.delete();
      }
      return rc;
    }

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
    // A missing or null dssFile falls back to a file named after the input, in the input's folder.
    // For example, storm.hc1 gives storm.dss. The finally block applies this after either
    // exception.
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
      if (useDefaultDss) {
        dssPath = StringUtil.buildPath(StringUtil.getParentPath(hec1File),
            StringUtil.addExtension(
                StringUtil.removeExtension(StringUtil.getFileName(hec1File)),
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
      records.clear();
      junctionStack.clear();

      String line;
      while ((line = reader.readLine()) != null) {
        currentRecord = new CardLine(this);
        currentRecord.text = formatCard(line);
        currentRecord.processed = false;
        // Pads a short card with eight blanks so a card of one to eight characters reaches the
        // nine columns that the card-code checks read.
        if (currentRecord.text.length() < 9) {
          currentRecord.text = currentRecord.text.concat("        ");
        }
        records.add(currentRecord);

        // Cards pile up in records until a KK or ZZ card arrives. That terminating card is also in
        // records when the block is processed, and records is cleared after each block.
        String card = currentRecord.text;
        if (card.substring(5, 7).compareTo("KK") != 0
            && card.substring(5, 7).compareTo("ZZ") != 0) {
          continue;
        }

        // The first block holds the job cards. It must end at a KK card; a ZZ card first means
        // there is no component, so the import stops with -2.
        if (firstBlock) {
          firstBlock = false;
          if (card.substring(5, 7).compareTo("KK") != 0) {
            Object[] args = { hec1File };
            ErrorProcessor.notifyError(13202, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            records.clear();
            return -2;
          }

          // Job cards run before the precip method is chosen, because an MD card in this block can
          // already select gridded precip.
          int status = applyCards();
          if (status < 0) {
            return status;
          }
          if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) {
            determinePrecipMethod();
          }
          if (precipMethod.equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
            readFrequencyStorm();
          }
          processMetCards();
        } else {
          if (precipMethod.equals(PrecipMethod.UNDEFINED_PRECIP)) {
            determinePrecipMethod();
          }
          processMetCards();
          // Component cards and linking run only when the component was identified. Sub basin
          // processing comes after linking.
          if (identifyComponent() == 0) {
            processComponentCards();
            linkComponent();
            if (componentType.equals(ComponentType.SUB_BASIN)) {
              processSubBasin();
            }
          }
          if (!componentInfo.equals(ProjectComponentType.UNSPECIFIED)) {
            processComponentInfo();
          }
        }

        // Runs after every block, including the first, before records is cleared.
        checkUnprocessedCards();
        records.clear();
        Thread.yield();
      }

      //
      //   A model that ends in a reach gets an outlet sink.
      //

      if (componentType.equals(ComponentType.REACH)) {
        componentType = ComponentType.SINK;
        componentName = "Outlet";
        resolveElement();
        linkComponent();
      }
      completeBasin();
    } catch (IOException ioe) {
      Object[] args = { tempFile.getAbsolutePath() };
      ErrorProcessor.notifyError(13231, args, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    } finally {
      // The temp file is deleted on every path out of the read loop. Closing is skipped through
      // the NullPointerException when the reader was never opened.
      tempFile.delete();
      try {
        reader.close();
      } catch (NullPointerException | IOException e) {
        // Nothing to close.
      }
    }

    if (basinModel2.getElementsOfType(ComponentType.SUB_BASIN).size() > 0) {
      metModel.selectBasinModel(basinModel2.name(), true);
      if (subBasinCount > 1) {
        //
        //   Use the total sub basin area as the storm area.
        //

        List elements = basinModel2.getComponents();
        // Sums every component with a defined area. For example, sub basins of 3.5 and 2.0 give a
        // storm area of 5.5. The area is set only if the sum is positive.
        HecDouble totalArea = new HecDouble(0.0);
        for (int i = 0; i < elements.size(); i++) {
          BasinComponent element = (BasinComponent) elements.get(i);
          if (element.getArea().isDefined()) {
            totalArea.add(element.getArea().getValue());
          }
        }
        if (totalArea.value() > 0.0) {
          ((FreqHypotheticalPrecip) metModel.getPrecip()).setStormArea(totalArea);
        }
      }
    } else {
      // Without sub basins there is nothing to receive precipitation, so the met model gets no
      // precip method.
      metModel.selectBasinModel(basinModel2.name(), true);
      metModel.setPrecipMethod(PrecipMethod.NONE_PRECIP);
    }

    DataManager.getInstance().saveAll();
    records.clear();
    junctionStack.clear();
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
    if (!componentType.equals(ComponentType.UNSPECIFIED)) {
      // An empty name gets a name generated for the component type.
      if (componentName.length() == 0)
        componentName = basinModel2.generateElementName(componentType);

      // A duplicate name is not reused. A new element gets a generated name, a warning reports
      // both names, and componentName takes the new name so later steps refer to it.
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
      if (component == null) {
        Object[] args = { componentName };
        ErrorProcessor.notifyError(
            13204, args,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      // The parent name is applied only once an element exists. Failures return -3 for a component
      // that was not created and -2 for an unspecified type.
      component.setParentName(parentName);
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
    NamedFlag tempName  = new NamedFlag(this);
    tempName.name = name;
    tempName.flag = flag;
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
		  // Field i starts at index 9 + 8i, so field 0 covers indexes 9 to 16 and field 1 covers
		  // 17 to 24. The last field may be shorter than eight characters. A 30-character card
		  // gives fields 0 and 1 full and field 2 from 25 to 29, so fieldCount is 3.
		  int start = i * 8 + 9;
			int width = c.length() - (start);
			if ( width > 0) {
  			//
        //   The field is present, so increment the number of fields
        //   and mark the record as processed.
        //

  			currentRecord.processed = true;
  			if (width > 8) width = 8;

        //
        //   Create the field string and fill the string array.
        //

        int end = start + width;
        String substr = new String( c.substring(start, end) );

        // Fields are trimmed, so a blank field reads as an empty string.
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
    // Unit system 1 is the default. An IM card anywhere in the block switches both models to 2.
    basinModel2.setUnitSystem(1);
    metModel.setUnitSystem(1);
    //
    //   Handle parameter cards that identify the project start time and
    //   how long to run the simulation.
    //


    Vector names = new Vector();
    // The met model is tied to this single basin model.
    names.add(basinModel2.name());

	metModel.setBasinModelNames(names);

    // Process the ID cards.  The description is built from all ID cards,
    // joined with spaces.
    //
    String desc = new String();
    int recordCount = records.size();
    for (int i = 0; i < recordCount; i++) {
      currentRecord = (CardLine) records.get(i);
      String test = currentRecord.text;
      if (test.substring(7, 9).compareTo("ID") == 0) {
        currentRecord.processed = true;
        String temp = test.substring(9, test.length()).trim();
        if (desc.length() == 0) {
          desc = temp;
        } else if ((desc.length() + temp.length()) < 1023) {
          desc = desc + " " + temp;
        }
      } else if (test.substring(7, 9).compareTo("IT") == 0) {
        currentRecord.processed = true;

        HecTime fieldStartTime      = new HecTime();
        int                      t_interval    = 0;

        //

        parseFields(test);

        //
        //   Set the time interval for the run.
        //
        try {
          // Only positive whole numbers are taken. A zero, a negative or a non-numeric value
          // leaves the interval at 0, which falls to the 1-minute default below.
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
        // An interval that is not in the allowed list is lowered to the next smaller allowed one.
        // For example, 7 becomes 6, 45 becomes 30 and 2000 becomes 1440. Values from 1 to 6 and
        // exact list values are kept as given.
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

          if (fixed == true) {

            projectSettings.setTimeInterval(t_interval);
            // The warning reports the interval as read from the card, not the adjusted one.
            Object[] args = { String.valueOf(analysis_timeInterval) };
            ErrorProcessor.notifyError(13206,
                                       args, ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);

          }
          else
            projectSettings.setTimeInterval(t_interval);


        } else {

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

        // An IT card without a usable start date and time gets a fixed placeholder start.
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
          // The step count includes the start step, so 300 steps at 15 minutes ends 299 × 15 =
          // 4485 minutes after the start. An unparsable or non-positive count stays at 1, which
          // puts the end at the start.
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
          // The adjusted interval is used here, because it was already stored in the control
          // specifications.
          HecTime fieldEndTime = new HecTime(projectSettings.getStartTime());
          fieldEndTime.addMinutes((nsteps-1) *
                                  projectSettings.getTimeInterval());
          projectSettings.setEndTime(fieldEndTime);
        }

        //
        //   Use the end date if one is given.
        //

        if (fieldValues[4].length() > 0) {
          // An explicit end date and time of day are applied after the step-count end, so they
          // override it.
          projectSettings.setEndDate(fieldValues[4]);
        }

        //
        //   Use the end time if one is given.
        //

        if (fieldValues[5].length() > 0) {
          projectSettings.setEndTimeOfDay(fieldValues[5]);
        }

        // Keeps copies of the adjusted interval and the start for later blocks.
        intervalMinutes = projectSettings.getTimeInterval();
        startTime = new HecTime(projectSettings.getStartTime());
      } else if (test.substring(7, 9).compareTo("IM") == 0) {
        currentRecord.processed = true;
        basinModel2.setUnitSystem(2);
        metModel.setUnitSystem(2);
      } else if (test.substring(7, 9).compareTo("MD") == 0) {
        currentRecord.processed = true;
        parseFields(test);
        // MD selects gridded precip only when the met model has no precip yet.
        if (metModel.getPrecip() == null) {
          precipMethod = PrecipMethod.GRIDDED_PRECIP;
          metModel.setPrecipMethod(precipMethod);
        }
      } else if (test.substring(7, 9).compareTo("ZW") == 0) {
        currentRecord.processed = true;
      } else if (test.substring(7, 9).compareTo("IO") == 0) {
        currentRecord.processed = true;
      } else if (test.substring(7, 8).compareTo("*") == 0) {
        currentRecord.processed = true;
      } else if (test.substring(7, 9).compareTo("JR") == 0) {
        currentRecord.processed = true;
        // JR and JP cards are consumed with a warning and not applied.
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

    // The joined ID text becomes the description of all three models.
    basinModel2.setDescription(desc);
    metModel.setDescription(desc);
    projectSettings.setDescription(desc);
    return 0;
  }

}
