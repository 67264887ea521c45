/*
 * Holds the cover, height and cloud type of three layers in parallel arrays that share index 0 to
 * 2. Any other index throws ArrayIndexOutOfBoundsException, and unset types are null.
 */
package hms.model.met;

public class CloudLayers {
  private double[] cover     = new double[3];
  private double[] height    = new double[3];
  private CloudType[] cloudType = new CloudType[3];
  
  public  double     getCover( int layer ) {
    return cover[layer];
  }
  
  public  double     getHeight( int layer ) {
    return height[layer];
  }
  
  public  CloudType  getCloudType( int layer ) {
    return cloudType[layer];
  }

  public  void setCover( int layer, double value ) {
    cover[layer] = value;
  }
  
  public  void setHeight( int layer, double value ) {
    height[layer] = value;
  }
  
  public  void setCloudType( int layer, CloudType type ) {
    cloudType[layer] = type;
  }
  
  /**
   * Copies all three layers, value by value, from source.
   */
  public  void    copyFrom( CloudLayers source ) {
    for ( int i = 0; i < 3; i++ ) {
      this.setCover    ( i, source.getCover(i)     );
      this.setHeight   ( i, source.getHeight(i)    );
      this.setCloudType( i, source.getCloudType(i) );
    }
  }

}
