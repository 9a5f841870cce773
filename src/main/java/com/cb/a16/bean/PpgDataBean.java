/*
 * Holds a PPG sample array, an extra sample array and a float ratio. The caller's arrays are kept
 * by reference, so later writes to them show through getSamples.
 */
package com.cb.a16.bean;

public class PpgDataBean {
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setExtraSamples(int[] extraSamples) {
        this.extraSamples = extraSamples;
    }

    public int[] getSamples() {
        return samples;
    }

    public float getRatio() {
        return ratio;
    }

    private int[] samples;

    private float ratio;

    private int[] extraSamples;

    public void setSamples(int[] samples) {
        this.samples = samples;
    }


}
