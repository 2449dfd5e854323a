/*
 * Compares two time-of-day ranges by anchoring both ends to the date of one fixed instant and
 * using Joda-Time Interval for validity and overlap checks.
 */
package com.pelrovel.app.ex.radar;

import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.LocalTime;

public class TimeInterval {
    private final LocalTime from;
    private final LocalTime to;
    private static final Instant CONSTANT = new Instant(0);

    public TimeInterval(LocalTime from, LocalTime to) {
        this.from = from;
        this.to = to;
    }

    public boolean isValid() {
        try {
            return toInterval() != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean overlapsWith(TimeInterval timeInterval) {
        return this.toInterval().overlaps(timeInterval.toInterval());
    }

    private Interval toInterval() throws IllegalArgumentException {
        // Interval throws IllegalArgumentException when the end precedes the start, so a range
        // crossing midnight such as 22:00 to 02:00 is invalid; overlapsWith does not catch it.
        return new Interval(from.toDateTime(CONSTANT), to.toDateTime(CONSTANT));
    }
}
