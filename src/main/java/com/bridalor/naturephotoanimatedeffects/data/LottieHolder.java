package com.bridalor.naturephotoanimatedeffects.data;

/**
 * One entry of a downloaded Lottie list: where its animation is, and the animation's JSON once read.
 */
public class LottieHolder {

    private String source;
    private String json;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
