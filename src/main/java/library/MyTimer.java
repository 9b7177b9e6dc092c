package library;

import java.text.NumberFormat;

/**
 * Measures time in milliseconds.
 * <p>
 * Can be used as a timer or a stop watch.  Measures in milliseconds but reports in a variety of units:
 * <ul>
 * <li>milliseconds</li>
 * <li>seconds</li>
 * <li>minutes</li>
 * </ul>
 **/

public class MyTimer {
    protected long _msStart = 0;


    public MyTimer() {
        reset();
    }


    /**
     * Reset the time to zero ;-)
     **/

    public void reset() {
        // Wall-clock time: a system clock change during a measurement shifts the result and can
        // make it negative.
        _msStart = System.currentTimeMillis();
    }


    /**
     * @return the time measured.
     **/

    public long getMilliseconds() {
        return System.currentTimeMillis() - _msStart;
    }


    /**
     * @return the time measured.
     **/

    public long getSeconds() {
        // Integer division truncates. 1,999 ms reports 1 second, and 119 seconds reports 1 minute.
        return getMilliseconds() / 1000L;
    }

    /**
     * @return the time measured.
     **/

    public long getMinutes() {
        return getSeconds() / 60L;
    }


    /**
     * Format a number using the default locale's number format.
     **/

    public static String format(long l) {
        // In an English locale, 1234567 becomes "1,234,567".
        return NumberFormat.getInstance().format(l);
    }

}
