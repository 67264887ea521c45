/*
 * Links each of nine water-quality constituents of a basin element to a concentration time-series
 * gage by name, and copies each gage's values into that constituent's own output series over the
 * project's time window. Setting a name releases any earlier GageSeriesLink, looks the gage up
 * through DataManager, links it if found, and sends a change notice to listeners. setDssParts and
 * addInterval give every output series its DSS path parts and time window, and apply then writes
 * the nine series in turn, stopping at the first nonzero code. The nine name fields are the state
 * shared by validate, readRecords, printSummary, addDataReferences and both lookupGage overloads.
 * The missingAsZero flag decides whether missing gage values become zero or turn a write into an
 * error.
 */
package hms.model.basin.waterquality;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * getQualityMethod reports GAGE. Each constituent has a name field, an output HmsTimeSeries and a
 * GageSeriesLink, and each one is handled by its own setter, getter, validate block, write method,
 * readRecords key, printSummary line, addDataReferences entry, lookupGage branches and notify
 * method. Adding or changing a constituent means touching every one of those places in step.
 */
public class GageWaterQuality2 extends WaterQualityComponent {
    /**
     * Gage names, one per constituent, starting empty. validate reports a null or empty name as
     * unset, while printSummary and addDataReferences skip it.
     */
    private String nitriteNitrogenName = "";
    private String nitrateNitrogenName = "";
    private String ammoniaNitrogenName = "";
    private String organicNitrogenName = "";
    private String organicPhosphorusName = "";
    private String inorganicPhosphorusName = "";
    private String dissolvedOxygenName = "";
    private String carbonBODName = "";
    private String chlorophyllAName = "";
    /**
     * When true, gage values equal to the missing-value sentinel are written as zero and only a
     * warning is issued. When false they are written unchanged and the write method returns -3. It
     * changes only through setMissingAsZero.
     */
    private boolean missingAsZero = false;

    /**
     * Output series, one per constituent, filled by the write methods. setDssParts gives each one
     * its file and path parts, and addInterval gives each one its start, end and interval.
     */
    protected HmsTimeSeries nitriteSeries = new HmsTimeSeries();
    protected HmsTimeSeries nitrateSeries = new HmsTimeSeries();
    protected HmsTimeSeries ammoniaSeries = new HmsTimeSeries();
    protected HmsTimeSeries organicNitrogenSeries = new HmsTimeSeries();
    protected HmsTimeSeries inorganicPhosphorusSeries = new HmsTimeSeries();
    protected HmsTimeSeries organicPhosphorusSeries = new HmsTimeSeries();
    protected HmsTimeSeries carbonBODSeries = new HmsTimeSeries();
    protected HmsTimeSeries dissolvedOxygenSeries = new HmsTimeSeries();
    protected HmsTimeSeries chlorophyllASeries = new HmsTimeSeries();

    /**
     * Gage links for the names above. Each is null until its setter finds a CONCENTRATION gage
     * with that name, and it is released and set back to null before any relink. The write methods
     * look the gage up again by name and do not use these links.
     */
    private GageSeriesLink nitriteGage = null;
    private GageSeriesLink nitrateGage = null;
    private GageSeriesLink ammoniaGage = null;
    private GageSeriesLink organicNitrogenGage = null;
    private GageSeriesLink organicPhosphorusGage = null;
    private GageSeriesLink inorganicPhosphorusGage = null;
    private GageSeriesLink dissolvedOxygenGage = null;
    private GageSeriesLink carbonBODGage = null;
    private GageSeriesLink chlorophyllAGage = null;


    /**
     * Starts with every name empty, no gage links and missingAsZero false. The owner goes to the
     * superclass.
     */
    public GageWaterQuality2(BasinElement2 owner) {
        super(owner);
    }

    /**
     * Makes a copy of an existing instance.
     *
     * @param clone  instance to be copied
     * @param parent parent object that will be associated with the new instance
     */
    public GageWaterQuality2(GageWaterQuality2 clone, BasinElement2 parent) {
        // The nine names are assigned straight to the fields, not through the setters, so this
        // constructor makes no gage lookup, no GageSeriesLink and no change notice, and the gage
        // link fields of the new instance stay null.
        super(clone, parent);
        this.nitriteNitrogenName = clone.nitriteNitrogenName;
        this.nitrateNitrogenName = clone.nitrateNitrogenName;
        this.ammoniaNitrogenName = clone.ammoniaNitrogenName;
        this.organicNitrogenName = clone.organicNitrogenName;
        this.organicPhosphorusName = clone.organicPhosphorusName;
        this.inorganicPhosphorusName = clone.inorganicPhosphorusName;
        this.dissolvedOxygenName = clone.dissolvedOxygenName;
        this.carbonBODName = clone.carbonBODName;
        this.chlorophyllAName = clone.chlorophyllAName;
    }

    /**
     * A source that is not a GageWaterQuality2 is ignored. Each name goes through its setter, so a
     * name equal to the current one under the name comparator is skipped, while every other name
     * relinks its gage and sends both the general notice and its own specific notice.
     */
    @Override
    public void copyFrom(WaterQualityComponent other) {
        if (other instanceof GageWaterQuality2) {
            final GageWaterQuality2 source = (GageWaterQuality2)other;
            setNitriteNitrogenName(source.getNitriteNitrogenName());
            setNitrateNitrogenName(source.getNitrateNitrogenName());
            setAmmoniaNitrogenName(source.getAmmoniaNitrogenName());
            setOrganicNitrogenName(source.getOrganicNitrogenName());
            setOrganicPhosphorusName(source.getOrganicPhosphorusName());
            setInorganicPhosphorusName(source.getInorganicPhosphorusName());
            setDissolvedOxygenName(source.getDissolvedOxygenName());
            setCarbonBODName(source.getCarbonBODName());
            setChlorophyllAName(source.getChlorophyllAName());
        }
    }

    /**
     * Returns the quality method of this component.
     *
     * @return the gage quality method
     */
    @Override
    public SubbasinQualityMethod getQualityMethod() {
        // The value is fixed for this class, and printSummary prints it as the heading of its
        // report.
        return SubbasinQualityMethod.GAGE;
    }

    @Override
    public void setPrecision(int interval) {
        // no per-interval work
    }

    /**
     * Returns early only when the old and new names are both non-null and equal under DataUtil's
     * name comparator, so setting the same name again causes no relink and no notice. A null on
     * either side always goes through. Because the method is synchronized, the notice at the end
     * runs while this object's lock is held.
     */
    public synchronized void setNitriteNitrogenName(String name) {
        if (nitriteNitrogenName != null && name != null && DataUtil.getNameComparator().equals(nitriteNitrogenName, name)) {
            return;
        }
        // The name is stored before the lookup and the notice, because notifyNitriteChanged reads
        // this field to pass the new name to listeners.
        nitriteNitrogenName = name;
        // clear an existing gage link
        if (nitriteGage != null) {
            // The old link is released before it is replaced, so this class holds at most one link
            // per constituent.
            nitriteGage.release();
            nitriteGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION);
        // When no gage has this name, the link stays null, but the name is still kept and the
        // notice still fires. validate reports such a name later.
        if (gage != null) {
            nitriteGage = new GageSeriesLink(this, gage);
        }
        // Fires after the link has been updated, so a listener that reacts to the notice sees the
        // new link in place.
        notifyNitriteChanged();
    }

    /**
     * Uses the same early return, relink and notice as setNitriteNitrogenName, applied to the
     * nitrate name, link and notify method.
     */
    public synchronized void setNitrateNitrogenName(String name) {
        // Equal non-null names return here, so callers can set a name again without causing an
        // extra notice.
        if (nitrateNitrogenName != null && name != null && DataUtil.getNameComparator().equals(nitrateNitrogenName, name)) {
            return;
        }
        nitrateNitrogenName = name;
        // clear an existing gage link
        if (nitrateGage != null) {
            nitrateGage.release();
            nitrateGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION);
        // A missing gage leaves nitrateGage null. writeNitrate will then fail with -1 when it
        // looks the name up.
        if (gage != null) {
            nitrateGage = new GageSeriesLink(this, gage);
        }
        notifyNitrateChanged();
    }

    /**
     * Ammonia version of the setter. The name changes first, the link is then rebuilt, and the
     * notice comes last.
     */
    public synchronized void setAmmoniaNitrogenName(String name) {
        if (ammoniaNitrogenName != null && name != null && DataUtil.getNameComparator().equals(ammoniaNitrogenName, name)) {
            return;
        }
        ammoniaNitrogenName = name;
        // clear an existing gage link
        if (ammoniaGage != null) {
            ammoniaGage.release();
            ammoniaGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION);
        // A link is created only for a CONCENTRATION gage, because the lookup filters by that
        // type.
        if (gage != null) {
            ammoniaGage = new GageSeriesLink(this, gage);
        }
        notifyAmmoniaChanged();
    }

    /**
     * Organic nitrogen version of the setter pattern. Only a name that differs under the
     * comparator, or a null on either side, relinks and notifies.
     */
    public synchronized void setOrganicNitrogenName(String name) {
        if (organicNitrogenName != null && name != null && DataUtil.getNameComparator().equals(organicNitrogenName, name)) {
            return;
        }
        organicNitrogenName = name;
        // clear an existing gage link
        if (organicNitrogenGage != null) {
            organicNitrogenGage.release();
            organicNitrogenGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
        if (gage != null) {
            organicNitrogenGage = new GageSeriesLink(this, gage);
        }
        // The notice goes out even when the new name found no gage.
        notifyOrganicNitrogenChanged();
    }

    /**
     * Organic phosphorus version of the setter pattern, with its own link field and notify method.
     */
    public synchronized void setOrganicPhosphorusName(String name) {
        if (organicPhosphorusName != null && name != null && DataUtil.getNameComparator().equals(organicPhosphorusName, name)) {
            return;
        }
        organicPhosphorusName = name;
        // clear an existing gage link
        if (organicPhosphorusGage != null) {
            organicPhosphorusGage.release();
            organicPhosphorusGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
        if (gage != null) {
            organicPhosphorusGage = new GageSeriesLink(this, gage);
        }
        notifyOrganicPhosphorusChanged();
    }

    /**
     * Inorganic phosphorus version of the setter pattern. The old link is released before the
     * lookup for the new name.
     */
    public synchronized void setInorganicPhosphorusName(String name) {
        if (inorganicPhosphorusName != null && name != null && DataUtil.getNameComparator().equals(inorganicPhosphorusName, name)) {
            return;
        }
        inorganicPhosphorusName = name;
        // clear an existing gage link
        if (inorganicPhosphorusGage != null) {
            inorganicPhosphorusGage.release();
            inorganicPhosphorusGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
        if (gage != null) {
            inorganicPhosphorusGage = new GageSeriesLink(this, gage);
        }
        notifyInorganicPhosphorusChanged();
    }

    /**
     * Dissolved oxygen version of the setter pattern, which ends in notifyDissolvedOxygenChanged.
     */
    public synchronized void setDissolvedOxygenName(String name) {
        if (dissolvedOxygenName != null && name != null && DataUtil.getNameComparator().equals(dissolvedOxygenName, name)) {
            return;
        }
        dissolvedOxygenName = name;
        // clear an existing gage link
        if (dissolvedOxygenGage != null) {
            dissolvedOxygenGage.release();
            dissolvedOxygenGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
        if (gage != null) {
            dissolvedOxygenGage = new GageSeriesLink(this, gage);
        }
        notifyDissolvedOxygenChanged();
    }

    /**
     * Carbon BOD version of the setter pattern. Its listener callback is named
     * onCarbonBodNameChanged.
     */
    public synchronized void setCarbonBODName(String name) {
        if (carbonBODName != null && name != null && DataUtil.getNameComparator().equals(carbonBODName, name)) {
            return;
        }
        carbonBODName = name;
        // clear an existing gage link
        if (carbonBODGage != null) {
            carbonBODGage.release();
            carbonBODGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(carbonBODName, TimeSeriesGageType.CONCENTRATION);
        if (gage != null) {
            carbonBODGage = new GageSeriesLink(this, gage);
        }
        notifyCarbonBODChanged();
    }

    /**
     * Chlorophyll A version of the setter pattern, the last of the nine.
     */
    public synchronized void setChlorophyllAName(String name) {
        if (chlorophyllAName != null && name != null && DataUtil.getNameComparator().equals(chlorophyllAName, name)) {
            return;
        }
        chlorophyllAName = name;
        // clear an existing gage link
        if (chlorophyllAGage != null) {
            chlorophyllAGage.release();
            chlorophyllAGage = null;
        }
        // gage name was set to something, see if it exists and set up a new link
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
        if (gage != null) {
            chlorophyllAGage = new GageSeriesLink(this, gage);
        }
        notifyChlorophyllAChanged();
    }

    /**
     * The getters are synchronized on the same monitor as the setters, so a read waits until any
     * relink in progress has finished.
     */
    public synchronized String getNitriteNitrogenName() {
        return nitriteNitrogenName;
    }

    public synchronized String getNitrateNitrogenName() {
        return nitrateNitrogenName;
    }

    public synchronized String getAmmoniaNitrogenName() {
        return ammoniaNitrogenName;
    }

    public synchronized String getOrganicNitrogenName() {
        return organicNitrogenName;
    }

    public synchronized String getOrganicPhosphorusName() {
        return organicPhosphorusName;
    }

    public synchronized String getInorganicPhosphorusName() {
        return inorganicPhosphorusName;
    }

    public synchronized String getDissolvedOxygenName() {
        return dissolvedOxygenName;
    }

    public synchronized String getCarbonBODName() {
        return carbonBODName;
    }

    public synchronized String getChlorophyllAName() {
        return chlorophyllAName;
    }

    /**
     * Checks all nine names in a fixed order and adds up the problems instead of stopping at the
     * first one. For each name, an unset name adds 1, a name with no CONCENTRATION gage adds 1,
     * and a found gage adds its own validate count when that count is positive. Example: nitrite
     * empty, nitrate naming no gage, an ammonia gage reporting 2 problems and the rest fine gives
     * 1 + 1 + 2 = 4.
     */
    @Override
    public int validate() {
        int problemCount = 0;
        // validate each gage name
        // does the name refer to a gage that exists?
        if (nitriteNitrogenName != null && nitriteNitrogenName.length() > 0) {
            // The gage is looked up by name here, not taken from nitriteGage, so the result
            // reflects the gage list at the time of the call.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44951,
                        new Object[] {nitriteNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                // The gage's own count is added in full, so one bad gage can raise problemCount by
                // more than one.
                final int count = gage.validate();
                if (count > 0) {
                    // Each constituent has its own message numbers for unset and unknown names,
                    // but a gage that fails its own check reports the same message number in all
                    // nine blocks.
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            // An unset name counts as a problem, so a component passes only when every one of the
            // nine constituents names a gage.
            ErrorProcessor.notifyError(44950,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (nitrateNitrogenName != null && nitrateNitrogenName.length() > 0) {
            // Nitrate block: the same three outcomes as nitrite, with its own message numbers.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44901,
                        new Object[] {nitrateNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44900,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (ammoniaNitrogenName != null && ammoniaNitrogenName.length() > 0) {
            // Ammonia block, checked third, matching the order in apply.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44903,
                        new Object[] {ammoniaNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44902,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (organicNitrogenName != null && organicNitrogenName.length() > 0) {
            // Organic nitrogen block. An empty string counts as unset, just like null.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44905,
                        new Object[] {organicNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44904,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (inorganicPhosphorusName != null && inorganicPhosphorusName.length() > 0) {
            // Inorganic phosphorus is checked before organic phosphorus, the same order apply
            // writes them in.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44907,
                        new Object[] {inorganicPhosphorusName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44906,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (organicPhosphorusName != null && organicPhosphorusName.length() > 0) {
            // Organic phosphorus block. A found gage with no problems of its own adds nothing.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44909,
                        new Object[] {organicPhosphorusName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44908,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (dissolvedOxygenName != null && dissolvedOxygenName.length() > 0) {
            // Dissolved oxygen is checked before carbon BOD here, while apply writes carbon BOD
            // first. The order only affects the order in which messages appear.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44911,
                        new Object[] {dissolvedOxygenName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44910,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (carbonBODName != null && carbonBODName.length() > 0) {
            // Carbon BOD block, with the same unset, unknown and gage-count rules.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(carbonBODName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44913,
                        new Object[] {carbonBODName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44912,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // does the name refer to a gage that exists?
        if (chlorophyllAName != null && chlorophyllAName.length() > 0) {
            // Chlorophyll A block, the last check before the total is returned.
            final TimeSeriesGage gage = DataManager.findTimeSeriesGage(chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
            if (gage == null) {
                ErrorProcessor.notifyError(44915,
                        new Object[] {chlorophyllAName, getBasin().getName()}, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++problemCount;
            }
            else {
                final int count = gage.validate();
                if (count > 0) {
                    ErrorProcessor.notifyError(44949,
                            new Object[] {getBasin().getName()}, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    problemCount += count;
                }
            }
        }
        else {
            ErrorProcessor.notifyError(44914,
                    new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++problemCount;
        }
        // Zero means every name is set and each named gage exists and reports no problems of its
        // own.
        return problemCount;
    }

    /**
     * Helper for model dss configuration
     *
     * @param dssName DSS file name
     * @param bPart   B part
     * @param fPart   F part
     */
    @Override
    public void setDssParts(String dssName, String bPart, String fPart) {
        // After the superclass, all nine series get the same file, B part and F part, and only the
        // C part differs, taken from DataUtil for each constituent. The nine records written for
        // one element therefore differ in their C part alone.
        super.setDssParts(dssName, bPart, fPart);
        // The order of the four setters on each series does not matter here, because none of them
        // reads another's value in this method.
        nitriteSeries.setDSSFileName(dssName);
        nitriteSeries.setBPart(bPart);
        nitriteSeries.setCPart(DataUtil.getNitriteCPart());
        nitriteSeries.setFPart(fPart);
        nitrateSeries.setDSSFileName(dssName);
        nitrateSeries.setBPart(bPart);
        nitrateSeries.setCPart(DataUtil.getNitrateCPart());
        nitrateSeries.setFPart(fPart);
        ammoniaSeries.setDSSFileName(dssName);
        ammoniaSeries.setBPart(bPart);
        ammoniaSeries.setCPart(DataUtil.getAmmoniaCPart());
        ammoniaSeries.setFPart(fPart);
        organicNitrogenSeries.setDSSFileName(dssName);
        organicNitrogenSeries.setBPart(bPart);
        organicNitrogenSeries.setCPart(DataUtil.getOrganicNitrogenCPart());
        organicNitrogenSeries.setFPart(fPart);
        inorganicPhosphorusSeries.setDSSFileName(dssName);
        inorganicPhosphorusSeries.setBPart(bPart);
        inorganicPhosphorusSeries.setCPart(DataUtil.getInorganicPhosphorusCPart());
        inorganicPhosphorusSeries.setFPart(fPart);
        organicPhosphorusSeries.setDSSFileName(dssName);
        organicPhosphorusSeries.setBPart(bPart);
        organicPhosphorusSeries.setCPart(DataUtil.getOrganicPhosphorusCPart());
        organicPhosphorusSeries.setFPart(fPart);
        chlorophyllASeries.setDSSFileName(dssName);
        chlorophyllASeries.setBPart(bPart);
        chlorophyllASeries.setCPart(DataUtil.getChlorophyllACPart());
        chlorophyllASeries.setFPart(fPart);
        dissolvedOxygenSeries.setDSSFileName(dssName);
        dissolvedOxygenSeries.setBPart(bPart);
        dissolvedOxygenSeries.setCPart(DataUtil.getDissolvedOxygenCPart());
        dissolvedOxygenSeries.setFPart(fPart);
        carbonBODSeries.setDSSFileName(dssName);
        carbonBODSeries.setBPart(bPart);
        carbonBODSeries.setCPart(DataUtil.getCarbonBODCPart());
        carbonBODSeries.setFPart(fPart);
    }

    /**
     * Gives all nine series the same start, end and interval that the superclass receives.
     * resetArrayTime is called on each series only after its own three values are set.
     */
    @Override
    public void addInterval(HecTime startTime, HecTime endTime, int interval) {
        super.addInterval(startTime, endTime, interval);
        nitriteSeries.setStartTime(startTime);
        nitriteSeries.setEndTime(endTime);
        nitriteSeries.setInterval(interval);
        nitriteSeries.resetArrayTime();
        nitrateSeries.setStartTime(startTime);
        nitrateSeries.setEndTime(endTime);
        nitrateSeries.setInterval(interval);
        nitrateSeries.resetArrayTime();
        ammoniaSeries.setStartTime(startTime);
        ammoniaSeries.setEndTime(endTime);
        ammoniaSeries.setInterval(interval);
        ammoniaSeries.resetArrayTime();
        organicNitrogenSeries.setStartTime(startTime);
        organicNitrogenSeries.setEndTime(endTime);
        organicNitrogenSeries.setInterval(interval);
        organicNitrogenSeries.resetArrayTime();
        inorganicPhosphorusSeries.setStartTime(startTime);
        inorganicPhosphorusSeries.setEndTime(endTime);
        inorganicPhosphorusSeries.setInterval(interval);
        inorganicPhosphorusSeries.resetArrayTime();
        organicPhosphorusSeries.setStartTime(startTime);
        organicPhosphorusSeries.setEndTime(endTime);
        organicPhosphorusSeries.setInterval(interval);
        organicPhosphorusSeries.resetArrayTime();
        dissolvedOxygenSeries.setStartTime(startTime);
        dissolvedOxygenSeries.setEndTime(endTime);
        dissolvedOxygenSeries.setInterval(interval);
        dissolvedOxygenSeries.resetArrayTime();
        carbonBODSeries.setStartTime(startTime);
        carbonBODSeries.setEndTime(endTime);
        carbonBODSeries.setInterval(interval);
        carbonBODSeries.resetArrayTime();
        chlorophyllASeries.setStartTime(startTime);
        chlorophyllASeries.setEndTime(endTime);
        chlorophyllASeries.setInterval(interval);
        chlorophyllASeries.resetArrayTime();
    }

    /**
     * Write the series datasets to DSS and return differentiating error codes to aid in troubleshooting.
     *
     * @return 0 if all went well, non-zero otherwise
     */
    @Override
    public int apply() {
        // Writes in the order nitrite, nitrate, ammonia, organic nitrogen, inorganic phosphorus,
        // organic phosphorus, carbon BOD, dissolved oxygen, chlorophyll A, and returns the first
        // nonzero code, so nothing after a failure is written. The write methods return -1 for no
        // gage, -2 for a read that did not give exactly one value per step, -3 for missing values
        // with missingAsZero off, and otherwise the series write's own code. Example: missing
        // ammonia values with the flag off stop the run at ammonia with -3.
        int returnCode;
        returnCode = writeNitrite();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeNitrate();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeAmmonia();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeOrganicNitrogen();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeInorganicPhosphorus();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeOrganicPhosphorus();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeCarbonBOD();
        if (returnCode != 0) {
            return returnCode;
        }
        returnCode = writeDissolvedOxygen();
        if (returnCode != 0) {
            return returnCode;
        }
        // The last write's code is returned as it is, whether zero or not.
        returnCode = writeChlorophyllA();
        return returnCode;
    }

    /**
     * Reads the nitrate gage over the project window and writes the values into nitrateSeries. A
     * gage that is not found, a read of the wrong size, or missing values with the flag off each
     * end the method with its own code and message.
     */
    private int writeNitrate() {
        // The gage is looked up by name at write time instead of through nitrateGage, so a gage
        // removed since the name was set is caught here.
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION);
        if (gage == null) {
            ErrorProcessor.notifyError(44917,
                    new Object[] {nitrateNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            // No gage: the method returns before any read, and nitrateSeries is left untouched.
            return -1;
        }
        // The window and step come from the project settings, not from the values set on the
        // series by addInterval.
        ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            // Reached when getData returns null for this window. The gage manager is then asked to
            // load this gage's data from the file named in its record before the read below.
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // The expected count is the project's step count plus one. For example, 24 steps give 25
        // values, and readValues must return exactly 25 for the values to be accepted.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        // Reads at the project's output interval into data. The return value is then compared with
        // steps, not just checked for an error sign.
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // Only a return equal to steps, and nonzero, reaches here. A gage with a coarser
            // interval than the output step only triggers a warning, and its values are still
            // written. For example, a 60-minute gage in a 15-minute run warns with both intervals
            // given as E parts.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            // The missing-value count is reported after the write, and its value decides whether
            // the method returns -3.
            int missingCount = 0;
            // A fresh array of exactly steps values, so the series receives one value per step no
            // matter how large data.array is.
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // Missing is tested by exact equality with this sentinel. Any other value, NaN
                // included, is passed through as data.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    // With the flag on, the sentinel is replaced in the copy only, while
                    // data.array keeps its original values.
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            // The unit system follows the basin, the units are fixed as MG/L, and storage is set
            // to doubles before the write.
            nitrateSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            nitrateSeries.setUnits("MG/L");
            nitrateSeries.setStoreDoubles(true);
            // The series is written before missing values are reported, so with the flag off the
            // data, sentinels included, is still stored even though -3 is returned.
            returnCode = nitrateSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                // With the flag off, the missing count is an error and replaces the write's code
                // with -3. With the flag on, only a warning is given and the write's code stands.
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44919,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44920,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            // With no missing values, this is the series write's own result.
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44918,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // Reached for any read result other than exactly steps values, including short reads, long
        // reads and error codes.
        return -2;
    }

    /**
     * Same flow as writeNitrate, with its own message numbers. apply calls this first, so a
     * nitrite failure stops every other write.
     */
    private int writeNitrite() {
        // The name is resolved at write time, and a null or unknown name gives -1 here.
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION);
        if (gage == null) {
            ErrorProcessor.notifyError(44952,
                    new Object[] {nitriteNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // The required count is again the step count plus one, so the read must return exactly
        // that many values.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        // The arguments after outputInterval are the same in all nine write methods.
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // The interval warning uses the same message number in all nine write methods, with
            // the basin name and both intervals as arguments.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // Values equal to the sentinel are counted here, whether or not they are later set
                // to zero.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            nitriteSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            nitriteSeries.setUnits("MG/L");
            nitriteSeries.setStoreDoubles(true);
            // The write's code is kept unless missing values with the flag off replace it with -3.
            returnCode = nitriteSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44954,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // -3 stops apply before nitrate, even though the nitrite series has already
                    // been written.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44955,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44953,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // A read that did not return exactly steps values gives -2, and nitriteSeries is not
        // written.
        return -2;
    }

    /**
     * Ammonia version of the read-and-write flow, with its own message numbers and series.
     */
    private int writeAmmonia() {
        // No gage for ammoniaNitrogenName gives -1 and stops apply before organic nitrogen.
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION);
        if (gage == null) {
            ErrorProcessor.notifyError(44921,
                    new Object[] {ammoniaNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            // The load uses the file name from the gage's record, and the gage's own name and type
            // identify what is loaded.
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // As in the other writes, steps sets both the required read count and the length of the
        // output array.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // A warning only, so ammonia values from a coarser gage still reach ammoniaSeries.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                // Each value is copied first and only then checked, so with the flag off a missing
                // value is kept in the output as the sentinel.
                hmsData[index] = data.array[index];
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            ammoniaSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            ammoniaSeries.setUnits("MG/L");
            ammoniaSeries.setStoreDoubles(true);
            // MG/L and the basin's unit system are applied to ammoniaSeries just before the write.
            returnCode = ammoniaSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44923,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // An error-level report plus -3, while the flag-on branch below reports a
                    // warning and keeps the write's code.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44924,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44922,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // -2 for a bad read, reported with the basin name only.
        return -2;
    }

    /**
     * Organic nitrogen version of the flow, called fourth by apply.
     */
    private int writeOrganicNitrogen() {
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
        // -1 and a message naming the missing gage and the basin when the lookup fails.
        if (gage == null) {
            ErrorProcessor.notifyError(44925,
                    new Object[] {organicNitrogenName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // For example, with 96 project steps the gage read must return 97 values.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // The warning compares the gage's interval in minutes with the project step and does
            // not change the data.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // Missing entries are counted from data.array, the raw read values.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            organicNitrogenSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            organicNitrogenSeries.setUnits("MG/L");
            organicNitrogenSeries.setStoreDoubles(true);
            // The write happens whether or not missing values were found. Only the returned code
            // differs.
            returnCode = organicNitrogenSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44927,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // Overrides any code the write returned, including zero.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44928,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44926,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // Any read count other than steps, for example 96 instead of 97, ends here.
        return -2;
    }

    /**
     * Inorganic phosphorus version of the flow, written fifth by apply.
     */
    private int writeInorganicPhosphorus() {
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
        // Without a gage, no read or write is attempted.
        if (gage == null) {
            ErrorProcessor.notifyError(44929,
                    new Object[] {inorganicPhosphorusName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // The required count comes from the project settings, not from inorganicPhosphorusSeries.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // The coarse-gage warning is issued before the copy loop and does not affect the
            // return code.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // Example: 3 sentinel values with the flag on become 3 zeros and a warning
                // carrying the count 3. With the flag off they stay as they are and the method
                // returns -3.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            inorganicPhosphorusSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            inorganicPhosphorusSeries.setUnits("MG/L");
            inorganicPhosphorusSeries.setStoreDoubles(true);
            // The full array of steps values is written in one call.
            returnCode = inorganicPhosphorusSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                // The missing count is passed as text in the message arguments, after the gage and
                // basin names.
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44931,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44932,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44930,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // -2 stops apply before organic phosphorus.
        return -2;
    }

    /**
     * Organic phosphorus version of the flow, written sixth by apply.
     */
    private int writeOrganicPhosphorus() {
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
        // A stale or empty name is caught here with -1.
        if (gage == null) {
            ErrorProcessor.notifyError(44933,
                    new Object[] {organicPhosphorusName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // steps is the project step count plus one, matching the length of the output array below.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // The warning lists the gage interval and the output interval as DSS E parts.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                // The copy holds exactly steps values, and any extra entries in data.array are not
                // read.
                hmsData[index] = data.array[index];
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            organicPhosphorusSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            organicPhosphorusSeries.setUnits("MG/L");
            organicPhosphorusSeries.setStoreDoubles(true);
            // The units and storage mode are set just before the write, as in every write method.
            returnCode = organicPhosphorusSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44935,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // -3 here stops apply before carbon BOD.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44936,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44934,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // The read did not return steps values, so organicPhosphorusSeries is left unwritten.
        return -2;
    }

    /**
     * Carbon BOD version of the flow, written seventh by apply, before dissolved oxygen.
     */
    private int writeCarbonBOD() {
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(carbonBODName, TimeSeriesGageType.CONCENTRATION);
        // The gage lookup uses the CONCENTRATION type, like every other constituent.
        if (gage == null) {
            ErrorProcessor.notifyError(44937,
                    new Object[] {carbonBODName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // One more value than the project's step count, so the series covers both ends of the
        // window.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // Warns but keeps going when the gage is coarser than the run step.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // Only exact matches with the sentinel count as missing.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            carbonBODSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            carbonBODSeries.setUnits("MG/L");
            carbonBODSeries.setStoreDoubles(true);
            // carbonBODSeries receives the values whether or not any were missing.
            returnCode = carbonBODSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44939,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // An error-level message plus -3, so apply returns before dissolved oxygen.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44940,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44938,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // -2 with the basin-level read-failure message.
        return -2;
    }

    /**
     * Dissolved oxygen version of the flow, written eighth by apply.
     */
    private int writeDissolvedOxygen() {
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
        // A missing gage stops apply before chlorophyll A.
        if (gage == null) {
            ErrorProcessor.notifyError(44941,
                    new Object[] {dissolvedOxygenName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // The read must return exactly this many values to be accepted.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // A coarser gage still has its values written and returns the write's code.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                        HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // The sentinel check sees raw values, and the zero replacement goes only into
                // hmsData.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            dissolvedOxygenSeries.setLocalUnitSystem(getBasin().getUnitSystem());
            dissolvedOxygenSeries.setUnits("MG/L");
            dissolvedOxygenSeries.setStoreDoubles(true);
            // The values are written with the MG/L units set just before.
            returnCode = dissolvedOxygenSeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44943,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // -3 replaces the write's result when the flag is off.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44944,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44942,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // -2 for any other read outcome.
        return -2;
    }

    /**
     * Chlorophyll A version of the flow and the last write in apply, so its code is apply's result
     * when all earlier writes return zero.
     */
    private int writeChlorophyllA() {
        final TimeSeriesGage gage = DataManager.findTimeSeriesGage(chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
        // -1 here becomes apply's return value.
        if (gage == null) {
            ErrorProcessor.notifyError(44945,
                    new Object[] {chlorophyllAName, getBasin().getName()}, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        final ProjectSettings2 settings = getProject();
        final HecTime startTime = settings.getStartTime();
        final HecTime endTime = settings.getEndTime();
        // does the gage handle hold unloaded data
        if (gage.getData(startTime, endTime) == null) {
            String name = gage.getRecord().getFileName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, name, startTime, endTime);
        }
        // steps sets both the accepted read count and the length of the output array.
        final int steps = settings.getTimeSteps() + 1;
        final int outputInterval = settings.getTimeStep();
        final doubleArrayContainer data = new doubleArrayContainer();
        int returnCode = gage.readValues(startTime, endTime, outputInterval, 2, 0, data);
        // no DSS errors and record size OK
        if (returnCode != 0 && returnCode > -2 && returnCode == steps) {
            // The warning does not stop the write, so the values from a coarser gage are still
            // used.
            if (gage.getIntervalMinutes() > outputInterval) {
                ErrorProcessor.notifyError(44916,
                    new Object[] {getBasin().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getIntervalMinutes()),
                            HecTimeSeriesBase.getEPartFromInterval(outputInterval)}, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST);
            }
            int missingCount = 0;
            double[] hmsData = new double[steps];
            // copy the data, counting missing values and zeroing them when requested
            for (int index = 0; index < steps; index++) {
                hmsData[index] = data.array[index];
                // The missing count covers every sentinel in the steps values read.
                if (data.array[index] == -3.4028234663852886E38) {
                    ++missingCount;
                    if (missingAsZero) {
                        hmsData[index] = 0.0;
                    }
                }
            }
            chlorophyllASeries.setLocalUnitSystem(getBasin().getUnitSystem());
            chlorophyllASeries.setUnits("MG/L");
            chlorophyllASeries.setStoreDoubles(true);
            // With the flag on, the written values contain zeros where the sentinels were.
            returnCode = chlorophyllASeries.write(hmsData, steps, true);
            if (missingCount > 0) {
                final Object[] args = new Object[] {gage.getGageName(), getBasin().getName(),
                        Integer.toString(missingCount)};
                if (!missingAsZero) {
                    ErrorProcessor.notifyError(44947,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // With the flag off, -3 is returned even though the series was written.
                    returnCode = -3;
                }
                else {
                    ErrorProcessor.notifyError(44948,
                            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
            return returnCode;
        }
        // bad dss return received
        ErrorProcessor.notifyError(44946,
                new Object[] {getBasin().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        // -2 for a read of the wrong size or a failed read.
        return -2;
    }

    /**
     * Setting the current value does nothing. A real change marks the basin changed but sends no
     * listener notice, and it takes effect on the next apply.
     */
    public synchronized void setMissingAsZero(boolean flag) {
        if (missingAsZero == flag) {
            return;
        }
        missingAsZero = flag;
        getBasin().markChanged();
    }

    /**
     * Assigns the values of the given property records to the matching gage names.
     *
     * @param cardList list of property records
     */
    @Override
    public void readRecords(List cardList) {
        // Walks the records in order, skipping any already marked used, and claims each record
        // whose key names a constituent, ignoring case. Matched values go through the setters, so
        // each one relinks its gage and sends notices. A record keyed EndWaterQuality is claimed
        // and stops the walk, leaving later records for other readers. Records with unknown keys
        // are left unused.
        final Iterator iter = cardList.iterator();
        while (iter.hasNext()) {
            final PropertyRecord card = (PropertyRecord)iter.next();
            // don't bother if it has been checked off
            if (card.used) {
                continue;
            }
            else if (card.key.equalsIgnoreCase("NitriteNitrogenName")) {
                // The record is marked used before the setter runs, so it counts as consumed even
                // when its value names no gage.
                card.used = true;
                setNitriteNitrogenName(card.value);
            }
            else if (card.key.equalsIgnoreCase("NitrateNitrogenName")) {
                // Keys are compared without regard to case, so any capitalization of a key is
                // accepted.
                card.used = true;
                setNitrateNitrogenName(card.value);
            }
            else if (card.key.equalsIgnoreCase("AmmoniaNitrogenName")) {
                card.used = true;
                setAmmoniaNitrogenName(card.value);
            }
            else if (card.key.equalsIgnoreCase("OrganicNitrogenName")) {
                card.used = true;
                setOrganicNitrogenName(card.value);
            }
            else if (card.key.equalsIgnoreCase("InorganicPhosphorusName")) {
                card.used = true;
                setInorganicPhosphorusName(card.value);
            }
            else if (card.key.equalsIgnoreCase("OrganicPhosphorusName")) {
                card.used = true;
                setOrganicPhosphorusName(card.value);
            }
            else if (card.key.equalsIgnoreCase("CarbonBODName")) {
                card.used = true;
                setCarbonBODName(card.value);
            }
            else if (card.key.equalsIgnoreCase("ChlorophyllAName")) {
                card.used = true;
                setChlorophyllAName(card.value);
            }
            else if (card.key.equalsIgnoreCase("DissolvedOxygenName")) {
                card.used = true;
                setDissolvedOxygenName(card.value);
            }
            else if (card.key.equalsIgnoreCase("EndWaterQuality")) {
                // Ends this component's block. Without such a record the loop runs to the end of
                // the list.
                card.used = true;
                break;
            }
        }
    }

    /**
     * Print the gage names of this water quality component.
     *
     * @param writer {@link java.io.PrintWriter}
     */
    @Override
    public void printReport(PrintWriter out) {
    	// The report is the summary, with nothing added.
    	printSummary(out);
    }

    
    /**
     * Always prints a blank line, the method heading and the closing line. A name line appears
     * only for a non-empty name, so a component with every name empty prints three lines. The name
     * lines follow this order, not the order used by validate or apply.
     */
    public void printSummary(PrintWriter writer) {
        writer.println();
        writer.println("     Water Quality: " + getQualityMethod().toString());
        if (nitriteNitrogenName != null && nitriteNitrogenName.length() > 0) {
            writer.println("     Nitrite Nitrogen Name: " + nitriteNitrogenName);
        }
        if (nitrateNitrogenName != null && nitrateNitrogenName.length() > 0) {
            writer.println("     Nitrate Nitrogen Name: " + nitrateNitrogenName);
        }
        if (ammoniaNitrogenName != null && ammoniaNitrogenName.length() > 0) {
            writer.println("     Ammonia Nitrogen Name: " + ammoniaNitrogenName);
        }
        if (organicNitrogenName != null && organicNitrogenName.length() > 0) {
            writer.println("     Organic Nitrogen Name: " + organicNitrogenName);
        }
        if (inorganicPhosphorusName != null && inorganicPhosphorusName.length() > 0) {
            writer.println("     Inorganic Phosphorus Name: " + inorganicPhosphorusName);
        }
        if (organicPhosphorusName != null && organicPhosphorusName.length() > 0) {
            writer.println("     Organic Phosphorus Name: " + organicPhosphorusName);
        }
        if (carbonBODName != null && carbonBODName.length() > 0) {
            writer.println("     Carbon BOD Name: " + carbonBODName);
        }
        if (chlorophyllAName != null && chlorophyllAName.length() > 0) {
            writer.println("     Chlorophyll A Name: " + chlorophyllAName);
        }
        if (dissolvedOxygenName != null && dissolvedOxygenName.length() > 0) {
            writer.println("     Dissolved Oxygen Name: " + dissolvedOxygenName);
        }
        writer.println("     End Water Quality:");
    }

    /**
     * Adds all the nitrite, nitrate, ammonia, organic nitrogen, organic phosphorus, inorganic phosphorus, dissolved
     * oxygen, carbon, and chlorophyl A time series names to the DataCollection.
     *
     * @param dataList DataCollection to which the gage names are added
     */
    @Override
    public void addDataReferences(DataCollection dataList) {
        // Adds one CONCENTRATION reference per non-empty name, and unset names add nothing. This
        // method does no de-duplication itself, so two constituents naming the same gage add two
        // references.
        if (ammoniaNitrogenName != null && ammoniaNitrogenName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION));
        }
        if (nitriteNitrogenName != null && nitriteNitrogenName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION));
        }
        if (nitrateNitrogenName != null && nitrateNitrogenName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION));
        }
        if (organicNitrogenName != null && organicNitrogenName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, organicNitrogenName, TimeSeriesGageType.CONCENTRATION));
        }
        if (inorganicPhosphorusName != null && inorganicPhosphorusName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
        }
        if (organicPhosphorusName != null && organicPhosphorusName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, organicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
        }
        if (chlorophyllAName != null && chlorophyllAName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, chlorophyllAName, TimeSeriesGageType.CONCENTRATION));
        }
        if (carbonBODName != null && carbonBODName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, carbonBODName, TimeSeriesGageType.CONCENTRATION));
        }
        if (dissolvedOxygenName != null && dissolvedOxygenName.length() > 0) {
            dataList.add(new PairedDataReference(dataList, dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION));
        }
    }

    @Override
    public int lookupGage(String currentName, String newName, TimeSeriesGageType gageType) {
        // Starts from the superclass count and, for CONCENTRATION gages only, renames every
        // constituent whose name matches currentName under the name comparator, adding 1 for each.
        // Example: one gage used for both ammonia and nitrite gives the superclass count plus 2.
        // Each rename goes through its setter, so the link is rebuilt under the new name and
        // notices fire.
        int changeCount = super.lookupGage(currentName, newName, gageType);
        // For any other gage type, the superclass count is returned unchanged.
        if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
            if (DataUtil.getNameComparator().equals(currentName, getAmmoniaNitrogenName())) {
                // When newName equals the old name under the comparator, the setter returns early,
                // but the count still rises by one.
                setAmmoniaNitrogenName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getNitriteNitrogenName())) {
                setNitriteNitrogenName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getNitrateNitrogenName())) {
                setNitrateNitrogenName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getOrganicNitrogenName())) {
                setOrganicNitrogenName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getInorganicPhosphorusName())) {
                setInorganicPhosphorusName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getOrganicPhosphorusName())) {
                setOrganicPhosphorusName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getChlorophyllAName())) {
                setChlorophyllAName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getCarbonBODName())) {
                setCarbonBODName(newName);
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(currentName, getDissolvedOxygenName())) {
                setDissolvedOxygenName(newName);
                ++changeCount;
            }
        }
        return changeCount;
    }

    @Override
    public int lookupGage(String gageName, TimeSeriesGageType gageType) {
        // For CONCENTRATION gages, sets every constituent whose name matches gageName to an empty
        // name, adding 1 for each, on top of the superclass count. A cleared constituent is then
        // reported as unset by validate and skipped by printSummary and addDataReferences.
        int changeCount = super.lookupGage(gageName, gageType);
        if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
            if (DataUtil.getNameComparator().equals(gageName, getAmmoniaNitrogenName())) {
                // Clearing goes through the setter, so the old link is released and the change
                // notices are sent.
                setAmmoniaNitrogenName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getNitriteNitrogenName())) {
                setNitriteNitrogenName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getNitrateNitrogenName())) {
                setNitrateNitrogenName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getOrganicNitrogenName())) {
                setOrganicNitrogenName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getInorganicPhosphorusName())) {
                setInorganicPhosphorusName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getOrganicPhosphorusName())) {
                setOrganicPhosphorusName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getChlorophyllAName())) {
                setChlorophyllAName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getCarbonBODName())) {
                setCarbonBODName("");
                ++changeCount;
            }
            if (DataUtil.getNameComparator().equals(gageName, getDissolvedOxygenName())) {
                setDissolvedOxygenName("");
                ++changeCount;
            }
        }
        return changeCount;
    }

    /**
     * Broadcast an event that our nitrite name has changed.
     */
    protected void notifyNitriteChanged() {
        // Sends the general change notice first, then passes the current nitrite name to each
        // listener in the list returned by copyListeners. Each element is cast to
        // WaterQualityObserver outside the try, so an element of any other type would throw out of
        // the loop. The catch also swallows a ClassCastException thrown from inside a listener's
        // own callback.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        // Listeners that are not WaterQualityListener throw ClassCastException and are skipped. They
        // receive only the general change notice from notifyChanged.
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            // The field is read on each pass, so every listener receives the name as it stands at
            // that moment.
            try {
                ((WaterQualityListener)listener).onNitriteNameChanged(nitriteNitrogenName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our nitrate name has changed.
     */
    protected void notifyNitrateChanged() {
        // Same two-stage notice as notifyNitriteChanged, passing the nitrate name to
        // onNitrateNameChanged.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onNitrateNameChanged(nitrateNitrogenName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our ammonia name has changed.
     */
    protected void notifyAmmoniaChanged() {
        // The ammonia notice: the general notice first, then onAmmoniaNameChanged for each
        // listener that implements it.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onAmmoniaNameChanged(ammoniaNitrogenName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our organic nitrogen name has changed.
     */
    protected void notifyOrganicNitrogenChanged() {
        // The organic nitrogen notice, following the same general-then-specific order.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onOrganicNitrogenNameChanged(organicNitrogenName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our organic phosphorus name has changed.
     */
    protected void notifyOrganicPhosphorusChanged() {
        // The organic phosphorus notice. When called from its setter, it runs while that setter's
        // lock is held.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onOrganicPhosphorusNameChanged(organicPhosphorusName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our inorganic phosphorus name has changed.
     */
    protected void notifyInorganicPhosphorusChanged() {
        // The inorganic phosphorus notice. Observers that are not WaterQualityListener get only
        // the general notice.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onInorganicPhosphorusNameChanged(inorganicPhosphorusName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our carbon BOD name has changed.
     */
    protected void notifyCarbonBODChanged() {
        // The carbon BOD notice, which calls onCarbonBodNameChanged with the field's current
        // value.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onCarbonBodNameChanged(carbonBODName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our dissolved oxygen name has changed.
     */
    protected void notifyDissolvedOxygenChanged() {
        // The dissolved oxygen notice, following the same two stages.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onDissolvedOxygenNameChanged(dissolvedOxygenName);
            }
            catch (ClassCastException exception) {
            }
        }
    }

    /**
     * Broadcast an event that our chlorophyll A name has changed.
     */
    protected void notifyChlorophyllAChanged() {
        // The chlorophyll A notice, the last of the nine. Like the others, it sends the general
        // notice before the listener callbacks.
        super.notifyChanged();
        final List listenerList = copyListeners();
        WaterQualityObserver listener;
        for (Iterator iter = listenerList.iterator(); iter.hasNext();) {
            listener = (WaterQualityObserver)iter.next();
            try {
                ((WaterQualityListener)listener).onChlorophyllANameChanged(chlorophyllAName);
            }
            catch (ClassCastException exception) {
            }
        }
    }
}
