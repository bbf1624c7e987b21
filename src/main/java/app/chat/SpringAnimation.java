/*
 * Animates one float with a spring by handing position and velocity over time to a VoiceListener
 * solver, and estimates how long the spring takes to settle. The constructor sets the solver's
 * damping ratio and its natural frequency, which is the square root of stiffness. getValue and
 * getVelocity each write the target into the solver's finalPosition and then unpack one half of
 * the long that solve returns. getDurationNanos reads the same solver fields and solves the spring
 * equation for the time at which the displacement reaches magnitude 1. getInitialVelocity reports
 * zero.
 */
package app.chat;

public final class SpringAnimation implements AnimationSpec {
    /**
     * Used only to scale displacement and velocity in getDurationNanos; the solver itself is never
     * given the mass.
     */
    public final float mass;
    public final VoiceListener solver;

    /**
     * Starts the solver at frequency √50, damping 1 and final position 1, then replaces the
     * damping with dampingRatio and the frequency with √stiffness; for example, a stiffness of 400
     * gives a frequency of 20.
     */
    public SpringAnimation(float dampingRatio, float stiffness, float mass) {
        this.mass = mass;
        VoiceListener voiceListener = new VoiceListener();
        voiceListener.finalPosition = 1.0F;
        voiceListener.naturalFrequency = Math.sqrt(50.0);
        voiceListener.dampingRatio = 1.0F;
        // A negative damping ratio is reported to Checks.fail.
        if (dampingRatio < 0.0F) {
            Checks.fail("Damping ratio must be non-negative");
        }
        voiceListener.dampingRatio = dampingRatio;
        // checks the frequency held before the new stiffness is applied
        double naturalFrequency = voiceListener.naturalFrequency;
        if ((float) (naturalFrequency * naturalFrequency) <= 0.0F) {
            Checks.fail("Spring stiffness constant must be positive.");
        }
        voiceListener.naturalFrequency = Math.sqrt(stiffness);
        this.solver = voiceListener;
    }

    @Override // app.chat.AnimationSpec
    public final float getValue(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
        // Integer division truncates to whole milliseconds, so 16,999,999 ns becomes 16 ms and any
        // progress below a millisecond is dropped.
        long playTimeMillis = playTimeNanos / 1000000L;
        VoiceListener solver = this.solver;
        // The target is written into this instance's single solver on every call, so the solver
        // keeps whichever target was passed last.
        solver.finalPosition = targetValue;
        // the low 32 bits of the packed result hold the value
        return Float.intBitsToFloat((int) (solver.solve(initialValue, initialVelocity, playTimeMillis) & 0xffffffffL));
    }

    @Override // app.chat.AnimationSpec
    public final long getDurationNanos(float initialValue, float targetValue, float initialVelocity) {
        VoiceListener solver = this.solver;
        double naturalFrequency = solver.naturalFrequency;
        // Stiffness is recovered by squaring the stored frequency; a frequency of 20 gives 400.
        float stiffness = (float) (naturalFrequency * naturalFrequency);
        float dampingRatio = solver.dampingRatio;
        float mass = this.mass;
        // Dividing by mass scales both starting conditions: with mass 2, a displacement of 100 and
        // a velocity of 50 become 50 and 25.
        float displacement = (initialValue - targetValue) / mass;
        float velocity = initialVelocity / mass;
        long durationMillis;
        if (dampingRatio == 0.0F) {
            // An undamped spring never settles. 9223372036854 ms times 1,000,000 is
            // 9,223,372,036,854,000,000 ns, just under Long.MAX_VALUE, so the final multiplication
            // does not overflow.
            durationMillis = 9223372036854L;
        } else {
            double stiffnessValue = stiffness;
            double damping = dampingRatio;
            double startVelocity = velocity;
            double startDisplacement = displacement;
            // This is the settle threshold: the search finds the time at which the displacement
            // reaches magnitude 1.
            double delta = 1.0F;
            // The roots of r² + c·r + k = 0 use c = 2·ζ·√k. With k = 400 and ζ = 0.5, c is 20 and
            // the discriminant is 400 − 1600 = −1200, so the roots are complex.
            double dampingCoefficient = damping * 2.0 * Math.sqrt(stiffnessValue);
            double discriminant = dampingCoefficient * dampingCoefficient - stiffnessValue * 4.0;
            double realRoot;
            if (discriminant < 0.0) {
                realRoot = 0.0;
            } else {
                realRoot = Math.sqrt(discriminant);
            }
            double imaginaryRoot = discriminant < 0.0 ? Math.sqrt(Math.abs(discriminant)) : 0.0;
            double negativeCoefficient = -dampingCoefficient;
            // With a negative discriminant both roots equal −c/2, and imaginaryPart holds half the
            // square root of the discriminant's magnitude.
            double firstRoot = (negativeCoefficient + realRoot) * 0.5;
            double imaginaryPart = imaginaryRoot * 0.5;
            double secondRoot = (negativeCoefficient - realRoot) * 0.5;
            // A spring that already rests on its target needs no time.
            if (startDisplacement == 0.0 && startVelocity == 0.0) {
                durationMillis = 0L;
            } else {
                // A negative start is mirrored to the positive side and its velocity is flipped
                // with it, so the branches below handle only a positive displacement, abs.
                if (startDisplacement < 0.0) {
                    startVelocity = -startVelocity;
                }
                double abs = Math.abs(startDisplacement);
                double change = Double.MAX_VALUE;
                double time;
                if (damping > 1.0) {
                    // overdamped
                    double rootDifference = firstRoot - secondRoot;
                    // Fits x(t) = firstCoefficient·e^(firstRoot·t) +
                    // secondCoefficient·e^(secondRoot·t) to the start, then estimates when each
                    // term alone decays to delta.
                    double secondCoefficient = (firstRoot * abs - startVelocity) / rootDifference;
                    double firstCoefficient = abs - secondCoefficient;
                    time = Math.log(Math.abs(delta / firstCoefficient)) / firstRoot;
                    double secondTime = Math.log(Math.abs(delta / secondCoefficient)) / secondRoot;
                    // Masking the sign bit and comparing against the bit pattern of positive
                    // infinity tests whether an estimate is finite. The larger of two finite
                    // estimates is kept; otherwise the second estimate is used.
                    if ((Double.doubleToRawLongBits(time) & Long.MAX_VALUE) < 9218868437227405312L) {
                        if ((Double.doubleToRawLongBits(secondTime) & Long.MAX_VALUE) < 9218868437227405312L) {
                            time = Math.max(time, secondTime);
                        }
                    } else {
                        time = secondTime;
                    }
                    double firstProduct = firstCoefficient * firstRoot;
                    // This is the time at which the velocity is zero. A NaN or non-positive result
                    // means the curve has no turning point after the start.
                    double inflectionTime = Math.log(firstProduct / (-secondCoefficient * secondRoot)) / (secondRoot - firstRoot);
                    if (!Double.isNaN(inflectionTime) && !(inflectionTime <= 0.0)) {
                        if (inflectionTime > 0.0) {
                            double firstTerm = Math.exp(firstRoot * inflectionTime) * firstCoefficient;
                            // If the displacement at the turning point does not pass −delta, the
                            // search targets the +delta crossing instead, and the time resets to 0
                            // for the coefficient signs tested. Otherwise the starting guess moves
                            // to the point where the second derivative is zero.
                            if (-(Math.exp(inflectionTime * secondRoot) * secondCoefficient + firstTerm) < delta) {
                                delta = -delta;
                                time = secondCoefficient > 0.0 && firstCoefficient < 0.0 ? 0.0 : time;
                            } else {
                                time = Math.log(-(secondCoefficient * secondRoot * secondRoot) / (firstProduct * firstRoot)) / rootDifference;
                            }
                        } else {
                            time = Math.log(-(secondCoefficient * secondRoot * secondRoot) / (firstProduct * firstRoot)) / rootDifference;
                        }
                    } else {
                        delta = -delta;
                    }
                    double firstSlope = Math.exp(firstRoot * time) * firstProduct;
                    double secondProduct = secondCoefficient * secondRoot;
                    // Newton steps are skipped when the slope at the guess is smaller than 0.0001
                    // in magnitude, because each step divides by that slope.
                    if (!(Math.abs(Math.exp(secondRoot * time) * secondProduct + firstSlope) < 0.0001)) {
                        // Newton iterations
                        int iterations = 0;
                        // Each step solves x(t) + delta = 0, so the sign of delta selects which
                        // crossing is sought. The loop stops once a step moves the time by at most
                        // 0.001 s, or after 100 steps.
                        while (change > 0.001 && iterations < 100) {
                            iterations++;
                            double firstExponent = firstRoot * time;
                            double firstValue = Math.exp(firstExponent) * firstCoefficient;
                            double secondExponent = secondRoot * time;
                            double position = Math.exp(secondExponent) * secondCoefficient + firstValue + delta;
                            double firstDerivative = Math.exp(firstExponent) * firstProduct;
                            double nextTime = time - position / (Math.exp(secondExponent) * secondProduct + firstDerivative);
                            change = Math.abs(time - nextTime);
                            time = nextTime;
                        }
                    }
                } else if (damping < 1.0) {
                    // underdamped
                    double coefficient = (startVelocity - firstRoot * abs) / imaginaryPart;
                    // Underdamped motion decays within an envelope of √(coefficient² +
                    // abs²)·e^(firstRoot·t). The time is the point where that envelope falls to
                    // delta, with no further refinement.
                    time = Math.log(delta / Math.sqrt(coefficient * coefficient + abs * abs)) / firstRoot;
                } else {
                    // critically damped
                    double rootProduct = firstRoot * abs;
                    double coefficient = startVelocity - rootProduct;
                    // For x(t) = (abs + coefficient·t)·e^(firstRoot·t), this first estimate
                    // ignores the linear term. The second estimate comes from six fixed-point
                    // steps on the logarithm of the coefficient·t·e^(firstRoot·t) term.
                    time = Math.log(Math.abs(delta / abs)) / firstRoot;
                    double log;
                    double startLog = log = Math.log(Math.abs(delta / coefficient));
                    for (int i = 0; i < 6; i++) {
                        log = startLog - Math.log(Math.abs(log / firstRoot));
                    }
                    double secondTime = log / firstRoot;
                    if ((Double.doubleToRawLongBits(time) & Long.MAX_VALUE) < 9218868437227405312L) {
                        if ((Double.doubleToRawLongBits(secondTime) & Long.MAX_VALUE) < 9218868437227405312L) {
                            time = Math.max(time, secondTime);
                        }
                    } else {
                        time = secondTime;
                    }
                    // This is the time at which the velocity is zero, and inflectionValue is the
                    // displacement at that time.
                    double inflectionTime = -(rootProduct + coefficient) / (firstRoot * coefficient);
                    double exponent = firstRoot * inflectionTime;
                    double term = Math.exp(exponent) * abs;
                    double inflectionValue = Math.exp(exponent) * (coefficient * inflectionTime) + term;
                    if (!Double.isNaN(inflectionTime) && !(inflectionTime <= 0.0)) {
                        // When the turning point goes past −delta, the search starts from
                        // −2/firstRoot − abs/coefficient, where the second derivative is zero.
                        // Otherwise it aims at the +delta crossing.
                        if (!(inflectionTime > 0.0) || !(-inflectionValue < delta)) {
                            time = -(2.0 / firstRoot) - abs / coefficient;
                        } else {
                            if (coefficient < 0.0 && abs > 0.0) {
                                time = 0.0;
                            }
                            delta = -delta;
                        }
                    } else {
                        delta = -delta;
                    }
                    // Newton iterations
                    int iterations = 0;
                    // Unlike the overdamped branch, these Newton steps always run, with no slope
                    // check, using the same 0.001 s and 100-step limits.
                    while (change > 0.001 && iterations < 100) {
                        iterations++;
                        double timeExponent = firstRoot * time;
                        double nextTime = time
                                - (Math.exp(timeExponent) * (coefficient * time + abs) + delta) / (Math.exp(timeExponent) * ((1 + timeExponent) * coefficient + rootProduct));
                        change = Math.abs(time - nextTime);
                        time = nextTime;
                    }
                }
                // The time is in seconds. Converting to milliseconds truncates, so 0.4567 s
                // becomes 456 ms, and the return value scales that back to nanoseconds.
                durationMillis = (long) (time * 1000.0);
            }
        }
        return durationMillis * 1000000L;
    }

    @Override // app.chat.AnimationSpec
    public final float getInitialVelocity(float initialValue, float targetValue, float initialVelocity) {
        // Returns zero whatever the inputs.
        return 0.0F;
    }

    @Override // app.chat.AnimationSpec
    public final float getVelocity(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
        // Uses the same truncation and target write as getValue, so both methods read the same
        // packed solve result from opposite halves.
        long playTimeMillis = playTimeNanos / 1000000L;
        VoiceListener solver = this.solver;
        solver.finalPosition = targetValue;
        // the high 32 bits of the packed result hold the velocity
        return Float.intBitsToFloat((int) (solver.solve(initialValue, initialVelocity, playTimeMillis) >> 32));
    }
}
