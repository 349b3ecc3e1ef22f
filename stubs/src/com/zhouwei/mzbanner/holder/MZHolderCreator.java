// Small stand-in of the MZBanner library for this project: makes one holder per banner page.
package com.zhouwei.mzbanner.holder;

/**
 * Called once for every page the banner shows, so each page gets its own holder.
 */
public interface MZHolderCreator<VH extends MZViewHolder<?>> {
    VH createViewHolder();
}
