// Stand-in for the AMap SDK BusRouteResult (only named by callers).
package com.amap.api.services.route;

public class BusRouteResult {
}
