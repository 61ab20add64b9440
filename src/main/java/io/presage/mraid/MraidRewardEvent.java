package io.presage.mraid;

/**
 * The "rewarded" event of an opt-in video, carrying the reward that the ad grants.
 */
public final class MraidRewardEvent extends MraidEvent {

    private final String reward;

    public MraidRewardEvent(String adId, String reward) {
        super(adId, "rewarded");
        this.reward = reward;
    }

    public String getReward() {
        return reward;
    }
}
