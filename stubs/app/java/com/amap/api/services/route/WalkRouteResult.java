// Stand-in for the AMap SDK WalkRouteResult (only named by callers).
package com.amap.api.services.route;

public class WalkRouteResult {
}
