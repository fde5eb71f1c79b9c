/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.weltalor.attribute;

public class BannerBean {
}
