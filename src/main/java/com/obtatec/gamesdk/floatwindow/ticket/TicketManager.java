/*
 * Keeps one badge window from the floating_ticket drawable, placed at the same corner as the float
 * box. The first show builds it, and hiding keeps it for the next show. There is no destroy, so
 * the window lasts as long as the singleton.
 */
package com.obtatec.gamesdk.floatwindow.ticket;

import com.obtatec.gamesdk.floatwindow.floatingwindow.FloatWindow;
import com.obtatec.gamesdk.floatwindow.res.R;

/**
 * The ticket view: a small badge over the float box's corner.
 */
public class TicketManager {
    private static TicketManager sInstance;

    private FloatWindow mTicketView;

    public static synchronized TicketManager getInstance() {
        if (sInstance == null) {
            sInstance = new TicketManager();
        }
        return sInstance;
    }

    public void showTicketView() {
        if (mTicketView == null) {
            mTicketView = FloatWindow.atCorner(R.drawable.floating_ticket);
        }
        mTicketView.show();
    }

    public void hideTicketView() {
        if (mTicketView != null) {
            mTicketView.hide();
        }
    }
}
