package library;

import java.text.NumberFormat;

/**
 * Measures wall-clock time since construction or the last reset, using System.currentTimeMillis,
 * so changes to the system clock shift the result.
 */
public class Timer {
	// attributes
	protected long _msStart = 0;
	
	// operations
	public Timer() {
		reset();
	}

	/**
	 * Reset the clock to zero.
	 */
	public void reset() {
		_msStart = System.currentTimeMillis();
	}

	/**
	 * Return elapsed time (milliseconds).
	 * 
	 * @return Milliseconds since the timer was reset.
	 */
	public long getMilliseconds() {
		return System.currentTimeMillis() - _msStart;
	}

	/**
	 * Return elapsed time (seconds).
	 *
	 * @return Seconds since the timer was reset.
	 */
	public long getSeconds() {
		// Integer division truncates: 1999 ms gives 1 s, and 59 s gives 0 minutes.
		return getMilliseconds() / 1000;
	}
	
	/**
	 * Return elapsed time (minutes).
	 * 
	 * @return Minutes since the timer was reset.
	 */
	public long getMinutes() {
		return getSeconds() / 60;
	}

	/**
	 * Formats the number and returns it as a string.
	 * 
	 * @param ms		Long value to format.
	 * 
	 * @return Locale-formatted string version of the number.
	 */
	public static String format(long ms) {
		// Uses the default locale's grouping; 12345 gives "12,345" in an English locale.
		NumberFormat formatter = NumberFormat.getInstance();
		
		return formatter.format(ms);
	}
}
