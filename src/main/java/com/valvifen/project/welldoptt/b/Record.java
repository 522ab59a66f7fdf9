package com.valvifen.project.welldoptt.b;

import android.text.TextUtils;

import java.util.List;

public class Record {

    public String key;
    public String label;

    public StrokeInfo stroke;
    public List<StrokeInfo> strokes;

   /**
    * Two records are equal when their labels match; key and strokes are not compared. hashCode is
    * not overridden.
    */
   @Override
   public boolean equals(Object obj ) {
       boolean b;

       try {
           Record r = (Record)obj;

           b = r != null && TextUtils.equals(r.label, label);
       } catch (ClassCastException e) {
           e.printStackTrace();
           b = super.equals(obj);
       }

       return b;

   }
}
