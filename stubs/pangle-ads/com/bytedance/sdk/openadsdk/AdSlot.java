// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): an ad request and its Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    /** In dp; a height of 0 lets the ad take its own. */
    float expressViewAcceptedWidth;
    float expressViewAcceptedHeight;
    int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        // Deep links, image sizes and orientation change nothing in the stand-in's plain boxes.
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressViewAcceptedWidth = widthDp;
            slot.expressViewAcceptedHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** The SDK delivers 1 to 3 ads a request. */
        public Builder setAdCount(int count) {
            slot.adCount = Math.max(1, Math.min(count, 3));
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
