/*
 * Draws one curve per valid entry in Cosmo.cases on an AWT canvas, in one of three modes picked by
 * Cosmo.plotType: 0 and 1 plot getOutput against redshift, and 2 plots scale factor against time
 * from the tplot and aplot arrays. Painting calls scaleGraph whenever Cosmo.dataIsNew is set.
 * scaleGraph fills tplot and aplot through getTplot, sets the axis bounds and clears the flag.
 * Both dataToScreen and screenToData depend on those bounds. Arrow keys move a trace marker and
 * update Cosmo.traceLabel, and a mouse press re-reads every parameter field and forces a rescale.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class GraphPane extends Canvas {


  /**
   * Axis bounds in data units. scaleGraph sets them before each redraw, and dataToScreen divides
   * by their ranges.
   */
  public double xMax;
  public double xMin;
  public double yMax;
  public double yMin;

  /**
   * Stays true until some case is plotted, and only then are the credits left off. Nothing sets it
   * back to true.
   */
  private boolean isNew = true;

  public String        xLabel = new String();
  public String        yLabel = new String();

  /**
   * Pixel size of the plotting area. All coordinate mapping uses these values, not the canvas's
   * actual size.
   */
  double               paneWidth = 450;
  double               paneHeight = 250;

  /**
   * For plot types 0 and 1, traceX is the redshift or time being traced and traceY its getOutput
   * value. Plot type 2 uses the case's traceIndex instead.
   */
  public int           traceCase = 0;              // index of case to trace
  protected double     traceX = 0;
  protected double     traceY = 0;

  public GraphPane() {

    setBackground(Color.lightGray);


    addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {

        // Ignore SHIFT:
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) return;
        // Keys do nothing unless tracing is switched on.
        if (Cosmo.traceCheckbox.getState() == false) return;

        // Steps forward through the cases, wrapping past the end. It skips cases whose H0 is not
        // positive and whose matter or lambda density is not positive. The loop stops once it
        // comes back to the starting case, so it always ends.
        if (e.getKeyCode() == KeyEvent.VK_UP) {            // Up Arrow
          int startTraceCase = traceCase;
          do {
            traceCase++;
            if (traceCase >= Cosmo.cases.length) traceCase = 0;
          } while ((traceCase != startTraceCase) && ((Cosmo.cases[traceCase].getH0() <= 0) && ((Cosmo.cases[traceCase].getOmegaM() <=0 ) || (Cosmo.cases[traceCase].getOmegaL() <=0))));   // keep going until we find an empty or valid value.
          updateTraceY();
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN) {     // Down arrow
          // Same search as for the up arrow, but stepping backward and wrapping from index 0 to
          // the last case.
          int startTraceCase = traceCase;
          do {
            traceCase--;
            if (traceCase < 0) traceCase = Cosmo.cases.length - 1;
          } while ((traceCase != startTraceCase) && ((Cosmo.cases[traceCase].getH0() <= 0) && ((Cosmo.cases[traceCase].getOmegaM() <= 0) || (Cosmo.cases[traceCase].getOmegaL() <= 0))));   // keep going until we find an empty or valid value.
          updateTraceY();

        } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {  // Right arrow
          // In the universe plot, the marker moves along the stored samples: 1 step with Shift,
          // otherwise 10. It keeps going while it lands on a zero tplot entry (an unfilled slot)
          // and stops at the last index.
          if (Cosmo.plotType == 2) {
            do {     // keep incrementing index until tplot is nonzero
              if (e.isShiftDown()) Cosmo.cases[traceCase].traceIndex++;
              else Cosmo.cases[traceCase].traceIndex+=10;
              if (Cosmo.cases[traceCase].traceIndex >= Cosmo.cases[traceCase].tplot.length) {
                Cosmo.cases[traceCase].traceIndex = Cosmo.cases[traceCase].tplot.length - 1;
                break;
              }
            } while (Cosmo.cases[traceCase].tplot[Cosmo.cases[traceCase].traceIndex] == 0);
          } else {
            // Moves by 0.1 in x, or 0.01 with Shift, and clamps at xMax. For example, with traceX
            // 5.95 and xMax 6, one plain step gives 6.05, which is clamped to 6.
            if (traceX >= xMax) {
              return;         // already at the edge, just ignore it altogether
            }
            if (e.isShiftDown()) traceX+=.01;
            else traceX+=.1;

            if (traceX >= xMax) traceX=xMax;
          }
          updateTraceY();
        } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {   // Left arrow
          // Mirror of the right-arrow logic: moves toward index 0 and clamps there.
          if (Cosmo.plotType == 2) {
            int startIndex = Cosmo.cases[traceCase].traceIndex;
            do {     // keep decrementing index until tplot is nonzero
              if (e.isShiftDown()) Cosmo.cases[traceCase].traceIndex--;
              else Cosmo.cases[traceCase].traceIndex-=10;
              if (Cosmo.cases[traceCase].traceIndex <= 0) {
                Cosmo.cases[traceCase].traceIndex = 0;
                break;
              }
            } while (Cosmo.cases[traceCase].tplot[Cosmo.cases[traceCase].traceIndex] == 0);
          } else {
            if (traceX <= xMin) {
              return;         // already at the edge, just ignore it altogether
            }
            if (e.isShiftDown()) traceX-=.01;
            else traceX-=.1;

            if (traceX <= xMin) traceX=xMin;
          }
          updateTraceY();
        }
        repaint();
      }
    });



    addFocusListener(new FocusAdapter() {

      // The checkbox text turns black only while tracing is on and the canvas has focus. On focus
      // loss it is greyed.
      public void focusGained(FocusEvent e) {
        if (Cosmo.traceCheckbox.getState() == true)
          Cosmo.traceCheckbox.setForeground(Color.black);
      }

      public void focusLost(FocusEvent e) {
        Cosmo.traceCheckbox.setForeground(Color.gray);
      }
    });



    addMouseListener(new MouseAdapter() {

      public void mouseClicked(MouseEvent  e) {
        // Keyboard tracing needs focus, so a click takes it.
        requestFocus();
      }

      // Re-reads every case's H0, matter and lambda fields. Setting dataIsNew makes the next paint
      // rescale the axes from the fresh values.
      public void mousePressed(MouseEvent  e) {
        // make sure all parameter values are up to date.
        for (int i=0; i<Cosmo.cases.length; i++) {
          Cosmo.cases[i].h0.setValue();
          Cosmo.cases[i].omegaM.setValue();
          Cosmo.cases[i].omegaL.setValue();
        }
        Cosmo.dataIsNew = true;
        repaint();
      }

      public void mouseReleased(MouseEvent e) {
      }

      public void mouseEntered(MouseEvent  e) {
      }

      public void mouseExited(MouseEvent e) {
      }
    });

  }

  public void updateTraceY() {
    if (Cosmo.traceCheckbox.getState() == false) return;

    // For types 0 and 1, traceY is recomputed from traceX with getOutput. For type 2 the label
    // shows the stored time and scale factor at traceIndex. The label text is "x,y", each rounded
    // to 3 places.
    if ((Cosmo.plotType == 0) || (Cosmo.plotType == 1)) {   // redshift or time plot
      traceY = getOutput(Cosmo.cases[traceCase], traceX);
      Cosmo.traceLabel.setText(FMath.roundOff(traceX, 3) + "," + FMath.roundOff(traceY, 3));
    } else if (Cosmo.plotType == 2) {                             // universe plot
      Cosmo.traceLabel.setText(FMath.roundOff(Cosmo.cases[traceCase].tplot[Cosmo.cases[traceCase].traceIndex],3) +  "," + FMath.roundOff(Cosmo.cases[traceCase].aplot[Cosmo.cases[traceCase].traceIndex],3));
    }

    repaint();
  }


  public void paint(Graphics g) {
    double x;
    double y;
    double yPlotPrev = 0;
    Point p = new Point();
    Point pPrev = new Point();


    // Rescaling first means the grid and curves below use the current bounds.
    if (Cosmo.dataIsNew) scaleGraph();    // make sure fresh data is diplayed.

    //fill in plotting area with light gray:
    g.setColor(Color.lightGray);
    g.fillRect(0, 0, (int) paneWidth - 1, (int) paneHeight - 1);
    //draw a box outline:
    g.setColor(Color.gray);
    g.drawRect(0, 0, (int) paneWidth - 1, (int) paneHeight - 1);

    // Plot axes:
    g.setFont(new Font("Arial", Font.PLAIN, 10));

    // Grid lines are drawn at each whole number from 1 up to, but not including, the bound. For
    // example, yMax 10 gives horizontal lines at 1 through 9.
    if (Cosmo.plotType < 2) {   // axes for the redshift and time plots
      for (x = 1; x < yMax; x++) {
        g.setColor(Color.gray);
        g.drawLine(0, dataToScreen(0,x).y, (int)(paneWidth), dataToScreen(0,x).y);
        g.setColor(Color.black);
        g.drawString(FMath.roundOff(x,1) + "", 3, dataToScreen(0,x).y - 1);
      }
      for (x = 1; x < xMax; x++) {
        g.setColor(Color.gray);
        g.drawLine(dataToScreen(x,0).x, 0, dataToScreen(x,.05).x, (int)(paneHeight));
        g.setColor(Color.black);
        g.drawString(FMath.roundOff(x,1)+"", dataToScreen(x,.05).x + 2, (int)(paneHeight)-5);
      }
    } else {
      for (x = 1; x < yMax; x++) {
        g.setColor(Color.gray);
        g.drawLine(0, dataToScreen(0,x).y, (int)(paneWidth), dataToScreen(0,x).y);
        g.setColor(Color.black);
        g.drawString(FMath.roundOff(x,0) + "", 3, dataToScreen(0,x).y - 1);
      }
      // Vertical lines are placed every 10 time units starting at xMin. When a line falls exactly
      // on t = 0 it is drawn in a darker colour.
      for (x = xMin; x < xMax; x+= 10) {
        g.setColor(Color.gray);
        if (x == 0) g.setColor(new Color(20,36,75));     //draw the t = 0 line in a darker color
        g.drawLine(dataToScreen(x,0).x, 0, dataToScreen(x,0).x, (int)(paneHeight));
        g.setColor(Color.black);
        g.drawString((int)x+"", dataToScreen(x,0).x + 2, (int)(paneHeight)-5);
      }
    }



    // Plot curves for all cases
    int errCount = 0;
    for (int i=0; i<Cosmo.cases.length; i++) {
      // errCount counts invalid samples for each case separately.
      errCount = 0;
      // Skips cases with no positive H0, or with both densities not positive.
      if ((Cosmo.cases[i].h0.value > 0) && ((Cosmo.cases[i].omegaM.value > 0) || (Cosmo.cases[i].omegaL.value > 0))) {
        isNew = false;
        g.setColor(Cosmo.cases[i].color);
        if ((Cosmo.plotType == 0) || (Cosmo.plotType == 1)) {       // z or t plot
          // Takes samples every (xMax - xMin)/400, joining each valid point to the previous one.
          for (x = xMin; x <= xMax; x+= (xMax - xMin)/400) {
            y = getOutput(Cosmo.cases[i], x); // save output to var.
            // y == y is false only for NaN, so NaN and positive infinity samples are counted as
            // errors rather than drawn.
            if ((y == y) && (y != Double.POSITIVE_INFINITY)) {
              p = dataToScreen(x, y);
              // The first sample has no earlier point to join, so only pPrev is recorded.
              if (x > xMin) {
                g.drawLine(pPrev.x,pPrev.y,p.x,p.y);
              }
              pPrev.setLocation(p);
            } else {
              errCount++;
            }
            // Reaching 400 invalid samples means almost none of the range gave a finite value. The
            // message is drawn on a row offset by the case index, and sampling stops.
            if (errCount == 400) {    // no bang found - print a message and stop calculating
              g.setFont(new Font("Arial", Font.PLAIN, 15));
              g.drawString("NO BIG BANG", (int) (paneWidth*3.0/8.0), 5+15*(i+1));
              break;
            }
          }
        }
        if (Cosmo.plotType == 2) {        // Universe plot
          // Starts from entry 0 and then joins only the entries whose time is nonzero, so the
          // unfilled zero slots left by getTplot are skipped.
          pPrev = dataToScreen(Cosmo.cases[i].tplot[0], Cosmo.cases[i].aplot[0]);
          for (x = 1; x < Cosmo.cases[i].tplot.length; x++) {
            if (Cosmo.cases[i].tplot[(int) x] != 0) {
              p = dataToScreen(Cosmo.cases[i].tplot[(int) x], Cosmo.cases[i].aplot[(int) x]);
              g.drawLine(pPrev.x,pPrev.y,p.x,p.y);
              pPrev.setLocation(p);
            }
          }
        }
      }
    }

    // draw credits on blank plot:
    if (isNew == true) {
      g.setFont(new Font("Arial", Font.PLAIN, 12));
      g.drawString("Credits:", 100, 105);
      g.drawString("- Scientific Development: Pat Sample (Example University)", 100, 120);
      g.drawString("- Java Programming: Jordan Doe", 100, 135);
      g.drawString("- Web Design: Jordan Doe, Casey Roe", 100, 150);
    }

    g.setColor(Color.black);
    // Plot trace if activated:
    if (Cosmo.traceCheckbox.getState() == true) {
      if ((Cosmo.plotType == 0) || (Cosmo.plotType == 1)) {   // z or t plot
        p = dataToScreen(traceX,traceY);
        g.drawOval(p.x-4,p.y-4, 8, 8);
      } else if (Cosmo.plotType == 2) {
        // Draws an 8-pixel circle centred on the traced sample's screen position.
        g.drawOval(dataToScreen(Cosmo.cases[traceCase].tplot[Cosmo.cases[traceCase].traceIndex], Cosmo.cases[traceCase].aplot[Cosmo.cases[traceCase].traceIndex]).x - 4, dataToScreen(Cosmo.cases[traceCase].tplot[Cosmo.cases[traceCase].traceIndex], Cosmo.cases[traceCase].aplot[Cosmo.cases[traceCase].traceIndex]).y - 4, 8, 8);
      }
    }

    //plot fitted data:
    g.setColor(Color.yellow);
    // Only the time plot shows data points. Each point's fields are re-read from their text
    // fields, then drawn as a vertical bar of plus or minus the uncertainty with short caps and a
    // 2-pixel dot.
    if (Cosmo.plotType == 1) {
      for (int i=0; i<Cosmo.dataPoints.length; i++) {
        Cosmo.dataPoints[i].xValue.setValue();
        Cosmo.dataPoints[i].yValue.setValue();
        Cosmo.dataPoints[i].uncertainty.setValue();

        Point p1 = dataToScreen(Cosmo.dataPoints[i].getXValue(), Cosmo.dataPoints[i].getYValue() + Cosmo.dataPoints[i].getUncertainty());
        Point p2 = dataToScreen(Cosmo.dataPoints[i].getXValue(), Cosmo.dataPoints[i].getYValue() - Cosmo.dataPoints[i].getUncertainty());

        g.drawLine(p1.x, p1.y, p2.x, p2.y);       //draw uncertainty lines
        g.drawLine(p1.x - 2, p1.y, p1.x + 2, p1.y);
        g.drawLine(p2.x - 2, p2.y, p2.x + 2, p2.y);

        Point pDot = dataToScreen(Cosmo.dataPoints[i].getXValue(), Cosmo.dataPoints[i].getYValue());
        g.drawOval(pDot.x - 1, pDot.y - 1, 2, 2);   // plot a 2x2 "oval" (i.e. circle) at data point
      }
    }




  }




  // translate point in graph data coordinates to point in screen (pixel) coordinates:
  public Point dataToScreen(double dataX, double dataY) {
    //       (pixelPos - dataMin) * (dataRange / pixelRange) = dataPos
    //       screenPos = pixelsPerData * (dataPos - dataMin)
    double pixelPosX = 0;
    // Linear map from data to pixels, with y flipped so larger values are higher. For example,
    // with x 0 to 6 over 450 pixels, x = 2 maps to 150. With y 0 to 10 over 250 pixels, y = 4 maps
    // to 250 - 100 = 150. If a range is zero, the division gives infinities or NaN.
    double pixelPosY = 0;
    double dataRangeX = xMax-xMin;
    double dataRangeY = yMax-yMin;
    pixelPosX = paneWidth / dataRangeX * (dataX - xMin);
    pixelPosY = paneHeight - paneHeight /dataRangeY * (dataY - yMin);

    return new Point((int)pixelPosX, (int)pixelPosY);
  }


  // translate a point in screen (pixel) coordinates to graph data coordinates:
  public double[] screenToData(Point screenPt) {
    double[] dataPt = new double[2];
    double dataPtX = 0;
    double dataPtY = 0;
    double dataRangeX = xMax-xMin;
    double dataRangeY = yMax-yMin;

    dataPtX = screenPt.x * (dataRangeX / paneWidth) + xMin;
    // Inverse of dataToScreen. Rearranged, this is yMin + (paneHeight - y) * dataRangeY /
    // paneHeight.
    dataPtY = (-screenPt.y * dataRangeY + paneHeight * dataRangeY + paneHeight * yMin) / paneHeight;

    dataPt[0] = dataPtX;
    dataPt[1] = dataPtY;

    return dataPt;
  }


  // Return the output for a case in the current mode with the current H(z) parameters

  // Output depends on plotType:
  //  * for plotType 0, z --> z2t(0) - z2t(z)
  //  * otherwise,      z --> z2t(z)


  public double getOutput(Case c, double z) {
    double t = 0;

    // A case is treated as empty, with output 0, only when H0 is not positive and at least one
    // density is not positive.
    if ((c.h0.value <= 0) && ((c.omegaM.value <= 0) || (c.omegaL.value <= 0))) {
      return 0;
    }

    if (Cosmo.plotType == 0) {
      t = (Cosmo.z2t(c, 0) - Cosmo.z2t(c, z));
    } else t = Cosmo.z2t(c, z);

    // Turns the result from Hubble-time units into Gyr. For example, H0 = 70 gives a factor of
    // 100/70 * 10, about 14.29.
    return (t * (100/c.getH0()) * 10);  // the final multiplier changes the y axis from Hubble times to Gyrs
  }


  // populate tplot[] and aplot[] for use with the universe plot
  public void getTplot(Case c) {
    int i, n;
    double temp;
    double t0;
    double hubbleTime;
    double tp;
    double da;
    double heffect;


    // Zeros both arrays first, so any slots not filled below stay 0. Drawing and tracing treat
    // those slots as empty.
    for (i = 0; i < c.tplot.length; i++) c.tplot[i] = c.aplot[i] = 0;      // reset all values in array

    // Hubble time in Gyr. For example, H0 = 70 gives 10/0.7, about 14.29.
    hubbleTime = 10/(c.getH0()/100);
    double a;
    double omegaM = c.getOmegaM();
    double omegaL = c.getOmegaL();
    double phiMax = 6.2831854;

    // With no lambda and matter above 1, time and scale factor follow a closed parametric form in
    // phi. Here phi runs from 0 to about 2π in steps of 0.01 and fills from index 1 onward. t0 is
    // the parametric time at which a = 1, so times are measured from the present.
    if ((omegaL == 0) && (omegaM > 1)) {
      double phi;
      t0 = .5*(omegaM/Math.pow(omegaM - 1, 1.5))*(Math.acos(2/omegaM - 1) - 2*Math.sqrt(omegaM-1)/omegaM);
      n = 1;
      for (phi=0; phi < phiMax; phi += .01) {
        tp=.5*(omegaM/Math.pow(omegaM - 1, 1.5))*(phi - Math.sin(phi));
        c.tplot[n] = hubbleTime * (tp - t0);
        da=.5*(omegaM/(omegaM-1)) * (1-Math.cos(phi));
        c.aplot[n] = da;
        n++;
      }

    } else {
      // negative values:
      a = 1;
      tp = 0;
      double h = .01;
      n = 0;
      while (a > .01) {
        // This is the expansion rate da/dt in Hubble units from the Friedmann equation. If the
        // radicand goes negative, sqrt gives NaN, every later comparison fails and the loop ends.
        heffect = Math.sqrt(1 + omegaM * (1/a - 1) + omegaL*(a*a - 1));
        // Simple Euler steps backward in time from a = 1 until a drops to 0.01 or below.
        tp = tp-h;
        a = a - (heffect * h);
        c.tplot[n] = hubbleTime * tp;
        c.aplot[n] = a;

        n++;
      }

      // positive values:
      a = 1;
      tp = 0;
      h = .01;

      // Then Euler steps forward from a = 1 until a reaches 4 or falls to 0. These are written
      // after the backward samples.
      while (a < 4 && a > 0) {
        heffect = Math.sqrt(1 + omegaM * (1/a - 1) + omegaL*(a*a - 1));
        tp = tp+h;
        a = a + (heffect * h);
        c.tplot[n] = hubbleTime * tp;
        c.aplot[n] = a;

        n++;
      }


      //sort the array:
      int first,last;
      int i2;
      boolean swap = true;

      // Cocktail sort on tplot, swapping aplot in step so each pair stays matched. The bounds
      // shrink by one from each end on every pass. The backward samples are negative times in
      // reverse order, and zero slots sort in among them.
      first = -1;
      last = c.tplot.length;

      while (swap) {
        swap = false;
        first++;
        last--;
        for (i=first; i<last; i++) {
          if (c.tplot[i] > c.tplot[i+1]) {
            temp = c.tplot[i];
            c.tplot[i] = c.tplot[i+1];
            c.tplot[i+1] = temp;
            temp = c.aplot[i];
            c.aplot[i] = c.aplot[i+1];
            c.aplot[i+1] = temp;
            swap = true;
          }
        }
        i2 = last;
        while (--i2 >= first) {
          if (c.tplot[i2] > c.tplot[i2+1]) {
            temp = c.tplot[i2];
            c.tplot[i2] = c.tplot[i2+1];
            c.tplot[i2+1] =temp;
            temp = c.aplot[i2];
            c.aplot[i2] = c.aplot[i2+1];
            c.aplot[i2+1] =temp;
            swap = true;
          }
        }

        // After a pass that swapped anything, traceIndex is reset to the first entry with a
        // nonzero time.
        if (swap) {      // set traceIndex to the first non-zero entry in array
          for (i=0; i<c.tplot.length; i++) {
            if (c.tplot[i] != 0) {
              c.traceIndex = i;
              break;
            }
          }
        }
      }
    }
  }

  public void setXLabel(String s) {
    xLabel = s;
  }


  public void setYLabel(String s) {
    yLabel = s;
  }

  public void setXMin(double d) {
    xMin = d;
  }

  public void setXMax(double d) {
    xMax = d;
  }

  public void setYMin(double d) {
    yMin = d;
  }

  public void setYMax(double d) {
    yMax = d;
  }


  // This scales the axes based on values:
  public void scaleGraph() {
    double t = 0;

    // Initialize limits to zero:
    setYMin(0);
    setXMin(0);
    setYMax(0);
    setXMax(0);



    for (int i=0; i<Cosmo.cases.length; i++) {
      if ((Cosmo.cases[i].getH0() > 0) && ((Cosmo.cases[i].getOmegaM() > 0) || (Cosmo.cases[i].getOmegaL() > 0))) {
        if (Cosmo.plotType == 2) {      // t v. aplot
          getTplot(Cosmo.cases[i]); // calculate new plot data
          // FMath.arrayMin and arrayMax return indices here. The x range is padded by 6 on each
          // side and rounded with roundOff, and xMax is capped at 100. The scale-factor axis is
          // fixed at 0 to 4.
          setXMin(Math.min(xMin, FMath.roundOff(Cosmo.cases[i].tplot[FMath.arrayMin(Cosmo.cases[i].tplot)] - 6,-1)));      //change bounds so that current case is within plot
          setYMin(0);
          setXMax(Math.max(xMax, FMath.roundOff(Cosmo.cases[i].tplot[FMath.arrayMax(Cosmo.cases[i].tplot)] + 6,-1)));
          setYMax(4);
          setXMax(Math.min(xMax,100));
        } else {
          // The redshift and time plots use x from 0 to 6. yMax comes from the output at z = 6 for
          // type 0 and at z = 0 for type 1, ignoring infinite and NaN results.
          setXMax(6);

          if (Cosmo.plotType == 0) t = getOutput(Cosmo.cases[i], 6);
          else if (Cosmo.plotType == 1) t = getOutput(Cosmo.cases[i], 0);

          if ((t != Double.POSITIVE_INFINITY) && (t == t)) setYMax(Math.max(yMax,t));
        }
      }
    }

    // Rounds yMax up and caps it at 100. A zero, infinite or NaN result falls back to 10. For
    // example, 13.2 becomes 14.
    yMax = Math.ceil(yMax);               // round up to next integer value
    yMax = Math.min(yMax,100);            // keep from getting whacky - max yMax of 100
    if ((yMax == 0) || (yMax == Double.POSITIVE_INFINITY) || (yMax != yMax)) yMax = 10;

    // Clearing the flag stops paint from rescaling again until a field or mouse press sets it.
    Cosmo.dataIsNew = false;
  }

}
