package com.jaldavel.zeussdk.bean;

/**
 * Base of the in-app and subscription product beans.
 */
public abstract class MCProductInfoBaseBean {
}
