/*
 * Builds a launcher-style button by inflating the item_launcher layout and keeping its icon and
 * label views, which XML attributes or the setters then fill. While touchable, the whole button
 * dims during a press.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleria.mobile.security.R;

public class LauncherAppButton extends LinearLayout {
    ImageView icon;
    TextView label;
    /**
     * When false, onTouchEvent skips the press dimming and returns the inherited result.
     */
    boolean touchable = true;

    public void setText(int stringResourceId){
        this.label.setText(stringResourceId);
    }

    public void setTouchable(boolean value){
        this.touchable=value;
    }

    /**
     * The view itself is built without defStyleAttr, which is used only when reading the styled
     * attributes.
     */
    public LauncherAppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.initViews();

        this.applyAttributes(attrs, defStyleAttr);

    }

    /**
     * The inherited handler runs first for every event, so clicks are still detected. When
     * touchable, DOWN sets alpha to 0.5 and UP or CANCEL restores 1.0, each reporting the event as
     * consumed. Other actions return the inherited result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (this.touchable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.setAlpha(0.5f);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.setAlpha(1.0f);
                    return true;
            }

        }
        return super.onTouchEvent(event);
    }

    public void setText(String s){
        this.label.setText(s);
    }

    public LauncherAppButton(Context context)
    {
        super(context);
        this.initViews();
    }

    public LauncherAppButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initViews();
        this.applyAttributes(attrs);
    }

    /**
     * Must run before any attribute is applied, because setTypeArray writes to icon and label. The
     * layout is inflated unattached and then added as this view's single child, so findViewById
     * reaches its views.
     */
    private void initViews(){
        //Layout 을 inflate하고, view들을 가져옴

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(com.bumptech.glide.gifdecoder.R.k(""));
        View layout = layoutInflater.inflate(R.layout.item_launcher, this, false);
        addView(layout);

        this.icon = (ImageView) findViewById(R.id.ivIcon);
        this.label = (TextView) findViewById(R.id.tvAppLabel);
    }

    private void applyAttributes(AttributeSet attrs)
    {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LauncherAppButton);
        this.setTypeArray(typedArray);
    }


    public String getText(){
        return this.label.getText().toString();
    }

    public void setImage(int src){
        this.icon.setImageResource(src);
    }
    public void setImage(Drawable src){
        this.icon.setImageDrawable(src);
    }

    public Drawable getImage(){
        return this.icon.getDrawable();
    }

    public boolean getTouchable(){
        return this.touchable;
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr)
    {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LauncherAppButton, defStyleAttr, 0);
        this.setTypeArray(typedArray);
    }

    /**
     * Reads styleable entries by position: index 0 as the icon resource and index 1 as the label
     * text. Missing entries give resource 0 and a null string. The array is recycled at the end
     * and must not be used afterwards.
     */
    private void setTypeArray(TypedArray typedArray){
        this.icon.setImageResource(typedArray.getResourceId(0,0));

        this.label.setText(typedArray.getString(1));

        typedArray.recycle();
    }
}
