package vendor.gamesdk.core.model;

/**
 * A task reward the page asks for (FoyoJS.getTaskReward).
 */
public class RewardRequest {
    public int amount;
    public String requestId;
    public String taskKey;
    public String consumeDesc;
    public String taskCategory;
    public String taskCategoryAlt;
}
