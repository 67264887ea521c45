package hms.model;

import hms.model.data.PairedData;
import hms.model.data.ParameterGrid;
import hms.model.data.TimeSeriesGage;

import java.util.Vector;

/**
 * Holds one paired data set, time series gage or parameter grid together
 * with a source name, label and entries.
 */
class DataReference {
    /**
     * Exactly one of pairedData, gageData and gridData is set, by whichever private constructor
     * was used; the other two stay null.
     */
    PairedData pairedData = null;

    TimeSeriesGage gageData = null;

    ParameterGrid gridData = null;

    String sourceName;

    String label;

    Vector entries;

    /**
     * Private constructors and the private setters for label and entries restrict creation and
     * those fields to this class.
     */
    private DataReference(PairedData data) {
        pairedData = data;
    }

    private DataReference(TimeSeriesGage ct) {
        gageData = ct;
    }

    private DataReference(ParameterGrid aedata) {
        gridData = aedata;
    }

    final boolean hasPairedData() {
        return pairedData != null;
    }

    final boolean hasGageData() {
        return gageData != null;
    }

    final boolean hasGridData() {
        return gridData != null;
    }

    /**
     * @return The paired data, or null.
     */
    final PairedData getPairedData() {
        return pairedData;
    }

    /**
     * @return The time series gage, or null.
     */
    final TimeSeriesGage getGageData() {
        return gageData;
    }

    /**
     * @return The parameter grid, or null.
     */
    final ParameterGrid getGridData() {
        return gridData;
    }

    /**
     * Get the name of the referenced paired data set, time series gage, or parameter grid.
     * 
     * @return The name.
     */
    final String getName() {
        // Checked in the order paired, gage, grid. With no source set it throws
        // IllegalStateException.
        if (hasPairedData()) {
            return pairedData.getXRecord();
        } else if (hasGageData()) {
            return gageData.getGageName();
        } else if (hasGridData()) {
            return gridData.getBPart();
        }
        throw new IllegalStateException();
    }

    private void setLabel(String labelDescription) {
        label = labelDescription;
    }

    final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    final String getSourceName() {
        return sourceName;
    }

    private void setEntries(Vector list) {
        entries = list;
    }

    final Vector getEntries() {
        return entries;
    }
}
