/*
 * Holds one move's name, damage, damage per second and attribute, read as strings from a JSON
 * object. It also holds a move type and two best-move flags, which callers set afterwards through
 * setters.
 */
package com.pelrovel.app.ex.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class MovePojo {

    /**
     * The constructor never sets moveType, so it stays null until setMoveType is called. These two
     * constants are values for that call.
     */
    public static final String MOVE_TYPE_QUICK_MOVE = "Quick Move";
    public static final String MOVE_TYPE_MAIN_MOVE = "Main Move";
    private boolean isBestOffMove = false;
    private boolean isBestDefMove = false;
    private String moveName;
    private String dmg;
    private String dps;
    private String moveAttribute;
    private String moveType;

    public MovePojo(JSONObject obj) {
        try {
            this.moveName = obj.getString("name");
            this.dmg = obj.getString("dmg");
            this.dps = obj.getString("dps");
            // The JSON key "type" fills moveAttribute, not moveType.
            this.moveAttribute = obj.getString("type");
        } catch (JSONException e) {
            // Only the exception is printed. Fields read before the failing key keep their values,
            // and the rest stay null.
            e.printStackTrace();
        }
    }

    public boolean isBestDefMove() {
        return isBestDefMove;
    }

    public void setBestDefMove(boolean bestDefMove) {
        isBestDefMove = bestDefMove;
    }

    public String getMoveName() {
        return moveName;
    }

    public void setMoveName(String moveName) {
        this.moveName = moveName;
    }

    public String getDmg() {
        return dmg;
    }

    public void setDmg(String dmg) {
        this.dmg = dmg;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getMoveAttribute() {
        return moveAttribute;
    }

    public void setMoveAttribute(String moveAttribute) {
        this.moveAttribute = moveAttribute;
    }

    public String getMoveType() {
        return moveType;
    }

    public void setMoveType(String moveType) {
        this.moveType = moveType;
    }

    public boolean isBestOffMove() {
        return isBestOffMove;
    }

    public void setBestOffMove(boolean bestOffMove) {
        isBestOffMove = bestOffMove;
    }
}
