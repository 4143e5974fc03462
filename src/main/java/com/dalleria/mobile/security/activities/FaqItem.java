package com.dalleria.mobile.security.activities;

class FaqItem {
  private String description;
  final FAQActivity activity;
  private int index;
  private String label;

  public void setLabel(String str) {
    this.label = str;
  }

  FaqItem(FAQActivity fAQActivity) {
    this.activity = fAQActivity;
  }

  FaqItem(FAQActivity fAQActivity, int i, String str, String str2) {
    this.activity = fAQActivity;
    this.index = i;
    this.label = str;
    this.description = str2;
  }

  public void setIndex(int i) {
    this.index = i;
  }

  public void setDescription(String str) {
    this.description = str;
  }

  public int getIndex() {
    return this.index;
  }

  public String getDescription() {
    return this.description;
  }

  public String getLabel() {
    return this.label;
  }
}
