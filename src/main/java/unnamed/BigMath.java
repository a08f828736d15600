/*
 * Holds natural-log constants for 2 and 10, a big integer parsed from a base-16 string, and
 * whole-number division of big integers with a chosen rounding mode.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMath {
  public static final double LN2 = Math.log(2.0d);
  public static final double LN10 = Math.log(10.0d);
  public static final BigInteger HEX_VALUE =
      new BigInteger(He72594ad._se_v1("").intern(), 16);

  public static BigInteger divideRound(BigInteger dividend, BigInteger divisor, RoundingMode rounding) {
    // Dividing at scale 0 already leaves a whole quotient, so toBigIntegerExact has no fraction to
    // reject; for example 7 / 2 with HALF_UP gives 4, and with FLOOR gives 3. A zero divisor makes
    // BigDecimal.divide throw ArithmeticException.
    return new BigDecimal(dividend)
        .divide(new BigDecimal(divisor), 0, rounding)
        .toBigIntegerExact();
  }
}
