/*
 * Builds a custom dialog whose content is configured through chained add and set calls before
 * show(), then applied in one pass when the dialog is created. Buttons are held as three parallel
 * lists of text, colour resource and listener that grow together, so index i of each describes the
 * same button. onCreate sets up a dimmed, centred window and inflates the layout, and
 * populateViews then reveals and fills only the sections that were configured. Of the
 * configuration setters, only the message ones redraw a dialog that is already showing.
 * setProgress and getProgress need the progress bar, which is looked up only during creation.
 */
package com.dalleria.mobile.security.views;

import android.util.TypedValue;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalleria.mobile.security.BaseApplication;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.LossLocationUtils;
import com.dalleria.mobile.security.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog extends Dialog {

	/**
	 * Parallel to buttonColors and buttonListeners: every add method appends to all three lists,
	 * so their sizes stay equal and populateViews can read them by the same index.
	 */
	private List<String>				buttonTexts;
	private List<View.OnClickListener>	buttonListeners;
	private List<Integer>				buttonColors;
	/**
	 * Alias of this, used by dismissDialog to close the dialog from a button click.
	 */
	private MessageDialog				self		= this;
	private PagerAdapter				pagerAdapter;
	/**
	 * Assigned in populateViews only when a pager adapter was set; otherwise it stays null.
	 */
	ViewPager							viewPager;
	ImageView							toggleIcon1, toggleIcon2;
	String								title;
	String								message;
	private List<String>				textLines;
	private int							iconResId;
	private boolean						showProgress;
	private WithListenerProgressBar		progressBar;
	/**
	 * Zero keeps the text size from the layout; a positive value is applied in dp by
	 * refreshMessage.
	 */
	private int							messageTextSize;
	private LinearLayout				permissionLayout;
	private String						permissions[];
	private boolean						showLossEos;
	private LinearLayout				lossEosLayout;
	/**
	 * When non-null, populateViews shows the share row and wires its four buttons to listeners
	 * that call back into this object.
	 */
	PanelListener shareContent;

	public MessageDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.textLines = new ArrayList<String>();
		this.iconResId = 0;
		this.buttonTexts = new ArrayList<String>();
		this.buttonColors = new ArrayList<Integer>();
		this.buttonListeners = new ArrayList<View.OnClickListener>();
	}


	/**
	 * Buttons added here use colorPrimary; use addColoredButton to choose another colour.
	 */
	public MessageDialog addButton(String text, View.OnClickListener listener) {
		this.buttonTexts.add(text); 
		this.buttonColors.add(R.color.colorPrimary);
		this.buttonListeners.add(listener);
		return this;
	}

	public MessageDialog addButtonRes(int textResId, View.OnClickListener listener) {
		// cancel and no buttons are shown in gray
		if (textResId == android.R.string.cancel || textResId == android.R.string.no)
			return addColoredButton(BaseApplication.getAppContext().getString(textResId), R.color.grayb2, listener); 
		// Every other resource id gets the default colour through addButton.
		return addButton(BaseApplication.getAppContext().getString(textResId), listener);
	}

	/**
	 * colorResId must be a colour resource id, because populateViews resolves it with
	 * ContextCompat.getColor.
	 */
	public MessageDialog addColoredButton(String text, int colorResId, View.OnClickListener listener) {
		this.buttonTexts.add(text);
		this.buttonColors.add(Integer.valueOf(colorResId));
		this.buttonListeners.add(listener);
		return this;
	}

	public MessageDialog addColoredButtonRes(int textResId, int colorResId, View.OnClickListener listener) { 
		return addColoredButton(BaseApplication.getAppContext().getString(textResId), colorResId, listener); 
	}

	/**
	 * Lines are later inserted into the layout in the order they were added.
	 */
	public MessageDialog addTextLine(String line) {
		this.textLines.add(line); 
		return this;
	}

	public MessageDialog addTextLineRes(int lineResId) {
		this.textLines.add(BaseApplication.getAppContext().getString(lineResId)); 
		return this;
	}

	private void bindClick(View view, View.OnClickListener listener) {
	    // without a listener the button just closes the dialog
	    if (listener == null)  {
			view.setOnClickListener(this::dismissDialog);
			return;
		}
	    view.setOnClickListener(listener);
	}

	  /**
	   * Method reference target that bindClick installs when a button has no listener of its own.
	   */
	  private void dismissDialog(View view) {
		    this.self.dismiss();
	  }

	/**
	 * progressBar is only assigned in populateViews, so this must not be called before the dialog
	 * has been created.
	 */
	public int getProgress() {
		return this.progressBar.getProgress();
	}

	public void hideProgress() {
	    // Only hides the wrapper view; the progress listener set in populateViews stays attached.
	    findViewById(R.id.progressWrapper).setVisibility(View.GONE); 
	}

	  /**
	   * Reads tvMessage from the inflated layout, so it is only called from populateViews or when
	   * isShowing() is true. Once a positive size has been applied, a later call with
	   * messageTextSize at zero leaves that size in place.
	   */
	  final void refreshMessage() {
		    TextView textView = (TextView)findViewById(R.id.tvMessage);
		    textView.setVisibility(View.VISIBLE);
		    textView.setText(this.message);
		    if (this.messageTextSize > 0)
		      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.messageTextSize);
	  }
	    
	  /**
	   * Returning before setVisibility keeps the title view in its layout-defined state when no
	   * title was set.
	   */
	  final void showTitle() {
			      TextView textView =  (TextView)findViewById(R.id.tvTitle);
			      if (this.title == null)
			              return;
				      textView.setVisibility(View.VISIBLE);
				      textView.setText(this.title);
	  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes: FLAG_DIM_BEHIND with dimAmount
		// 0.6 darkens the screen behind the dialog, and gravity centres it.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.6F;
		layoutParams.gravity = Gravity.CENTER;
		getWindow().setAttributes(layoutParams);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height.
		getWindow().setLayout(-1, -2);
		setContentView(R.layout.dialog_m);
		// Must follow setContentView, because every findViewById call in populateViews looks up
		// views in the inflated layout.
		populateViews();
	}

	/**
	 * Runs once per creation and reads the configuration fields as they stand at that moment;
	 * options changed afterwards, except the message, are not applied.
	 */
	private void populateViews() {
		ImageView imageView = (ImageView)findViewById(R.id.imageView);
		this.progressBar = (WithListenerProgressBar)findViewById(R.id.progress);
		LinearLayout dialogWrapper = (LinearLayout)findViewById(R.id.dialogWrapper);
		LinearLayout buttonsWrapper = (LinearLayout)findViewById(R.id.buttonsWrapper);
		LinearLayout pagerLayout = (LinearLayout)findViewById(R.id.viewPagerLayout);
		if (this.title != null)
			showTitle();
		if (this.message != null)
			refreshMessage();
		if (this.showProgress) {
			View view = findViewById(R.id.progressWrapper);
			TextView textView = (TextView)findViewById(R.id.tvProgress);
			view.setVisibility(View.VISIBLE);
			// The listener is given the tvProgress label so that progress changes on the bar can
			// be reflected in it.
			this.progressBar.setOnProgressChangeListener(new PercentProgressListener(this, textView));
		} 
		if (this.shareContent != null) {
			findViewById(R.id.shareWrapper).setVisibility(View.VISIBLE);
			// Each share button gets its own listener holding this dialog; the btnFacebook and
			// btnTwitter listeners call onPanelShown and onPanelRefresh on shareContent.
			findViewById(R.id.btnFacebook).setOnClickListener(new FacebookShareListener(this));
			findViewById(R.id.btnKakao).setOnClickListener(new ShowExpandedListener(this));
			findViewById(R.id.btnSms).setOnClickListener(new ShowCollapsedListener(this));
			findViewById(R.id.btnTwitter).setOnClickListener(new TwitterShareListener(this));
		} 
		if (this.iconResId != 0) {
			imageView.setImageResource(this.iconResId);
			imageView.setVisibility(View.VISIBLE);
		} 
		int i;
		// Each line is inserted at child index 2 + i, so the lines come after the wrapper's first
		// two children and keep their added order; three lines land at indices 2, 3 and 4.
		for (i = 0; i < this.textLines.size(); i++) {
			TextView textView = new TextView(getContext());
			textView.setText(this.textLines.get(i));
			textView.setTextColor(-9737365);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
			// The 19 dp bottom margin is converted to pixels by SecurityUtils.dpToPx, because
			// LayoutParams margins are in pixels.
			layoutParams.bottomMargin = (int)SecurityUtils.dpToPx(19.0F);
			dialogWrapper.addView(textView, 2 + i, layoutParams);
		} 
		if (this.buttonTexts != null)
			for (i = 0; i < this.buttonTexts.size(); i++) {
				// Button i takes text i, colour i and listener i from the parallel lists; a null
				// listener makes the button dismiss the dialog.
				DialogButton dialogButton = new DialogButton(this, getContext());
				dialogButton.setText(this.buttonTexts.get(i));
				dialogButton.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), ((Integer)this.buttonColors.get(i)).intValue()));
				// Style 1 is Typeface.BOLD.
				dialogButton.setTypeface(null, 1);
				bindClick((View)dialogButton, this.buttonListeners.get(i));
				buttonsWrapper.addView((View)dialogButton);
			}  
		// The pager opens on page 0. SelectSecondPageTask is posted through a Handler on the
		// thread running onCreate, so it runs on that thread 3000 ms later.
		if (this.pagerAdapter != null) {
			this.toggleIcon1 = (ImageView)pagerLayout.findViewById(R.id.mainToggleIv1);
			this.toggleIcon2 = (ImageView)pagerLayout.findViewById(R.id.mainToggleIv2);
			this.viewPager = (ViewPager)pagerLayout.findViewById(R.id.vPager);
			this.viewPager.setAdapter(this.pagerAdapter);
			this.viewPager.setCurrentItem(0);
			this.viewPager.addOnPageChangeListener(new BannerPageListener(this));
			pagerLayout.setVisibility(View.VISIBLE);
			LossLocationUtils.slowDownViewPager(this.viewPager);
			(new Handler()).postDelayed(new SelectSecondPageTask(this), 3000L);
		} 
		// Each permission is written between two strings from the R.k calls. A separator string
		// follows every entry except the last, and one more string is appended after the loop.
		if (this.permissions != null && this.permissions.length > 0) {
			this.permissionLayout = (LinearLayout)findViewById(R.id.permissionLayout);
			this.permissionLayout.setVisibility(View.VISIBLE);
			StringBuilder stringBuilder = new StringBuilder();
			for (i = 0; i < this.permissions.length; i++) {
				stringBuilder.append(com.google.android.gms.tasks.R.k(""));
				stringBuilder.append(this.permissions[i]);
				stringBuilder.append(butterknife.R.k(""));
				if (i != this.permissions.length - 1)
					stringBuilder.append(com.google.android.gms.tasks.R.k("")); 
			} 
			String str = stringBuilder.toString() + butterknife.R.k("");
			TextView textView = (TextView)this.permissionLayout.findViewById(R.id.permissionTv);
			textView.setText(str);
		} 
		// The loss layout is only ever made visible here, so setLossEosVisible must be called
		// before the dialog is created.
		if (this.showLossEos) {
			this.lossEosLayout = (LinearLayout)findViewById(R.id.lossEosLayout);
			this.lossEosLayout.setVisibility(View.VISIBLE);
		} 
	}

	public static void showResourceMessage(Context context, int messageResId) {  showMessage(context, context.getString(messageResId)); }

	public static void showResourceMessageWithListener(Context context, int messageResId, View.OnClickListener listener) { showMessageWithListener(context, context.getString(messageResId), listener); }

	/**
	 * A null listener on the OK button means pressing OK just dismisses the dialog, through
	 * bindClick.
	 */
	public static void showMessage(Context context, String message) { (new MessageDialog(context)).setMessage(message).addButtonRes(android.R.string.ok, null).show(); }

	public static void showMessageWithListener(Context context, String message, View.OnClickListener listener) { (new MessageDialog(context)).setMessage(message).addButtonRes(android.R.string.ok, listener).show(); }

	public MessageDialog enableProgress() {
		this.showProgress = true;
		return this;
	}

	public MessageDialog setIconResId(int iconResId) {
		this.iconResId = iconResId;
		return this;
	}

	/**
	 * Keeps any text size set earlier, while setMessageRes below always resets the size to 16 dp.
	 */
	public MessageDialog setMessage(String message) {
		this.message = message;
		if (isShowing())
			refreshMessage();
		return this;
	}

	public MessageDialog setMessageRes(int messageResId) {
		this.message = BaseApplication.getAppContext().getString(messageResId);
		this.messageTextSize = 16;
		if (isShowing())
			refreshMessage();
		return this;
	}

	public MessageDialog setMessageWithSize(int messageResId, int textSize) {
		this.message = BaseApplication.getAppContext().getString(messageResId);
		this.messageTextSize = textSize;
		if (isShowing())
			refreshMessage();
		return this;
	}

	public MessageDialog setPagerAdapter(PagerAdapter adapter) {
		this.pagerAdapter = adapter;
		return this;
	}

	public MessageDialog setPermissions(String[] permissions) {
		this.permissions = permissions;
		return this;
	}
	 
	public MessageDialog setShareContent(PanelListener listener) {
		this.shareContent = listener;
		return this;
	 }

	/**
	 * Stores the resolved string as well, because showTitle displays the title in the layout's own
	 * tvTitle view rather than the window title.
	 */
	@Override
	public void setTitle(int titleResId) {
		super.setTitle(titleResId);
		this.title = BaseApplication.getAppContext().getString(titleResId);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// A null title leaves the previously stored title in place.
		if (title != null)
			this.title = title.toString(); 
	}

	public void setLossEosVisible(boolean visible) { this.showLossEos = visible; }

	/**
	 * Like getProgress, this needs progressBar, which is set during creation.
	 */
	public void setProgress(int progress) { this.progressBar.setProgress(progress); }
}
