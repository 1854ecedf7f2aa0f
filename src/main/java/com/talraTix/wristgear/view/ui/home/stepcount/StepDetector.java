package com.talraTix.wristgear.view.ui.home.stepcount;

/**
 * Counts steps from accelerometer samples (m/s², with gravity). Gravity's direction is tracked
 * with a slow low-pass filter; the part of each sample along it, minus gravity itself, is the
 * vertical acceleration, lightly smoothed. A step is a rise of that value above STEP_THRESHOLD;
 * the next one counts only after it has dropped below RESET_THRESHOLD and at least
 * MIN_STEP_INTERVAL_NS later. The filters use the samples' times, so any sensor rate works.
 */
public class StepDetector {

    private static final float GRAVITY_TIME_CONSTANT_S = 1.0f;
    private static final float SMOOTHING_TIME_CONSTANT_S = 0.05f;
    private static final float STEP_THRESHOLD = 1.5f;
    private static final float RESET_THRESHOLD = 0.3f;
    private static final long MIN_STEP_INTERVAL_NS = 250000000L;

    private final float[] gravity = new float[3];
    private boolean hasGravity;
    private long lastTimeNs;
    private float vertical;
    private boolean inStep;
    private long lastStepTimeNs = Long.MIN_VALUE / 2;
    private StepListener listener;

    public void registerListener(StepListener listener) {
        this.listener = listener;
    }

    public void updateAccel(long timeNs, float x, float y, float z) {
        float[] accel = new float[]{x, y, z};
        if (!hasGravity) {
            System.arraycopy(accel, 0, gravity, 0, 3);
            hasGravity = true;
            lastTimeNs = timeNs;
            return;
        }
        float dt = Math.max(0f, (timeNs - lastTimeNs) / 1e9f);
        lastTimeNs = timeNs;
        float gravityWeight = dt / (GRAVITY_TIME_CONSTANT_S + dt);
        for (int i = 0; i < 3; i++) {
            gravity[i] += gravityWeight * (accel[i] - gravity[i]);
        }
        float gravityNorm = SensorFilter.norm(gravity);
        if (gravityNorm == 0) {
            return;
        }
        float current = SensorFilter.dot(SensorFilter.normalize(gravity), accel) - gravityNorm;
        vertical += dt / (SMOOTHING_TIME_CONSTANT_S + dt) * (current - vertical);

        if (!inStep && vertical > STEP_THRESHOLD && timeNs - lastStepTimeNs >= MIN_STEP_INTERVAL_NS) {
            inStep = true;
            lastStepTimeNs = timeNs;
            if (listener != null) {
                listener.step(timeNs);
            }
        } else if (inStep && vertical < RESET_THRESHOLD) {
            inStep = false;
        }
    }
}
