package com.pelrovel.app.ex.constant;

/**
 * Game constants.
 */
public class ConstantValue {
    /**
     * CP multiplier of each whole level from 1 to 40.
     */
    private static final double[] CP_MULTIPLIER = {
            0.094, 0.16639787, 0.21573247, 0.25572005, 0.29024988,
            0.3210876, 0.34921268, 0.37523559, 0.39956728, 0.42250001,
            0.44310755, 0.46279839, 0.48168495, 0.49985844, 0.51739395,
            0.53435433, 0.55079269, 0.56675452, 0.58227891, 0.59740001,
            0.61215729, 0.62656713, 0.64065295, 0.65443563, 0.667934,
            0.68116492, 0.69414365, 0.70688421, 0.71939909, 0.7317,
            0.73776948, 0.74378943, 0.74976104, 0.75568551, 0.76156384,
            0.76739717, 0.7731865, 0.77893275, 0.78463697, 0.79030001
    };

    /**
     * CP multiplier of a level from 1 to 40 in half steps. A half level lies halfway between the
     * squares of its neighbours, e.g. 1.5 gives sqrt((0.094^2 + 0.16639787^2) / 2) = 0.1351374.
     */
    public static double getCPRatial(double level) {
        int whole = (int) level;
        double m = CP_MULTIPLIER[whole - 1];
        if (level == whole) {
            return m;
        }
        double next = CP_MULTIPLIER[whole];
        return Math.sqrt((m * m + next * next) / 2);
    }
}
