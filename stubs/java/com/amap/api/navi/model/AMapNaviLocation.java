/*
 * Stand-in for AMap's navigation SDK: the car's place during navigation.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
