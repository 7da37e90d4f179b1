/*
 * Single-method callback that code calls to ask for the next batch.
 */
package com.norverio.paperhunt.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
