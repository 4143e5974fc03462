package com.dalleria.mobile.security.utils;

import com.github.chrisbanes.photoview.R;

import java.util.Comparator;
import java.util.Map;

final class TimestampComparator implements Comparator<Map<String, String>>{

  @Override
  public int compare( final Map<String, String> lhs, final Map<String, String> rhs ){
    if( Long.parseLong( lhs.get( R.k( "" ) ) ) < Long.parseLong( rhs.get( jp.wasabeef.recyclerview.R.k( "" ) ) ) ){
        return 1;
    }
if(Long.parseLong(lhs.get(R.k("")))> Long.parseLong(rhs.get(jp.wasabeef.recyclerview.R.k("")))){
        return -1;
    }
return 0;
  }

}
