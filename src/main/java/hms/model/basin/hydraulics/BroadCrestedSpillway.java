/*
 * Models a broad-crested spillway on a reservoir. Its single editable parameter is a weir
 * coefficient, held in a ModelParameter and passed to a BroadCrestedSpillwayCalculator. prepare
 * must run before flow is computed: it caches the SI coefficient that weirFlow uses and creates or
 * refreshes the calculator that spillwayFlow needs for submergence. loadData and writeData read
 * and write the coefficient between the base spillway data and the end tag. visit, getResult and
 * applyDouble act only when the parameter's type and index match this spillway, and bindTo
 * forwards a changed coefficient to the SpillwayParameterHandler listeners.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BroadCrestedSpillway
extends Spillway
implements hms.Parameterized {

    //convert the weir coefficient by dividing by the square root of the foot-to-meter factor
    @Override
    public hec.heclib.util.HecDouble readValue( hms.ParameterValue parameterValue ) {
        hec.heclib.util.HecDouble answer = new HecDouble( parameterValue.toString() );
        // Only the weir coefficient in unit system 2 is rescaled; any other parameter or system is
        // returned as parsed from its string form.
        if( parameterValue.getSystem() == 2
        && parameterValue.getModel().equals( BroadCrestedSpillwayParameterType.WEIR_COEFFICIENT ) ) {
            double value = parameterValue.getValue2();

            //the broad crested formula is:  Q = C * L * H^(3/2),
            //so the coefficient scales with the square root of the length unit
            int precision = parameterValue.getValue().precision();
            // The stored precision is reapplied after scaling. For example, 1.7 / 0.5521 gives
            // about 3.079.
            value /= Math.sqrt( 0.3048 );
            answer.set( value, precision );
        }
        return answer;
    }

    //convert the weir coefficient by multiplying by the square root of the foot-to-meter factor
    @Override
    public hec.heclib.util.HecDouble readAlternateValue( hms.ParameterValue parameterValue ) {
        hec.heclib.util.HecDouble answer = new hec.heclib.util.HecDouble( parameterValue.toString() );
        if( parameterValue.getSystem() == 1
        && parameterValue.getModel().equals( BroadCrestedSpillwayParameterType.WEIR_COEFFICIENT ) ) {
            double value = parameterValue.getValue2();
            int precision = parameterValue.getValue().precision();
            // This is the inverse of readValue for system 1. For example, 3.079 * 0.5521 gives
            // back about 1.7.
            value = Math.sqrt( 0.3048 ) * value;
            answer.set( value, precision );
        }
        return answer;
    }

    /**
     * Returns whatever status code setStringValue reports for the coefficient parameter.
     */
    public synchronized int setCoefficient( String key ) {
      return setStringValue( getParameter(), key );
    }

    public synchronized int setCoefficient( hec.heclib.util.HecDouble value ) {
        return setDoubleValue( getParameter(), value );
    }

    @Override
    public synchronized void setOrdinal( int n ) {
        // The unit system is pushed to the parameter and, once prepare has created it, to the
        // calculator. Before that the calculator is null and is skipped.
        super.setOrdinal( n );
        getParameter().setUnitSystem( n );
        if( calculator != null ) {
            calculator.setUnitSystem( n );
        }
    }

    public synchronized ParameterValue getCoefficientValue() {
      // Builds a new ParameterValue wrapper around the parameter's current value on each call.
      return new hms.ParameterValue( getParameter().getValue() );
    }

    private ModelParameter getParameter() {
        return parameter;
    }

    @Override
    public void setIndex( int n ) {
        super.setIndex( n );
        getParameter().setIndex( n );
    }

    @Override
    public OutflowControlType getControlType() {
        return OutflowControlType.BROAD_CRESTED_SPILLWAY;
    }

    @Override
    public void prepare() {
        super.prepare();
        // weirFlow reads this cached SI value. Without a prior prepare the field keeps its default
        // of 0 and weirFlow returns 0.
        weirCoefficient = getParameter().getValue().getSiValue().value();
        // The calculator is created once, in the basin's unit system. Later calls to prepare only
        // refresh its coefficient and crest values.
        if( calculator == null ) {
            calculator = new BroadCrestedSpillwayCalculator( basin.getUnitSystem() );
        }
        calculator.setCoefficient( getParameter().getValue() );
        calculator.setCrestElevation( crestElevation );
        calculator.setCrestLength( crestLength );
    }

    @Override
    public int validate() {
        // Adds at most one error to the base count. Error 40210 is raised for an undefined
        // coefficient and 40211 for a defined one whose status check is nonzero. Both messages
        // carry the index and basin name.
        int kind = 0;
        kind += super.validate();

        //validate the parameter
        hms.ParameterValue value = getParameter().getValue();
        if( !value.isDefined() ) {
            Object[] messageParts = {
                Integer.toString( index ),
                basin.getName()
            };
          ErrorProcessor.notifyError(40210, messageParts,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++kind;
        } else if( value.checkStatus() != 0 ) {
            Object[] messageParts = {
                Integer.toString( index ),
                basin.getName()
            };
          ErrorProcessor.notifyError(40211, messageParts,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++kind;
        }

        return kind;
    }

    //return the discharge through the weir given the headwater elevation
    @Override
    protected double weirFlow( double headwaterElevation ) {
        double answer = 0.0;

        // Example: headwater 101.5 m, crest 100 m, C = 1.7, length 10 m. The head is 1.5, so Q =
        // 1.7 * 10 * 1.837 ≈ 31.2. A head of zero or below gives 0.
        double head = headwaterElevation - crestElevation.getSiValue().value();
        if( head > 0.0 ) {
            answer = weirCoefficient * crestLength.getSiValue().value() * Math.pow( head, 1.5 );
        }

        return answer;
    }

    @Override
    public synchronized void copyFrom( OutflowControl oc ) {
        // Any other control type is ignored, and nothing is copied, not even the base data.
        if( oc instanceof BroadCrestedSpillway ) {
            BroadCrestedSpillway n = (BroadCrestedSpillway)oc;
            super.copyFrom( n );

            setCoefficient( n.getCoefficientValue().getValue() );
        }
    }

    @Override
    public synchronized void writeData( PrintWriter out ) {
        // Order: base data, then the coefficient line, then the five-space-indented "End
        // Spillway:" tag.
        super.writeData( out );
        getParameter().writeValue( out );

        String kTag = "Spillway";
        out.println( "     " + "End " + kTag + ":" );
    }

    @Override
    public void loadData( List prs ) {
        super.loadData( prs );

        int i, n = prs.size();
        // Records already marked used by the base class are skipped. The break inside the switch
        // only leaves the switch, so the end-tag check below still runs for each record.
        for( i = 0; i < n; i++ ) {
            hms.util.PropertyRecord pr = (hms.util.PropertyRecord) prs.get( i );
            if( pr.used ) continue;
            switch( BroadCrestedSpillwayParameterType.fromNoBlanksString( pr.key ) ) {
                case WEIR_COEFFICIENT:
                    HecDouble v = ModelParameter.parseNumber( pr.value );
                    setCoefficient( v );
                    pr.used = true;
                    break;
            }

            //end tag of this class
            if( !pr.used ) {
                String nameTag = "spillway";
                if( pr.key.equalsIgnoreCase( "end" + nameTag ) ) {
                    pr.used = true;
                    // This break leaves the loop on "endspillway", so later records stay unused
                    // for other readers. A bare "end" is consumed but the scan goes on.
                    break; //while
                } else if( pr.key.equalsIgnoreCase( "end" ) ) {
                    pr.used = true;
                }
            }
        }

    }

    @Override
    protected double spillwayFlow( double headwaterElevation ) {
        double spillwayFlow = -3.4028234663852886E38;

        // When headwater equals the sentinel, the sentinel is returned and the calculator is not
        // called. Otherwise the calculator must exist, so prepare must run first. The upper bound
        // is passed in the headwater position and the headwater in the tailwater position.
        // Example: bound 102, crest 100, headwater 101.8 gives a ratio of 0.9, a factor of 0.93
        // and a flow of threshold * 0.93. Ratios up to 0.76 give 1, and ratios above 1 give 0.
        if( headwaterElevation != -3.4028234663852886E38 ) {
            //---Tailwater correction---

            /* Determine submergence factor based on the ratio of tailwater
             * to headwater.
             */
            double submergenceFactor =
                calculator.submergenceFactor( getUpperBound(),
                crestElevation.getSiValue().value(),
                headwaterElevation );

            /* Correct the discharge for total submergence by using the
             * submergence factor
             */
            spillwayFlow = getThreshold() * submergenceFactor;
        }

        return spillwayFlow;
    }

    private List getSubcomponents() {
        // Handlers are gathered while holding the listeners lock. The returned list can then be
        // iterated without that lock.
        List subComps = new ArrayList();
        synchronized( listeners ) {
            for( Iterator iter = listeners.iterator(); iter.hasNext(); ) {
                ElementListener el = (ElementListener) iter.next();
                if( el instanceof SpillwayParameterHandler ) {
                    subComps.add((SpillwayParameterHandler) el );
                }
            }
        }
        return subComps;
    }

    @Override
    protected void bindTo( hms.model.ModelParameter parameter ) {

        //---Update the status of the elements---
        onStructureChanged();

        //---Notify subcomponents that the parameter has changed---
        List tsParaHandlers = getSubcomponents();
        // One ParameterValue is built and handed to every handler. The cast below fails for a
        // parameter whose type is not BroadCrestedSpillwayParameterType.
        hms.ParameterValue pv = new hms.ParameterValue( parameter.getValue() );
        BroadCrestedSpillwayParameterType ewt = (BroadCrestedSpillwayParameterType)parameter.getType();

        Iterator iter = tsParaHandlers.iterator();
        done: for(;;) {
            if( !iter.hasNext() ) break done;
            SpillwayParameterHandler tsph = (SpillwayParameterHandler)iter.next();

            switch( ewt ) {
                case WEIR_COEFFICIENT:
                    tsph.handleValue( pv );
                    break;
                default: //do nothing
                    break;
            }
        }
    }

    public BroadCrestedSpillway( ReservoirElement n ) {
        // The parameter is built from the static template in the reservoir's unit system and then
        // linked back to this spillway through setUnit.
        super( n );
        int i = n.getUnitSystem();
        parameter = new ModelParameter( weirCoefficientParameter, i );
        parameter.setUnit( this );
    }

    public BroadCrestedSpillway( BroadCrestedSpillway source, ReservoirElement owner ) {
        // The source parameter is copied and rebound to this spillway. The calculator is not
        // copied and stays null until prepare.
        super( source, owner );

        ModelParameter sourceParameter = source.getParameter();

        parameter = new ModelParameter( sourceParameter );
        parameter.setUnit(this);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public List getChildren() {
        // Returns a new single-element list holding the coefficient parameter.
        List parameters = new ArrayList();
        parameters.add( getParameter() );
        return parameters;
    }

    @Override
    public ParameterOwner visit( /*in*/ ModelParameter parameter ) {
        // Returns null unless both the type and the index match.
        BroadCrestedSpillway answer = null;
        Object type = parameter.getType();
        // Matches on type and index.
        if( type instanceof BroadCrestedSpillwayParameterType && parameter.getIndex() == getIndex() ) {
            answer = this;
        }
        return answer;
    }

    @Override
    public ParameterValue getResult( /*in*/ ModelParameter parameter ) {
        // Returns this empty ParameterValue when the type or index does not match. Any enum
        // constant other than WEIR_COEFFICIENT throws.
        ParameterValue answer = new ParameterValue(); //a dummy
        Object type = parameter.getType();
        if( type instanceof BroadCrestedSpillwayParameterType ) {
            BroadCrestedSpillwayParameterType t = (BroadCrestedSpillwayParameterType)type;
            if( parameter.getIndex() == getIndex() ) {
              switch( t ) {
                case WEIR_COEFFICIENT:
                  answer = getCoefficientValue();
                  break;
                default:
                  throw new IllegalArgumentException( "parameter type = " + t );
              }
            }
        }
        return answer;
    }

    @Override
    public int applyDouble( /*in*/ ModelParameter parameter, /*in*/ HecDouble value ) {
        // Returns 1 when the coefficient was applied and 0 when the type or index did not match.
        int answer = 0;
        Object type = parameter.getType();
        if( type instanceof BroadCrestedSpillwayParameterType ) {
            BroadCrestedSpillwayParameterType t = (BroadCrestedSpillwayParameterType)type;
            if( parameter.getIndex() == getIndex() ) {
              switch( t ) {
                case WEIR_COEFFICIENT:
                  setCoefficient( value );
                  answer++;
                  break;
                default:
                  throw new IllegalArgumentException( "parameter type = " + t );
              }
            }
        }
        return answer;
    }

    public static Parameter2 createParameter( /*in*/ String paraName, int i ) {
        // Searches the static template list by internal name, ignoring case, and returns a new
        // ModelParameter for index i. Throws once the list is exhausted without a match.
        Iterator iter = parameterTypes.iterator();
        for(;;) {
            if( !iter.hasNext() ) {
                throw new IllegalArgumentException( paraName + " is not a valid BroadCrestedSpillway parameter" );
            }

            Parameter2 p2 = (Parameter2)iter.next();
            if( p2.getInternalName().equalsIgnoreCase( paraName ) && (p2 instanceof ModelParameter) ) {
                return new ModelParameter( (ModelParameter)p2, i );
            }
        }
    }

    /**
     * SI coefficient cached by prepare for weirFlow.
     */
    private double weirCoefficient;
    private ModelParameter parameter;
    /**
     * Created lazily in prepare and reused afterwards.
     */
    protected BroadCrestedSpillwayCalculator calculator;
    /**
     * Shared template for every instance, with bounds 0 to 100 and units M^0.5/S and FT^0.5/S.
     */
    private static final ModelParameter weirCoefficientParameter =
        new hms.model.ModelParameter(
        BroadCrestedSpillwayParameterType.WEIR_COEFFICIENT,
        new ParameterValue( 0.0, 100.0, 4, DimensionType.OTHER_DIMENSION, "M^0.5/S", "FT^0.5/S" )
    );
    /**
     * Templates searched by createParameter. The static block fills this list with the weir
     * coefficient template.
     */
    private static List parameterTypes = new ArrayList();

    static {
        parameterTypes.add( weirCoefficientParameter );
    }

}
