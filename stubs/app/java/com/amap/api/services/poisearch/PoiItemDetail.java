// Stand-in for the AMap SDK PoiItemDetail (only named by callers).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
