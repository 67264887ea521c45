package hms.util;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterValue;
import hms.model.ModelComponent;
import hms.model.ModelElement;
import hms.model.basin.BasinModel;
import hms.model.met.Meteorology;
import hms.model.project.ControlSpec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loader of ModelComponents from parameter files.  The loaders share some of the same
 * needs and this organization makes sub-class loader definitions smaller and easier.
 * (These loaders do not actually create model components, they populate fields in a 
 * previously created model component.  The function performed here is anologous to de-serialization.)
 */

public class ParamFileLoader {
    
    /**
     * Number of unused entries found during the load of a parameter file.
     */
    protected int errorCount;
    
    /**
     * Counters; not used in this class.
     */
    protected int[] counts = new int[6];
    
    
    /**
     * A list of parameter entries read from the parameter file.
     */
    protected List entries;
    
    /**
     * The PropertyRecord being tested during iteration of the entries.
     */
    protected PropertyRecord current;
    
    
    /**
     * entries starts empty. A subclass fills it before calling the apply or report methods.
     */
    public ParamFileLoader() {
        super();
        this.errorCount = 0;
        this.entries = new ArrayList(25);
    }
    
    /**
     * Opens a parameter file and generates error messages if file cannot be read or written.
     * 
     * @param src path to the parameter file to be read
     * @return null if a file cannot be either read or written, otherwise a BufferedReader
     */
    protected BufferedReader openParamFile(String src) {
        
            // Test readability and writability of file
           File test = new File(src);
        // The message id depends on the subclass. It is 11050 for KeywordUtil, 12150 for
        // MeteorologyImporter, and 12051 for every other loader, ControlFileLoader included.
        if (!test.canRead()) {
            int msgId = 12051;
            if (this instanceof KeywordUtil) {
                msgId = 11050;
            } else if (this instanceof MeteorologyImporter) {
                msgId = 12150;
            }
            ErrorProcessor.notifyError(msgId, new Object[] {src},
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            // Exit method because it is fruitless to continue.
            return null;
        }
        // A file that can be read but not written is rejected as well, so this method never
        // returns a reader for a read-only file. Here ControlFileLoader gets 12100 instead of the
        // default.
        if (!test.canWrite()) {
            int msgId = 12051;
            if (this instanceof KeywordUtil) {
                msgId = 11050;
            } else if (this instanceof MeteorologyImporter) {
                msgId = 12150;
            } else if (this instanceof ControlFileLoader) {
                msgId = 12100;
            }
            ErrorProcessor.notifyError(msgId, new Object[] {src},
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            // Exit method because it is fruitless to continue.
            return null;
        }
        
        
            // Open the file for reading
        FileReader in = null;
        // The caller owns the returned reader and must close it. This method does not close it on
        // any path.
        try {
            in = new FileReader(src);
        } catch (FileNotFoundException fnfe) {
            // This failure is printed to standard output only and is not sent to ErrorProcessor.
            // Null is returned, as after the checks above.
            System.out.println("Cannot open parameter file: "+src);
            System.out.println(fnfe.getMessage());
            fnfe.printStackTrace();
            // Exit method because it is fruitless to continue.            
            return null; 
        }
        
        BufferedReader reader = new BufferedReader(in);
        return reader;
    }
    
    
    /**
     * Scans for model properties entries and use the information to populate the
     * corresponding model element.
     * 
     * @param element ModelComponent to be populated with the model properties
     */
    protected void applyModelProperties(ModelComponent element) {
        
        // Only unused entries are examined. An entry with a null or empty key is marked used so
        // that reportUnusedEntries never reports it.
        int size = entries.size();
        // Date and time come from separate entries, which may appear in either order. They are
        // applied once, after the loop, and only if the result is defined.
        HecTime lastModifiedTime = new HecTime(0);
        for (int i = 0; i < size; i++) {
            current = (PropertyRecord)entries.get(i);
            if (!current.used) {
                if (current.key == null  ||  current.key.length() < 1) {
                    current.used = true;
                } else {
                    
                    // Keys match regardless of case. Duplicate keys are each applied in list
                    // order, so the last one wins. An entry with an empty value stays unused and
                    // is reported later.
                    if (current.key.compareToIgnoreCase("description") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.setDescription(current.value);
                            current.used = true;
                        }
                        
                        
                    } else if (current.key.compareToIgnoreCase("lastmodifieddate") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            lastModifiedTime.setDate(current.value);
                            current.used = true;
                        }
                        
                        
                    } else if (current.key.compareToIgnoreCase("lastmodifiedtime") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            lastModifiedTime.setTime(current.value);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("version") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.setSavedModelVersion(current.value);
                            current.used = true;
                        }
                        
                    } else if (current.key.equalsIgnoreCase("filepathseparator")) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.setSavedFilepathSeparator(current.value);
                            current.used = true;
                        }
                        
                    } else if (current.key.compareToIgnoreCase("defaultdssfilename") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.setDefaultDssFileName(current.value);
                            current.used = true;
                        }
                        
                    } else if (current.key.compareToIgnoreCase("unitsystem") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.setUnitSystem(current.value);
                            current.used = true;
                        }
                        
                    } else if (current.key.compareToIgnoreCase("end") == 0) {
                        // Indicates end of block.
                        current.used = true;
                        
                    }
  
                 // End of branch because key has non-zero String length.
                }
            }
        }
        
        // If neither date nor time was given, the element's modified time is left unchanged.
        if (lastModifiedTime.isDefined()) {
            element.loadModelModified(StringUtil.toLocalTime(lastModifiedTime));
        }
    }
    
    /**
     * Scans for properties entries and uses the information to populate the corresponding
     * ModelElement.
     * 
     * @param element ModelElement to be populated with the properties.
     */
    protected void applyBasinProperties(ModelElement element) {
        
        // One parser with parse mode 2 is reused for every Elevation entry.
        ParameterValue value = new ParameterValue();
        value.setParseMode(2);
        HecTime lastModifiedTime = new HecTime(0);
        
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            current = (PropertyRecord)this.entries.get(i);
            if (!current.used) {
                if (current.key == null  ||  current.key.length() < 1) {
                    current.used = true;
                } else {
                    
                    if (current.key.compareToIgnoreCase("description") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.setDescription(current.value);
                            current.used = true;
                        }
                        
                        
                    } else if (current.key.compareToIgnoreCase("lastmodifieddate") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            lastModifiedTime.setDate(current.value);
                            current.used = true;
                        }
                        
                        
                    } else if (current.key.compareToIgnoreCase("lastmodifiedtime") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            lastModifiedTime.setTime(current.value);
                            current.used = true;
                        }
                        
                        
                    } else if (current.key.compareToIgnoreCase("latitude") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            // latitude takes a whole number passed to setValue, while
                            // latitudedegrees takes a decimal such as "38.5" passed to setDegrees.
                            // A value that does not parse throws NumberFormatException, which ends
                            // the scan and leaves the later entries untouched.
                            long intLong = Long.parseLong(current.value);
                            element.getLatitude().setValue(intLong);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("latitudedegrees") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            double intDbl = Double.parseDouble(current.value);
                            element.getLatitude().setDegrees(intDbl);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("longitude") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            long intLong = Long.parseLong(current.value);
                            element.getLongitude().setValue(intLong);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("longitudedegrees") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            double intDbl = Double.parseDouble(current.value);
                            element.getLongitude().setDegrees(intDbl);
                            current.used = true;
                        }
                    
                    } else if (current.key.equalsIgnoreCase("Elevation")) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            // Elevation text goes through ParameterValue rather than a direct
                            // parse.
                            value.parseValue(current.value);
                            element.setElevation( value.getValue());
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("canvasx") == 0) {
                        // Canvas and label coordinates are handed over as raw strings, and the
                        // canvas converts them.
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.getCanvas().setXFromString(current.value);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("canvasy") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.getCanvas().setYFromString(current.value);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("fromcanvasx") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.getCanvas().setFromCanvasXFromString(current.value);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("fromcanvasy") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.getCanvas().setFromCanvasYFromString(current.value);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("labelx") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.getCanvas().setLabelXFromString(current.value);
                            current.used = true;
                        }
                    
                    } else if (current.key.compareToIgnoreCase("labely") == 0) {
                        if  (current.value != null  &&  current.value.length() > 0) {
                            element.getCanvas().setLabelYFromString(current.value);
                            current.used = true;
                        }

                    } else if (current.key.compareToIgnoreCase("end") == 0) {
                        // End of block
                        current.used = true;
                        
                    } else {
                        // current.used is left false.
                    }
                    
                 // End of branch because of non-empty key of PropertyRecord.
                }
            }
        }
        
        // Basin elements take the file's time through restoreLastModified, which may move it back
        // from the time the element was made, as model components do through loadModelModified.
        if (lastModifiedTime.isDefined()) {
            element.restoreLastModified(StringUtil.toLocalTime(lastModifiedTime));
        }
    }
    
    
    /**
     * Inspects all parameter entries for some element and reports ones that have not been used.
     * These are considered to be errors.
     * 
     * @param element ModelComponent that parameter entries were used to populate.
     */
    protected void reportUnusedEntries(ModelComponent element) {

        int size = entries.size();
        for (int i = 0; i < size; i++) {
            this.current = (PropertyRecord)entries.get(i);
            if (!this.current.used) {
                
                    // Prepare message text and send to error processor
                Object[] msgDetails = new Object[4];
                
                // The kind label is filled only for these three types. For any other component
                // msgDetails[0] stays null.
                if (element instanceof BasinModel) {
                    msgDetails[0] = Messages.getString("Loader_Basin");
                } else if (element instanceof Meteorology) {
                    msgDetails[0] = Messages.getString("Loader_Met");
                } else if (element instanceof ControlSpec) {
                    msgDetails[0] = Messages.getString("Loader_Control");
                }
                msgDetails[1] =  element.name();
                // The first entry names the block being loaded; for example, key "Control" with
                // value "Storm" gives "Control: Storm". This line runs only inside the loop, so
                // the list is not empty.
                PropertyRecord first = (PropertyRecord)this.entries.get(0);
                msgDetails[2] = first.key + ": " + first.value;
                msgDetails[3] = this.current.key + ": " + this.current.value;
                
                // Each unused entry raises its own warning and adds one to errorCount. Nothing is
                // thrown.
                ErrorProcessor.notifyError(12050, msgDetails,
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                
                    // add one to the loader's total error count
                this.errorCount++;
                
                // End of block because "unused" parameter value was found.
            }
        }
    }
    
    
}
