/*
 * Stand-in for AMap's search SDK: a result type of the route listener that no search here gives.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
