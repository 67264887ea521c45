/*
 * Holds a statistic series: a name, a StatisticType, units and an array of numbers, of which only
 * the numbers can be read back.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecDoubleArray;

public class StatisticRecord{

    private String name;
    private StatisticType type;
    private HecDoubleArray values;
    private String units;

    public StatisticRecord(){
        this.name = "";
        this.type = null;
        this.values = null;
        this.units = "";
    }

    public void setName(String name){
        this.name = name;
    }

    public void setType(StatisticType type){
        this.type = type;
    }

    public HecDoubleArray getValues(){
        return this.values;
    }

    /**
     * The array is created on the first call; later calls pass new data to the same HecDoubleArray
     * through set.
     */
    public void setValues(double[] array){
        if (this.values == null){
            this.values = new HecDoubleArray();
        }
        this.values.set(array);
    }

    public void setUnits(String units){
        this.units = units;
    }


}
