// Small stand-in of the MagicIndicator library for this project: the navigator's sliding mark.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A mark drawn over the titles. The navigator shows it when it is a View; null means no mark.
 */
public interface IPagerIndicator {
}
