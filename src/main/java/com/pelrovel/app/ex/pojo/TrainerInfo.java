/*
 * Holds one shared player profile in a static field. Both getters return 0 while that field is
 * null.
 */
package com.pelrovel.app.ex.pojo;

import com.pokegoapi.api.player.PlayerProfile;

public class TrainerInfo {
    public static PlayerProfile profile;

    public static int getTrainerLV() {
        return profile == null ? 0 : profile.getStats().getLevel();
    }

    public static int getCurrentDust() {
        return profile == null ? 0 : profile.getCurrency(PlayerProfile.Currency.STARDUST);
    }
}
