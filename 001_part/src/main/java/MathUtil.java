/*
 * Integer math helpers: a bounded random number, and sine and cosine on 16.16 fixed-point values
 * where 65536 stands for 1.0. Both trig functions fold the angle into the first quadrant, then
 * evaluate a short polynomial in x² through multiplyFixed16.
 */
import java.util.Random;

public final class MathUtil {
	static Random random = new Random();

	public static int randomBelow(int range) {
		System.out.println("rand = " + range);
		return Math.abs(random.nextInt()) % range;
	}

	// 16.16 fixed-point sine approximation
	public static int sinFixed16(int x) {
		int sign = 1;
		// Quadrant bounds in 16.16: 102943/65536 ≈ 1.5708 (π/2), 205887 ≈ π, 308830 ≈ 3π/2, 411774
		// ≈ 2π.
		if (x > 102943 && x <= 205887) {
			x = 205887 - x;
		} else if (x > 205887 && x <= 308830) {
			x -= 205887;
			sign = -1;
		} else if (x > 308830) {
			x = 411774 - x;
			sign = -1;
		}
		int x2 = multiplyFixed16(x, x);
		int y = multiplyFixed16(498, x2);
		y -= 10882;
		y = multiplyFixed16(y, x2) + 65536;
		return sign * multiplyFixed16(y, x);
	}

	// 16.16 fixed-point cosine approximation
	public static int cosFixed16(int x) {
		int sign = 1;
		if (x > 102943 && x <= 205887) {
			x = 205887 - x;
			sign = -1;
		} else if (x > 102943 && x <= 308830) {
			x -= 205887;
			sign = -1;
		} else if (x > 308830) {
			x = 411774 - x;
		}
		int x2 = multiplyFixed16(x, x);
		int y = multiplyFixed16(2328, x2);
		y -= 32551;
		y = multiplyFixed16(y, x2) + 65536;
		return y * sign;
	}

	public static int multiplyFixed16(int a, int b) {
		// Widening to long keeps the product from overflowing before the shift drops the extra 16
		// fraction bits, e.g. 65536 × 32768 = 2^31, and 2^31 >> 16 = 32768 (0.5).
		return (int)(((long)a * (long)b) >> 16);
	}
}
