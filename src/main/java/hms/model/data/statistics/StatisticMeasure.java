/*
 * Holds one named statistic: a type, a value that is either a HecDouble number or a HecTime, and a
 * units label. Measures are built directly or read back from a StatisticMeasure XML element.
 * appendToElement writes them out after converting numbers in place through the paired tables in
 * conversionFactor and oppositeUnits. equals and compareWith order measures by type, then value,
 * then case-insensitive units.
 */
package hms.model.data.statistics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;

import org.jdom.Element;

public class StatisticMeasure implements Comparable{

    private StatisticType type;
    private Object value;
    private String units;

    /**
     * A null units label is stored as an empty string, which convertUnits leaves unconverted.
     */
    public StatisticMeasure(StatisticType type, Object value, String units){
        this.type = type;
        this.value = value;
        this.units = units;

        if (this.units == null){
            this.units = "";
        }
    }

    public StatisticMeasure(Element e){
        this.type = StatisticType.fromString(e.getAttributeValue("type"));
        String value = e.getAttributeValue("value");
        // The value attribute is first tried as a time and kept as a HecTime only if defined; in
        // that case units stays null.
        HecTime time = new HecTime(value);
        if (time.isDefined()){
            this.value = time;
        }else{
            // Numeric text is parsed with system 2; a parse result below -1 leaves an empty
            // HecDouble.
            ParameterValue vl = new ParameterValue();
            vl.setSystem(2);
            if (vl.parseValue(value) < -1)
                this.value = new HecDouble();
            else
                this.value = new HecDouble(vl.getValue2());
            units = e.getAttributeValue("units");
            if (units == null){
                units = "";
            }
        }
    }


    @Override
    public boolean equals(Object o){
        boolean result = false;

        try{
            StatisticMeasure stat = (StatisticMeasure)o;

            // Numbers need equal values and units equal ignoring case; times compare by equalTo
            // and ignore units; a number against a time is never equal, and a non-StatisticMeasure
            // argument ends in the caught cast failure.
            if (this.type.equals(stat.getType())){
                if ((this.value instanceof HecDouble) && (stat.getValue() instanceof HecDouble)){
                    if (((HecDouble)this.value).equals((HecDouble)stat.getValue()) &&
                        ((this.units.toUpperCase()).equals(stat.getUnits().toUpperCase()))){

                        result = true;
                    }
                }else if ((this.value instanceof HecTime) && (stat.getValue() instanceof HecTime)){
                    if (((HecTime)this.value).equalTo((HecTime)stat.getValue())){
                        result = true;
                    }
                }
            }

        } catch(ClassCastException e){
            result = false;
        }

        return result;
    }

    public int compareWith(StatisticMeasure stat){
        int result = -1;
        try{
            // Type order decides first; for the same type, numbers compare by value and fall back
            // to case-insensitive units on a tie, so 2.0 "CFS" sorts before 2.0 "M3/S".
            result = this.type.compareTo(stat.getType());
            if (result == 0){
                if (this.value instanceof HecDouble){
                    if (((HecDouble)this.value).compareTo((HecDouble)stat.getValue()) == 0){
                        result = (this.units.toUpperCase()).compareTo(stat.getUnits().toUpperCase());
                    }else{
                        result = ((HecDouble)this.value).compareTo((HecDouble)stat.getValue());
                    }
                }else if (this.value instanceof HecTime){
                    result = ((HecTime)this.value).compareTimes((HecTime)stat.getValue());
                }
            }
        } catch(ClassCastException e){
            // mismatched value types keep the result reached so far
        }
        return result;
    }


    public void appendToElement(Element parent, int unitSystem){
        // Conversion changes this object before writing, so its value and units stay converted
        // afterwards; calling again with the other system converts them back.
        this.convertUnits(unitSystem);

        Element statistic = new Element("StatisticMeasure");

        statistic.setAttribute("type", this.type.toString());
        statistic.setAttribute("displayString", this.type.getDisplayString());

        if (this.value instanceof HecDouble){
            ParameterValue pv = new ParameterValue();
            pv.setValue((HecDouble)this.value);
            // Numbers are written at precision 7 through format(2) with a units attribute; times
            // are written with toString(4) and no units.
            pv.setPrecision(7);
            statistic.setAttribute("value", pv.format(2));
            if (this.units != null){
                statistic.setAttribute("units", this.units);
            }
        }else if (this.value instanceof HecTime){
            statistic.setAttribute("value", ((HecTime)this.value).toString(4));
        }

        parent.addContent(statistic);
    }


    /**
     * If units is "" or value is a HecTime, does nothing
     * Else if current units are the target system no conversion needed
     * Else converts to opposite unit system
     * @param unitSystem
     */
    public void convertUnits(int unitSystem){

        if (this.units == null || this.units.length() == 0)
            return;

        if (this.value instanceof HecTime){
            return;
        }

        // HecDataConversion decides which system the current label belongs to; a match means the
        // number is already in the wanted system.
        if (HecDataConversion.getUnitSystem(this.units) == unitSystem){
            return;
        }

        // Both lookups key on the current label, so the factor and new label belong to the same
        // pair; "CFS" becomes "M3/S" with that pair's factor.
        String newUnits = oppositeUnits(this.units);
        double factor = conversionFactor(this.units);

        ((HecDouble)this.value).multiply(factor);
        this.units = newUnits;

    }

    /**
     * Labels match exactly, including case, and any label not listed gives 1.0; each label here
     * needs its partner in oppositeUnits.
     */
    private double conversionFactor(String unit){
        double result = 1.0;

        if (unit.equals("MM")){
            result = HecDataConversion.conversionFactor(101, 201);
        }else if (unit.equals("M")){
            result = HecDataConversion.conversionFactor(100, 200);
        }else if (unit.equals("M3")){
            result = HecDataConversion.conversionFactor(120, 222);
        }else if (unit.equals("M3/S")){
            result = HecDataConversion.conversionFactor(120, 220);
        }else if (unit.equals("IN")){
            result = HecDataConversion.conversionFactor(201, 101);
        }else if (unit.equals("FT")){
            result = HecDataConversion.conversionFactor(200, 100);
        }else if (unit.equals("AC-FT")){
            result = HecDataConversion.conversionFactor(222, 120);
        }else if (unit.equals("CFS")){
            result = HecDataConversion.conversionFactor(220, 120);
        }

        return result;
    }

    private String oppositeUnits(String unit){
        String result = "";

        if (unit.equals("MM")){
            result = "IN";
        }else if (unit.equals("M")){
            result = "FT";
        }else if (unit.equals("M3")){
            result = "AC-FT";
        }else if (unit.equals("M3/S")){
            result = "CFS";
        }else if (unit.equals("IN")){
            result = "MM";
        }else if (unit.equals("FT")){
            result = "M";
        }else if (unit.equals("AC-FT")){
            result = "M3";
        }else if (unit.equals("CFS")){
            result = "M3/S";
        }

        return result;
    }

    // getters
    public StatisticType getType(){
        return this.type;
    }

    public Object getValue(){
        return this.value;
    }

    public String getUnits(){
        return this.units;
    }


    @Override
    public int compareTo(Object obj){
        return compareWith((StatisticMeasure)obj);
    }
}
