/*
 * Checks StepDetector with synthetic accelerometer input. Gravity plus a sine bounce at a set step
 * rate and seeded Gaussian noise is split over the y and z axes by a 40° tilt, and steps are
 * counted through the registered listener.
 */
package com.talraTix.wristgear.view.ui.home.stepcount;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Random;

public class StepDetectorTest {

    private static final float G = 9.81f;

    /** Feeds 10 s of samples at 50 Hz, the phone tilted 40°, and returns the steps counted. */
    private int countSteps(double stepsPerSecond, double bounce, double noise) {
        StepDetector detector = new StepDetector();
        // A one-element array lets the lambda bump a count, since the lambda can only capture an
        // effectively final variable.
        final int[] steps = new int[1];
        detector.registerListener(timeNs -> steps[0]++);
        // A fixed seed makes the noise, and so each count, the same on every run.
        Random random = new Random(1);
        double tilt = Math.toRadians(40);
        // i runs from 0 to 500 inclusive, giving 501 samples 0.02 s apart over 10 s. At 2 steps/s
        // that is 20 sine periods, hence the expected 20, or 30 at 3 steps/s.
        for (int i = 0; i <= 500; i++) {
            double t = i / 50.0;
            double vertical = G + bounce * Math.sin(2 * Math.PI * stepsPerSecond * t) + noise * random.nextGaussian();
            detector.updateAccel((long) (t * 1e9), (float) (0.1 * random.nextGaussian()),
                    (float) (vertical * Math.sin(tilt)), (float) (vertical * Math.cos(tilt)));
        }
        return steps[0];
    }

    @Test
    public void walkingCountsOneStepPerBounceAndStandingStillNone() {
        assertEquals(20, countSteps(2, 3, 0.2), 1);
        assertEquals(30, countSteps(3, 4, 0.2), 1);
        assertEquals(0, countSteps(2, 0, 0.2));
    }
}
