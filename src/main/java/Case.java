/*
 * Holds one model's Hubble constant, matter density and lambda density as bounded Variables
 * starting at 0. A text field supplies the label and shows the assigned color. Two plot arrays and
 * an index counter are carried but never written here.
 */
import java.awt.Color;
import java.awt.TextField;

public class Case {
  public Variable h0;
  public Variable omegaM;
  public Variable omegaL;
  public TextField inputField;
  public Color color = Color.black;

  /**
   * Both arrays hold 1000 entries, so any index valid for one is valid for the other.
   */
  public double[] tplot = new double[1000];
  public double[] aplot = new double[1000];

  public int traceIndex = 0;

  public Case(){
    h0 = new Variable("Hubble Constant", 0.0);
    omegaM = new Variable("Omega Matter", 0.0);
    omegaL = new Variable("Omega Lambda", 0.0);
    inputField = new TextField();
    h0.setMaxValue(600.0);
    h0.setMinValue(0.0);
    omegaM.setMaxValue(2.5);
    omegaM.setMinValue(0.0);
    omegaL.setMaxValue(2.5);
    omegaL.setMinValue(0.0);
  }

  /**
   * Identical to the no-argument constructor except the field starts with s, which getLabel
   * returns.
   */
  public Case(String s){
    h0 = new Variable("Hubble Constant", 0.0);
    omegaM = new Variable("Omega Matter", 0.0);
    omegaL = new Variable("Omega Lambda", 0.0);
    inputField = new TextField();
    inputField.setText(s);
    h0.setMaxValue(600.0);
    h0.setMinValue(0.0);
    omegaM.setMaxValue(2.5);
    omegaM.setMinValue(0.0);
    omegaL.setMaxValue(2.5);
    omegaL.setMinValue(0.0);
  }

  public String getLabel(){
    return inputField.getText();
  }

  public double getH0(){
    return h0.value;
  }

  public double getOmegaM(){
    return omegaM.value;
  }

  public double getOmegaL(){
    return omegaL.value;
  }

  /**
   * Assigning color directly would leave the field's text color unchanged.
   */
  public void setColor(Color color){
    this.color = color;
    inputField.setForeground(color);
  }

}
