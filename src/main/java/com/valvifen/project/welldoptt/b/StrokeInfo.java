package com.valvifen.project.welldoptt.b;

import android.text.TextUtils;

public class StrokeInfo {

    public String text;
    public String label;

    public long timestamp;

    public StrokeInfo() {}
    public StrokeInfo(String text, String label, long timestamp)
    {
        this.text=text;
        this.label=label;
        this.timestamp=timestamp;
    }

    /**
     * Equality uses only text; label and timestamp are ignored. A null obj is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean b;

        try {
            StrokeInfo o = (StrokeInfo) obj;

            b = o != null && TextUtils.equals(text, o.text);
        } catch (ClassCastException e) {
            e.printStackTrace();

            b = super.equals(obj);
        }

        return b;
    }
}
