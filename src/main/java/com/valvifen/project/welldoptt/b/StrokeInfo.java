package com.valvifen.project.welldoptt.b;

import android.text.TextUtils;

public class StrokeInfo {

    public String path;
    public String name;

    public long timestamp;

    public StrokeInfo() {}
    public StrokeInfo(String path, String name, long timestamp)
    {
        this.path=path;
        this.name=name;
        this.timestamp=timestamp;
    }

    /**
     * Equality uses only path; name and timestamp are ignored. A null obj is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean b;

        try {
            StrokeInfo o = (StrokeInfo) obj;

            b = o != null && TextUtils.equals(path, o.path);
        } catch (ClassCastException e) {
            e.printStackTrace();

            b = super.equals(obj);
        }

        return b;
    }
}
