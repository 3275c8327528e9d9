/*
 * Builds the action bar inflated from an SDK layout, with a title, a back button and a prompt
 * text. Both constructors inflate the layout into this view, set the title and route back-button
 * clicks to the given BackOnClickListener. They differ in what the prompt does: the Activity
 * constructor can make it visible and uses it to open SDKAccountChangeActivity for a result. The
 * Context constructor picks a light or standard layout, never changes the prompt's visibility, and
 * sends prompt clicks to the back listener.
 */
package com.obtatec.account.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.account.sdk.core.activity.SDKAccountChangeActivity;
import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

/**
 *自定义ActionBar视图
 */
public class CustomActionBarView  extends LinearLayout{
	private View mActionBarView = null;
	private TextView mActionBarTitle = null;
    private TextView mActionBarPrompt = null;
    
    public CustomActionBarView (final Activity context, CharSequence title, final BackOnClickListener backOnClickListener, boolean hasSwitchAccountPrompt, final String appid){
    	super(context);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search the inflated children.
        mActionBarView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_custom_actionbar_view"), this);
        mActionBarTitle = (TextView)mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_title"));
        mActionBarPrompt = (TextView)mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_prompt"));
        // The prompt is only ever made visible here, never hidden. Without the flag it keeps
        // whatever visibility the layout gives it.
        if (hasSwitchAccountPrompt) {
        	mActionBarPrompt.setVisibility(View.VISIBLE);
        }
        ImageView backPrompt = (ImageView)mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_back"));
        mActionBarTitle.setText(title);
        backPrompt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // backOnClickListener is called without a null check, so callers must pass a
                // listener.
                backOnClickListener.onClick();
            }

        });
        mActionBarPrompt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chosen app id goes along under the "app_id" extra.
				Intent intent = new Intent(context, SDKAccountChangeActivity.class);
				intent.putExtra("app_id", appid);
				// Request code 1 returns the result to the calling Activity's onActivityResult.
				// This is why this constructor needs an Activity rather than a plain Context.
				context.startActivityForResult(intent, 1);
			}
		});
    }
    
    public CustomActionBarView (Context context,CharSequence title, final BackOnClickListener backOnClickListener, boolean light){
    	super(context);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // true selects the light layout, and false selects the same standard layout that the
        // Activity constructor uses.
        if (light) {
        	mActionBarView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_light_actionbar_view"), this);	
		}else{
			mActionBarView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_custom_actionbar_view"), this);		
		}
        mActionBarTitle = (TextView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_title"));
        mActionBarPrompt = (TextView)mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_prompt"));
        ImageView backPrompt = (ImageView) mActionBarView.findViewById(ResourceUtil.getId("gn_action_bar_back"));
        mActionBarTitle.setText(title);
        backPrompt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                backOnClickListener.onClick();
            }
        });
        // In this variant, tapping the prompt also triggers the back action instead of opening the
        // account-change screen.
        mActionBarPrompt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				backOnClickListener.onClick();
			}
		});
    }
}
