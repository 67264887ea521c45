/*
 * Caches one value per flow for a DSS paired-data record whose B part is the given name and whose
 * F part is FCA: followed by the identifier without spaces. Construction reads any stored record
 * and matches stored x ordinates to the flows. setValues replaces the cache and writes back only
 * the entries not equal to the undefined sentinel.
 */
package hms.model.project.analysis;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hms.util.StringUtil;

public class ExceedanceCurve {
    //storage location parameters
    private String basePath = "";
    private String identifier = "";
    /**
     * 100 divided by each positive flow, so 4.0 gives 25.0; entries for flows of zero or less stay
     * 0.
     */
    private double inverseValues[];
    private double flows[];
    private double values[];
    private int unitSystem;
    private HecPairedData pairedData;

    /**
     * Initialize the exceedance curve.
     */
    public ExceedanceCurve(String name, String identifier, double flows[]) {
        basePath = name;
        this.identifier = identifier;
        // Flows must be set before readPairedData, which sizes the value cache by flows.length.
        setFlows(flows);

        pairedData = new HecPairedData();
        configurePairedData(); //shape the DSS storage record
        readPairedData(); //read in values

    }

    private void configurePairedData() {
        pairedData.setBPart(basePath);
        pairedData.setCPart("Exceedance-Flow");
        pairedData.setDPart(" ");
        pairedData.setEPart(" ");
        pairedData.setFPart("FCA:" + StringUtil.removeSpacesFromString(identifier));
    }

    /**
     * Get the currently cached values.
     */
    public double[] getValues() {
        // Returns the cached array itself, so a caller that changes it changes the cache; it is
        // null after setValues with an empty array.
        return values;
    }

    /**
     * Set a new set of values and write to disk
     */
    public void setValues(double values[], int ordinateSystem) {
        // An empty input clears the cache and leaves unitSystem unchanged, and writePairedData
        // then writes nothing.
        if (values.length > 0) {
            unitSystem = ordinateSystem;
            this.values = new double[values.length];
            for (int i = 0; i < values.length; i++) {
                this.values[i] = values[i];
            }
        } else {
            this.values = null;
        }
        writePairedData();
    }

    /**
     * Set the new flows array.
     */
    public void setFlows(double flows[]) {
        this.flows = new double[flows.length];
        inverseValues = new double[flows.length];
        for (int i = 0; i < flows.length; i++) {
            this.flows[i] = flows[i];
            if (flows[i] > 0.0) {
                inverseValues[i] = 100.0/flows[i];
            }
        }
    }

    /**
     * Read the paired data with the curve settings.
     */
    private void readPairedData() {
        PairedDataContainer pair = new PairedDataContainer();

        // Every value starts undefined, and a negative read status leaves them all undefined.
        int status = pairedData.read(pair);

        values = new double[flows.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = -3.4028234663852886E38;
        }

        if (status < 0) {
            return;
        }

        //match each stored ordinate to the flow it was written for
        for (int i = 0; i < pair.numberOrdinates; i++) {
            double flow = pair.xOrdinates[i];
            for (int j = 0; j < flows.length; j++) {
                // A stored x ordinate matches a flow within 0.001, so 9.9995 matches 10.0;
                // unmatched ordinates are dropped, and when flows repeat only the first of them
                // gets the value.
                if (Math.abs(flow - flows[j]) < 0.001) {
                    values[j] = pair.yOrdinates[0][i];
                    break;
                }
            }
        }
        unitSystem = HecDataConversion.getUnitSystem(pair.yunits);
    }

    private void writePairedData() {
        // Nothing is written when the cache is null, empty or wholly undefined.
        if (values == null) {
            return;
        }
        if (values.length == 0) {
            return;
        }
        //strip out undefined values
        int i, count = 0;
        for (i = 0; i < values.length; i++) {
            if (values[i] != -3.4028234663852886E38) {
                count++;
            }
        }
        if (count == 0) {
            return;
        }

        // Defined entries are packed in order, with values in xOrdinates and flows in yOrdinates;
        // write receives the flows array first.
        double[] xOrdinates = new double[count];
        double[] yOrdinates = new double[count];

        int k = 0;
        for (i = 0; i < values.length; i++) {
            if (values[i] != -3.4028234663852886E38) {
                xOrdinates[k] = values[i];
                yOrdinates[k] = flows[i];
                k++;
            }
        }
        // A unitSystem other than 1 or 2 leaves the Y units at whatever pairedData last held.
        pairedData.setXUnits("Percent");
        // 2 is SI, 1 is English units
        if (unitSystem == 2) {
            pairedData.setYUnits("M3/S");
        } else if (unitSystem == 1) {
            pairedData.setYUnits("CFS");
        }

        pairedData.setXType("PROB");
        pairedData.setYType("UNT");
        pairedData.write(yOrdinates, xOrdinates, xOrdinates.length, true);
    }
} //class ExceedanceCurve
