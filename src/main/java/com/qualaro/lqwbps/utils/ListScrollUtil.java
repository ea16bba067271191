/*
 * Attaches a scroll listener to a ListView that calls BottomListener.onReachBottom when scrolling
 * stops with the last item on screen; it replaces any scroll listener set earlier.
 */
package com.qualaro.lqwbps.utils;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListScrollUtil {

    public interface BottomListener {
        void onReachBottom();
    }

    public static void setBottomListener(ListView lv, final BottomListener listener) {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isScrolling = false;
            private boolean isFlinging = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("ListScrollUtil", "makeListScrollListener onScrollStateChanged scrollState = " + scrollState);
                // The check runs only when scrolling becomes idle, so one fling triggers it at
                // most once, at its end; with 20 items the last visible position must be 19.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    /** 需要加载更多了 ---> 目前没有提示 直接加载*/
                    listener.onReachBottom();
                    Log.e("ListScrollUtil", "滑动到底部");
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                Log.e("ListScrollUtil", "makeListScrollListener  onScroll " +
                        "firstVisibleItem = " + firstVisibleItem +
                        ",visibleItemCount = " + visibleItemCount +
                        ",totalItemCount = " + totalItemCount);
            }
        });
    }

}
