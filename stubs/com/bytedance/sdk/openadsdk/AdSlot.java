/*
 * Stand-in: the ad SDK's ad request (com.bytedance.sdk.openadsdk.AdSlot): what the app asks for; the stand-in
 * builds its ads from it.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int orientation;
    int imageWidth;
    int imageHeight;
    int adCount = 1;
    int nativeAdType;
    String userId;
    String rewardName;
    int rewardAmount;
    String mediaExtra;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        /**
         * Each call returns the builder's one slot, so a setter called after build changes slots
         * already built; the ad SDK's build makes a new slot each time.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
