package com.bridalor.naturephotoanimatedeffects.data;

/**
 * Holds the data for {@link LottieHolder}
 *
 */
public class DataHolder {

    /**
     * The array is returned and stored by reference, with no copy and no null check.
     */
    public LottieHolder[] data;

    public LottieHolder[] getData() {
        return data;
    }

    public void setData(LottieHolder[] data) {
        this.data = data;
    }
}
