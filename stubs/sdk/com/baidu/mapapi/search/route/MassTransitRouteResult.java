// Stand-in for the Baidu route-search SDK (native code, no Linux build): a kind of route answer this app ignores.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
