import java.awt.Label;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// An abstract object used for parameter values and other variables.
// Keeps track of Label name for display, and Textfield for value.
public class Variable implements FocusListener {

  public double value;
  public TextField inputField;
  Label label = new Label(null, Label.CENTER);
  public double maxValue = Double.POSITIVE_INFINITY;
  public double minValue = Double.NEGATIVE_INFINITY;

  public Variable(double n) {
    inputField = new TextField(6);
    inputField.addFocusListener(this);
    setValue(n);
  }

  public Variable(String s) {
    inputField = new TextField(6);
    inputField.addFocusListener(this);
    label.setText(s);
  }

  public Variable(String s, double n) {
    inputField = new TextField(6);
    inputField.addFocusListener(this);
    label.setText(s);
    setValue(n);
  }

  public Variable() {
      inputField = new TextField(6);
      inputField.addFocusListener(this);
  }


  public void setValue(String s) {
      inputField.setText(s);
      try {
         value = Double.valueOf(s).doubleValue();
      }
      catch (NumberFormatException e) {
         setValue(0.);
      }
  }


  public void setValue(double d) {
      inputField.setText(Double.toString(d));
      value = d;
  }


  public void setValue() {    //read the text field, then check min and max (will round off to nearest bound if exceeds)
      try {
         value = Double.valueOf(inputField.getText()).doubleValue();
      }
      catch (NumberFormatException e) {
          setValue(0.);
      }

      if (value < minValue) {
          setValue(minValue);
          return;
      }
      if (value > maxValue) {
          setValue(maxValue);
          return;
      }
  }



  public double getValue() {
    return value;
  }



  public void setMaxValue(double d) {
      maxValue = d;
  }

  public void setMinValue(double d) {
      minValue = d;
  }

  public double getMaxValue() {
      return maxValue;
  }

  public double getMinValue() {
      return minValue;
  }


  // FocusListener interface implementation

  public void focusGained(FocusEvent e) {
  }


  public void focusLost(FocusEvent e) {
      setValue();
      Cosmo.dataIsNew = true;    // assuming changing parameter will change plot
  }

}
