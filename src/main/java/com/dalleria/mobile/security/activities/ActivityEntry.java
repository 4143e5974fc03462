package com.dalleria.mobile.security.activities;

class ActivityEntry {

    String name;

    boolean enabled = false;

    String value;

}
