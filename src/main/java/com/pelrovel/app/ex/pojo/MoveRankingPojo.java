/*
 * Holds a quick move, a main move and that pairing's ranking letter as plain strings, with getters
 * and setters that do no checks.
 */
package com.pelrovel.app.ex.pojo;

/**
 * One quick and main move pair with its letter ranking.
 */
public class MoveRankingPojo {
    /**
     * All three fields stay null until their setters run.
     */
    private String quickMove;
    private String mainMove;
    private String ranking;

    public String getQuickMove() {
        return quickMove;
    }

    public void setQuickMove(String quickMove) {
        this.quickMove = quickMove;
    }

    public String getMainMove() {
        return mainMove;
    }

    public void setMainMove(String mainMove) {
        this.mainMove = mainMove;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}
