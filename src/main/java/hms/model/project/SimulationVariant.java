package hms.model.project;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the values associated
 * with a single simulation variant.
 * 
 */

public class SimulationVariant implements Comparable {

    private String simulationVariant;
    private String dataVariantName;
    private String outputFPart;
    private HecTime executionTime;

    /**
     * Constructor:
     */
    public SimulationVariant() {
        simulationVariant = "";
        dataVariantName = "";
        outputFPart = "";
        // Starts as an undefined time so writeTo leaves out the execution date and time until one
        // is set.
        executionTime = new HecTime(10);
   }

    /**
     * Constructor:
     * @param other SimulationVariant - the simulation variant to copy
     */
    public SimulationVariant(SimulationVariant other) {
        simulationVariant = other.getSimulationVariant();
        dataVariantName = other.getDataVariantName();
        outputFPart = other.getOutputFPart();
        executionTime = new HecTime(other.getExecutionTime());
    }

    /**
     * Retrieve the data variant name associated with this simulation variant.
     * @return String
     */    
    public String getDataVariantName() {
        return dataVariantName;
    }

    /**
     * Set the data variant name associated with this simulation variant.
     * @param dataVariantName String
     */    
    public void setDataVariantName(String dataVariantName) {
        this.dataVariantName = dataVariantName;
    }
    
    /**
     * Get the simulation variant name.
     * @return String
     */
    public String getSimulationVariant() {
        return simulationVariant;
    }

    /**
     * Set the simulation variant name.
     * @param simulationVariant String
     */
    public void setSimulationVariant(String simulationVariant) {
        this.simulationVariant = simulationVariant;
    }

    /**
     * Get the output F Part associated with this simulation variant. This is this portion
     * of the F part of the output DSS pathnames that is associated with this simulation variant.
     * @return String
     */    
    public String getOutputFPart() {
        return outputFPart;
    }

    /**
     * Set the output F Part associated with this simulation variant. This is this portion
     * of the F part of the output DSS pathnames that is associated with this simulation variant.
     * @param outputFPart String
     */    
    public void setOutputFPart(String outputFPart) {
        this.outputFPart = outputFPart;
    }

    /**
     * Get the date and time associated with this simulation variant.
     * @return HecTime
     */    
    public HecTime getExecutionTime() {
        return executionTime;
    }

    /**
     * Set the date and time associated with this simulation variant.
     * @param time HecTime
     */    
    public void setExecutionTime(HecTime time) {
        // Copies the value into the existing time object rather than keeping the caller's object.
        executionTime.set(time);
    }

    /**
     * Parses the input list to get the applicable values for this simulation variant.
     * Those property records found in the list are marked so that they 
     * are not read again during the parsing of other components.
     * @param propertyList List
     */    
    public void readFromList(List propertyList) {
        // Date and time arrive as separate records, so they are gathered here and applied once
        // after the loop.
        HecTime variantStamp = new HecTime(10);
        Iterator it = propertyList.iterator();
        while (it.hasNext()) {
            PropertyRecord record = (PropertyRecord)it.next();
            // Records already claimed by another component are skipped, so one list can be parsed
            // by several readers in turn.
            if (record.used) {
                continue;
            }
            String paramName = record.key;
            String paramValue = record.value;
            if (paramName.equalsIgnoreCase("SimulationVariant")) {
                setSimulationVariant(paramValue);
                record.used = true;
            } 
            else if (paramName.equalsIgnoreCase("DataVariantName")) {
                setDataVariantName(paramValue);
                record.used = true;                
            }                        
            else if (paramName.equalsIgnoreCase("OutputF-Part")) {
                setOutputFPart(paramValue);
                record.used = true;                
            }                        
            else if (paramName.equalsIgnoreCase("VariantExecutionDate")) {
                variantStamp.setDate(paramValue);
                record.used = true;                
            }                        
            else if (paramName.equalsIgnoreCase("VariantExecutionTime")) {
                variantStamp.setTime(paramValue);
                record.used = true;                
            }                        
            else if (paramName.equalsIgnoreCase("EndSimulationVariant")) {
                record.used = true;   
                break;
             }  
        }
        // If neither date nor time was read, the existing execution time is kept.
        if (variantStamp.isDefined()) {
            // Converts from the input-file form; writeTo applies the matching conversion on
            // output.
            setExecutionTime(StringUtil.toUtc(variantStamp));
        }
    }


    /**
     * Write the values for this object to the input file.
     * @param pw PrintWriter - the print writer to write to. 
     */    
    public void writeTo(PrintWriter pw) {
        pw.println();
        pw.println("     Simulation Variant: " + getSimulationVariant()  );
        pw.println("     Data Variant Name: " + getDataVariantName()  );
        pw.println("     Output F-Part: " + getOutputFPart()  );
        HecTime stamp = getExecutionTime();
        if (stamp.isDefined()) {
            stamp = StringUtil.toLocalTime(stamp);
            pw.println("     Variant Execution Date: " + stamp.date());
            pw.println("     Variant Execution Time: " + stamp.time());
        }
        // The end line repeats the variant name, matching the end record readFromList looks for.
        pw.println("     End Simulation Variant: " + getSimulationVariant() );
    }

    /**
     * Determine if two SimulationVariant objects are equal.
     * @param o the object to compare
     * @return boolean
     */    
    public boolean equals(Object o) {
        // Equality and hashCode use only the variant name and data variant name; output F part and
        // execution time are ignored.
        boolean areEqual = true;
        if (o instanceof SimulationVariant) {
            SimulationVariant other = (SimulationVariant)o;
            if (!getSimulationVariant().equals(other.getSimulationVariant())) {
                areEqual = false;
            }
            else if (!getDataVariantName().equals(other.getDataVariantName())) {
                areEqual = false;
            }
        }
        else {
            areEqual = false;
        }
        return areEqual;
    }
    
    /**
     * Provides a hash code for this object.
     * @return int 
     */
    public int hashCode() {
        // Built from the same two names as equals so equal variants hash alike; a null name throws
        // here and in equals.
        return (getSimulationVariant().hashCode()*31 + getDataVariantName().hashCode());
    }

    public int compareTo(Object o) throws java.lang.ClassCastException {
        // Ordering uses only the variant name, so two variants with different data variant names
        // can compare as zero while not being equal.
        SimulationVariant other = (SimulationVariant)o;
        String s1 = getSimulationVariant();
        String s2 = other.getSimulationVariant();
        return DataUtil.getNameComparator().compare(s1,s2);
    }
}
