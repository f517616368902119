/* Stand-in for the imgsel library (com.yuyh.library.imgsel.config): camera options, made with ISCameraConfig.Builder. Not the library's code. */
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    public final boolean needCrop;
    public final int aspectX, aspectY, outputX, outputY;

    private ISCameraConfig(Builder builder) {
        needCrop = builder.needCrop;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
    }

    public static class Builder {
        private boolean needCrop;
        private int aspectX = 1, aspectY = 1, outputX = 500, outputY = 500;

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /** The crop's aspect ratio (aspectX:aspectY) and the size in pixels of the cropped image. */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig(this);
        }
    }
}
