package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * One condiment entry of the site configuration; a non-empty list shows the condiment rows of
 * the order summary.
 */
public class CondimentInfo {
}
