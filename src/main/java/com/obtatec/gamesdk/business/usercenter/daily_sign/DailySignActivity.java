/*
 * Hosts the daily sign-in screen: onCreate sets the layout and title, logs a statistics event, and
 * builds a DailySignView that is added to the list container and starts loading. The loading view
 * is shown between the listener's start and end callbacks, and also when no network is available.
 * onDestroy releases the sign view.
 */
package com.obtatec.gamesdk.business.usercenter.daily_sign;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obtatec.gamesdk.business.core.BaseActivity;
import com.obtatec.gamesdk.floatwindow.res.R;
import com.obtatec.gameservice.statis.StatisManager;
import com.obtatec.gameservice.utils.ResourceUtils;

public class DailySignActivity extends BaseActivity {

    private DailySignView signView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gn_daily_sign_layout);

        // Starts hidden; only the load callbacks or the network check below show it.
        loadingView = findViewById(R.id.loading_view);

        loadingView.setVisibility(View.GONE);

        StatisManager.getInstance().onEvent("签到", "访问签到页面");

        setTitleText(ResourceUtils.getString(R.string.gamesdk_title_sign));

        setupSignView();

    }

    private void setupSignView() {
        signView = new DailySignView(DailySignActivity.this,
                "http://games.example/api/Sdk_Webcheckin/getMine", R.layout.gn_daily_sign_layout2);

        LinearLayout container = (LinearLayout) findViewById(R.id.list);

        container.addView(signView.getRootView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        signView.loadData();

        signView.setOnGetDataResultListener(new DailySignView.DataResultListener() {

            @Override
            public void onLoadStart() {
                loadingView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadEnd() {
                loadingView.setVisibility(View.GONE);
            }
        });

        // With no network the loading view is shown and stays until an onLoadEnd callback hides
        // it.
        if (!ResourceUtils.isNetworkAvailable()) {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // signView is created in onCreate, so it is already set when this runs.
        signView.release();
    }

}
