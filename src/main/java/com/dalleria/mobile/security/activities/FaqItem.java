package com.dalleria.mobile.security.activities;

class FaqItem {
  private String description;
  final FAQActivity activity;
  private int index;
  private String label;

  public void setLabel(String label) {
    this.label = label;
  }

  FaqItem(FAQActivity fAQActivity) {
    this.activity = fAQActivity;
  }

  FaqItem(FAQActivity faqActivity, int index, String label, String description) {
    this.activity = faqActivity;
    this.index = index;
    this.label = label;
    this.description = description;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setDescription(String description) {
    this.description = description;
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
