/*
 * Checks FMath's numerical routines against known values: elliptic integrals in Legendre and
 * Carlson forms, polynomial least squares, Gaussian elimination, hyperbolic functions, rounding
 * and the indices of array extremes.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FMathTest {

  @Test
  public void ellipticIntegralsAndCarlsonFormsMatchReferenceValues() {
    assertEquals(1.037356, FMath.ellf(1.0, 0.5), 1e-6);
    assertEquals(2.176588, FMath.ellf(2.0, 0.5), 1e-6);
    assertEquals(0.960738, FMath.ellpi(1.0, 0.3, 0.5), 1e-6);
    assertEquals(0.726946, FMath.rf(1, 2, 3), 1e-6);
    assertEquals(0.239848, FMath.rj(1, 2, 3, 4), 1e-6);
    // A negative last argument gives RJ's Cauchy principal value.
    assertEquals(-0.0932405, FMath.rj(1, 2, 3, -1), 1e-6);
    // For x < y, RC(x, y) = arccos(√(x/y)) / √(y − x), so RC(1, 2) = arccos(1/√2) = π/4.
    assertEquals(Math.PI / 4, FMath.rc(1, 2), 1e-6);
  }

  @Test
  public void leastSquaresRecoversPolynomialCoefficients() {
    double[] x = {0, 1, 2, 3, 4};
    double[] f = new double[x.length];
    for (int i = 0; i < x.length; i++) f[i] = 1 + 2 * x[i] + 3 * x[i] * x[i];
    assertArrayEquals(new double[] {1, 2, 3}, FMath.leastSquares(x, f, 2), 1e-9);
    // The rows say y = 1 and x + y = 3, so the first pivot is zero; the answer is x = 2, y = 1.
    assertArrayEquals(new double[] {2, 1}, FMath.gaussElim(new double[][] {{0, 1, 1}, {1, 1, 3}}), 1e-12);
  }

  @Test
  public void hyperbolicFunctionsRoundingAndArrayExtremes() {
    assertEquals(Math.cosh(0.7), FMath.cosh(0.7), 1e-12);
    assertEquals(Math.sinh(-0.7), FMath.sinh(-0.7), 1e-12);
    assertEquals(0.7, FMath.acosh(Math.cosh(0.7)), 1e-12);
    assertEquals(-0.7, FMath.asinh(Math.sinh(-0.7)), 1e-12);
    assertEquals(13.77, FMath.roundOff(13.7714, 2), 0);
    // Negative places round to tens: −14.2 becomes −10.0.
    assertEquals(-10.0, FMath.roundOff(-14.2, -1), 0);
    double[] values = {3, -1, 7, 0};
    // These return indices, not values: 7 sits at index 2 and −1 at index 1.
    assertEquals(2, FMath.arrayMax(values));
    assertEquals(1, FMath.arrayMin(values));
  }
}
