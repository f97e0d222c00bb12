/**
 * Wraps one measurement (a redshift, an age in gigayears and its uncertainty) in named Variables
 * filled by the constructor, with getters reading each value back.
 */
public class DataPoint {
  Variable xValue = new Variable("Redshift");
  Variable yValue = new Variable("Age (GYr)");
  Variable uncertainty = new Variable("Uncertainty (GYr)");
  public DataPoint(double x, double y, double uncert){
    xValue.setValue(x);
    yValue.setValue(y);
    uncertainty.setValue(uncert);
  }
  public double getXValue(){
    return xValue.value;
  }
  public double getYValue(){
    return yValue.value;
  }
  public double getUncertainty(){
    return uncertainty.value;
  }
}
