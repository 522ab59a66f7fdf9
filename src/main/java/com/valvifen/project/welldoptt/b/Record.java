package com.valvifen.project.welldoptt.b;

import android.text.TextUtils;

import java.util.List;

public class Record {

    public String path;
    public String name;

    public StrokeInfo cover;
    public List<StrokeInfo> images;

   /**
    * Two records are equal when their names match; path and images are not compared. hashCode is
    * not overridden.
    */
   @Override
   public boolean equals(Object obj ) {
       boolean b;

       try {
           Record r = (Record)obj;

           b = r != null && TextUtils.equals(r.name, name);
       } catch (ClassCastException e) {
           e.printStackTrace();
           b = super.equals(obj);
       }

       return b;

   }
}
