/*
 * Wraps a SnowModel through its superclass and accepts calls that set the enabled flag, the vapor
 * pressure type and twelve input strings.
 */
package hms.model.met.snow;

import hms.model.met.VaporPressureCalculationType;

public class SnowParameterListener extends SnowModelBase2 {
	
/**
 * The model passes straight to the superclass; this class adds no fields.
 */
public SnowParameterListener(SnowModel model) {
   super(model);
}

public void setEnabled(boolean enabled) {
    return;
}


    /**
     * Each setter here returns without storing or using its argument.
     */
    public void setVaporPressureType(VaporPressureCalculationType v) {
        return;
    }

    public void setInputOne(String inputOne) {
        return;
    }

    public void setInputTwo(String inputTwo) {
    }

    public void setInputThree(String input) {
    }

    public void setInputFour(String input) {
    }

    public void setInputFive(String input) {
    }

    public void setInputSix(String input) {
    }

    public void setInputSeven(String input) {
    }

    public void setInputEight(String input) {
    }

    public void setInputNine(String input) {
    }
    
    public void setInputTen(String input) {
       return;
    	
    }

    public void setInputEleven(String input) {
    
       return;
    }

    public void setInputTwelve(String input) {
    
       return;
    }    

}
