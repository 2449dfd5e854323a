package com.pelrovel.app.ex.helper;

public class FormulaHelper {
    /**
     * True when the IVs give exactly this CP at the multiplier: CP = floor((Atk) * sqrt(Def) *
     * sqrt(Sta) * m^2 / 10), each stat being base plus IV, and never below 10.
     */
    public static boolean isFormulaMatched(int cp, int baseSta, int baseAtk, int baseDef,
                                           int staIV, int atkIV, int defIV, double cpRatial) {
        double resultCP = ((baseAtk + atkIV) * Math.sqrt(baseDef + defIV)
                * Math.sqrt(baseSta + staIV) * cpRatial * cpRatial) / 10;
        return cp == Math.max(10, (int) Math.floor(resultCP));
    }
}
