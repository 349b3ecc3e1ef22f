// Small stand-in of the SwipeToLoadLayout library for this project: told when the user pulls to refresh.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
