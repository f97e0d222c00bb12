/*
 * Drives Cosmo through its host's lifecycle and by handing events straight to its listeners. It
 * then checks the results by painting the graph into an off-screen image and testing pixel colours
 * at points mapped through dataToScreen, or by reading labels and static fields. Each test starts
 * from a fresh instance after init() and start(). The cases, controls and plot type are static
 * fields of Cosmo. Reference ages are in units of 1/H0 and are scaled to GYr for H0 = 70 before
 * they are compared with the graph.
 */
import static org.junit.Assert.*;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.Test;

// The jobs of Cosmo as its host starts them: new Cosmo(), init(), then what a user types and clicks.
public class CosmoTest {

  private Cosmo cosmo;

  @Before
  public void start() {
    cosmo = new Cosmo();
    cosmo.init();
    cosmo.start();
  }

  // Types a case's values into its fields and presses the graph, which takes them in.
  private void enter(int i, String h0, String omegaM, String omegaL) {
    Cosmo.cases[i].h0.inputField.setText(h0);
    Cosmo.cases[i].omegaM.inputField.setText(omegaM);
    Cosmo.cases[i].omegaL.inputField.setText(omegaL);
    pressGraph();
  }

  private void pressGraph() {
    // The press goes straight to the graph's listeners rather than through the event queue, so its
    // effects are done when the call returns.
    MouseEvent press = new MouseEvent(cosmo.graph, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false);
    for (MouseListener l : cosmo.graph.getMouseListeners()) l.mousePressed(press);
  }

  private void choosePlot(int index) {
    // Choice.select does not fire item events, so the ItemEvent is built and handed to each
    // listener here.
    Cosmo.plotTypeCombo.select(index);
    ItemEvent e = new ItemEvent(Cosmo.plotTypeCombo, ItemEvent.ITEM_STATE_CHANGED,
                                Cosmo.plotTypeCombo.getItem(index), ItemEvent.SELECTED);
    for (ItemListener l : Cosmo.plotTypeCombo.getItemListeners()) l.itemStateChanged(e);
  }

  private void tickTrace() {
    // Checkbox.setState fires no item event either, so the change is delivered by hand.
    Cosmo.traceCheckbox.setState(true);
    ItemEvent e = new ItemEvent(Cosmo.traceCheckbox, ItemEvent.ITEM_STATE_CHANGED, "Trace", ItemEvent.SELECTED);
    for (ItemListener l : Cosmo.traceCheckbox.getItemListeners()) l.itemStateChanged(e);
  }

  // The panel whose cards are the cosmology and the data point fields.
  private Container inputPane() {
    // Takes the first direct child laid out with CardLayout, and returns null if there is none.
    for (Component c : cosmo.getComponents())
      if (c instanceof Container && ((Container) c).getLayout() instanceof CardLayout) return (Container) c;
    return null;
  }

  private void press(int keyCode, int modifiers) {
    // The event carries no character, so only the key code and the Shift mask matter to the
    // graph's listeners.
    KeyEvent e = new KeyEvent(cosmo.graph, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
    for (KeyListener l : cosmo.graph.getKeyListeners()) l.keyPressed(e);
  }

  private BufferedImage paint() {
    // Paints into a 450 × 250 off-screen image, so no window has to be shown; anything drawn
    // outside it is lost.
    BufferedImage image = new BufferedImage(450, 250, BufferedImage.TYPE_INT_RGB);
    cosmo.graph.paint(image.getGraphics());
    return image;
  }

  // Whether the colour is drawn within two pixels of where the graph puts (x, y).
  private boolean drawnAt(BufferedImage image, double x, double y, Color color) {
    // Checks a 5 × 5 box around the mapped point for an exact RGB match and skips pixels outside
    // the image; e.g. p = (3, 0) checks columns 1 to 5 and rows 0 to 2.
    Point p = cosmo.graph.dataToScreen(x, y);
    for (int i = p.x - 2; i <= p.x + 2; i++)
      for (int j = p.y - 2; j <= p.y + 2; j++)
        if (i >= 0 && j >= 0 && i < image.getWidth() && j < image.getHeight()
            && image.getRGB(i, j) == color.getRGB()) return true;
    return false;
  }

  /**
   * 1/H0 in GYr for H0 = 70, taking 10 GYr at H0 = 100: 100 / 70 × 10 ≈ 14.29, so an age of 0.9641
   * becomes about 13.77.
   */
  private static final double GYR_PER_HUBBLE_TIME_H70 = 100.0 / 70.0 * 10.0;

  @Test
  public void lookbackPlotDrawsTheCaseCurveAtReferenceLookbackTimes() {
    // Case 0 is drawn red. At z = 1 the lookback time is (0.9641 − 0.4118) × 14.29 ≈ 7.89 GYr, and
    // the last check makes sure the age itself, about 5.88, is not what the curve shows.
    enter(0, "70", "0.3", "0.7");
    BufferedImage image = paint();
    assertTrue(drawnAt(image, 1.0, (0.9641 - 0.4118) * GYR_PER_HUBBLE_TIME_H70, Color.red));
    assertTrue(drawnAt(image, 3.0, (0.9641 - 0.1512) * GYR_PER_HUBBLE_TIME_H70, Color.red));
    assertFalse(drawnAt(image, 1.0, 0.4118 * GYR_PER_HUBBLE_TIME_H70, Color.red));
  }

  @Test
  public void agePlotDrawsTheCurveAndYellowErrorBarsOfDataPoints() {
    // Case 1 draws blue, and with Omega M = 1 its age at z = 3 is 0.0833 × 14.29 ≈ 1.19 GYr. The
    // point at z = 2 with value 7 and uncertainty 1 gets yellow bars, checked at 7.5 and 6.0, and
    // nothing yellow appears at z = 4.
    enter(1, "70", "1", "0");
    choosePlot(1);
    Cosmo.dataPoints[0].xValue.inputField.setText("2");
    Cosmo.dataPoints[0].yValue.inputField.setText("7");
    Cosmo.dataPoints[0].uncertainty.inputField.setText("1");
    BufferedImage image = paint();
    assertEquals("Age", Cosmo.yLabel.getText());
    assertTrue(drawnAt(image, 3.0, 0.0833 * GYR_PER_HUBBLE_TIME_H70, Color.blue));
    assertTrue(drawnAt(image, 2.0, 7.5, Color.yellow));
    assertTrue(drawnAt(image, 2.0, 6.0, Color.yellow));
    assertFalse(drawnAt(image, 4.0, 7.5, Color.yellow));
  }

  @Test
  public void sizePlotDrawsRadiusOneAtTimeZero() {
    // Time 0 is now, where the scale factor is 1, so the curve must not pass through radius 2 at
    // that time.
    enter(0, "70", "0.3", "0.7");
    choosePlot(2);
    BufferedImage image = paint();
    assertEquals("Time (GYr)", Cosmo.xLabel.getText());
    assertTrue(drawnAt(image, 0.0, 1.0, Color.red));
    assertFalse(drawnAt(image, 0.0, 2.0, Color.red));
  }

  @Test
  public void getTplotFollowsTheCycloidForAClosedUniverseWithoutLambda() {
    // Omega M = 2 with no lambda is closed, so the scale factor peaks at Omega M / (Omega M − 1) =
    // 2. Index 1 holds the big bang, 0.5708 × 14.29 ≈ 8.15 GYr before now, and the times from
    // there through index 629 rise strictly.
    Case c = new Case();
    c.h0.setValue(70.0);
    c.omegaM.setValue(2.0);
    cosmo.graph.getTplot(c);
    double peak = c.aplot[FMath.arrayMax(c.aplot)];
    assertEquals(2.0 / (2.0 - 1.0), peak, 1e-3);
    assertEquals(-0.5708 * GYR_PER_HUBBLE_TIME_H70, c.tplot[1], 1e-2);
    for (int i = 2; i < 630; i++) assertTrue(c.tplot[i] > c.tplot[i - 1]);
  }

  @Test
  public void getTplotStepsBothWaysFromNowAndSortsByTime() {
    Case c = new Case();
    c.h0.setValue(70.0);
    c.omegaM.setValue(0.3);
    c.omegaL.setValue(0.7);
    cosmo.graph.getTplot(c);
    // Zero entries are skipped as unused slots, and the rest must rise in order. The scale factors
    // on either side of time 0 must both be near 1, and traceIndex must point at the big bang
    // about 13.77 GYr back.
    double previous = Double.NEGATIVE_INFINITY;
    double lastBefore = 0, firstAfter = 0;
    for (int i = 0; i < c.tplot.length; i++) {
      if (c.tplot[i] == 0) continue;
      assertTrue(c.tplot[i] > previous);
      if (c.tplot[i] < 0) lastBefore = c.aplot[i];
      else if (firstAfter == 0) firstAfter = c.aplot[i];
      previous = c.tplot[i];
    }
    assertEquals(1.0, lastBefore, 0.02);
    assertEquals(1.0, firstAfter, 0.02);
    assertEquals(-0.9641 * GYR_PER_HUBBLE_TIME_H70, c.tplot[c.traceIndex], 0.2);
  }

  @Test
  public void traceReadsTheCurveAndMovesWithArrowKeys() {
    // Case 1 is left empty, so Up from case 0 must land on case 2, and Down must come back to case
    // 0.
    enter(0, "70", "0.3", "0.7");
    enter(2, "70", "1", "0");
    choosePlot(1);
    paint();
    tickTrace();
    // Ten plain Right presses bring z to 1.0, where case 0's age reads about 0.4118 × 14.29 ≈
    // 5.882; one Shift press then adds 0.01.
    for (int i = 0; i < 10; i++) press(KeyEvent.VK_RIGHT, 0);
    assertEquals("1.0,5.882", Cosmo.traceLabel.getText());
    press(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_DOWN_MASK);
    assertTrue(Cosmo.traceLabel.getText().startsWith("1.01,"));
    press(KeyEvent.VK_UP, 0);
    assertEquals(2, cosmo.graph.traceCase);
    // The reading keeps z at 1.01 and gives case 2's value there, rounded to three places.
    assertEquals("1.01," + FMath.roundOff(cosmo.graph.getOutput(Cosmo.cases[2], 1.01), 3), Cosmo.traceLabel.getText());
    press(KeyEvent.VK_DOWN, 0);
    assertEquals(0, cosmo.graph.traceCase);
  }

  @Test
  public void traceInTheSizePlotReadsTimeAndRadiusAndSkipsEmptySlots() {
    enter(0, "70", "0.3", "0.7");
    choosePlot(2);
    paint();
    tickTrace();
    // Trace starts on a point before now with radius 0.01. Ten Right presses carry it past now, to
    // a positive time with a radius above 1, while it passes over the empty slots.
    assertEquals("-13.857,0.01", Cosmo.traceLabel.getText());
    for (int i = 0; i < 10; i++) press(KeyEvent.VK_RIGHT, 0);
    String[] read = Cosmo.traceLabel.getText().split(",");
    assertTrue(Double.parseDouble(read[0]) > 0);
    assertTrue(Double.parseDouble(read[1]) > 1);
  }

  @Test
  public void editButtonSwitchesTheVisiblePanelAndItsLabel() {
    // Each click toggles between the two cards, and the label names the card the next click will
    // show; a second click restores the first state.
    Container cards = inputPane();
    ActionEvent click = new ActionEvent(Cosmo.editButton, ActionEvent.ACTION_PERFORMED, "");
    for (ActionListener l : Cosmo.editButton.getActionListeners()) l.actionPerformed(click);
    assertEquals("Edit Cosmology", Cosmo.editButton.getLabel());
    assertFalse(cards.getComponent(0).isVisible());
    assertTrue(cards.getComponent(1).isVisible());
    for (ActionListener l : Cosmo.editButton.getActionListeners()) l.actionPerformed(click);
    assertEquals("Edit Data Points", Cosmo.editButton.getLabel());
    assertTrue(cards.getComponent(0).isVisible());
  }

  @Test
  public void inputIsClampedToItsBoundsAndNonNumbersBecomeZero() {
    // Out-of-range input is clamped and written back to its field: 700 becomes 600.0, 2.6 becomes
    // 2.5 and −1 becomes 0.0. Text that is not a number is read as zero when the field loses
    // focus.
    enter(0, "700", "2.6", "-1");
    assertEquals("600.0", Cosmo.cases[0].h0.inputField.getText());
    assertEquals(2.5, Cosmo.cases[0].getOmegaM(), 0);
    assertEquals("0.0", Cosmo.cases[0].omegaL.inputField.getText());
    Cosmo.cases[1].h0.inputField.setText("seventy");
    Cosmo.cases[1].h0.focusLost(new FocusEvent(Cosmo.cases[1].h0.inputField, FocusEvent.FOCUS_LOST));
    assertEquals("0.0", Cosmo.cases[1].h0.inputField.getText());
    assertEquals(0.0, Cosmo.cases[1].getH0(), 0);
  }

  @Test
  public void aCaseWithoutBigBangShowsTheWarningInsteadOfACurve() {
    // Omega M = 0.1 with Omega L = 2.2 has no big bang. More than 50 red pixels must fall in the
    // warning area, the top 25 rows from x = 168 on, and none anywhere else, so no curve is drawn.
    enter(0, "70", "0.1", "2.2");
    BufferedImage image = paint();
    int inWarning = 0, elsewhere = 0;
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        if (image.getRGB(x, y) == Color.red.getRGB()) {
          if (x >= 168 && y < 25) inWarning++;
          else elsewhere++;
        }
    assertTrue(inWarning > 50);
    assertEquals(0, elsewhere);
  }

  @Test
  public void restartGivesFreshCasesAndControls() {
    // stop() and then start() must replace the controls: typing 50 into the field now shown at
    // index 5 of the first card sets case 0. After destroy() clears the cases, init() must rebuild
    // the same number of components with default labels, fields and plot type.
    int components = cosmo.getComponentCount();
    enter(0, "70", "0.3", "0.7");
    choosePlot(2);
    cosmo.stop();
    cosmo.start();
    TextField shownH0 = (TextField) ((Container) inputPane().getComponent(0)).getComponent(5);
    shownH0.setText("50");
    pressGraph();
    assertEquals(50.0, Cosmo.cases[0].getH0(), 0);
    cosmo.stop();
    cosmo.destroy();
    assertEquals(0.0, Cosmo.cases[0].getH0(), 0);
    cosmo.init();
    assertEquals(components, cosmo.getComponentCount());
    assertEquals("Case 1", Cosmo.cases[0].getLabel());
    assertEquals("0.0", Cosmo.cases[0].h0.inputField.getText());
    assertEquals(0, Cosmo.plotType);
    assertEquals(0, Cosmo.plotTypeCombo.getSelectedIndex());
  }

  @Test
  public void z2tMatchesReferenceAgesOnEveryBranch() {
    double[][] rows = {        // Omega M, Omega L, age at z = 0, 1, 3 in units of 1/H0
      {0.3, 0.7, 0.9641, 0.4118, 0.1512},   // TB
      {1, 0, 0.6667, 0.2357, 0.0833},       // TOLZ
      {0.3, 0, 0.8088, 0.3345, 0.1316},     // TOLZ open
      {2, 0, 0.5708, 0.1812, 0.0613},       // TOLZ closed
      {0, 0.5, 1.2465, 0.6805, 0.3500},     // TOMZ
      {0.3, 0.5, 0.9090, 0.3839, 0.1446},   // TA1
      {1, 2, 1.0549, 0.3590, 0.0999} };     // TA1 closed
    for (double[] row : rows) {
      Case c = new Case();
      c.omegaM.setValue(row[0]);
      c.omegaL.setValue(row[1]);
      // Each row is checked at z = 0, 1 and 3 to within 1e-4; when Omega L is 0, compute(c, 0)
      // must also give the z = 0 age.
      assertEquals(row[2], Cosmo.z2t(c, 0), 1e-4);
      assertEquals(row[3], Cosmo.z2t(c, 1), 1e-4);
      assertEquals(row[4], Cosmo.z2t(c, 3), 1e-4);
      if (row[1] == 0) assertEquals(row[2], Cosmo.compute(c, 0), 1e-4);
    }
    Case noBigBang = new Case();
    noBigBang.omegaM.setValue(0.1);
    noBigBang.omegaL.setValue(2.2);
    // A case with no big bang has no age, so z2t gives NaN.
    assertTrue(Double.isNaN(Cosmo.z2t(noBigBang, 1)));
    Case pole = new Case();    // TA1 where its elliptic integral's characteristic vanishes (age by numerical integration)
    pole.omegaM.setValue(0.3);
    pole.omegaL.setValue(0.5);
    assertEquals(0.526392, Cosmo.z2t(pole, 0.5756439339780195), 1e-6);
    pole.omegaM.setValue(1);   // and where the second characteristic vanishes with it
    pole.omegaL.setValue(1.0823922002923942);
    assertEquals(0.103191, Cosmo.z2t(pole, 2.695518130045145), 1e-6);
  }
}
