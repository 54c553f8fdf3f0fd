/*
 * Maps season keys from EnergyChallenge to the string resources for a challenge subject line. Each
 * constant holds its key, a subject template and the resource naming the savings placeholder.
 * fromSeasonKey picks the constant, and formatSavingsSubject fills that constant's template.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.EnergyChallenge;
import com.privovio.v4.utils.TemplateFormatter;

public enum ChallengeSeason {

    SUMMER(EnergyChallenge.SUMMER.getValue(),
           R.string.message_challenge_present_subject_summer,
           R.string.p_message_challenge_present_subject_summer_savings_pct),

    FALL(EnergyChallenge.FALL.getValue(),
         R.string.message_challenge_present_subject_fall,
         R.string.p_message_challenge_present_subject_fall_savings_pct),

    SPRING(EnergyChallenge.SPRING.getValue(),
           R.string.message_challenge_present_subject_spring,
           R.string.p_message_challenge_present_subject_spring_savings_pct),

    WINTER(EnergyChallenge.WINTER.getValue(),
           R.string.message_challenge_present_subject_winter,
           R.string.p_message_challenge_present_subject_winter_savings_pct),

    DEFAULT(EnergyChallenge.DEFAULT.getValue(),
            R.string.message_challenge_present_subject_season,
            R.string.p_message_challenge_present_subject_season_savings_pct);

    private String seasonKey;
    private int subjectResId;
    private int savingsResId;

    ChallengeSeason(String seasonKey, int subjectResId, int savingsResId) {
        this.seasonKey = seasonKey;
        this.subjectResId = subjectResId;
        this.savingsResId = savingsResId;
    }

    public String getSeasonKey() {
        return seasonKey;
    }

    /**
     * Loads the subject template and puts the percentage, as plain digits, where the savings
     * placeholder stands; for 15 the placeholder becomes "15".
     */
    public String formatSavingsSubject(Context context, int savingsPct) {
        return TemplateFormatter.fromResource(context.getResources(), subjectResId)
                .withResourceKey(savingsResId, String.valueOf(savingsPct))
                .toString();
    }

    /**
     * Scans the constants in declaration order and returns the first whose key equals the given
     * one; a null or unmatched key gives DEFAULT.
     */
    public static ChallengeSeason fromSeasonKey(String seasonKey) {
        for (ChallengeSeason seasonInfo : values()) {
            if (seasonKey != null && seasonInfo.getSeasonKey().equals(seasonKey)) {
                return seasonInfo;
            }
        }
        return DEFAULT;
    }

}
