package hms.model;

import hec.heclib.util.HecDoubleArray;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RouteMethod;
import hms.model.basin.hydraulics.AbutmentType;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.DamTop;
import hms.model.basin.hydraulics.LevelDamTopControl;
import hms.model.basin.hydraulics.NonLevelDamTop;
import hms.model.basin.hydraulics.OgeeSpillway;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.OutletControl;
import hms.model.basin.hydraulics.Spillway;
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
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import java.util.ArrayList;

/**
 * Turns one component's fixed-column records into reach routing or reservoir outflow settings.
 * fieldValues holds up to ten fields of the current record, and fieldCount says how many are in
 * use.
 */
public class OutflowControl {
    private BasinModel basinModel2;
    private Meteorology metModel;
    private ControlSpec projectSettings;
    private String[] fieldValues = new String[10];
    private int fieldCount;
    private boolean dirty;
    private boolean modified;
    private CardLine currentRecord;
    private ArrayList records = new ArrayList<>();
    private BasinComponent component;
    private String componentName;
    private String description;
    private ComponentType componentType;

    /**
     * Applies the parsed routing (R*) and storage and structure (S*) records to the current
     * reach or reservoir component and builds the paired data tables they describe.
     */
    private void applyRecords2() {
        RouteBase route = null;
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
        // This count is also the next free slot in elevationColumns. Only two slots exist, so at
        // most two SV, SQ or SA records per component may carry the SE marker.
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
        boolean channelRecordSeen = false;
        boolean hasTailwater = false;
        boolean hasDamTopTable = false;
        String initialStorage = "-1.0";
        // 0: storage tables, 1: tailwater tables (after SG), 2: dam top profile (after ST)
        int gateControl = 0;
        int number = this.records.size();

        for (int i = 0; i < number; i ++) {
            this.currentRecord = (CardLine) this.records.get(i);
            String recordText = this.currentRecord.line;
            // Columns 8-9 hold the record kind and columns 6-7 a qualifier read by SV, SQ, SA, SS
            // and ST, so every record line must be at least nine characters long. Each recognised
            // record is marked processed; any other kind is left unmarked.
            if (recordText.substring(7, 9).compareTo("RN") == 0) {
                this.currentRecord.processed = true;
                // Only a reach takes a route here. For any other component the cast fails and the
                // record is consumed without effect.
                try {
                    route = ((Reach)this.component).setRouteMethod(RouteMethod.ROUTE_NONE);
                    continue;
                } catch (ClassCastException exception) {
                    continue;
                }
            }
            if (recordText.substring(7, 9).compareTo("RD") == 0) {
                this.currentRecord.processed = true;
                channelRecordSeen = true;
                parseFields(recordText);
                // An RD record with no fields or no Manning n in field 2 means an eight-point
                // cross section, whose geometry comes from RC, RX and RY records. Fields 0, 1, 5
                // and 6 are not read in that case.
                if (this.fieldCount == 0 || this.fieldValues[2].length() == 0) {
                    route = ((Reach)this.component).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
                    ((MuskingumCungeRouting)route).setShape(RoutingShape.EIGHT_POINT);
                    continue;
                }
                route = ((Reach)this.component).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
                // The first letter of field 4, in either case, picks the shape: C is circular, and
                // anything else, including blank, is trapezoidal. Field 5 is the bottom width or
                // the diameter depending on the shape.
                if (this.fieldValues[4].startsWith("C") || this.fieldValues[4].startsWith("c")) {
                    ((MuskingumCungeRouting)route).setShape(RoutingShape.CIRCULAR);
                } else {
                    ((MuskingumCungeRouting)route).setShape(RoutingShape.TRAPEZOID);
                }
                ChannelRouteParams properties = ((MuskingumCungeRouting)route).getChannel();
                properties.setLength(this.fieldValues[0]);
                properties.setSlope(this.fieldValues[1]);
                if (properties.getShape().equals(RoutingShape.TRAPEZOID)) {
                    ((TrapezoidalChannelRoute)properties).setManningN(this.fieldValues[2]);
                    ((TrapezoidalChannelRoute)properties).setBottomWidth(this.fieldValues[5]);
                    ((TrapezoidalChannelRoute)properties).setSideSlope(this.fieldValues[6]);
                    continue;
                }
                if (!properties.getShape().equals(RoutingShape.CIRCULAR)) continue;
                ((CircularChannelRouting)properties).setManningN(this.fieldValues[2]);
                ((CircularChannelRouting)properties).setDiameter(this.fieldValues[5]);
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RC") == 0) {
                this.currentRecord.processed = true;
                // RC is expected after an RD record. Without one it still builds the eight-point
                // channel, but it warns.
                if (!channelRecordSeen) {
                    ErrorProcessor.notifyError(13244, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                route = ((Reach)this.component).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
                ((MuskingumCungeRouting)route).setShape(RoutingShape.EIGHT_POINT);
                CrossSectionChannel crossSectionChannel = (CrossSectionChannel)((MuskingumCungeRouting)route).getChannel();
                parseFields(recordText);
                crossSectionChannel.setLeftOverbankN(this.fieldValues[0]);
                crossSectionChannel.setChannelN(this.fieldValues[1]);
                crossSectionChannel.setRightOverbankN(this.fieldValues[2]);
                crossSectionChannel.setLength(this.fieldValues[3]);
                crossSectionChannel.setSlope(this.fieldValues[4]);
                // ELMAX in field 5 is not stored; a value there only raises a warning.
                if (this.fieldValues[5].length() <= 0) continue;
                String fieldName = "ELMAX";
                String recordName = "RC";
                Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RX") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // Stations are written from index 0 each time, so a later RX record overwrites
                // earlier values instead of appending as SV, SQ and SA do.
                for (int n = 0; n < this.fieldCount; n ++) {
                    stationValues.element(n).set(this.fieldValues[n]);
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RY") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // RY fills the same elevationValues array that storage-mode SE records append to.
                // RY writes from index 0 and never updates elevationCount, so it has no effect on
                // the reservoir table choice.
                for (int n = 0; n < this.fieldCount; n ++) {
                    elevationValues.element(n).set(this.fieldValues[n]);
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RM") == 0) {
                this.currentRecord.processed = true;
                route = ((Reach)this.component).setRouteMethod(RouteMethod.MUSKINGUM);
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
                // A negative value always warns. Anything other than a literal -1 ("-1", "-1." or
                // "-1.0") is stored as its absolute value, so "-3" becomes "3.0", while a literal
                // -1 leaves the step count unset. A value that won't parse warns and is stored as
                // an empty string.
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
                // The threshold for K is below -1, not below 0. Values from -1 up to 0, including
                // "-1" itself, are stored as written. Below -1 the absolute value is stored, for
                // example "-2.5" becomes "2.5".
                if (dValue < -1.0) {
                    if (!(inputString.equals("-1") || inputString.equals("-1.") || inputString.equals("-1.0"))) {
                        ((MuskingumRoute)route).setTravelTime(String.valueOf(dValue *= -1.0));
                    }
                    String recordName = new String("AMSKK");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                } else {
                    ((MuskingumRoute)route).setTravelTime(inputString);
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
                // X follows the step-count rule: a negative value warns and is stored as its
                // absolute value unless it is a literal -1.
                if (dValue < 0.0) {
                    if (!(inputString.equals("-1") || inputString.equals("-1.") || inputString.equals("-1.0"))) {
                        ((MuskingumRoute)route).setWeightingFactor(String.valueOf(dValue *= -1.0));
                    }
                    String recordName = new String("X");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    continue;
                }
                ((MuskingumRoute)route).setWeightingFactor(inputString);
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RK") == 0) {
                this.currentRecord.processed = true;
                route = ((Reach)this.component).setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
                parseFields(recordText);
                ((KinematicWaveRoute)route).setLength(this.fieldValues[0]);
                ((KinematicWaveRoute)route).setSlope(this.fieldValues[1]);
                ((KinematicWaveRoute)route).setManningN(this.fieldValues[2]);
                ((KinematicWaveRoute)route).setWidth(this.fieldValues[5]);
                ((KinematicWaveRoute)route).setSideSlope(this.fieldValues[6]);
                // Fields 0-2 are length, slope and Manning n, and fields 5 and 6 are width and
                // side slope. The subreach minimum in field 9 defaults to 5 when blank.
                if (this.fieldValues[9].length() == 0) {
                    ((KinematicWaveRoute)route).setMinimumSubreaches("5");
                } else {
                    ((KinematicWaveRoute)route).setMinimumSubreaches(this.fieldValues[9]);
                }
                // The shape must be exactly DEEP or CIRC, case-sensitive unlike RD; anything else
                // is TRAP.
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
                // Only an integer 1 in field 0 selects straddle-stagger. Blank, other numbers, or
                // text (which also warns) all give lag routing.
                try {
                    if (Integer.parseInt(this.fieldValues[0]) == 1) {
                        routingType = 1;
                    }
                } catch (NumberFormatException exception) {
                    Object[] args = new Object[]{this.componentName};
                    ErrorProcessor.notifyError(13238, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                if (routingType == 1) {
                    route = ((Reach)this.component).setRouteMethod(RouteMethod.STRADDLE_STAGGER);
                    // Field 1 is the duration and field 2 the lag, both in time steps. A literal
                    // -1 sets nothing and warns. The test is a string comparison, so "-1.00" isn't
                    // treated as -1: it fails integer parsing, warns and counts as one step.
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
                        // Steps become time through the control's interval: 3 steps at an interval
                        // of 15 give 45.0. Zero, negative or non-integer counts such as "2.0" use
                        // one step.
                        double dValue = steps * this.projectSettings.getTimeInterval();
                        ((StraddleStaggerRouting)route).setDuration(String.valueOf(dValue));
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
                        ((StraddleStaggerRouting)route).setLag(String.valueOf(dValue));
                        continue;
                    }
                    String recordName = new String("LAG");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    continue;
                }
                if (routingType == 0) {
                    // Lag routing reads only field 2; field 1 is ignored.
                    route = ((Reach)this.component).setRouteMethod(RouteMethod.LAG);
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
                        ((LagRouting)route).setLag(String.valueOf(dValue));
                        continue;
                    }
                    String recordName = new String("LAG");
                    Object[] args = new Object[]{recordName, this.component.getName()};
                    ErrorProcessor.notifyError(13209, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    continue;
                }
                route = ((Reach)this.component).setRouteMethod(RouteMethod.ROUTE_NONE);
                String recordName = new String("tatum routing");
                Object[] args = new Object[]{recordName, this.component.getName()};
                ErrorProcessor.notifyError(13212, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                continue;
            }
            if (recordText.substring(7, 9).compareTo("RS") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // For a reach, RS selects Modified Puls. Field 0 is the subreach count, defaulting
                // to 1, field 1 is the initial-condition type and field 2 is its value.
                if (this.componentType.equals(ComponentType.REACH)) {
                    route = ((Reach)this.component).setRouteMethod(RouteMethod.MODIFIED_PULS);
                    if (this.fieldValues[0] != null && this.fieldValues[0].length() > 0) {
                        ((ModifiedPulsRoute)route).setSubreaches(this.fieldValues[0]);
                    } else {
                        ((ModifiedPulsRoute)route).setSubreaches("1");
                    }
                    if (this.fieldValues[2].compareTo("-1") != 0 && this.fieldValues[2].compareTo("-1.") != 0 && this.fieldValues[2].compareTo("-1.0") != 0) {
                        // A STOR value can't be turned into an outflow until the SV and SQ columns
                        // are complete, so it is kept in initialStorage and resolved after the
                        // loop. ELEV isn't supported for a reach and falls back to outflow equals
                        // inflow with a warning. An unknown type falls back silently.
                        if (this.fieldValues[1].compareTo("STOR") == 0) {
                            initialStorage = this.fieldValues[2];
                        } else if (this.fieldValues[1].compareTo("ELEV") == 0) {
                            ((ModifiedPulsRoute)route).setOutflowEqualsInflow(true);
                            ErrorProcessor.notifyError(13211, new Object[]{new String("ITYP"), new String("ELEV"), this.component.getName()}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        } else if (this.fieldValues[1].compareTo("FLOW") == 0) {
                            ((ModifiedPulsRoute)route).setInitialOutflow(this.fieldValues[2]);
                        } else {
                            ((ModifiedPulsRoute)route).setOutflowEqualsInflow(true);
                        }
                    } else {
                        ((ModifiedPulsRoute)route).setOutflowEqualsInflow(true);
                    }
                    // Any positive value in field 3 only raises a warning; the value is not
                    // stored.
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
                // Components other than a reach or reservoir consume the record without effect.
                if (!this.componentType.equals(ComponentType.RESERVOIR)) continue;
                // The step count is read only when field 1 is non-empty. It is never stored; a
                // count other than 1 only warns.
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
                String inputString = this.fieldValues[2];
                // An empty field 2 leaves the initial variable unspecified and warns. Exactly -1
                // means outflow equals inflow; other negatives leave it unspecified and warn. A
                // value that won't parse warns and continues with an empty initialValue under the
                // type in field 1. FLOW and ELEV name the type; anything else means storage.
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
            if (recordText.substring(7, 9).compareTo("SL") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (!this.componentType.equals(ComponentType.RESERVOIR)) continue;
                // Every SL record adds another orifice outlet; fields 0-2 are centre elevation,
                // area and coefficient. A non-empty field 3 only warns.
                OutletControl outlet = ((ControlledOutflowRoute)((ReservoirElement)this.component).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).addOutlet(OutflowControlType.ORIFICE, -1);
                if (outlet != null) {
                    ((Orifice)outlet).setCenterElevation(this.fieldValues[0]);
                    ((Orifice)outlet).setArea(this.fieldValues[1]);
                    ((Orifice)outlet).setCoefficient(this.fieldValues[2]);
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
                    ReservoirRouting reservoirRouting = ((ReservoirElement)this.component).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                    Spillway spillway;
                    // An SG qualifier in columns 6-7 makes the spillway ogee, with its details
                    // taken from a later SG record. Otherwise the spillway is broad-crested, and
                    // only then is field 2 used as its coefficient.
                    if (recordText.substring(5, 7).compareTo("SG") == 0) {
                        spillway = ((ControlledOutflowRoute)reservoirRouting).addSpillway(OutflowControlType.OGEE_SPILLWAY, -1);
                    } else {
                        spillway = ((ControlledOutflowRoute)reservoirRouting).addSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, -1);
                    }
                    if (spillway != null) {
                        spillway.setCrestElevation(this.fieldValues[0]);
                        spillway.setLength(this.fieldValues[1]);
                        if (spillway.getType().equals(OutflowControlType.BROAD_CRESTED_SPILLWAY)) {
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
                    ReservoirRouting reservoirRouting = ((ReservoirElement)this.component).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                    DamTop damTop;
                    // An SW or SE qualifier declares a non-level dam top whose profile follows in
                    // SW and SE records. Otherwise a level dam top uses fields 0 and 1. Field 0 is
                    // kept as the dam-top elevation for a later SB record.
                    if (recordText.substring(5, 7).compareTo("SW") == 0 || recordText.substring(5, 7).compareTo("SE") == 0) {
                        damTop = ((ControlledOutflowRoute)reservoirRouting).addDamTop(OutflowControlType.NON_LEVEL_DAM_TOP, -1);
                    } else {
                        damTop = ((ControlledOutflowRoute)reservoirRouting).addDamTop(OutflowControlType.LEVEL_DAM_TOP, -1);
                    }
                    if (damTop != null) {
                        damTopElevation = this.fieldValues[0];
                        if (damTop.getType().equals(OutflowControlType.LEVEL_DAM_TOP)) {
                            ((LevelDamTopControl)damTop).indexOfTopElevation(this.fieldValues[0]);
                            ((LevelDamTopControl)damTop).indexOfTopLength(this.fieldValues[1]);
                        }
                        damTop.setCoefficient(this.fieldValues[2]);
                    }
                    if (this.fieldValues[3].length() > 0) {
                        String fieldName = "EXPL";
                        String recordName = "ST";
                        Object[] args = new Object[]{fieldName, recordName, this.component.getName()};
                        ErrorProcessor.notifyError(13210, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                    // From here on, SQ records are dropped and SE records hold dam-top stations.
                    gateControl = 2;
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SG") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (this.componentType.equals(ComponentType.RESERVOIR)) {
                    ReservoirRouting reservoirRouting = ((ReservoirElement)this.component).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
                    // A field 4 of "0" configures spillway 1, which must be ogee (an SS record
                    // with the SG qualifier) or the cast fails. A field 0 of "10" picks a concrete
                    // abutment; anything else picks earth. Fields 5-9 are approach depth, approach
                    // loss, design head, apron elevation and apron width.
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
                    // A field 1 of "0" switches to tailwater mode, so the SQ and SE records that
                    // follow build the tailwater stage-flow table instead of the storage tables.
                    if (this.fieldValues[1].compareTo("0") == 0) {
                        gateControl = 1;
                    }
                    // Fields 2 and 3 are not stored; values there only warn.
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
                    DamBreach breach = ((ControlledOutflowRoute)((ReservoirElement)this.component).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).addDamBreak(OutflowControlType.OVERTOP_BREACH);
                    if (breach != null) {
                        breach.setSideSlope(this.fieldValues[0]);
                        breach.setBottomWidth(this.fieldValues[1]);
                        breach.setBottomElevation(this.fieldValues[2]);
                        // The bottom elevation in field 2 serves as both the starting and the
                        // final breach bottom.
                        breach.setFinalBottomElevation(this.fieldValues[2]);
                        breach.setDevelopmentTime(this.fieldValues[3]);
                        breach.setTriggerElevation(this.fieldValues[4]);
                        // Takes field 0 of the most recent ST record. If SB comes before any ST,
                        // the top elevation is an empty string.
                        breach.setTopElevation(damTopElevation);
                    }
                }
                continue;
            }
            if (recordText.substring(7, 9).compareTo("SV") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                // SV values append across records, so two records of 10 and 4 values give
                // storageCount 14. The SE marker is noted after the values are read, so the next
                // SE record pairs with this column.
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
                // In storage mode SQ builds the outflow column and may carry the SE marker. In
                // tailwater mode it feeds the tailwater flows and any marker is ignored. In
                // dam-top mode the record is consumed and dropped.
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
            if (recordText.substring(7, 9).compareTo("SE") == 0) {
                this.currentRecord.processed = true;
                parseFields(recordText);
                if (gateControl == 0) {
                    // The target array depends on how many SE-marked columns were seen before this
                    // record. For example, SV marked SE, then SE, then SQ marked SE, then SE puts
                    // the first SE record in elevationValues and the second in elevationValues2.
                    // With no marked column yet, the values are dropped.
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
                if (gateControl == 1) {
                    tailwaterStages.resize(tailwaterStageCount + this.fieldCount);
                    for (int n = 0; n < this.fieldCount; n ++) {
                        tailwaterStages.element(tailwaterStageCount ++).set(this.fieldValues[n]);
                    }
                    hasTailwater = true;
                    continue;
                }
                if (gateControl != 2) continue;
                // Dam-top stations here, and SW elevations below, are resized to the record's
                // field count and written from index 0. Only the last SE or SW record in this mode
                // is kept.
                damTopStations.resize(this.fieldCount);
                for (int n = 0; n < this.fieldCount; n ++) {
                    damTopStations.element(n).set(this.fieldValues[n]);
                }
                hasDamTopTable = true;
                continue;
            }
            // Any other record kind is left unmarked.
            if (recordText.substring(7, 9).compareTo("SW") != 0) continue;
            this.currentRecord.processed = true;
            parseFields(recordText);
            damTopElevations.resize(this.fieldCount);
            for (int n = 0; n < this.fieldCount; n ++) {
                damTopElevations.element(n).set(this.fieldValues[n]);
            }
            hasDamTopTable = true;
        }
        if (this.componentType.equals(ComponentType.REACH)) {
            PairedDataStore dataStore = DataManager.getPairedDataManager();
            // The storage-outflow table is built only when SV values exist and a routing record
            // was read, and only for a Modified Puls route. SQ values pair with SV values by
            // position.
            if (storageCount > 0 && route != null) {
                route = ((Reach)this.component).getRoute();
                if (route.getRouteMethod().equals(RouteMethod.MODIFIED_PULS)) {
                    // Tables are named component(basin), for example "R10(Main)". A null from
                    // createTable means that name couldn't be used, so a generated unique name is
                    // used and stored on the route instead.
                    String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.STORAGE_OUTFLOW_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
                    }
                    // Unit system 2 gets metric units; any other value gets US customary units.
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("THOU M3", "M3/S", false);
                    } else {
                        table.setUnits("ACRE-FT", "CFS", false);
                    }
                    table.setModified(false);
                    table.setData(storageValues, outflowValues);
                    ((ModifiedPulsRoute)route).setStorageOutflowTable(tableName);
                    // initialStorage keeps its "-1.0" start value unless an RS record supplied
                    // STOR with a value, so the lookup runs only then. A value that won't parse
                    // warns and falls back to outflow equals inflow.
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
                            ((ModifiedPulsRoute)route).setInitialOutflow(initialOutflow);
                        } catch (NumberFormatException exception) {
                            Object[] args = new Object[]{initialStorage, new String("STOR"), this.component.getName()};
                            ErrorProcessor.notifyError(13211, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                            ((ModifiedPulsRoute)route).setOutflowEqualsInflow(true);
                        }
                    }
                }
            }
            // The test uses the route from the last routing record. An eight-point channel pairs
            // RX stations with RY elevations by position.
            if (route != null && route.getRouteMethod().equals(RouteMethod.MUSKINGUM_CUNGE)
                    && ((MuskingumCungeRouting)route).getChannel().getShape().equals(RoutingShape.EIGHT_POINT)) {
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
                table.setModified(false);
                table.setData(stationValues, elevationValues);
                ((CrossSectionChannel)((MuskingumCungeRouting)((Reach)this.component).getRoute()).getChannel()).setCrossSectionTable(tableName);
            }
        } else if (this.componentType.equals(ComponentType.RESERVOIR)) {
            ReservoirRouting routing = ((ReservoirElement)this.component).getRouting();
            PairedDataStore dataStore = DataManager.getPairedDataManager();
            // The table type follows from which columns were read: storage and outflow; elevation,
            // storage and outflow; elevation, area and outflow; elevation and storage; or
            // elevation and area. Any other mix, such as storage with area, builds no table and
            // sets no table type. elevationCount counts only the first SE array, so SE values that
            // all landed in elevationValues2 do not satisfy these tests.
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
                table.setModified(false);
                if (storageCount > 0 && outflowCount > 0) {
                    table.setData(storageValues, outflowValues);
                }
                routing.setStorageOutflowTable(tableName);
                routing.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
            } else if (outflowCount > 0 && storageCount > 0 && elevationCount > 0 && areaCount == 0) {
                routing.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                // With two SE arrays, each table takes the elevation array whose slot names its
                // column: the storage table uses the slot marked SV and the stage-flow table the
                // slot marked SQ. Either falls back to the first array. Both tables first try the
                // same base name.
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
                    table.setModified(false);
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
                    routing.setElevationStorageTable(tableName);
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
                    table2.setModified(false);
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
                    routing.setElevationOutflowTable(tableName);
                } else {
                    // With a single SE array, the storage table and the stage-flow table share the
                    // same elevations.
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
                    table.setModified(false);
                    if (elevationCount > 0 && storageCount > 0) {
                        table.setData(elevationValues, storageValues);
                    }
                    routing.setElevationStorageTable(tableName);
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
                    table2.setModified(false);
                    if (elevationCount > 0 && outflowCount > 0) {
                        table2.setData(elevationValues, outflowValues);
                    }
                    routing.setElevationOutflowTable(tableName);
                }
                routing.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
            } else if (outflowCount > 0 && storageCount == 0 && elevationCount > 0 && areaCount > 0) {
                routing.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
                String tableName = this.componentName + "(" + this.basinModel2.name() + ")";
                if (elevationCount > 0 && elevationCount2 > 0) {
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_AREA_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "THOU M2", false);
                        // Metric areas are divided by 10 before they fill the THOU M2 table; US
                        // customary areas are stored as read.
                        for (int n = 0; n < areaValues.numberElements(); n ++) {
                            areaValues.element(n).divide(10.0);
                        }
                    } else {
                        table.setUnits("FT", "ACRE", false);
                    }
                    table.setModified(false);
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
                    routing.setElevationAreaTable(tableName);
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
                    table2.setModified(false);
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
                    routing.setElevationOutflowTable(tableName);
                } else {
                    PairedDataTable table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    if (table == null) {
                        tableName = dataStore.getUniqueName(PairedDataType.ELEVATION_AREA_TABLE);
                        table = dataStore.createTable(tableName, PairedDataType.ELEVATION_AREA_TABLE);
                    }
                    if (this.basinModel2.getUnitSystem() == 2) {
                        table.setUnits("M", "THOU M2", false);
                        for (int n = 0; n < areaValues.numberElements(); n ++) {
                            areaValues.element(n).divide(10.0);
                        }
                    } else {
                        table.setUnits("FT", "ACRE", false);
                    }
                    table.setModified(false);
                    if (elevationCount > 0 && areaCount > 0) {
                        table.setData(elevationValues, areaValues);
                    }
                    routing.setElevationAreaTable(tableName);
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
                    table2.setModified(false);
                    if (elevationCount > 0 && outflowCount > 0) {
                        table2.setData(elevationValues, outflowValues);
                    }
                    routing.setElevationOutflowTable(tableName);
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
                table.setModified(false);
                if (elevationCount > 0 && storageCount > 0) {
                    table.setData(elevationValues, storageValues);
                }
                routing.setElevationStorageTable(tableName);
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
                        areaValues.element(n).divide(10.0);
                    }
                } else {
                    table.setUnits("FT", "ACRE", false);
                }
                table.setModified(false);
                if (elevationCount > 0 && areaCount > 0) {
                    table.setData(elevationValues, areaValues);
                }
                routing.setElevationAreaTable(tableName);
                routing.setTableType(ReservoirTableType.ELEVATION_AREA);
            }
            // No RS record, an empty initial value, or a negative value other than -1 leaves the
            // variable unspecified, which starts with outflow equal to inflow just as -1 does.
            if (reservoirInitialVariable.equals(ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW) || reservoirInitialVariable.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)) {
                routing.setOutflowEqualsInflow(true);
            } else if (reservoirInitialVariable.equals(ReservoirInitialVariable.OUTFLOW)) {
                routing.setInitialCondition(ReservoirInitialVariable.OUTFLOW, initialValue);
            } else if (reservoirInitialVariable.equals(ReservoirInitialVariable.ELEVATION)) {
                routing.setInitialCondition(ReservoirInitialVariable.ELEVATION, initialValue);
            } else if (reservoirInitialVariable.equals(ReservoirInitialVariable.STORAGE)) {
                routing.setInitialCondition(ReservoirInitialVariable.STORAGE, initialValue);
            }
            // The profile requires dam top 1 to be non-level, meaning an ST record with an SW or
            // SE qualifier; a level dam top fails the cast. SE stations pair with SW elevations by
            // position.
            if (hasDamTopTable) {
                DamTop damTop = ((ControlledOutflowRoute)((ReservoirElement)this.component).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).getDamTop(1);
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
                    table.setModified(false);
                    table.setData(damTopStations, damTopElevations);
                    ((NonLevelDamTop)damTop).setStationElevationTable(tableName);
                }
            }
            // The tailwater table's name carries a "-tailwater" suffix, so it differs from the
            // component's storage table names. SE stages pair with SQ flows by position.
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
                table.setModified(false);
                table.setData(tailwaterStages, tailwaterFlows);
                this.component.setTailwaterTable(tableName);
            }
        }
    }

}
