/*
 * Stand-in for the wristband's sensors: a small model that the band stand-in (Wristband) asks for its sport,
 * sleep, heart-rate, ECG, PPG and breathing values. Steps follow a day profile, sleep is a night of ~90-minute
 * cycles, the heart rate follows a day rhythm, and the ECG/PPG samples come from a PQRST/pulse wave shape at
 * that heart rate (with breathing modulating both). All values are computed from the band's clock.
 */
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every value here is worked out from the time it is given and a fixed profile, not measured as a
 * real band's sensors measure it; stepsInHour, for example, gives the same count for an hour on
 * any day, and 0 before 7 and after 22.
 */
public class BandModel {

    /** One sleep segment: type 0 awake, 1 light, 2 deep; start/end in ms. */
    public static class SleepSegment {
        public final int type;
        public final long start;
        public final long end;

        SleepSegment(int type, long start, long end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }

    /** Breaths per minute used for the breathing modulation. */
    public double breathsPerMinute = 12;
    /** Pulse transit time (ECG R peak to PPG foot), ms. */
    public double pttMs = 220;

    /** Steps walked during the hour starting at the given hour of day (0..23). */
    public int stepsInHour(int hour) {
        if (hour < 7 || hour > 22) {
            return 0;
        }
        double walk = 250 + 900 * bump(hour, 8) + 700 * bump(hour, 12.5) + 1100 * bump(hour, 18);
        return (int) Math.round(walk);
    }

    private static double bump(double x, double centre) {
        double d = x - centre;
        return Math.exp(-d * d / 1.5);
    }

    public int distanceMeters(int steps) {
        return (int) Math.round(steps * 0.7);
    }

    public int calories(int steps) {
        return (int) Math.round(steps * 0.04);
    }

    /** Minutes of the hour spent walking. */
    public int sportMinutes(int steps) {
        return Math.min(60, steps / 100);
    }

    /** Heart rate at a moment: a day rhythm plus a slow wander. */
    public int heartRate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        double minuteOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        double day = Math.sin(2 * Math.PI * (minuteOfDay - 600) / 1440.0);
        double wander = Math.sin(time / (17 * 60000.0)) + 0.5 * Math.sin(time / (5 * 60000.0));
        return (int) Math.round(68 + 9 * day + 3 * wander);
    }

    /** The night that ended last before the given time: 23:10 to 06:50, as cycles of light/deep/light/awake. */
    public List<SleepSegment> lastNight(long now) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now);
        end.set(Calendar.HOUR_OF_DAY, 6);
        end.set(Calendar.MINUTE, 50);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        if (end.getTimeInMillis() > now) {
            end.add(Calendar.DAY_OF_MONTH, -1);
        }
        long stop = end.getTimeInMillis();
        long t = stop - (7 * 60 + 40) * 60000L;
        List<SleepSegment> segments = new ArrayList<>();
        int cycle = 0;
        while (t < stop) {
            // deep sleep shrinks, light sleep grows over the night
            int[][] parts = {{1, 20 + 5 * cycle}, {2, Math.max(15, 55 - 12 * cycle)}, {1, 15}, {0, cycle % 2 == 1 ? 8 : 3}};
            for (int[] part : parts) {
                long e = Math.min(stop, t + part[1] * 60000L);
                if (e > t) {
                    segments.add(new SleepSegment(part[0], t, e));
                }
                t = e;
            }
            cycle++;
        }
        return segments;
    }

    /** Sleep quality 0..100 from the share of deep sleep and the time awake. */
    public int sleepQuality(List<SleepSegment> segments) {
        long deep = 0, awake = 0, total = 0;
        for (SleepSegment s : segments) {
            long d = s.end - s.start;
            total += d;
            if (s.type == 2) deep += d;
            if (s.type == 0) awake += d;
        }
        if (total == 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, Math.round(60 + 100.0 * deep / total - 200.0 * awake / total)));
    }

    /** Breathing phase -1..1 at a time in seconds. */
    private double breath(double t) {
        return Math.sin(2 * Math.PI * t * breathsPerMinute / 60.0);
    }

    /** Position 0..1 within the current beat, with the beat length shortened on inhale (sinus arrhythmia). */
    private double beatPhase(double t, int heartRate) {
        double rr = 60.0 / heartRate;
        // integrate the slightly varying rate: phase = t/rr + small breathing term
        double phase = t / rr + 0.04 * Math.sin(2 * Math.PI * t * breathsPerMinute / 60.0);
        return phase - Math.floor(phase);
    }

    private static double wave(double x, double centre, double width, double height) {
        double d = (x - centre) / width;
        return height * Math.exp(-d * d);
    }

    /** ECG in millivolts at time t (s): P, Q, R, S, T waves. */
    public double ecgMillivolts(double t, int heartRate) {
        double x = beatPhase(t, heartRate);
        double mv = wave(x, 0.16, 0.025, 0.12) - wave(x, 0.255, 0.008, 0.12) + wave(x, 0.27, 0.010, 1.1)
                - wave(x, 0.29, 0.010, 0.25) + wave(x, 0.52, 0.045, 0.3);
        return mv * (1 + 0.08 * breath(t)) + 0.05 * breath(t);
    }

    /** ECG sample as the band sends it: one unsigned byte, baseline 128, 100 counts per mV. */
    public int ecgByte(double t, int heartRate) {
        return Math.max(0, Math.min(255, (int) Math.round(128 + 100 * ecgMillivolts(t, heartRate))));
    }

    /** Wrist-mode (breathing) sample: one unsigned byte around 128 following the breath, 40 counts each way. */
    public int breathByte(double t) {
        return (int) Math.round(128 + 40 * breath(t));
    }

    /** PPG sample (16 bit): a systolic peak and a dicrotic wave, delayed by the pulse transit time. */
    public int ppgValue(double t, int heartRate) {
        double x = beatPhase(t - pttMs / 1000.0, heartRate);
        double pulse = wave(x, 0.42, 0.09, 1.0) + wave(x, 0.68, 0.08, 0.35);
        return (int) Math.round(20000 + 9000 * pulse + 600 * breath(t));
    }
}
