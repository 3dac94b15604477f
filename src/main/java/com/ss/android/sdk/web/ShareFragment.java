/*
 * Builds a share screen with three parts: a table of platform buttons, a pager of images read from
 * a resource array with a dot indicator, and an agreement checkbox tied to the protocol-agreed
 * setting. While that setting is false, a non-cancelable dialog showing the agreement in a web
 * view is displayed. The dialog's button records agreement, and unticking the checkbox shows the
 * dialog again. whyPictures, agreeButton and pagerIndicator are package fields read by the pager
 * adapter and the listeners, so they must be set before those run.
 */
package com.ss.android.sdk.web;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ss.android.common.ui.view.DotIndicator;
import com.ss.android.newmedia.BaseAppData;

public class ShareFragment extends BaseFragment {

	DotIndicator pagerIndicator;
	protected TableLayout shareButtons;
	protected  BaseAppData settings;
	protected AlertDialog agreeDialog;

	Drawable[] whyPictures;
	TextView agreeButton;
	private ViewPager whyPager;

	final View.OnClickListener agreeClickListener = new AgreeClickListener(this);

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		this.settings = BaseAppData.getInstance();
		View view = getView();
		this.shareButtons = (TableLayout) view.findViewById(com.ss.android.newmedia.R.id.share_buttons);
		this.shareButtons.setStretchAllColumns(true);
		TableRow platformRow = new TableRow(this.context);
		int margin = this.getResources().getDimensionPixelOffset(com.ss.android.newmedia.R.dimen.ss_platform_margin);
		int marginBottom = this.getResources().getDimensionPixelOffset(com.ss.android.newmedia.R.dimen.ss_platform_margin_bottom);

		// four platform buttons per row
		for(int i = 0; i < this.platforms.length; ++i) {

			// A full row is added before the fifth, ninth and later buttons. Six platforms, for
			// example, give one row of four here and a row of two after the loop.
			if(i % 4 == 0 && i > 0) {
				// Rows span the table width and wrap their content height.
				this.shareButtons.addView(platformRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				platformRow = new TableRow(this.context);
			}

			View platformView = this.platformViewFactory.createItemView(i, this.platforms[i], platformRow);
			android.widget.TableRow.LayoutParams layoutParams = new android.widget.TableRow.LayoutParams();
			// Each button gets side margins and a bottom margin from dimension resources, and none
			// on top.
			layoutParams.setMargins(margin, 0, margin, marginBottom);
			platformView.setLayoutParams(layoutParams);
			platformRow.addView(platformView);
		}

		// The last, partly filled row is added only if it has buttons, so having no platforms adds
		// no empty row.
		if(platformRow.getChildCount() > 0) {
			this.shareButtons.addView(platformRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}


		TypedArray pictures = this.getResources().obtainTypedArray(com.ss.android.newmedia.R.array.why_pictures);
		// The drawables are copied out so the TypedArray can be recycled right after.
		this.whyPictures = new Drawable[pictures.length()];

		for(int i = 0; i < pictures.length(); ++i) {
			this.whyPictures[i] = pictures.getDrawable(i);
		}

		pictures.recycle();
		this.pagerIndicator = (DotIndicator)view.findViewById(com.ss.android.newmedia.R.id.pager_bottom_shower);
		this.whyPager = (ViewPager)view.findViewById(com.ss.android.newmedia.R.id.why_pager);
		// whyPictures is filled before the adapter is set, because the adapter's page count reads
		// its length.
		this.whyPager.setOnPageChangeListener(new WhyPageChangeListener(this));
		WhyPagerAdapter adapter = new WhyPagerAdapter(this, this.context);
		this.whyPager.setAdapter(adapter);
		// The indicator starts with one dot per picture and the first one selected.
		this.pagerIndicator.update(this.whyPictures.length, 0);
		this.agreeButton = (TextView)view.findViewById(com.ss.android.newmedia.R.id.agree_selected_btn);
		this.agreeButton.setSelected(this.settings.isAgreedProtocol());
		this.agreeButton.setOnClickListener(this.agreeClickListener);
		if(!this.settings.isAgreedProtocol()) {
			this.showAgreement();
		}
	}

	    final void showAgreement() {
        // The dialog and its web view are built once and reused on later calls, so the page is not
        // reloaded when the dialog is shown again.
        if (this.agreeDialog == null) {
            WebView webview = new WebView(this.getActivity());
            webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webview.loadUrl("http://agreement.example/user_agreement.html");
            this.agreeDialog = (new android.app.AlertDialog.Builder(this.getActivity())).setView(webview).setCancelable(false).setPositiveButton(com.ss.android.newmedia.R.string.protocol_ok, new AgreeDialogClickListener(this)).show();
        } else {
            this.agreeDialog.show();
        }

    }




}
