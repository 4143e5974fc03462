package com.dalleria.mobile.security.utils;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationPresets {
    public static Animation createShrinkFadeAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setStartOffset(500L);
        animationSet.setDuration(700L);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(false);
        return animationSet;
    }
    public static Animation createSlideOutLeft() {
        int width = 100;
        int duration = 300;

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -width, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createSlideInRight() {
        int width = 100;
        int duration = 300;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, width,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createSlideUpFadeIn() {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 110.0f, 0.0f);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.addAnimation(fade);
        set.setStartOffset(200L);
        set.setDuration(500L);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillBefore(true);
        set.setFillAfter(true);
        return set;
    }

    public static Animation createShakeAnimation() {
        int duration = 40;
        int repeatCount = 7;
        TranslateAnimation animation = new TranslateAnimation(10.0f, -10.0f, 0.0f, 0.0f);
        animation.setRepeatMode(2);
        animation.setRepeatCount(repeatCount);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        return animation;
    }

    public static Animation createBlinkAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(0x258);
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    public static Animation createRotateCycleAnimation() {
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new CycleInterpolator(1.0f));
        return animation;
    }

    public static Animation createSlideDownFadeOut() {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.addAnimation(fade);
        set.setDuration(200L);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);
        return set;
    }

    public static Animation createFadeInAnimation(boolean fillAfter, long startOffset, long duration) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setFillAfter(fillAfter);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        return animation;
    }

    public static Animation createSlideDownFadeIn() {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -110.0f, 0.0f);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.addAnimation(fade);
        set.setStartOffset(200L);
        set.setDuration(500L);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillBefore(true);
        set.setFillAfter(true);
        return set;
    }

    public static Animation createPulseAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(0x258);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    public static Animation createFadeOut() {
        return AnimationPresets.createFadeOutAnimation(true, 0L, 600L);
    }

    public static Animation createSlideUpAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200L);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createRotateLinearAnimation() {
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(5000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public static Animation createScaleUpAnimation() {
        int endRatio = 12;
        ScaleAnimation animation = new ScaleAnimation(1.0f, endRatio, 1.0f, endRatio,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setStartOffset(200L);
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createFadeOutAnimation(boolean fillAfter, long startOffset, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(fillAfter);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        return animation;
    }
}
