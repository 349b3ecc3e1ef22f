// Small stand-in of the SwipeToLoadLayout library for this project: told when the user pulls up for more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
